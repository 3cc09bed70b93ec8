/*
 * Continuation for the cancel API call: when the returned BaseResult has code 1 it asks the
 * hosting activity to reload, and any other code leaves the list as it is.
 */
package com.melnorel.classes.mine.adapter;

import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.util.BaseResult;

class CancelResultCallback implements bolts.Continuation<BaseResult,Object> {
    final CancelConfirmListener owner;

    CancelResultCallback (CancelConfirmListener owner){
        this.owner  = owner;
    }
    
    @Override
    public Object then(bolts.Task<BaseResult> task) {
        // The cast below requires the adapter's context to be a LessonRequestAcitivty.
        if(task.getResult().code == 1){
            ((LessonRequestAcitivty)this.owner.adapter.context).ReFresh(0, owner.position);
        }
        return null;
    }
    
}
