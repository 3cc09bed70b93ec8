/*
 * Click handler for a lesson request row that carries the row's status and action views. Since one
 * check tests coursetype != 2 and the other == 2, exactly one branch runs on each click. Group
 * courses open the group chat, and all other types open course details with a fixed status label.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;
import android.widget.TextView;

import com.melnorel.classes.entity.LessonRequestData;

class TerminatedListener implements View.OnClickListener {
    final LessonRequestAdapter4 adapter;
    final TextView actionView;
    final LessonRequestData lessonRequest;
    final int position;
    final TextView statusView;

    TerminatedListener(LessonRequestAdapter4 adapter2, LessonRequestData lessonRequestData, int i, TextView textView, TextView textView2) {
        this.adapter = adapter2;
        this.lessonRequest = lessonRequestData;
        this.position = i;
        this.statusView = textView;
        this.actionView = textView2;
    }

    public void onClick(View v) {
        if (this.lessonRequest.getCoursetype() != 2) {
            this.adapter.startCourseDetails(this.lessonRequest, this.position, this.statusView, this.actionView, "已终止");
        }
        if (this.lessonRequest.getCoursetype() == 2) {
            this.adapter.groupChat(this.lessonRequest, this.position, v);
        }
    }
}
