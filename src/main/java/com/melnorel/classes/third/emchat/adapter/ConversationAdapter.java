package com.melnorel.classes.third.emchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melnorel.classes.R;
import com.melnorel.classes.entity.AddressBook;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.third.emchat.utils.SmileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The rows of the Messages tab: who, the last message, when, and how many are unread. */
public class ConversationAdapter extends BaseAdapter {

	public static final String SYSTEM_USER = "system_shilipai";

	private final Context context;
	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	public ConversationAdapter(Context context) {
		this.context = context;
	}

	public void setConversations(List<EMConversation> conversations) {
		this.conversations.clear();
		this.conversations.addAll(conversations);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public EMConversation getItem(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_chat_history, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView message = (TextView) convertView.findViewById(R.id.message);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);

		EMConversation conversation = conversations.get(position);
		name.setText(getName(conversation.getUserName()));
		EMMessage last = conversation.getLastMessage();
		message.setText(SmileUtils.getSmiledText(context, ((TextMessageBody) last.getBody()).getMessage()));
		time.setText(dateFormat.format(new Date(last.getMsgTime())));
		int count = conversation.getUnreadMsgCount();
		if (count > 0) {
			unread.setText(String.valueOf(count));
			unread.setVisibility(View.VISIBLE);
		} else {
			unread.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/** The contact's name from the address book; the IM id (= user id) when not a contact. */
	private String getName(String userId) {
		if (SYSTEM_USER.equals(userId)) {
			return context.getString(R.string.txt_notice);
		}
		AddressBook book = MineDatabaseHelper.getInstance().getAddressBook(userId);
		return book != null ? book.getUserName() : userId;
	}
}
