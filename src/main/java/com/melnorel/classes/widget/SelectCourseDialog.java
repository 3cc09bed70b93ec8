/*
 * Shows a three-column course picker in a popup. The first list holds level-1 course trees from
 * the database. Picking one fills the second list with its children, and picking a level-2 item
 * either fills the third list or reports that item through the Callback. All three columns use one
 * adapter class that holds a reference back to the dialog, so a click in one column can replace
 * the adapter of the next. Selection state lives in each adapter, so each new column starts
 * unchecked.
 */
package com.melnorel.classes.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.melnorel.classes.R;
import com.melnorel.classes.db.CommonDatabaseHelper;
import com.melnorel.classes.entity.CourseTree;

import java.util.ArrayList;
import java.util.List;

public class SelectCourseDialog extends PopupWindow {
	
	ListView lvLevel01;
	ListView lvLevel02;
	ListView lvLevel03;
	
	Callback callback;
	Context context;

	/**
	 * The context must be an Activity, since its window manager is read to size the popup; only
	 * the first column is filled here, and the other two wait for clicks.
	 */
	public SelectCourseDialog(Context context, Callback callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		View v = LayoutInflater.from(context).inflate(R.layout.course_dialog, null);
		lvLevel01 = (ListView)v.findViewById(R.id.lv_level01);
		lvLevel01.setAdapter(new ListViewAdapter(this, 1));
		lvLevel02 = (ListView)v.findViewById(R.id.lv_level02);
		lvLevel03 = (ListView)v.findViewById(R.id.lv_level03);
	    // 设置弹出窗体的View 
	    this.setContentView(v);
	    // 设置弹出窗体的宽 
	    this.setWidth(LayoutParams.MATCH_PARENT);
	    DisplayMetrics metrics = new DisplayMetrics();
	    //根据屏幕宽度动态设置Dialog高度
	    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);	   
        // Height follows screen width by the 0.618 ratio, e.g. a 1080-pixel-wide screen gives
        // (int)(1080 * 0.618) = 667 pixels.
        this.setHeight((int)(metrics.widthPixels * 0.618));
	    this.setFocusable(true);
	    this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	    
	}
	
	public interface Callback {
		/**
		 * Receives the chosen course tree and the radio button of the row that was clicked.
		 */
		void onItemClick(CourseTree code,View view);
	}
	
	/**
	 * Backs each column; tag marks lists whose first row stands for the parent item and shows the
	 * fixed all-items label, and checkPosition is the one row shown checked, -1 for none.
	 */
	static class ListViewAdapter extends BaseAdapter {
		private List<CourseTree> list = null;
		final SelectCourseDialog dialog;
		int checkPosition = -1;
		boolean tag = false;
		
		//空列表
		public ListViewAdapter(SelectCourseDialog dialog){
			this.dialog = dialog;
			list =  new ArrayList<CourseTree>();
		}
		
		public ListViewAdapter(SelectCourseDialog dialog,int level){
			this.dialog = dialog;
			list = CommonDatabaseHelper.getInstance().getCourseTreesByLevel(level);
		}
		
		public ListViewAdapter(SelectCourseDialog dialog,String CodePath){
			this.dialog = dialog;
			list = CommonDatabaseHelper.getInstance().getCourseTreesByCodePath(CodePath);
		}
		
		/**
		 * Queries children by path, then inserts the parent tree at index 0 as the all row.
		 */
		public ListViewAdapter(SelectCourseDialog dialog,String values,CourseTree tree){
			this.dialog = dialog;
			tag = true;
			list = CommonDatabaseHelper.getInstance().getCourseTreesByCodePath(values);
			list.add(0, tree);
		}
		
		/**
		 * Inserts the parent into the given list itself at index 0 and keeps that list, so the
		 * caller's list is changed.
		 */
		public ListViewAdapter(SelectCourseDialog dialog,List list,CourseTree tree){
			this.dialog = dialog;
			tag = true;
			list.add(0, tree);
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			if (v == null) {
				holder = new ViewHolder(this);
				v = LayoutInflater.from(dialog.context).inflate(R.layout.course_list_item, null);
				holder.rb = (RadioButton)v.findViewById(R.id.ex_rb);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			
	        // Only row 0 of a tagged list gets the fixed label; every other row shows its tree's
	        // own text.
	        final CourseTree tree = list.get(position);	
	        if(position == 0){
	        	if(tag){
	        		holder.rb.setText("全部");
	        	}else{
	        		holder.rb.setText(tree.getText());
	        	}
	        }else{
	        	holder.rb.setText(tree.getText());
	        }
			
			// Rows are recycled, so the check state is set on every bind rather than only when
			// checked.
			if(checkPosition == position) {
	            holder.rb.setChecked(true);
	        } else {
	            holder.rb.setChecked(false);
	        }
			
			// The listener is replaced on each bind so it captures this row's position and tree.
			holder.rb.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Clicking the already-checked row does nothing.
					if (checkPosition != position){
			                checkPosition = position;
			                // Redraw so the previously checked row's radio button is cleared.
			                notifyDataSetChanged();
			                if(tree.getLevel() == 1){
			                	// A level-1 pick loads its children, keyed by its code, into
			                	// column two and hides column three.
			                	dialog.lvLevel02.setAdapter(new ListViewAdapter(dialog,tree.getCode()));
			    				dialog.lvLevel03.setVisibility(View.GONE);
			                }else if(tree.getLevel() == 2){
			                	// Children of a level-2 item are looked up by its codePath
			                	// followed by its code.
			                	List<CourseTree> list = CommonDatabaseHelper.getInstance().getCourseTreesByCodePath(tree.getCodePath()+tree.getCode());
			                	if(list != null && list.size() > 0){
			                		// In an untagged column the children open in column three with
			                		// this item as the all row; in a tagged column this item is
			                		// that all row, so choosing it reports the parent.
			                		if(!tag){
			                			dialog.lvLevel03.setVisibility(View.VISIBLE);
								    	dialog.lvLevel03.setAdapter(new ListViewAdapter(dialog,list,tree));
			                		}else{
			                			dialog.callback.onItemClick(tree,v);
			                		}
			                	}else{
			                		// No children: column three is emptied and the level-2 item
			                		// itself is the result.
			                		dialog.lvLevel03.setAdapter(new ListViewAdapter(dialog));
			                		dialog.callback.onItemClick(tree,v);
			                	}
			                }else{
			                	// Any other level, such as a level-3 row, is reported directly.
			                	dialog.callback.onItemClick(tree,v);
			                }
			            }		
						
						
					
				}});
			
			return v;
		}
		
		static class ViewHolder {
			
			final ListViewAdapter adapter;	
			RadioButton rb;

			ViewHolder(ListViewAdapter adapter) {
				this.adapter = adapter;
			}
		}

	}
	
}
