/*
 * Click handler for a request's cancel button; it asks the adapter to show the confirmation dialog
 * for this request.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;

import com.melnorel.classes.entity.LessonRequestData;

class CancelLessonClickListener implements View.OnClickListener {
    final LessonRequestAdapter adapter;
    final LessonRequestData data;

    CancelLessonClickListener (LessonRequestAdapter adapter,LessonRequestData data){
        this.adapter = adapter;
        this.data = data;
    }
    
    @Override
    public void onClick(View v) {
        // The request id and its lesson count become the dialog's lessonId and position arguments.
        this.adapter.showCancelDialog(this.adapter.context,data.getId(),data.getLessons().size());
    }
}
