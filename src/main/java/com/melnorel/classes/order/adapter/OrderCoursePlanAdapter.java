/*
 * Lists the scheduled lessons of an order, one row per plan, each showing its date, status, time
 * span and an optional lesson intro. Status text takes one color for the two status names checked
 * in getView and another color for all other statuses. Start and end times are parsed from the
 * plan's strings with DateUtils and then reformatted, so each plan needs start and end values that
 * can be parsed.
 */
package com.melnorel.classes.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.OrderCoursePlan;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.util.StringUtils;

import java.util.List;

public class OrderCoursePlanAdapter extends BaseAdapter {

    Context context;

    List<OrderCoursePlan> plans;

    public OrderCoursePlanAdapter(Context context, List<OrderCoursePlan> plans) {
        this.context = context;
        this.plans = plans;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderCoursePlanViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(2130903231,
                    null);
            holder = new OrderCoursePlanViewHolder(this);
            holder.dateView = (TextView) convertView.findViewById(R.id.item_order_course_plan_date);
            holder.statusView = (TextView) convertView.findViewById(R.id.item_order_course_plan_status);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_order_course_plan_content);
            holder.introView = (TextView) convertView.findViewById(R.id.item_order_course_plan_intro);
            convertView.setTag(holder);
        } else {
            holder = (OrderCoursePlanViewHolder) convertView.getTag();
        }

        OrderCoursePlan plan = plans.get(position);

        holder.statusView.setText(plan.getStatusname());
        // Color is set in both branches on every bind so a recycled row never keeps the previous
        // plan's color; getStatusname must be non-null for equals.
        if (plan.getStatusname().equals("待上课") || plan.getStatusname().equals("待确认约课")) {
            holder.statusView.setTextColor(context.getResources().getColor(2131165265));
        } else {
            holder.statusView.setTextColor(context.getResources().getColor(2131165189));
        }
        holder.dateView.setText(DateUtils.formatDate(DateUtils.parseDateTime(plan.getStarttime()), "yyyy.MM.dd"));
        // The time line joins the duration in hours with the start and end clock times; for
        // example, a 2-hour plan from 9:00 to 11:00 reads as 2 hours, 09:00-11:00.
        String courseTime = plan.getDuration() + "小时";
        courseTime += ", " + DateUtils.formatDate(DateUtils.parseDateTime(plan.getStarttime()), "HH:mm");
        courseTime += "-" + DateUtils.formatDate(DateUtils.parseDateTime(plan.getEndtime()), "HH:mm");
        holder.timeView.setText(courseTime);

        // The intro view is hidden when the intro is empty and made visible again otherwise, since
        // a recycled row may have been hidden by an earlier plan.
        if (StringUtils.isEmpty(plan.getLessonintro())) {
            holder.introView.setVisibility(View.GONE);
        } else {
            holder.introView.setText(plan.getLessonintro());
            holder.introView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
