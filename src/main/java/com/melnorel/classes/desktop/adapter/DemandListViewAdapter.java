package com.melnorel.classes.desktop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.Test_DemandInfo;

import java.util.List;

/**
 * 需求列表（原型页）
 */
public class DemandListViewAdapter extends BaseAdapter {
	List<Test_DemandInfo> demandInfoList;
	Context context;

	public DemandListViewAdapter(Context context, List<Test_DemandInfo> demandInfoList) {
		this.context = context;
		this.demandInfoList = demandInfoList;
	}

	@Override
	public int getCount() {
		return demandInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return demandInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_demand, parent, false);
		}
		return convertView;
	}
}
