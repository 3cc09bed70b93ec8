package com.melnorel.classes.third.emchat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.AddressBook;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.third.emchat.adapter.ChatMessageAdapter;

/**
 * One-to-one chat with another user (IM id = user id). Started with "userId" (String) or
 * "user" (AddressBook).
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	/** The chat screen in the foreground, or null. */
	public static ChatActivity activityInstance = null;

	private String toChatUserId;
	private ListView listView;
	private EditText inputView;
	private ChatMessageAdapter adapter;

	private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (toChatUserId.equals(intent.getStringExtra("from"))) {
				abortBroadcast();
				refresh();
			}
		}
	};

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_chat);
		super.onEndCreate(savedInstanceState);

		String name;
		AddressBook user = (AddressBook) getIntent().getSerializableExtra("user");
		if (user != null) {
			toChatUserId = user.getUserId();
			name = user.getUserName();
		} else {
			toChatUserId = getIntent().getStringExtra("userId");
			AddressBook book = MineDatabaseHelper.getInstance().getAddressBook(toChatUserId);
			name = book != null ? book.getUserName() : toChatUserId;
		}
		setTitle(name);
		showPreImage();

		listView = (ListView) findViewById(R.id.list);
		inputView = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(this);
		adapter = new ChatMessageAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityInstance = this;
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		filter.setPriority(5);
		registerReceiver(msgReceiver, filter);
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		activityInstance = null;
		unregisterReceiver(msgReceiver);
	}

	public String getToChatUserId() {
		return toChatUserId;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_send) {
			String content = inputView.getText().toString().trim();
			if (content.length() > 0) {
				sendText(content);
			}
		}
	}

	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUserId);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						inputView.setText("");
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ChatActivity.this, "发送失败，请重新登录后再试", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/** Shows the conversation's messages, newest at the bottom, and marks them read. */
	final void refresh() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUserId);
		adapter.setMessages(conversation.getAllMessages());
		conversation.resetUnreadMsgCount();
		listView.setSelection(adapter.getCount() - 1);
	}
}
