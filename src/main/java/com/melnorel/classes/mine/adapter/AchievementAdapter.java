/*
 * Shows one achievement row per map in the supplied list, in list order. getView inflates
 * item_list_achievement only when no recycled row is given, caching its four text views in a
 * ViewHolder kept as the row's tag. It then fills description and gain time, and either hides end
 * time and separator (from == 104) or shows end time.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnorel.classes.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AchievementAdapter extends BaseAdapter{

	List<Map<String, Object>> lsData = new ArrayList<Map<String, Object>>();
	
	private Context mContext;
	
	/**
	 * Source flag fixed at construction; 104 drops the end-time part of every row.
	 */
	int from = 0;
	
	public AchievementAdapter(Context context, List<Map<String, Object>> lsData, int from){
		mContext = context;
		this.lsData = lsData;
		this.from = from;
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
		// The position doubles as the id, so ids shift if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Keys description and gainTime must map to non-null values, and endtime too unless from
		// is 104, or toString throws NullPointerException.
		final Map<String, Object> itemValue = lsData.get(position);   
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_achievement, null);
			holder.tv_GainTime = (TextView) convertView.findViewById(R.id.tv_gainTime);
			holder.tv_Symbol = (TextView) convertView.findViewById(R.id.tv_splitSymbol);
			holder.tv_EndTime = (TextView) convertView.findViewById(R.id.tv_endTime);
			holder.tv_Descriptoin = (TextView) convertView.findViewById(R.id.tv_description);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_Descriptoin.setText(itemValue.get("description").toString());
		holder.tv_GainTime.setText(itemValue.get("gainTime").toString());
		if(from == 104){ // 根据获得的标识来区分时间格式 
			holder.tv_EndTime.setVisibility(View.GONE);
			holder.tv_Symbol.setVisibility(View.GONE);
		}else{
			holder.tv_EndTime.setText(itemValue.get("endtime").toString());
		}
		return convertView;
	}
	
	public final class ViewHolder {
		public TextView tv_GainTime;
		public TextView tv_Symbol;
		public TextView tv_EndTime;
		public TextView tv_Descriptoin;
	}
}
