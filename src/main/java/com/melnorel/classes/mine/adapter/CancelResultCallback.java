package com.melnorel.classes.mine.adapter;

import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.util.BaseResult;

class CancelResultCallback implements b.g<BaseResult,Object> {
    final CancelConfirmListener owner;

    CancelResultCallback (CancelConfirmListener owner){
        this.owner  = owner;
    }
    
    @Override
    public Object then(b.h<BaseResult> task) {
        if(task.e().code == 1){
            ((LessonRequestAcitivty)this.owner.adapter.context).ReFresh(0, owner.position);
        }
        return null;
    }
    
}
