/*
 * Handles a tap on a lesson row whose status is 已取消 in LessonRequestAdapter4's list. Coursetype 2
 * requests open class management for that lesson. Every other coursetype opens course details,
 * passing the row's start and end time views so the adapter can build the time text.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;
import android.widget.TextView;

import com.melnorel.classes.entity.LessonRequestData;

/**
 * 说明：点击课程列表中的 已取消
 */
class CancelClickListener implements View.OnClickListener {
    final LessonRequestData lessonRequest;
    final int position;
    final TextView timeView;
    final TextView timeInSpanView;
    final LessonRequestAdapter4 adapter;

    CancelClickListener(LessonRequestAdapter4 adapter, LessonRequestData lessonRequest, int position, TextView timeView, TextView timeInSpanView) {
        this.adapter = adapter;
        this.lessonRequest = lessonRequest;
        this.position = position;
        this.timeView = timeView;
        this.timeInSpanView = timeInSpanView;
    }

    @Override
    public void onClick(View view) {
        if (lessonRequest.getCoursetype() != 2) {
            adapter.startCourseDetails(lessonRequest, position, timeView, timeInSpanView, "已取消");
        }
        if (lessonRequest.getCoursetype() == 2) {
            // The view here is the tapped row layout, not a TextView, so startClassManagement adds
            // no statusName extra.
            adapter.startClassManagement(lessonRequest, position, view);
        }
    }
}
