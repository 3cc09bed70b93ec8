/*
 * Plain view holder for AddressBookAdapter rows: an icon view, title and subtitle text views, and
 * the owning adapter.
 */
package com.melnorel.classes.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextHolder {
    final AddressBookAdapter adapter;
    ImageView icon;
    TextView title;
    TextView subtitle;

    ImageTextHolder(AddressBookAdapter adapter) {
        this.adapter = adapter;
    }
}
