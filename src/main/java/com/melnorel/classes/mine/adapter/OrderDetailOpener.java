/*
 * Opens the order detail screen for the order produced by an earlier task. It copies the order's
 * fields into intent extras and starts the activity from the owning MessageAdapter's context.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Intent;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.entity.MyOrdersData;
import com.melnorel.classes.order.activity.OrderDetailActivity;

class OrderDetailOpener implements Continuation<MyOrdersData, Object> {

    final MessageAdapter owner;

    OrderDetailOpener(MessageAdapter owner) {
        this.owner = owner;
    }

    public Object then(Task<MyOrdersData> task) {
        MyOrdersData dto = task.getResult();

        // A null result, such as one from a failed lookup, opens nothing.
        if(dto != null) {
            Intent intent = new Intent(this.owner.context, OrderDetailActivity.class);

            // Some keys differ from the getter names: description carries the leave words and
            // orderTime carries the creation time.
            intent.putExtra("status", dto.getStatus());
            intent.putExtra("statusName", dto.getStatusname());
            intent.putExtra("courseType", dto.getCoursetype());
            intent.putExtra("courseName", dto.getCoursename());
            intent.putExtra("userName", dto.getUsername());
            intent.putExtra("price", dto.getPrice());
            intent.putExtra("classhours", dto.getClasshours());
            intent.putExtra("usedhours", dto.getUsedhours());
            intent.putExtra("totalPrice", dto.getTotalprice());
            intent.putExtra("description", dto.getLeavewords());
            intent.putExtra("orderNumber", dto.getOrderno());
            intent.putExtra("orderTime", dto.getCreatedtime());
            intent.putExtra("teachingtype", dto.getTeachingtype());
            intent.putExtra("id", dto.getId());
            intent.putExtra("userId", dto.getUserid());
            this.owner.context.startActivity(intent);
            
        }

        return null;
    }
}
