/*
 * Dialog button handler that does nothing when clicked; it only keeps a reference to the adapter.
 */
package com.melnorel.classes.mine.adapter;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final LessonRequestAdapter4 adapter;
    
    DialogCancelListener(LessonRequestAdapter4 adapter2) {
        this.adapter = adapter2;
    }
    
    public void onClick(DialogInterface dialog, int which) {
    }
}
