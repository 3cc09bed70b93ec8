/*
 * Caches the name view and checkbox of one TagAdapter row, stored in the row's tag.
 */
package com.melnorel.classes.order.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class TagViewHolder {

	TextView nameView;

	CheckBox checkBox;

	final TagAdapter adapter;

	public TagViewHolder(TagAdapter adapter) {
		this.adapter = adapter;
	}
}
