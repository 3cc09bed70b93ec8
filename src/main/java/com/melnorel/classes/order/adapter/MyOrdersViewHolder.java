/*
 * Holds the title, remaining-hours text, selection icon and click area of one MyOrdersAdapter
 * order row, cached in the row's tag for reuse.
 */
package com.melnorel.classes.order.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyOrdersViewHolder {
    TextView titleView;

    TextView hoursView;

    ImageView statusIcon;

    LinearLayout clickArea;

    final MyOrdersAdapter adapter;

    public MyOrdersViewHolder(MyOrdersAdapter adapter) {
        this.adapter = adapter;
    }

}
