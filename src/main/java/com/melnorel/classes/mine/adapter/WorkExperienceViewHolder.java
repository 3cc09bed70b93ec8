/*
 * Caches the text views, attachment strip and container of one work experience row, together with
 * the adapter that created it, so the row can be rebound without repeated lookups.
 */
package com.melnorel.classes.mine.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.widget.AttachmentView;

public final class WorkExperienceViewHolder {

    public TextView titleView;
    public TextView subtitleView;
    public TextView descriptionView;
    public AttachmentView attachmentView;
    public LinearLayout containerView;
    final WorkExperienceAdapter owner;

    public WorkExperienceViewHolder(WorkExperienceAdapter owner) {
        this.owner = owner;
    }
}
