/*
 * Lists orders as selectable rows under a fixed header row and tracks which single order is
 * selected, so that a click opens course booking for that order. Position 0 is the header and
 * position n maps to orders.get(n - 1), which makes the count one more than the number of orders.
 * Selection state lives in statusMaps, one map per order whose "status" key is 1 when the order is
 * selected. OrderItemClickListener flips these entries, and clearSelection resets them all and
 * redraws.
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
import com.melnorel.classes.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrdersAdapter extends BaseAdapter {
    Context context;

    /**
     * Runs parallel to orders: index i holds order i's selection flag, and every flag starts at 0.
     */
    List<Map<String, Integer>> statusMaps = new ArrayList<Map<String, Integer>>();

    private List<MyOrdersData> orders;

    private LinearLayout container;

    final int viewTypeCount = 2;

    final int viewTypeHeader = 0;

    final int viewTypeItem = 1;

    /**
     * The flag list is sized from orders here; getView and OrderItemClickListener index it at
     * position - 1 and rely on it having exactly one entry per order.
     */
    public MyOrdersAdapter(Context context, List<MyOrdersData> orders,
                           LinearLayout container) {
        this.context = context;
        this.orders = orders;
        this.container = container;
        for (int i = 0; i < orders.size(); i++) {
            Map<String, Integer> status = new HashMap<String, Integer>();
            status.put("status", 0);
            statusMaps.add(status);
        }
    }

    @Override
    public int getCount() {
        // One extra row for the header; for example, 3 orders give 4 rows.
        return orders.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Shifts past the header, so only positions from 1 up map to an order.
        return orders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types stop the list from handing a header row to an order position for reuse,
        // and the other way round.
        return position == 0 ? viewTypeHeader : viewTypeItem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The header is inflated fresh on each call rather than reused, with its answer view
        // hidden and a fixed prompt text.
        if (position == 0) {
            convertView = LayoutInflater.from(context).inflate(2130903214, null);
            TextView headerText = (TextView) convertView.findViewById(R.id.item_text);
            TextView answer = (TextView) convertView.findViewById(R.id.don_ask_answer);
            answer.setVisibility(View.GONE);
            headerText.setText("请选择课程");
        } else {
            MyOrdersViewHolder holder = null;
            final MyOrdersData data = orders.get(position - 1);

            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(2130903257, null);
                holder = new MyOrdersViewHolder(this);

                holder.titleView = (TextView) convertView.findViewById(R.id.item_class_student_username);
                holder.hoursView = (TextView) convertView.findViewById(R.id.item_classhours_detail_name);
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.item_classhours_detail_status_icon);
                holder.clickArea = (LinearLayout) convertView.findViewById(R.id.item_classhours_detail_clickarea);
                convertView.setTag(holder);
            } else {
                holder = (MyOrdersViewHolder) convertView.getTag();
            }

            holder.titleView.setText(data.getCoursename() + "-"
                    + data.getUsername());
            // Remaining hours are class hours minus used hours passed to
            // NumberUtils.formatOneDecimal; for example, 10 and 3.5 leave 6.5.
            holder.hoursView
                    .setText("剩余"
                            + NumberUtils.formatOneDecimal(Float.valueOf(data.getClasshours().floatValue()
                            - data.getUsedhours().floatValue())) + "课时");
            // The icon is reset to the unselected background first because a recycled row may
            // still show another order's selected state; it switches only when this order's flag
            // is 1.
            holder.statusIcon.setBackgroundResource(2131165286);
            if (1 == statusMaps.get(position - 1).get("status")) {
                holder.statusIcon
                        .setBackgroundResource(2130838309);
            }

            // A new listener is made on each bind and captures this row's position, holder and
            // order, so a click acts on the order the row currently shows.
            holder.clickArea.setOnClickListener(new OrderItemClickListener(this, position, holder, data));

        }

        return convertView;
    }

    /**
     * Sets every flag to 0 and asks the list to rebind, which redraws the icons of the visible
     * rows through getView.
     */
    public void clearSelection() {
        for (int i = 0; i < statusMaps.size(); i++) {
            statusMaps.get(i).put("status", 0);
        }
        notifyDataSetChanged();
    }
}
