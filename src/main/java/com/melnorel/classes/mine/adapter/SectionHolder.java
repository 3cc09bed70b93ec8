/*
 * Holds a letter TextView and a name TextView for one row.
 */
package com.melnorel.classes.mine.adapter;

import android.widget.TextView;

final class SectionHolder {
    TextView letterView;
    TextView nameView;
}
