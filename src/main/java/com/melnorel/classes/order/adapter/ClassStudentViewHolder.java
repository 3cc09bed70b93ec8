/*
 * Caches the avatar, name and checkbox views of one student row so that ClassStudentAdapter can
 * reuse them without calling findViewById again.
 */
package com.melnorel.classes.order.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ClassStudentViewHolder {

	ImageView avatarView;
	TextView nameView;
	CheckBox checkBox;
	final ClassStudentAdapter adapter;

	ClassStudentViewHolder(ClassStudentAdapter adapter) {
		this.adapter = adapter;
	}
}
