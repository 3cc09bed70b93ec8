/*
 * Shows a list of grades in a dialog and passes the tapped grade to a Callback, then closes. When
 * isTeacher is true, the constructor narrows the list to entries whose parent id is 0. onCreate
 * inflates the layout, makes the cancel button dismiss, and attaches an adapter that reads
 * listGrade through the dialog. Rows with a non-zero parent id are shown indented. For
 * non-teachers only those indented rows can be chosen; for teachers every shown row can.
 */
package com.melnorel.classes.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.GradeResult;

import java.util.ArrayList;
import java.util.List;

public class SelectClassDialog extends AlertDialog {
	Context context;
	List<GradeResult.Grade> listGrade = null;
	boolean isTeacher = false;
	Callback callback = null;
	public  SelectClassDialog (Context context, List<GradeResult.Grade> listGrade, boolean isTeacher, Callback callback){
		super(context);		
		this.context = context;
		this.listGrade = listGrade;
		this.isTeacher = isTeacher;
		this.callback = callback;
		// The filtered list is a new ArrayList, so the caller's list is not modified and the
		// original order is kept, e.g. [A(parent 0), A1(parent 5), B(parent 0)] becomes [A, B].
		if(isTeacher){
			// teachers only see top-level grades
			this.listGrade = new ArrayList<GradeResult.Grade>();
			for(GradeResult.Grade grade : listGrade){
				if(grade.getParentId()==0){
					this.listGrade.add(grade);
				}
			}
		}

	}
	public void setOnlyParentGrade(){

	}
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.popup_select_class);
		this.findViewById(R.id.spinner_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		ListView listView = (ListView) findViewById(2131231825);
		listView.setAdapter(new SelectClassBaseAdapter(this));
	}

	class SelectClassBaseAdapter extends BaseAdapter {
		final SelectClassDialog  dialog;
		SelectClassBaseAdapter(SelectClassDialog dialog){
			this.dialog = dialog;
		}
		@Override
		public int getCount() {
			return dialog.listGrade.size();
		}

		@Override
		public Object getItem(int i) {
			return dialog.listGrade.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			final int index = i;
			ViewHolder holder = null;
			// A new row is inflated and its views looked up once, with the holder stored as the
			// tag; a recycled row reuses that holder.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(2130903235, null);
				holder.tv = (TextView) view.findViewById(2131231662);
				holder.iv = (ImageView)view.findViewById(2131231663);
				holder.v = view.findViewById(2131231661);
				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}
			final GradeResult.Grade grade = listGrade.get(index);


			holder.tv.setText(grade.getName());
			// The name is set first and then overwritten with a six-space prefix, so child grades
			// appear nested under their parents.
			if(grade.getParentId()!=0){
				// indent child grades
				holder.tv.setText("      "+grade.getName());
			}
			holder.iv.setVisibility(View.GONE);
			// The listener is set on every bind, replacing the one from the row's previous
			// position, so a recycled row reports the grade at its current index.
			holder.v.setOnClickListener(new View.OnClickListener() {

				@Override

				public void onClick(View view) {
					// For non-teachers a tap on a parent-id-0 row does nothing and the dialog
					// stays open. For teachers the list holds only parent-id-0 rows, so every tap
					// selects.
					if(!isTeacher){
						if(grade.getParentId()!=0){
							GradeResult.Grade g = listGrade.get(index);
							callback.onClickOK(g);
							dismiss();
						}
					}else{
						GradeResult.Grade g = listGrade.get(index);
						callback.onClickOK(g);
						dismiss();
					}
				}
			});
			return view;
		}

		class ViewHolder{
			TextView tv;
			ImageView iv;
			View v;
		}
	}

	/**
	 * onClickOK receives the Grade object held in listGrade, and the dialog dismisses right after
	 * the call.
	 */
	public interface Callback{
		public void onClickOK(GradeResult.Grade grade);
	}
}
