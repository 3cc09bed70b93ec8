/*
 * Click handler that asks the adapter to show its confirm dialog. It passes the adapter's own
 * context, the request id and the number of lessons; a null lesson list would throw at size().
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;

import com.melnorel.classes.entity.LessonRequestData;

class LessonCountClickListener implements View.OnClickListener {
    final LessonRequestAdapter4 adapter;
    
    final LessonRequestData lessonRequest;
    
    LessonCountClickListener(LessonRequestAdapter4 adapter2, LessonRequestData lessonRequestData) {
        this.adapter = adapter2;
        this.lessonRequest = lessonRequestData;
    }
    
    public void onClick(View v) {
        this.adapter.showConfirmDialog(this.adapter.context, this.lessonRequest.getId(), this.lessonRequest.getLessons().size());
    }
}
