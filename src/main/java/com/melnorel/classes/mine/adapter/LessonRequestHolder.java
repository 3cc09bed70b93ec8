/*
 * View holder for one LessonRequestAdapter2 row, keeping its name, time, status, type and button
 * views. LessonRequestClickListener reads startTime and endTime from it when a row is clicked.
 */
package com.melnorel.classes.mine.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LessonRequestHolder {
    final LessonRequestAdapter2 adapter;
    public TextView courseName;
    public TextView startTime;
    public TextView endTime;
    public TextView actionButton;
    public TextView chatButton;
    public TextView teacherName;
    public LinearLayout itemLayout;
    public TextView typeIcon;
    public TextView statusText;
    public TextView teachingTypeText;

    public LessonRequestHolder(LessonRequestAdapter2 adapter) {
        this.adapter = adapter;
    }
}
