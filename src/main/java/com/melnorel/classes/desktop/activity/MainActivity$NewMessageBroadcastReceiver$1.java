/*
 * Continuation run on the UI thread after the recent address book lookup for a sender missing from
 * the local database. It ignores the lookup result and hands the message on to MainActivity.push.
 */
package com.melnorel.classes.desktop.activity;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.easemob.chat.EMMessage;
import com.melnorel.classes.entity.AddressBook;
import com.melnorel.classes.entity.AddressBookRecentResult;

class MainActivity$NewMessageBroadcastReceiver$1 implements Continuation<AddressBookRecentResult, Object> {
	final MainActivity$NewMessageBroadcastReceiver receiver;
	final String from;
	final EMMessage message;
	final AddressBook addressBook;

	MainActivity$NewMessageBroadcastReceiver$1(MainActivity$NewMessageBroadcastReceiver receiver, String from,
			EMMessage message, AddressBook addressBook) {
		this.receiver = receiver;
		this.from = from;
		this.message = message;
		this.addressBook = addressBook;
	}

	@Override
	public Object then(Task<AddressBookRecentResult> task) {
		Log.e("AddressBookTask", from);
		// push gets the captured addressBook, which is null at the only construction site. Bolts
		// continueWith runs this whether the lookup succeeded or failed.
		receiver.activity.push(from, message, addressBook, receiver);
		return null;
	}
}
