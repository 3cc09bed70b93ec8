/*
 * Positive-button handler of the cancel dialog: on click it sends the cancel request for the
 * stored id and hands the result to CancelResultCallback.
 */
package com.melnorel.classes.mine.adapter;

import android.content.DialogInterface;

import com.melnorel.classes.mine.request.LessonRequestApi;

class CancelConfirmListener implements DialogInterface.OnClickListener {
    final LessonRequestAdapter adapter;
    final Long lessonId;
    final int position;

    CancelConfirmListener (LessonRequestAdapter adapter,Long lessonId,int position){
        this.adapter = adapter;
        this.lessonId = lessonId;
        this.position = position;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // UI_THREAD_EXECUTOR runs the continuation on the main thread, so the activity refresh it
        // may trigger can touch views.
        new LessonRequestApi().cancelLessonRequest(lessonId).continueWith(new CancelResultCallback(this),bolts.Task.UI_THREAD_EXECUTOR);
    }
    
}
