/*
 * Caches one contact row's letter and name text views so SortedContactAdapter can reuse them.
 */
package com.melnorel.classes.mine.adapter;

import android.widget.TextView;

final class ContactHolder {
    TextView letterView;
    TextView nameView;
}
