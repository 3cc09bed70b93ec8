/*
 * Click handler for a lesson request row. Coursetype 2 calls startNoEvalStudentList with a fixed
 * status label. Any other type calls startTeacherEval. Both receive the row position and the
 * clicked view.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;

import com.melnorel.classes.entity.LessonRequestData;

class ReviewListener implements View.OnClickListener {
    final LessonRequestAdapter4 adapter;
    final LessonRequestData lessonRequest;
    final int position;

    ReviewListener(LessonRequestAdapter4 adapter2, LessonRequestData lessonRequestData, int i) {
        this.adapter = adapter2;
        this.lessonRequest = lessonRequestData;
        this.position = i;
    }

    public void onClick(View v) {
        if (this.lessonRequest.getCoursetype() == 2) {
            this.adapter.startNoEvalStudentList(this.lessonRequest, this.position, v, "待评价");
        } else {
            this.adapter.startTeacherEval(this.lessonRequest, this.position, v);
        }
    }
}
