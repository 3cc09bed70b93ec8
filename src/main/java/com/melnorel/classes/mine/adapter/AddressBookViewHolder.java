/*
 * Caches the four child views of a contact row, so getView looks each one up once per inflated row
 * and reuses them afterwards.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class AddressBookViewHolder {
	ImageView avatarView;
	TextView nameView;
	TextView letterView;
	View divider;
	
	
	final AddressBookAdapter2 adapter;

	AddressBookViewHolder(AddressBookAdapter2 addressBookAdapter) {
		this.adapter = addressBookAdapter;
	}
}
