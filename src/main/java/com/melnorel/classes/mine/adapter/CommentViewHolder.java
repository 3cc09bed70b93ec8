/*
 * Groups references to one list item's avatar, divider, title, tag, attachment, status, time and
 * price views, plus the owning EvalRecordAdapter. Only the adapter reference is set here; the view
 * fields start null.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnorel.classes.widget.AttachmentView;
import com.melnorel.classes.widget.FlowLayout;

/**
 * 说明：列表项ViewHolder
 */
class CommentViewHolder {
    ImageView avatar;
    View dividerView;
    TextView titleText;
    FlowLayout tagLayout;
    AttachmentView attachmentView;
    TextView statusText;
    View bottomDivider;
    TextView timeText;
    TextView priceText;
    final EvalRecordAdapter adapter;

    CommentViewHolder(EvalRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
