package com.melnorel.classes.third.emchat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseFragment;
import com.melnorel.classes.mine.activity.SystemNotificationActivity;
import com.melnorel.classes.third.emchat.activity.ChatActivity;
import com.melnorel.classes.third.emchat.adapter.ConversationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The Messages tab: the conversations of the logged-in user, latest first. */
public class ConversationsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ConversationAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_conversation_history, container, false);
		ListView listView = (ListView) view.findViewById(R.id.list);
		adapter = new ConversationAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle("消息");
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	/** Reloads the list; MainActivity calls it when a message arrives (possibly before the view exists). */
	@Override
	public void refresh() {
		if (adapter != null) {
			adapter.setConversations(loadConversations());
		}
	}

	private List<EMConversation> loadConversations() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getMsgCount() > 0) {
				list.add(conversation);
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation c1, EMConversation c2) {
				long t1 = c1.getLastMessage().getMsgTime();
				long t2 = c2.getLastMessage().getMsgTime();
				return t1 == t2 ? 0 : (t2 > t1 ? 1 : -1);
			}
		});
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String userId = adapter.getItem(position).getUserName();
		if (ConversationAdapter.SYSTEM_USER.equals(userId)) {
			startActivity(new Intent(getActivity(), SystemNotificationActivity.class));
		} else {
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
		}
	}
}
