/*
 * Lets the user tick several EnumItems in a list and confirm them through a Callback. The dialog
 * keeps its own checked list, lsChecked, filled with clone() results. Tapping a row toggles
 * membership by code and flips that row's check icon directly. The adapter recomputes each row's
 * icon from lsChecked whenever a row is bound. OK passes fresh clones plus the names joined with
 * "/" to the callback, which decides whether the dialog closes; cancel closes with no callback.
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

import java.util.ArrayList;
import java.util.List;

public class SelectCommonMultiDialog extends AlertDialog {
	Context context;
	public List<EnumItem> lsData = null;
	public List<EnumItem> lsChecked = null;

	Callback callback = null;
	private TextView spinner_cancel;
	private boolean isEnable = false;

	public  SelectCommonMultiDialog (Context context, List<EnumItem> lsData, List<EnumItem> lsChecked, Callback callback){
		super(context);		
		this.context = context;
		this.lsData = lsData;
		// A null lsChecked leaves the field null, meaning nothing is pre-ticked. Otherwise the
		// field holds clone() results instead of the caller's objects, so toggling edits only the
		// dialog's own list.
		if(lsChecked!=null){
			this.lsChecked = new ArrayList<EnumItem>();
			for(EnumItem item : lsChecked ){
				this.lsChecked.add(item.clone());
			}
		}
		this.callback = callback;
	}
	/**
	 * Same as the constructor above, but a true isEnable disables the cancel button in onCreate.
	 */
	public  SelectCommonMultiDialog (Context context, List<EnumItem> lsData, List<EnumItem> lsChecked, Callback callback,boolean isEnable){
		super(context);
		this.context = context;
		this.lsData = lsData;
		if(lsChecked!=null){
			this.lsChecked = new ArrayList<EnumItem>();
			for(EnumItem item : lsChecked ){
				this.lsChecked.add(item.clone());
			}
		}
		this.callback = callback;
		this.isEnable = isEnable;

	}
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.popup_select_sex);
		spinner_cancel = (TextView) findViewById(R.id.spinner_cancel);
		spinner_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		// spinner_cancel is only assigned here, in onCreate, so it is null until the dialog is
		// created.
		if(isEnable){
			spinner_cancel.setEnabled(false);
		}
		this.findViewById(R.id.spinner_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each name is followed by "/", e.g. ticked "A" and "B" give "A/B/". With nothing
				// ticked the callback gets an empty list and "".
				List<EnumItem> lout = new ArrayList<>();
				String results = "";
				if(lsChecked!=null){
					for(EnumItem item:lsChecked){
						lout.add(item.clone());
						results=results+item.getName()+"/";
					}
				}
				// If the callback returns false the dialog stays open and the ticks are kept, so
				// the user can adjust and press OK again.
				boolean result = callback.onClickOK(lout,results);
				if(result){
					dismiss();
				}
			}
		});
		ListView listView = (ListView) findViewById(R.id.spinner_list);
		listView.setAdapter(new SelectClassBaseAdapter(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				EnumItem item = (EnumItem)adapterView.getAdapter().getItem(i);
				// The first tap with no preselection creates the list instead of searching it.
				if(lsChecked==null){
					lsChecked = new ArrayList<EnumItem>();
					lsChecked.add(item.clone());
					((ImageView)view.findViewById(R.id.spinner_checked)).setVisibility(View.VISIBLE);
				}else{
					// toggle: remove the last checked entry with the same code, or add it
					EnumItem remove = null;
					boolean notFound=true;
					for(EnumItem given : lsChecked){
						if(given.getCode().equals(item.getCode())){
							notFound =false;
							remove = given;
						}
					}
					// Only the tapped row's icon is changed, with no notifyDataSetChanged; getView
					// reads the same lsChecked on the next bind, so the icon and the list agree.
					if(!notFound){
						lsChecked.remove(remove);
						((ImageView)view.findViewById(R.id.spinner_checked)).setVisibility(View.INVISIBLE);
					}else{
						lsChecked.add(item.clone());
						((ImageView)view.findViewById(R.id.spinner_checked)).setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
/**
 * Must be called after onCreate, since spinner_cancel is still null before then and this call
 * would throw NullPointerException.
 */
public void SetSpinnerCancelIsEnable(boolean b){
	spinner_cancel.setEnabled(b);
}
	class SelectClassBaseAdapter extends BaseAdapter {
		final SelectCommonMultiDialog dialog;
		SelectClassBaseAdapter(SelectCommonMultiDialog dialog){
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
			// The icon is first reset to INVISIBLE so a recycled row drops its old tick. It is
			// then shown if any checked entry has an equal code, so matching is by code, not by
			// object identity.
			EnumItem item = dialog.lsData.get(index);
			holder.tv_name.setText(item.getName());
			holder.iv_checked.setVisibility(View.INVISIBLE);
			if(lsChecked!=null){
				for(EnumItem given:lsChecked){
					if(given.getCode().equals(item.getCode())){
						holder.iv_checked.setVisibility(View.VISIBLE);
						break;
					}
				}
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
	 * onClickOK returns true to close the dialog after confirming, or false to keep it open.
	 */
	public interface Callback{
		public boolean onClickOK(List<EnumItem> lsChecked,String names);
	}

}
