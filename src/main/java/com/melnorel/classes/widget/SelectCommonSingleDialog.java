/*
 * Shows a list of EnumItems in a dialog and reports the single row the user taps. The row whose
 * code equals the preselected item's code is marked with a check icon. A tap passes the tapped
 * item to the Callback and closes the dialog at once, with no confirm step; cancel closes it
 * without a callback. The three constructors differ only in passing a theme resource id or
 * disabling the cancel button.
 */
package com.melnorel.classes.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.EnumItem;

import java.util.List;

public class SelectCommonSingleDialog extends AlertDialog {
	Context context;
	public List<EnumItem> lsData = null;
	public EnumItem lsChecked = null;
	SelectClassBaseAdapter selectClassBaseAdapter;
	Callback callback = null;
	private TextView spinner_cancel;
	private boolean isEnable = false;
	/**
	 * Stores a clone of the preselected item, so the mark is compared against the dialog's own
	 * copy. A null lsChecked leaves no row marked.
	 */
	public  SelectCommonSingleDialog (Context context, List<EnumItem> lsData, EnumItem lsChecked, Callback callback){
		super(context);
		this.context = context;
		this.lsData = lsData;
		this.callback = callback;
		if(lsChecked!=null){
			this.lsChecked = new EnumItem();
			this.lsChecked = lsChecked.clone();
		}
	}


	/**
	 * Passes themeResId to AlertDialog so the dialog uses that theme; it otherwise sets up the
	 * same fields as the constructor above.
	 */
	public  SelectCommonSingleDialog (Context context, List<EnumItem> lsData, EnumItem lsChecked, Callback callback,int themeResId){
		super(context,themeResId);
		this.context = context;
		this.lsData = lsData;
		this.callback = callback;
		if(lsChecked!=null){
			this.lsChecked = new EnumItem();
			this.lsChecked = lsChecked.clone();
		}
	}
	/**
	 * A true isEnable makes onCreate disable the cancel button, so the dialog cannot be cancelled
	 * with it.
	 */
	public  SelectCommonSingleDialog (Context context, List<EnumItem> lsData, EnumItem lsChecked, Callback callback,boolean isEnable){
		super(context);
		this.context = context;
		this.lsData = lsData;
		this.callback = callback;
		this.isEnable = isEnable;
		if(lsChecked!=null){
			this.lsChecked = new EnumItem();
			this.lsChecked = lsChecked.clone();
		}
	}
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.popup_select_class_single);
		spinner_cancel = (TextView) findViewById(R.id.spinner_cancel);
		spinner_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		if(isEnable){
			spinner_cancel.setEnabled(!isEnable);
		}
		ListView listView = (ListView) findViewById(R.id.spinner_list);
		 // The adapter is kept in a field so that the item click listener can refresh the marks.
		 selectClassBaseAdapter = new SelectClassBaseAdapter(this);
		 listView.setAdapter(selectClassBaseAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The adapter's getItem returns lsData.get(i), so this is the list element itself.
				EnumItem item = (EnumItem)adapterView.getAdapter().getItem(i);
				if(lsChecked!=null){
					lsChecked = item.clone();
				}
				selectClassBaseAdapter.notifyDataSetChanged();
				// The callback gets the lsData element, not a clone, and the dialog is dismissed
				// straight after the call.
				callback.onClickOK(item);
				dismiss();
			}
		});
	}

	class SelectClassBaseAdapter extends BaseAdapter {
		final SelectCommonSingleDialog dialog;
		SelectClassBaseAdapter(SelectCommonSingleDialog dialog){
			this.dialog = dialog;
		}
		@Override
		public int getCount() {
			return dialog.lsData.size();
		}

		@Override
		public Object getItem(int i) {
			return dialog.lsData.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			final int index = i;
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.spinner_layout_item, null);
				holder.ll_item = (RelativeLayout) view.findViewById(R.id.spinner_layout);
				holder.tv_name = (TextView) view.findViewById(R.id.spinner_item);
				holder.iv_checked = (ImageView)view.findViewById(R.id.spinner_checked);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			EnumItem item = dialog.lsData.get(index);
			holder.tv_name.setText(item.getName());
			// The icon is reset before the check so a recycled row does not keep a stale mark.
			// Matching is by code, so every row sharing the selected code is marked.
			holder.iv_checked.setVisibility(View.INVISIBLE);
			if(lsChecked!=null && lsChecked.getCode().equals(item.getCode())){
				holder.iv_checked.setVisibility(View.VISIBLE);
			}
			return view;
		}

		class ViewHolder{
			TextView tv_name;
			ImageView iv_checked;
			RelativeLayout ll_item;
		}
	}

	/**
	 * onClickOK is called once per tap, just before the dialog dismisses itself.
	 */
	public interface Callback{
		public void onClickOK(EnumItem lsChecked);
	}

}
