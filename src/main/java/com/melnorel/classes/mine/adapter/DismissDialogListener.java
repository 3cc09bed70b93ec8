/*
 * Negative-button handler for the cancel dialog; onClick does nothing, and AlertDialog closes
 * itself after a button click.
 */
package com.melnorel.classes.mine.adapter;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final LessonRequestAdapter adapter;

    DismissDialogListener (LessonRequestAdapter adapter){
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
