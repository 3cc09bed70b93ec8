/*
 * Shows subjects as grid tiles, each with a name, an icon picked by the subject's picture name,
 * and one of eight background selectors picked by position. Both lookup tables are built in the
 * constructor before any getView call reads them. Tiles are recycled through a SubjectViewHolder
 * stored in the view tag.
 */
package com.melnorel.classes.desktop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.Subject;
import com.melnorel.classes.widget.SquareLayout;

import java.util.HashMap;
import java.util.List;

public class SubjectAdapter extends BaseAdapter {
	
	Context context;
	List<Subject> subjects;
	/**
	 * Keys are the subjects' picname strings; any other name falls back to the art icon in
	 * getView.
	 */
	HashMap<String, Integer> subjectIconMap = null;
	/**
	 * Keys are the strings "0" to "7", matching position % 8 turned into a string.
	 */
	HashMap<String, Integer> tileBackgroundMap = null;
	
	
	public SubjectAdapter(Context context, List<Subject> subjects) {
		super();
		this.subjects = subjects;
		this.context = context;
		initIconMap();
		initBackgroundMap();
	}
	
	void initIconMap(){
		subjectIconMap = new HashMap<String, Integer>();
		subjectIconMap.put("chinese", R.drawable.icon_subject_chinese);
		subjectIconMap.put("math", R.drawable.icon_subject_math);
		subjectIconMap.put("english", R.drawable.icon_subject_english);
		subjectIconMap.put("physics", R.drawable.icon_subject_physics);
		subjectIconMap.put("biology", R.drawable.icon_subject_biology);
		subjectIconMap.put("chemistry", R.drawable.icon_subject_chemistry);
		subjectIconMap.put("art", R.drawable.icon_subject_art);
		subjectIconMap.put("history", R.drawable.icon_subject_history);
		subjectIconMap.put("more", R.drawable.icon_subject_more);
		
	}
	void initBackgroundMap(){
		tileBackgroundMap = new HashMap<String, Integer>();
		tileBackgroundMap.put("0", R.drawable.selector_subject_bg_1);
		tileBackgroundMap.put("1", R.drawable.selector_subject_bg_2);
		tileBackgroundMap.put("2", R.drawable.selector_subject_bg_3);
		tileBackgroundMap.put("3", R.drawable.selector_subject_bg_4);
		tileBackgroundMap.put("4", R.drawable.selector_subject_bg_5);
		tileBackgroundMap.put("5", R.drawable.selector_subject_bg_6);
		tileBackgroundMap.put("6", R.drawable.selector_subject_bg_7);
		tileBackgroundMap.put("7", R.drawable.selector_subject_bg_8);
	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Subjects have no stable id, so the position is used.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectViewHolder holder;
		View view = convertView;
		if (view == null) {
			// The grid tile is inflated without a parent, and its three views are cached once in
			// the holder.
			view = LayoutInflater.from(context).inflate(R.layout.item_subject_grid, null);
			holder = new SubjectViewHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.container = (SquareLayout) view.findViewById(R.id.container);
			view.setTag(holder);
		} else {
			holder = (SubjectViewHolder) view.getTag();
		}
		Subject subject = subjects.get(position);
		holder.name.setText(subject.getName());
		// Backgrounds cycle every eight tiles: position 10 gives 10 % 8 = 2, key "2", which is
		// selector_subject_bg_3.
		holder.container.setBackgroundResource(tileBackgroundMap.get(position%8+""));
		// A picname that is missing from the map, or null, looks up as null and gets the art icon.
		if(subjectIconMap.get(subject.getPicname()) != null){
			holder.icon.setImageResource(subjectIconMap.get(subject.getPicname()));
		}else{
			holder.icon.setImageResource(R.drawable.icon_subject_art);
		}
		return view;
	}

}
