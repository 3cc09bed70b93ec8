/*
 * Handles taps on an order row's action button and chooses what to open by comparing the button's
 * current text with the three labels that MyOrdersListAdapter sets. The booking label opens the
 * course time screen with the order's id, user id and remaining hours as strings. The pay label
 * opens the payment screen for a result, and the buy-again label opens course sign-up for a
 * result. Both result branches cast the adapter's context to MyOrdersActivity, so the list must
 * live in that activity; any other label does nothing.
 */
package com.melnorel.classes.order.adapter;

import android.content.Intent;
import android.view.View;

import com.melnorel.classes.entity.MyOrdersData;
import com.melnorel.classes.order.activity.MyPayActivity;
import com.melnorel.classes.order.activity.parents.CourseSignUpActivity;
import com.melnorel.classes.order.activity.parents.CourseTimeActivity;
import com.melnorel.classes.order.activity.parents.MyOrdersActivity;
import com.melnorel.classes.util.LoadCounter;

class OrderActionClickListener implements View.OnClickListener {

    final MyOrdersListAdapter adapter;

    final MyOrdersListViewHolder holder;

    final MyOrdersData order;

    OrderActionClickListener(MyOrdersListAdapter adapter, MyOrdersListViewHolder holder,
                             MyOrdersData order) {
        this.adapter = adapter;
        this.holder = holder;
        this.order = order;
    }

    @Override
    public void onClick(View v) {

        if (holder.actionView.getText().equals("向老师约课")) {
            Intent intent = new Intent(
                    adapter.context,
                    CourseTimeActivity.class);
            intent.putExtra("id", order.getId() + "");
            intent.putExtra("userid", order.getUserid() + "");
            intent.putExtra(
                    "lasttime",
                    (order.getClasshours().floatValue() - order
                            .getUsedhours().floatValue()) + "");
            // The booking screen is started with startActivity, so it receives requestCode only as
            // the text of its "type" extra.
            intent.putExtra("type", adapter.requestCode + "");
            adapter.context.startActivity(intent);

        } else if (holder.actionView.getText().equals("立即支付")) {
            LoadCounter.sDownloadCount = 3;
            Intent intent = new Intent(adapter.context, MyPayActivity.class);
            intent.putExtra("id", order.getId());
            intent.putExtra("money", order.getTotalprice());
            intent.putExtra("title", order.getOrderno());
            intent.putExtra("showHeader", 1);
            intent.putExtra("type", 1);
            intent.putExtra("coursetype", order.getCoursetype());
            LoadCounter.sDownloadCount = 3;
            ((MyOrdersActivity) adapter.context)
                    .startActivityForResult(intent, adapter.requestCode);
        } else if (holder.actionView.getText().equals("再次购买")) {
            Intent intent = new Intent(adapter.context, CourseSignUpActivity.class);
            intent.putExtra("teacherId", order.getUserid());
            intent.putExtra("userName", order.getUsername());
            intent.putExtra("courseId", order.getCourseid());
            intent.putExtra("type", 1);
            ((MyOrdersActivity) adapter.context)
                    .startActivityForResult(intent, adapter.requestCode);
        }
    }
}
