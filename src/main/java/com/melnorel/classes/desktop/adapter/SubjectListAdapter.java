/*
 * Binds Subject items to tiles that each show a name, an icon looked up by the item's picname, and
 * a background that cycles through eight drawables by position. Both lookup maps are built once in
 * the constructor, before any row is bound.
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

public class SubjectListAdapter extends BaseAdapter {
	List<Subject> lsData;
	Context context;

	HashMap<String, Integer> lsImage = null;
	HashMap<String, Integer> lsBackGoundColor = null;

	public SubjectListAdapter(Context context, List<Subject> lsData) {
		this.lsData = lsData;
		this.context = context;
		constructImageData();
		constructBackGoundColorData();
	}

	/**
	 * Keys are the picname values expected from Subject; any other picname falls back to
	 * home_s_art in getView.
	 */
	void constructImageData() {
		lsImage = new HashMap<String, Integer>();
		lsImage.put("chinese", R.drawable.home_s_chinese);
		lsImage.put("math", R.drawable.home_s_math);
		lsImage.put("english", R.drawable.home_s_english);
		lsImage.put("physics", R.drawable.home_s_physics);
		lsImage.put("biology", R.drawable.home_s_biology);
		lsImage.put("chemistry", R.drawable.home_s_chemistry);
		lsImage.put("art", R.drawable.home_s_art);
		lsImage.put("history", R.drawable.home_s_history);
		lsImage.put("more", R.drawable.home_s_more);
	}

	/**
	 * Keys are the strings "0" to "7", because getView builds its key as position % 8 + "".
	 */
	void constructBackGoundColorData() {
		lsBackGoundColor = new HashMap<String, Integer>();
		lsBackGoundColor.put("0", R.drawable.text_null);
		lsBackGoundColor.put("1", R.drawable.text_null2);
		lsBackGoundColor.put("2", R.drawable.text_null3);
		lsBackGoundColor.put("3", R.drawable.text_null4);
		lsBackGoundColor.put("4", R.drawable.text_null5);
		lsBackGoundColor.put("5", R.drawable.text_null6);
		lsBackGoundColor.put("6", R.drawable.text_null7);
		lsBackGoundColor.put("7", R.drawable.text_null8);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up once per inflated row and kept in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_subject_list, null);
			viewHolder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.ll_picture = (SquareLayout) convertView.findViewById(R.id.ll_picture);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Subject item = lsData.get(position);
		viewHolder.tv_name.setText(item.getName());
		// Backgrounds repeat every eight rows. Example: position 10 gives 10 % 8 = 2, key "2" and
		// text_null3. Positions are never negative, so the key always exists.
		viewHolder.ll_picture.setBackgroundResource(lsBackGoundColor.get(position % 8 + ""));
		// A picname missing from the map, null included, returns null here and takes the fallback
		// icon.
		if (lsImage.get(item.getPicname()) != null) {
			viewHolder.iv_picture.setImageResource(lsImage.get(item.getPicname()));
		} else {
			viewHolder.iv_picture.setImageResource(R.drawable.home_s_art);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView iv_picture;
		TextView tv_name;
		SquareLayout ll_picture;
	}
}
