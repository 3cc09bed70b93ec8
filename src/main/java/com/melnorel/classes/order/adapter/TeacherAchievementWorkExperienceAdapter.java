/*
 * Feeds a sectioned list of teacher history to an Android list view from string maps, where each
 * map's "type" value picks one of four row kinds. Types 0 and 2 are section headers on
 * item_list_teacher_achievement with a fixed icon and title; types 1 and 3 are entries on
 * item_achievemet_work_experience with dates and a description. getView inflates the matching
 * layout, caches its views in a ViewHolderTitle or ViewHolder tag, and on reuse casts the tag by
 * type.
 */
package com.melnorel.classes.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeacherAchievementWorkExperienceAdapter extends BaseAdapter {

	/**
	 * The empty list is always replaced by the constructor argument.
	 */
	List<Map<String, String>> lsData = new ArrayList<>();
	Context context;
	/**
	 * Set from context in getView each time a new row is inflated.
	 */
	private LayoutInflater inflater;

	public TeacherAchievementWorkExperienceAdapter(Context context,
			List<Map<String, String>> data) {
		this.lsData = data;
		this.context = context;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every type value 0 to 3 returned by getItemViewType, since the list view
		// keeps a separate recycling pool per type.
		return 4;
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
	public int getItemViewType(int position) {
		// Each map needs a "type" entry holding a decimal integer from 0 to 3; a missing or
		// non-numeric value makes parseInt throw NumberFormatException.
		return Integer.parseInt(lsData.get(position).get("type"));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Map<String, String> map = lsData.get(position);
		int type = Integer.parseInt(map.get("type"));

		ViewHolder viewHolder = null;
		ViewHolderTitle viewHolderTitle = null;
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			// Types sharing a layout share a case, so 0 and 2 build a header row and 1 and 3 build
			// an entry row.
			switch (type) {
			case 0:
			case 2:
				convertView = inflater.inflate(
						R.layout.item_list_teacher_achievement, null);
				viewHolderTitle = new ViewHolderTitle();
				viewHolderTitle.iv_picture = (ImageView) convertView
						.findViewById(R.id.iv_picture);
				viewHolderTitle.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(viewHolderTitle);
				break;
			case 1:
			case 3:
				convertView = inflater.inflate(
						R.layout.item_achievemet_work_experience, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_beginTime = (TextView) convertView
						.findViewById(R.id.tv_beginTime);
				viewHolder.tv_endTime = (TextView) convertView
						.findViewById(R.id.tv_endTime);
				viewHolder.tv_description = (TextView) convertView
						.findViewById(R.id.tv_description);
				viewHolder.tv_splitSymbol = (TextView) convertView
						.findViewById(R.id.tv_splitSymbol);
				convertView.setTag(viewHolder);
				break;
			}
		} else {
			// The cast holds because the list view only passes back a recycled row of the same
			// view type, whose tag was set to the matching holder when it was inflated.
			switch (type) {
			case 0:
				viewHolderTitle = (ViewHolderTitle) convertView.getTag();
				break;
			case 1:
				viewHolder = (ViewHolder) convertView.getTag();
				break;
			case 2:
				viewHolderTitle = (ViewHolderTitle) convertView.getTag();
				break;
			case 3:
				viewHolder = (ViewHolder) convertView.getTag();
				break;
			}
		}
		// For types 0 to 3 exactly one holder is non-null per call, so only one of the two binding
		// blocks runs.
		if (viewHolderTitle != null) {
			if (type == 0) {
				viewHolderTitle.iv_picture
						.setBackgroundResource(R.drawable.t_home_experience);
				viewHolderTitle.tv_name.setText("过往经历");
			} else if (type == 2) {
				viewHolderTitle.iv_picture
						.setBackgroundResource(R.drawable.t_home_cup);
				viewHolderTitle.tv_name.setText("成果/案例");
			}
		}

		if (viewHolder != null) {
			if (type == 1 || type == 3) {
				// beginTime is parsed by DateUtils and shown as yyyy-MM-dd, such as 2015-09-01.
				viewHolder.tv_beginTime.setText(DateUtils.formatDate(
						DateUtils.parseDateTime(map.get("beginTime")),
						"yyyy-MM-dd"));
				viewHolder.tv_description.setText(map.get("description"));
				// Type 1 shows begin and end dates joined by the split symbol. Types 1 and 3
				// recycle in separate pools, so a type 1 row never receives views hidden by a type
				// 3 row and needs no VISIBLE reset.
				if (type == 1) {
					viewHolder.tv_endTime.setText(DateUtils.formatDate(
							DateUtils.parseDateTime(map.get("endTime")),
							"yyyy-MM-dd"));
				} else {
					// 成果案例只显示开始时间
					viewHolder.tv_endTime.setVisibility(View.GONE);
					viewHolder.tv_splitSymbol.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the icon and title of a header row, types 0 and 2.
	 */
	public class ViewHolderTitle {

		ImageView iv_picture;
		TextView tv_name;

	}

	/**
	 * Holds the date, separator and description views of an entry row, types 1 and 3.
	 */
	public class ViewHolder {
		TextView tv_beginTime;
		TextView tv_endTime;
		TextView tv_description;
		TextView tv_splitSymbol;

	}

}
