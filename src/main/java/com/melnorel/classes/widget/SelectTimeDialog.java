/*
 * Shows a list of time strings in a popup as wide as a given anchor view and reports the tapped
 * string through the Callback. While the popup exists, the host Activity's window is dimmed to 0.7
 * alpha. The dismiss listener sets it back to 1, so dimming starts at construction rather than
 * when the popup is shown.
 */
package com.melnorel.classes.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.util.DensityUtil;

import java.util.List;

public class SelectTimeDialog extends PopupWindow {
	
	ListView lvLevel01;
	
	Callback callback;
	Context context;
	View v;
	private List<String> list = null;

	/**
	 * The context must be an Activity and list must be non-null; v is the anchor whose current
	 * width becomes the popup width, so it should already be laid out or that width is 0.
	 */
	public SelectTimeDialog(Context context, Callback callback,List<String> list,View v) {
		super(context);
		this.context = context;
		this.callback = callback;
		this.list = list;
		this.v = v;
		View view = LayoutInflater.from(context).inflate(R.layout.select_time, null);
		lvLevel01 = (ListView)view.findViewById(R.id.lv_level01);
		lvLevel01.setAdapter(new ListViewAdapter(this,list));
	    // 设置弹出窗体的View 
	    this.setContentView(view);
	    // 设置弹出窗体的宽 
	    this.setWidth(v.getWidth());
	    DisplayMetrics metrics = new DisplayMetrics();
	    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int widthPixels = metrics.widthPixels;
	    // 条目少于5个时自适应高度，否则固定高度
	    if(list.size() < 5){
	    	this.setHeight(LayoutParams.WRAP_CONTENT);
	    }else{
	    	this.setHeight(DensityUtil.dip2px(context,185f));
	    }
	    this.setFocusable(true);
	    this.setAnimationStyle(R.style.AnimationFadeBottom);
	    // Transparent background, colour value 0.
	    this.setBackgroundDrawable(new ColorDrawable(0));
	    updateAlpha();
	    // Restores full opacity of the Activity window when the popup closes, undoing updateAlpha.
	    this.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
				params.alpha = 1f;
				((Activity)context).getWindow().setAttributes(params);
			}});
	}
	
	/**
	 * Dims the whole host window by writing alpha 0.7 into its layout attributes; the attributes
	 * must be set back for the change to apply.
	 */
	public void updateAlpha(){
		WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
		params.alpha = 0.7f;
		((Activity)context).getWindow().setAttributes(params);
	}
	
	public interface Callback {
		/**
		 * item is the text of the tapped row; v is that row's clickable layout.
		 */
		void onItemClick(String item,View v);
	}
	
	static class ListViewAdapter extends BaseAdapter {
		private List<String> list = null;
		final SelectTimeDialog dialog;
		
		public ListViewAdapter(SelectTimeDialog dialog,List list){
			this.dialog = dialog;
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the holder; the text and the click listener are set again on
		 * every bind.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			final ViewHolder holder;
			if (v == null) {
				holder = new ViewHolder(this);
				v = LayoutInflater.from(dialog.context).inflate(R.layout.select_time_item, null);
				holder.tv_time = (TextView)v.findViewById(R.id.tv_time);
				holder.ll_time = (LinearLayout)v.findViewById(R.id.ll_time);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			
	        String time = list.get(position);
	        holder.tv_time.setText(time);

			holder.ll_time.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Reads the text from the row's TextView, which was set from this position's
					// string in the same bind.
					dialog.callback.onItemClick(holder.tv_time.getText().toString(), v);
				}});
			
			return v;
		}
		
		static class ViewHolder {
			
			final ListViewAdapter adapter;	
			TextView tv_time;
			LinearLayout ll_time;
			ViewHolder(ListViewAdapter adapter) {
				this.adapter = adapter;
			}
		}

	}
}
