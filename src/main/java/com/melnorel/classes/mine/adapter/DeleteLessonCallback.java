package com.melnorel.classes.mine.adapter;

import b.g;
import b.h;

import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.util.BaseResult;

class DeleteLessonCallback implements g<BaseResult, Object> {
    
    final ConfirmDeleteListener listener;
    
    DeleteLessonCallback(ConfirmDeleteListener confirmDeleteListener) {
        this.listener = confirmDeleteListener;
    }
    
    public Object then(h<BaseResult> task) {
        if (task.e().code == 1) {
            ((LessonRequestAcitivty) this.listener.adapter.context).ReFresh(1, this.listener.position);
        }
        return null;
    }
}
