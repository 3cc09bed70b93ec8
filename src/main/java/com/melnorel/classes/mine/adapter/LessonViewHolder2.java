/*
 * Holds the views of one inflated request row so that getView looks them up once per inflation and
 * reuses them when the row is recycled through the view tag.
 */
package com.melnorel.classes.mine.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LessonViewHolder2 {
    public LinearLayout leaveWordsLayout;
    public TextView usernameView;
    public TextView lessonCountView;
    public TextView courseNameView;
    public TextView teachingTypeView;
    public TextView contactButton;
    public TextView cancelButton;
    /**
     * Emptied and refilled with one child view per lesson on every bind.
     */
    public LinearLayout lessonsLayout;
    public TextView leaveWordsView;
    public TextView createdTimeView;
    public TextView courseTypeIconView;
    final LessonRequestAdapter adapter;
    
    public LessonViewHolder2(LessonRequestAdapter adapter){
        this.adapter = adapter;
    }
}
