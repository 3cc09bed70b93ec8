/*
 * Shows a dialog listing EnumItem entries, passes the tapped entry to a callback and then closes.
 * The constructors store the list, the callback and either a theme or the cancel-lock flag.
 * onCreate builds the views and attaches the inner adapter, which reads lsData and context from
 * the outer dialog to draw one name per row.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.EnumItem;

import java.util.List;

public class SelectCommonDialog extends AlertDialog {

	public List<EnumItem> lsData = null;
	Context context;
	private TextView  spinner_cancel;

	Callback callback = null;
	// when set, the cancel button is disabled
	private boolean isEnable = false;
	public interface Callback {
		public void onClickOK(EnumItem item);
	}

	public SelectCommonDialog(Context context, List<EnumItem> lsData, Callback callback) {
		super(context);
		this.context = context;
		this.lsData = lsData;
		this.callback = callback;
	}

	public SelectCommonDialog(Context context, List<EnumItem> lsData, Callback callback, int theme) {
		super(context, theme);
		this.context = context;
		this.lsData = lsData;
		this.callback = callback;
	}
	public SelectCommonDialog(Context context, List<EnumItem> lsData, Callback callback,boolean isEnable) {
		super(context);
		this.context = context;
		this.lsData = lsData;
		this.callback = callback;
		this.isEnable =isEnable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_select_classtype);

		spinner_cancel = (TextView) findViewById(R.id.spinner_cancel);
		spinner_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		// Only the true case acts, passing false to setEnabled; otherwise the cancel view keeps
		// the enabled state its layout gives it.
		if(isEnable){
			spinner_cancel.setEnabled(!isEnable);
		}

		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new SelectClassBaseAdapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EnumItem item = (EnumItem) parent.getAdapter().getItem(position);
				// The callback runs before dismiss, so it sees the item while the dialog is still
				// showing; a callback left null by the constructor throws here.
				callback.onClickOK(item);
				dismiss();
			}
		});
	}

	class SelectClassBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The size is read from lsData on every call, so the list must be non-null once the
			// ListView asks for its count.
			return lsData.size();
		}

		@Override
		public long getItemId(int position) {
			// The id is the position itself, so onItemClick receives matching position and id
			// values.
			return position;
		}

		@Override
		public Object getItem(int position) {
			return lsData.get(position);
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			ViewHolder holder = null;
			// Views are inflated and looked up only for a new row, and the holder is kept in the
			// tag; a recycled row reuses it, so only the text is reset.
			if (null == convertview) {
				holder = new ViewHolder();
				convertview = LayoutInflater.from(context).inflate(R.layout.lay_spannerlistitem, null);
				holder.ll_item = (RelativeLayout) convertview.findViewById(R.id.ll_item);
				holder.tv_name = (TextView) convertview.findViewById(R.id.tv_name);
				convertview.setTag(holder);
			} else {
				holder = (ViewHolder) convertview.getTag();
			}
			EnumItem item = lsData.get(position);
			holder.tv_name.setText(item.getName());
			return convertview;
		}

		class ViewHolder {
			RelativeLayout ll_item;
			TextView tv_name;
		}

	}
}
