package com.melnorel.classes.mine.activity.teacher;

import com.melnorel.classes.widget.AFinalDialog;

class NegativeClickListener implements AFinalDialog.OnNegativeButtonListener {
    final WorkExperienceEditActivity activity;

    NegativeClickListener(WorkExperienceEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void OnClickCancel() {
    }
}
