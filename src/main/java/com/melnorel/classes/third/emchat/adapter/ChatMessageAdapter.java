package com.melnorel.classes.third.emchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melnorel.classes.R;
import com.melnorel.classes.third.emchat.utils.SmileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The messages of one chat: sent ones on the right, received ones on the left. */
public class ChatMessageAdapter extends BaseAdapter {

	/** A time line is shown above a message sent more than this after the one before. */
	private static final long TIME_GAP = 5 * 60 * 1000;

	private final Context context;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public ChatMessageAdapter(Context context) {
		this.context = context;
	}

	public void setMessages(List<EMMessage> messages) {
		this.messages.clear();
		this.messages.addAll(messages);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return messages.get(position).direct == EMMessage.Direct.SEND ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage message = messages.get(position);
		if (convertView == null) {
			int layout = message.direct == EMMessage.Direct.SEND ? R.layout.row_sent_message : R.layout.row_received_message;
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);

		if (position == 0 || message.getMsgTime() - messages.get(position - 1).getMsgTime() > TIME_GAP) {
			timestamp.setText(dateFormat.format(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			timestamp.setVisibility(View.GONE);
		}
		content.setText(SmileUtils.getSmiledText(context, ((TextMessageBody) message.getBody()).getMessage()));
		return convertView;
	}
}
