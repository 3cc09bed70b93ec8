/*
 * View holder for a PersonalLabelAdapter row, keeping the container that receives that row's tag
 * lines.
 */
package com.melnorel.classes.mine.adapter;

import android.widget.LinearLayout;

public final class PersonalLabelHolder {
    final PersonalLabelAdapter adapter;
    public LinearLayout tagContainer;

    public PersonalLabelHolder(PersonalLabelAdapter adapter) {
        this.adapter = adapter;
    }
}
