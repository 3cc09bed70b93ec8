/*
 * Cancel handler for the delete-confirmation dialog. It does nothing, so cancelling sends no
 * delete request.
 */
package com.melnorel.classes.mine.activity.teacher;

import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnNegativeButtonListener;

class NegativeClickListener implements OnNegativeButtonListener {
    final WorkExperienceEditActivity activity;

    NegativeClickListener(WorkExperienceEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void OnClickCancel() {
    }
}
