/*
 * View holder for one LessonRequestAdapter3 row. getView fills these fields once after inflating
 * the row and stores the holder as the row's tag. Click listeners read startTime and endTime from
 * it.
 */
package com.melnorel.classes.mine.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LessonItemHolder {
    final LessonRequestAdapter3 adapter;
    public LinearLayout itemLayout;
    public TextView courseName;
    public TextView startTime;
    public TextView endTime;
    public TextView actionButton;
    public TextView chatButton;
    public TextView teacherName;
    public TextView typeIcon;
    public TextView statusText;
    public TextView teachingTypeText;

    public LessonItemHolder(LessonRequestAdapter3 adapter) {
        this.adapter = adapter;
    }
}
