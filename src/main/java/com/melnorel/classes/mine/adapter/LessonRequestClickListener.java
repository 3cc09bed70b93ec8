/*
 * Row click handler for LessonRequestAdapter2 that branches on course type. Type 2 goes to
 * openClassManagement with the clicked view. Any other type goes to openCourseDetails with the
 * holder's time views and the label 已取消.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;

import com.melnorel.classes.entity.LessonRequestDataAll;

class LessonRequestClickListener implements View.OnClickListener {
    final LessonRequestAdapter2 adapter;
    final LessonRequestDataAll lesson;
    final LessonRequestHolder holder;

    LessonRequestClickListener(LessonRequestAdapter2 adapter, LessonRequestDataAll lesson, LessonRequestHolder holder) {
        this.adapter = adapter;
        this.lesson = lesson;
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        // The two conditions are complementary, so each click makes exactly one call.
        if(lesson.getCoursetype() != 2){
            adapter.openCourseDetails(lesson, holder.startTime, holder.endTime, "已取消");
        }
        if (lesson.getCoursetype() == 2) {
            adapter.openClassManagement(lesson, view);
        }
    }
}
