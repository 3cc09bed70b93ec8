/*
 * Shows a user's orders as detailed rows with avatar, course type badge, name, hourly price,
 * status, hours and total, plus an action button whose label and visibility depend on the order's
 * status, course type, remaining hours and the adapter mode. Each row wires three click listeners:
 * ChatClickListener for the chat view, OrderActionClickListener for the action button and
 * OrderDetailClickListener for the detail area, and all three read context and requestCode from
 * this adapter. The action label set here is the exact text that OrderActionClickListener compares
 * to decide which screen to open, so the strings in both files must stay the same.
 */
package com.melnorel.classes.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.MyOrdersData;
import com.melnorel.classes.util.AnimateFirstDisplayListener;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.NumberUtils;
import com.melnorel.classes.util.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MyOrdersListAdapter extends BaseAdapter {
    Context context;

    private List<MyOrdersData> orders;

    DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * Used as the request code for the screens the listeners start for a result, and sent to the
     * booking screen as its "type" extra.
     */
    int requestCode;

    /**
     * Mode 1 hides the action button on every row, whatever the order's status.
     */
    private int mode;

    /**
     * One listener shared by all rows for avatar loading.
     */
    com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new AnimateFirstDisplayListener();

    public MyOrdersListAdapter(Context context, List<MyOrdersData> orders, int mode, int requestCode) {
        this.context = context;
        this.orders = orders;
        this.mode = mode;
        this.requestCode = requestCode;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyOrdersListViewHolder holder = null;
        MyOrdersData data = orders.get(position);
        if (null == convertView) {
            holder = new MyOrdersListViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    2130903258, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.item_my_orders_info_image);
            holder.courseTypeView = (TextView) convertView
                    .findViewById(R.id.item_my_orders_info_coursetype);
            holder.userNameView = (TextView) convertView
                    .findViewById(R.id.item_order_user_name);
            holder.courseNameView = (TextView) convertView
                    .findViewById(R.id.item_my_orders_info_coursename);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.item_my_orders_info_price);
            holder.statusView = (TextView) convertView
                    .findViewById(R.id.item_my_orders_info_status);
            holder.classHoursView = (TextView) convertView
                    .findViewById(R.id.item_my_orders_info_classhours);
            holder.totalPriceView = (TextView) convertView
                    .findViewById(R.id.item_my_orders_info_totalprice);
            holder.actionView = (TextView) convertView
                    .findViewById(R.id.item_my_orders_info_action);
            holder.chatView = (TextView) convertView
                    .findViewById(R.id.item_my_orders_info_chat);
            holder.detailLayout = (LinearLayout) convertView
                    .findViewById(R.id.item_my_orders_info_layout);
            holder.totalLabelView = (TextView) convertView.findViewById(R.id.item_my_orders_info_yuanjia);
            convertView.setTag(holder);
        } else {
            holder = (MyOrdersListViewHolder) convertView.getTag();
        }
        // Visibility is reset to visible first because a recycled row may have had the button
        // hidden by an earlier order; the checks below hide it again where needed.
        holder.actionView.setVisibility(View.VISIBLE);

        // A fixed drawable is set before loading so that a recycled row never shows the previous
        // order's avatar; when the avatar URL is empty, only that drawable remains.
        holder.avatarView.setImageResource(2130837734);
        if (StringUtils.isNotEmpty(data.getAvatar())) {
            ImageLoaderHelper.getInstance().getImageLoader()
                    .displayImage(data.getAvatar(), holder.avatarView, ImageLoaderHelper.getIconOptions(), imageListener);
        }

        // Course types 0, 1 and 2 each get their own badge background; any other value keeps
        // whatever background the row had before.
        if (data.getCoursetype() == 0) {
            holder.courseTypeView.setBackgroundResource(2130838036);
        } else if (data.getCoursetype() == 1) {
            holder.courseTypeView.setBackgroundResource(2130838034);
        } else if (data.getCoursetype() == 2) {
            holder.courseTypeView.setBackgroundResource(2130838035);
        }
        holder.userNameView.setText(data.getUsername());
        holder.courseNameView.setText(data.getCoursename());
        holder.priceView.setText(NumberUtils.formatTwoDecimals(data.getPrice()) + "元/小时");
        holder.statusView.setText(data.getStatusname());
        holder.classHoursView.setText("x" + NumberUtils.formatOneDecimal(data.getClasshours()) + "课时");
        holder.totalPriceView.setText(NumberUtils.formatTwoDecimals(data.getTotalprice()) + "元");
        holder.totalLabelView.setText("合计:\t");

        // Orders whose total reads as 0 through NumberUtils.floatOrZero show the free-course text
        // in both price fields and clear the total label.
        if (NumberUtils.floatOrZero(data.getTotalprice()) == 0) {
            holder.priceView.setText("免费课程");
            holder.totalPriceView.setText("免费课程");

            holder.totalLabelView.setText("");
        }

        // Status picks the action label: 0 gets the pay label, 1 the booking label and 2 the
        // buy-again label. Statuses 1 and 2 with course type 2, and statuses 3 to 5, hide the
        // button, and any other status keeps the label from the row's previous use.
        if (data.getStatus() == 0) {
            holder.actionView.setText("立即支付");
        } else if (data.getStatus() == 1) {
            if (data.getCoursetype() == 2) {
                holder.actionView.setVisibility(View.GONE);
                holder.classHoursView.setText("x" + NumberUtils.formatOneDecimal(data.getClasshours()) + "课时");
            } else {
                holder.actionView.setText("向老师约课");
                // For bookable paid orders the hours line also shows the remainder; for example,
                // 10 hours with 4 used reads as 10 bought and 6 remaining.
                holder.classHoursView.setText("x" + NumberUtils.formatOneDecimal(data.getClasshours()) + "课时 "
                        + "剩余" + NumberUtils.formatOneDecimal(Float.valueOf(data.getClasshours().floatValue()
                        - data.getUsedhours().floatValue())) + "课时");
            }

        } else if (data.getStatus() == 2) {
            if (data.getCoursetype() == 2) {
                holder.actionView.setVisibility(View.GONE);
            } else {
                holder.actionView.setText("再次购买");
            }

        } else if (data.getStatus() == 3) {
            holder.actionView.setVisibility(View.GONE);
        } else if (data.getStatus() == 4) {
            holder.actionView.setVisibility(View.GONE);

        } else if (data.getStatus() == 5) {
            holder.actionView.setVisibility(View.GONE);

        }

        if (mode == 1) {
            holder.actionView.setVisibility(View.GONE);
        }
        // 如果课时全部用完，则不显示按钮
        if (Double.parseDouble(data.getClasshours().toString()) - Double.parseDouble(data.getUsedhours().toString()) == 0) {
            holder.actionView.setVisibility(View.GONE);
        }
        // Listeners are created on every bind so that each one captures the order this recycled
        // row now shows.
        holder.chatView.setOnClickListener(new ChatClickListener(this, data));

        holder.actionView.setOnClickListener(new OrderActionClickListener(this, holder, data));

        holder.detailLayout.setOnClickListener(new OrderDetailClickListener(this, data));

        return convertView;
    }

}
