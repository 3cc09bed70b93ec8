/*
 * Bolts continuation that runs on the result of the lesson request call made by
 * ConfirmDeleteListener; it returns null in every case.
 */
package com.melnorel.classes.mine.adapter;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.util.BaseResult;

class DeleteLessonCallback implements Continuation<BaseResult, Object> {
    
    final ConfirmDeleteListener listener;
    
    DeleteLessonCallback(ConfirmDeleteListener confirmDeleteListener) {
        this.listener = confirmDeleteListener;
    }
    
    public Object then(Task<BaseResult> task) {
        // Only a result code of 1 triggers a refresh. The adapter's context must be a
        // LessonRequestAcitivty, because it is cast before ReFresh(1, position) is called.
        if (task.getResult().code == 1) {
            ((LessonRequestAcitivty) this.listener.adapter.context).ReFresh(1, this.listener.position);
        }
        return null;
    }
}
