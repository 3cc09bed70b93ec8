/*
 * Dialog button handler that calls confirmLessonRequest with the stored lesson id. It hands the
 * result to DeleteLessonCallback on Task.UI_THREAD_EXECUTOR, so the callback can call into the
 * activity on the main thread.
 */
package com.melnorel.classes.mine.adapter;

import android.content.DialogInterface;

import bolts.Task;

import com.melnorel.classes.mine.request.LessonRequestApi;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final LessonRequestAdapter4 adapter;
    
    final Long lessonId;
    
    final int position;
    
    ConfirmDeleteListener(LessonRequestAdapter4 adapter2, Long lessonId2, int position2) {
        this.adapter = adapter2;
        this.lessonId = lessonId2;
        this.position = position2;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        new LessonRequestApi().confirmLessonRequest(this.lessonId).continueWith(new DeleteLessonCallback(this), Task.UI_THREAD_EXECUTOR);
    }
}
