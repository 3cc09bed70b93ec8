/*
 * Groups four text views of one row with the MessageAdapter passed to its constructor.
 */
package com.melnorel.classes.mine.adapter;

import android.widget.TextView;

class TextViewHolder {

    final MessageAdapter owner;
    TextView valueView;
    TextView labelView;
    TextView hintView;
    TextView extraView;

    TextViewHolder(MessageAdapter owner) {
        this.owner = owner;
    }
}
