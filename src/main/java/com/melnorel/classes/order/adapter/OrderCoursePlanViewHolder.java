/*
 * Caches the date, status, time and intro views of one lesson-plan row for OrderCoursePlanAdapter,
 * stored in the row's tag.
 */
package com.melnorel.classes.order.adapter;

import android.widget.TextView;

class OrderCoursePlanViewHolder {

    TextView dateView;

    TextView statusView;

    TextView timeView;

    TextView introView;

    final OrderCoursePlanAdapter adapter;

    OrderCoursePlanViewHolder(OrderCoursePlanAdapter adapter) {
        this.adapter = adapter;
    }
}
