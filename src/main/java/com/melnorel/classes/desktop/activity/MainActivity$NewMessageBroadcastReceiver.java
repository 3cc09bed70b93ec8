/*
 * Handles new-message broadcasts for MainActivity. With no session user it logs out of chat.
 * Otherwise it resolves the message by its id and routes it by sender. For ordinary senders it
 * looks them up in the local address book, first fetching recent entries from the server when none
 * is stored, before calling MainActivity.push. Messages from system_shilipai update the shared
 * badge notifier and the badge before being pushed.
 */
package com.melnorel.classes.desktop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import bolts.Task;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.melnorel.classes.entity.AddressBook;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.AddressBookApi;
import com.melnorel.classes.mine.request.BadgeNotifier;
import com.melnorel.classes.third.emchat.task.IM;
import com.melnorel.classes.util.UserSession;

import java.util.Date;

class MainActivity$NewMessageBroadcastReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MainActivity$NewMessageBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("MainActivity", "onreceive");
		if ((UserSession.getUserInfo()) == null)
			IM.logout();
		else {
			String from = intent
					.getStringExtra("from");
			String msgid = intent
					.getStringExtra("msgid");

			// May be null when the chat manager has no message with this id; the unknown-sender
			// and notification branches check for this.
			EMMessage message = EMChatManager.getInstance()
					.getMessage(msgid);
			if (!from.equals("system_shilipai")) {
				AddressBook addressBook = MineDatabaseHelper
						.getInstance()
						.getAddressBook(from);
				if (addressBook == null) {
					if (message == null)
						return;
					// The server lookup is keyed by sender and message time, and push then runs on
					// the UI thread through the continuation.
					AddressBookApi api = new AddressBookApi();
					api.getRecentAddressBook(from,
							new Date(message.getMsgTime())).continueWith(
							new MainActivity$NewMessageBroadcastReceiver$1(this, from, message, addressBook), Task.UI_THREAD_EXECUTOR);
				} else
					activity.push(from, message,
							null, this);
			} else {// 通知消息
				if (message != null) {
					// The notifier is created lazily and kept on the activity, so one instance is
					// reused for later notifications.
					if (activity.badgeTask == null)
						activity.badgeTask = new BadgeNotifier();
					activity.badgeTask
							.handleMessage(
									message);// 收到通知消息设置badge
					activity.refreshBadge();
				}
				// Notification messages are pushed even when message is null, whereas the
				// unknown-sender branch returns early in that case.
				activity.push(from, message,
						null, this);
			}
		}
	}

}
