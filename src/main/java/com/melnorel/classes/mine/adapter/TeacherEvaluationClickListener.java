/*
 * Row click handler for status-3 rows that opens the course detail screen through
 * LessonRequestAdapter3.openCourseDetail, with the holder's time views (read at click time) and
 * the status label 待老师评价.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;

import com.melnorel.classes.entity.LessonRequestDataAll;

class TeacherEvaluationClickListener implements View.OnClickListener {
    final LessonRequestAdapter3 adapter;
    final LessonRequestDataAll lesson;
    final LessonItemHolder holder;

    TeacherEvaluationClickListener(LessonRequestAdapter3 adapter, LessonRequestDataAll lesson, LessonItemHolder holder) {
        this.adapter = adapter;
        this.lesson = lesson;
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        adapter.openCourseDetail(lesson, holder.startTime, holder.endTime,"待老师评价");
    }
}
