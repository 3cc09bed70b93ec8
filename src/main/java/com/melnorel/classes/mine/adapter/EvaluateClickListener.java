/*
 * Row click handler for status-5 rows that opens the evaluation screen through
 * LessonRequestAdapter3.openEvaluation, with the lesson, the holder's time views and the status
 * label 评价.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;

import com.melnorel.classes.entity.LessonRequestDataAll;

class EvaluateClickListener implements View.OnClickListener {
    final LessonRequestAdapter3 adapter;
    final LessonRequestDataAll lesson;
    final LessonItemHolder holder;

    EvaluateClickListener(LessonRequestAdapter3 adapter, LessonRequestDataAll lesson, LessonItemHolder holder) {
        this.adapter = adapter;
        this.lesson = lesson;
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        adapter.openEvaluation(lesson, holder.startTime, holder.endTime,"评价");
    }
}
