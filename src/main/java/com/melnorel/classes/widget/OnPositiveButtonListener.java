/*
 * Package-level confirm callback taking an int, unlike the dialog's String version.
 */
package com.melnorel.classes.widget;

public interface OnPositiveButtonListener {
    void onClickOK(int num);
}
