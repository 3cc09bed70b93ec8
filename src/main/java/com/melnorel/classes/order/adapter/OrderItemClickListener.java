/*
 * Toggles the selection of one order in MyOrdersAdapter and, when selecting, opens course booking
 * for it. A click on the selected row clears its flag and icon. A click on any other row first
 * clears all flags through clearSelection, then marks this row and starts the booking screen with
 * the order's id, user id and remaining hours as text.
 */
package com.melnorel.classes.order.adapter;

import android.content.Intent;
import android.view.View;

import com.melnorel.classes.entity.MyOrdersData;
import com.melnorel.classes.order.activity.parents.CourseTimeActivity;

class OrderItemClickListener implements View.OnClickListener {

    final MyOrdersAdapter adapter;

    /**
     * The adapter position, which counts the header row, so flags are read at position - 1.
     */
    final int position;

    final MyOrdersViewHolder holder;

    final MyOrdersData order;

    OrderItemClickListener(MyOrdersAdapter adapter, int position,
                           MyOrdersViewHolder holder, MyOrdersData order) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        if (1 == adapter.statusMaps.get(position - 1).get("status")) {
            adapter.statusMaps.get(position - 1).put("status", 0);
            holder.statusIcon.setBackgroundResource(2131165286);
        } else {
            adapter.clearSelection();
            adapter.statusMaps.get(position - 1).put("status", 1);
            holder.statusIcon.setBackgroundResource(2130838309);
            Intent intent = new Intent(adapter.context, CourseTimeActivity.class);
            intent.putExtra("id", order.getId() + "");
            intent.putExtra("userid", order.getUserid() + "");
            intent.putExtra("lasttime", (order.getClasshours().floatValue() - order.getUsedhours().floatValue()) + "");
            adapter.context.startActivity(intent);
        }
    }
}
