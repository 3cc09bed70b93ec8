/*
 * Opens the order detail screen when a row's detail area is tapped, copying the order's fields
 * into intent extras one by one so the screen can show them without a lookup. It starts that
 * screen for a result with the list adapter's requestCode and casts the adapter's context to
 * MyOrdersActivity, so the adapter must be created with that activity as its context. Unlike the
 * booking intents, ids and amounts are passed with their getters' own types rather than as text.
 */
package com.melnorel.classes.order.adapter;

import android.content.Intent;
import android.view.View;

import com.melnorel.classes.entity.MyOrdersData;
import com.melnorel.classes.order.activity.OrderDetailActivity;
import com.melnorel.classes.order.activity.parents.MyOrdersActivity;

class OrderDetailClickListener implements View.OnClickListener {
    final MyOrdersListAdapter adapter;

    final MyOrdersData order;

    OrderDetailClickListener(MyOrdersListAdapter adapter, MyOrdersData order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, OrderDetailActivity.class);
        intent.putExtra("status", order.getStatus());
        intent.putExtra("statusName", order.getStatusname());
        intent.putExtra("courseType", order.getCoursetype());
        intent.putExtra("courseName", order.getCoursename());
        intent.putExtra("userName", order.getUsername());
        intent.putExtra("price", order.getPrice());
        intent.putExtra("classhours", order.getClasshours());
        intent.putExtra("usedhours", order.getUsedhours());
        intent.putExtra("totalPrice", order.getTotalprice());
        // The order's leave-words field is sent under the key "description".
        intent.putExtra("description", order.getLeavewords());
        intent.putExtra("orderNumber", order.getOrderno());
        intent.putExtra("orderTime", order.getCreatedtime());
        intent.putExtra("teachingtype", order.getTeachingtype());
        intent.putExtra("id", order.getId());
        intent.putExtra("userId", order.getUserid());
        intent.putExtra("pricehaveconfirm", order.getPricehaveconfirm());

        ((MyOrdersActivity) adapter.context)
                .startActivityForResult(intent, adapter.requestCode);
    }
}
