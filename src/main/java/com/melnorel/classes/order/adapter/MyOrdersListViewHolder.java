package com.melnorel.classes.order.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyOrdersListViewHolder {
    ImageView avatarView;

    TextView courseTypeView;

    TextView userNameView;

    TextView courseNameView;

    TextView priceView;

    TextView statusView;

    TextView classHoursView;

    TextView totalPriceView;

    TextView actionView;

    TextView chatView;

    TextView totalLabelView;

    LinearLayout detailLayout;

    final MyOrdersListAdapter adapter;

    public MyOrdersListViewHolder(MyOrdersListAdapter adapter) {
        this.adapter = adapter;
    }

}
