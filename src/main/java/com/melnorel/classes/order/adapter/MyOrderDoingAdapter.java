/*
 * Shows an order picker whose first row is a fixed "请选择课程" header; every other row shows one
 * order's course and user name and its remaining class hours. Tapping an order row makes it the
 * only selected one by resetting the per-row status flags in myImageData, then opens
 * CourseTimeActivity with that order's id, user id and remaining hours. Tapping the row that is
 * already selected unmarks it without opening anything. Because the header takes position 0, every
 * data lookup uses position - 1.
 */
package com.melnorel.classes.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.common.DBUtils;
import com.melnorel.classes.entity.MyOrdersData;
import com.melnorel.classes.order.activity.parents.CourseTimeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderDoingAdapter extends BaseAdapter{

    /**
     * There are two view types, TYPE_1 for the header at position 0 and TYPE_2 for order rows, so
     * the list never hands a recycled view of one layout to the other.
     */
    final int VIEW_TYPE = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    private Context mContext;
    private List<MyOrdersData> myOrdersData;
    /**
     * Holds one map per order, in the same order as myOrdersData, whose status key is 1 for the
     * selected row and 0 otherwise; it is built in the constructor with one entry for each order
     * then in the list.
     */
    private List<Map<String,Integer>> myImageData=new ArrayList<Map<String,Integer>>();
    private LinearLayout ll_filter;
    public MyOrderDoingAdapter(Context context, List<MyOrdersData> myOrdersData, LinearLayout ll_filter){
        this.mContext=context;
        this.myOrdersData = myOrdersData;
        this.ll_filter = ll_filter;
        // Every order starts unselected.
        for(int i=0;i<myOrdersData.size();i++){
            Map<String,Integer> map=new HashMap<String,Integer>();
            map.put("status",0);
            myImageData.add(map);
        }
    }

    /**
     * Resets every flag to 0 and redraws the list, so no row shows the select icon.
     */
    public void ClearAll(){
        for(int i=0;i<myImageData.size();i++){
            myImageData.get(i).put("status",0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for the header.
        return myOrdersData.size()+1;
    }

    @Override
    public Object getItem(final int position) {
        // Shifted by one because position 0 is the header, so position 1 maps to the first order.
        return myOrdersData.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position==0 ? TYPE_1: TYPE_2;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // TYPE_1 is 0, so this branch is the header row; it is inflated fresh each time and gets
        // no ViewHolder.
        if (position == TYPE_1) {//固定第一项为title
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_course_title, null);
            TextView tv_coursename = (TextView) convertView.findViewById(R.id.tv_coursename);
            TextView tv_img = (TextView) convertView.findViewById(R.id.tv_img);
            tv_img.setVisibility(View.GONE);
            tv_coursename.setText("请选择课程");
        } else {
            final MyOrdersData info = myOrdersData.get(position - 1);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView= LayoutInflater.from(mContext).inflate(R.layout.my_orders_doing_list, null);
                viewHolder=new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
                viewHolder.ll_course = (LinearLayout) convertView.findViewById(R.id.ll_course);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_name.setText(info.getCoursename()+"-"+info.getUsername());
            // Remaining hours are class hours minus used hours, e.g. 10 and 4 give 6, passed
            // through DBUtils.FormatOne before display.
            viewHolder.tv_time.setText("剩余" + DBUtils.FormatOne(info.getClasshours()
                    - info.getUsedhours()) + "课时");
            // The background is reset to transparent first so a recycled row does not keep the
            // icon of the order it last showed; it is set again only when this row's flag is 1.
            viewHolder.iv_state.setBackgroundResource(R.color.transparent);
            if (myImageData.get(position - 1).get("status") == 1) {
                viewHolder.iv_state.setBackgroundResource(R.drawable.time_interwal_select_icon);
            }
            // A final copy lets the click listener change this row's icon directly without
            // redrawing the list.
            final ViewHolder holder=viewHolder;
            viewHolder.ll_course.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myImageData.get(position - 1).get("status") == 1) {
                        myImageData.get(position-1).put("status",0);
                        holder.iv_state.setBackgroundResource(R.color.transparent);
                    } else {
                        // ClearAll resets all flags and calls notifyDataSetChanged before this
                        // row's flag is set to 1, so the redraw that follows shows this row as the
                        // only selected one.
                        ClearAll();
                        myImageData.get(position-1).put("status",1);
                        holder.iv_state.setBackgroundResource(R.drawable.time_interwal_select_icon);
                        //打开新页面
                        Intent intent = new Intent(mContext, CourseTimeActivity.class);
                        intent.putExtra("id", info.getId() + "");
                        intent.putExtra("userid", info.getUserid() + "");
                        // lasttime is sent as text holding the same class-hours-minus-used-hours
                        // figure shown in the row, here without DBUtils formatting.
                        intent.putExtra("lasttime", info.getClasshours() - info.getUsedhours() + "");
                        mContext.startActivity(intent);
                    }
                }
            });
        }


        return convertView;
    }

    public class ViewHolder{
        TextView tv_name;
        TextView tv_time;
        ImageView iv_state;
        LinearLayout ll_course;
    }
}
