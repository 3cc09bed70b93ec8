/*
 * Click handler that holds no row views, only the adapter, the request and the position.
 * Coursetype 2 calls groupChat and every other type calls startTeacherEval, both with the clicked
 * view.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;

import com.melnorel.classes.entity.LessonRequestData;

class DefaultActionListener implements View.OnClickListener {
    final LessonRequestAdapter4 adapter;
    final LessonRequestData lessonRequest;
    final int position;

    DefaultActionListener(LessonRequestAdapter4 adapter2, LessonRequestData lessonRequestData, int i) {
        this.adapter = adapter2;
        this.lessonRequest = lessonRequestData;
        this.position = i;
    }

    public void onClick(View v) {
        if (this.lessonRequest.getCoursetype() == 2) {
            this.adapter.groupChat(this.lessonRequest, this.position, v);
        }else{
            this.adapter.startTeacherEval(this.lessonRequest, this.position, v);
        }
    }
}
