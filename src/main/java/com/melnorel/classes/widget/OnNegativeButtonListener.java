/*
 * Package-level cancel callback; the password dialog uses its own nested one.
 */
package com.melnorel.classes.widget;

public interface OnNegativeButtonListener {
    void OnClickCancel();
}
