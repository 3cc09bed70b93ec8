/*
 * Opens ChatActivity for one contact from the address book list, passing the AddressBook stored at
 * the captured position.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Intent;
import android.view.View;

import com.melnorel.classes.third.emchat.activity.ChatActivity;

import java.io.Serializable;

class AddressBookClickListener implements View.OnClickListener {

	
	final AddressBookAdapter2 adapter;
	final int position;

	AddressBookClickListener(AddressBookAdapter2 addressBookAdapter, int position) {
		this.adapter = addressBookAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ChatActivity.class);
		// The list entry is read at click time and cast to Serializable, so it must implement
		// Serializable for the extra to be stored.
		intent.putExtra("user", (Serializable) adapter.addressBooks.get(position));
		adapter.context.startActivity(intent);
	}
}
