/*
 * Binds a list of CoursePlan entries to rows that show a section number, description, date and
 * time range. Rows are recycled through a PlanViewHolder stored as the view tag. Each bind reads
 * the plan at that position straight from the public plans list.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.CoursePlan;
import com.melnorel.classes.util.DateUtils;

import java.util.Date;
import java.util.List;

public class CoursePlanAdapter extends BaseAdapter {

	private Context context;  
	
	public List<CoursePlan> plans;
	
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
		
		PlanViewHolder holder;
		
		final CoursePlan plan = plans.get(position);
		
		if (convertView == null) {
			holder = new PlanViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_course_plan, null);
		
			holder.sectionView = (TextView) convertView.findViewById(R.id.txt_section);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.txt_descrption);
			holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
			holder.dateView = (TextView) convertView.findViewById(R.id.txt_date);
			
			convertView.setTag(holder);
		} else {
			holder = (PlanViewHolder) convertView.getTag();
		}
		
		holder.descriptionView.setText(plan.getDescription());
		// The section label counts from one, so position 0 shows 第1节.
		holder.sectionView.setText("第" + (position + 1) + "节");
		
		String dateStr = "";
		// The start time is parsed with the date-only pattern and formatted again, then dashes
		// become dots, so a yyyy-MM-dd result shows as yyyy.MM.dd.
		Date curDate = DateUtils.parseDate(plan.getStarttime(), "yyyy-MM-dd");
		dateStr = DateUtils.formatDate(curDate, "yyyy-MM-dd").replace("-", ".");
		holder.dateView.setText(dateStr);
		
		String endTime = DateUtils.formatDate(DateUtils.parseDate(plan.getEndtime(), "yyyy-MM-dd hh:mm:ss"), "HH:mm");
		String startTime = DateUtils.formatDate(DateUtils.parseDate(plan.getStarttime(), "yyyy-MM-dd hh:mm:ss"), "HH:mm");
		// The range is cut from the raw strings: characters 11 to 15 of a yyyy-MM-dd HH:mm:ss
		// value are HH:mm. Both times need at least 16 characters, or substring throws.
		holder.timeView.setText(" " + plan.getStarttime().substring(11, 16) + "-" + plan.getEndtime().substring(11, 16));
		
		return convertView;
	}
	
	/**
	 * Constructor
	 */
	public CoursePlanAdapter(Context context, List<CoursePlan> plans) {
		this.context = context;
		this.plans = plans;
	}

}
