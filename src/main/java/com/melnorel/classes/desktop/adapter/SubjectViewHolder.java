/*
 * Holds one subject tile's container, icon and name views, so SubjectAdapter.getView rebinds
 * recycled tiles without looking them up again.
 */
package com.melnorel.classes.desktop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.melnorel.classes.widget.SquareLayout;

class SubjectViewHolder {
    SquareLayout container;
    ImageView icon;
    TextView name;
    final SubjectAdapter adapter;

    SubjectViewHolder(SubjectAdapter adapter) {
        this.adapter = adapter;
    }
}
