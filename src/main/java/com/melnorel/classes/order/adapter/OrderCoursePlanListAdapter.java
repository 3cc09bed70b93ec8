/*
 * Binds a list of OrderCoursePlan entries to rows of item_order_course_plan for an Android list
 * view, one row per list element. getView inflates a row only when none is recycled, caches its
 * four TextViews in a ViewHolder stored as the row's tag, and then fills status, date, time range
 * and optional intro from the entry at that position.
 */
package com.melnorel.classes.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.common.StringUtils;
import com.melnorel.classes.entity.OrderCoursePlan;

import java.util.List;

public class OrderCoursePlanListAdapter extends BaseAdapter {
	
	Context context;
	/**
	 * Held by reference, not copied; getCount, getItem and getView all read this same list, so the
	 * adapter shows whatever the list holds when the list view next asks.
	 */
	List<OrderCoursePlan> lsData;

	public OrderCoursePlanListAdapter(Context context,List<OrderCoursePlan> lsData) {
		this.context=context;
		this.lsData=lsData;
	}
	@Override
	public int getCount() {
		return lsData.size();
	}

	@Override
	public Object getItem(int position) {
		return lsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id matches the same entry only while the list
		// order stays unchanged.
		return position;
	}

	/**
	 * Caches a row's child views so findViewById runs only when that row is first inflated.
	 */
	class ViewHolder{
		TextView tv_course_time;
		TextView tv_status;
		TextView tv_course_time_detail;
		TextView tv_description;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_order_course_plan, null);
			viewHolder=new ViewHolder();
			viewHolder.tv_course_time=(TextView) convertView.findViewById(R.id.tv_course_time);
			viewHolder.tv_status=(TextView) convertView.findViewById(R.id.tv_status);
			viewHolder.tv_course_time_detail=(TextView) convertView.findViewById(R.id.tv_course_time_detail);
			viewHolder.tv_description=(TextView) convertView.findViewById(R.id.tv_description);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		OrderCoursePlan orderCoursePlan=lsData.get(position);
		viewHolder.tv_status.setText(orderCoursePlan.getStatusname());
		// Both listed status names get the red colour; every other status is set back to black_l1,
		// which a recycled row needs so it does not keep red from an earlier entry.
		if (orderCoursePlan.getStatusname().equals("待上课")||orderCoursePlan.getStatusname().equals("待确认约课")) {
			//红色
			viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.red_l2));
		}else{
			viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.black_l1));
		}
		// The start time is parsed by DateUtils and shown as the day only, in the pattern
		// yyyy.MM.dd, such as 2016.03.05.
		viewHolder.tv_course_time.setText(DateUtils.formatDate(DateUtils.parseDateTime(orderCoursePlan.getStarttime()), "yyyy.MM.dd"));
		// Builds duration, start and end clock times into one line; a duration of 2 with a 14:00
		// start and 16:00 end gives "2小时, 14:00-16:00".
		String times=orderCoursePlan.getDuration()+"小时, ";
		times=times+DateUtils.formatDate(DateUtils.parseDateTime(orderCoursePlan.getStarttime()), "HH:mm");
		times=times+"-"+DateUtils.formatDate(DateUtils.parseDateTime(orderCoursePlan.getEndtime()), "HH:mm");
		viewHolder.tv_course_time_detail.setText(times);
		
		// Blank intros hide the view; the else branch must set VISIBLE again because a recycled
		// row may have been hidden for an earlier entry.
		if (StringUtils.isBlank(orderCoursePlan.getLessonintro())) {
			viewHolder.tv_description.setVisibility(View.GONE);
		}else{
			viewHolder.tv_description.setText(orderCoursePlan.getLessonintro());
			viewHolder.tv_description.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
