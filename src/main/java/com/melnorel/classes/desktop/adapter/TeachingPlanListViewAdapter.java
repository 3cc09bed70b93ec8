package com.melnorel.classes.desktop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melnorel.classes.R;

/**
 * 教学方案列表（原型页：没有数据，只显示版式）
 */
public class TeachingPlanListViewAdapter extends BaseAdapter {
	/** 原型页显示的示例行数 */
	static final int SAMPLE_COUNT = 3;

	Context context;

	public TeachingPlanListViewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return SAMPLE_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_teaching_plan_list_view, parent, false);
		}
		return convertView;
	}
}
