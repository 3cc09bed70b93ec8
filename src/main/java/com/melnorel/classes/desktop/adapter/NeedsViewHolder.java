/*
 * Caches the ten views of one need row, so NeedsListAdapter.getView can rebind a recycled row
 * without new lookups. It also keeps the adapter that created it.
 */
package com.melnorel.classes.desktop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NeedsViewHolder {
    TextView studentName;
    TextView subject;
    TextView price;
    TextView qualification;
    TextView distance;
    TextView postTime;
    TextView selectNum;
    TextView validateTime;
    ImageView avatar;
    TextView status;
    final NeedsListAdapter adapter;

    NeedsViewHolder(NeedsListAdapter adapter) {
        this.adapter = adapter;
    }
}
