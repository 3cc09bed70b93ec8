/*
 * Lists tags with one checkbox each, ticked when the selected list holds a tag with the same id.
 * Rows are recycled through a TagViewHolder kept in the row's tag, and the check state is
 * recomputed on each bind so that a reused row never keeps an earlier tag's state.
 */
package com.melnorel.classes.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.TagEntity;

import java.util.List;

public class TagAdapter extends BaseAdapter {

	private Context context;

	private List<TagEntity> tags;

	/**
	 * May be null, which leaves every box unticked.
	 */
	private List<TagEntity> selectedTags;

	public TagAdapter(Context context, List<TagEntity> tags,
                      List<TagEntity> selectedTags) {
		this.context = context;
		this.tags = tags;
		this.selectedTags = selectedTags;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					2130903240, null);
			holder = new TagViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_class_student_username);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_class_student_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (TagViewHolder) convertView.getTag();
		}

		TagEntity tag = tags.get(position);

		holder.nameView.setText(tag.getTagname());

		// Linear scan per row that stops at the first selected tag whose id equals this tag's;
		// with n tags and m selected, binding every row costs up to n times m checks.
		boolean isChecked = false;
		if (null != selectedTags) {
			for (int i = 0; i < selectedTags.size(); i++) {
				if (selectedTags.get(i).getId() == tag.getId()) {
					isChecked = true;
					break;
				}
			}
		}
		holder.checkBox.setChecked(isChecked);

		return convertView;
	}
}
