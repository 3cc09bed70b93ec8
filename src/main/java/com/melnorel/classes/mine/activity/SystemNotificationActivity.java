/*
 * Lists the messages of the "system_shilipai" chat conversation, oldest first, and refreshes the
 * list as new chat messages arrive. initData reads the conversation, sorts its messages by time,
 * resets its unread count and sets a new adapter. While the screen is resumed, a broadcast
 * receiver takes new-message broadcasts and aborts them. Messages for other conversations go to
 * notifyNewMessage, while messages for this one update badges and reload the list.
 */
package com.melnorel.classes.mine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.mine.adapter.MessageAdapter;
import com.melnorel.classes.mine.request.BadgeNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通知
 */
public class SystemNotificationActivity extends BaseActivity {
    private EMConversation conversation = null;
    ListView listView = null;
    List<EMMessage> messages;
    NewMessageBroadcastReceiver receiver = new NewMessageBroadcastReceiver();

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_notification);
        super.onEndCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so the receiver is active only while
        // the screen is in front. Priority 6 places it among the other receivers of this ordered
        // broadcast.
        IntentFilter intent = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        intent.setPriority(6);
        registerReceiver(receiver, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    final void initData() {
        // 获取聊天会话
        conversation = EMChatManager.getInstance().getConversation("system_shilipai", false);
        // The steps below rebuild this same list in place: it is cleared and refilled from the
        // sorted pairs.
        messages = conversation.getAllMessages();

        List<Pair<Long, EMMessage>> sortList = new ArrayList<Pair<Long, EMMessage>>();
        for (EMMessage conversation : messages) {
            sortList.add(new Pair<Long, EMMessage>(conversation.getMsgTime(), conversation));
        }
        sortConversationByLastChatTime(sortList);
        messages.clear();
        for (Pair<Long, EMMessage> sortItem : sortList) {
            messages.add(sortItem.second);
        }
        // Resets the conversation's unread count before the list is shown.
        conversation.resetUnreadMsgCount();
        // A new adapter is built on every call, including each reload from the receiver.
        listView.setAdapter(new MessageAdapter(this, messages));
    }

    private void initView() {
        setTitle(getString(R.string.txt_notice));
        showPreImage();
        setPreImageClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.mlv_messages);
    }

    /**
     * 根据消息时间排序
     *
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMMessage>> conversationList) {
        // Sorts in ascending message time. For times 5 and 9, con2 > con1 returns -1 and 5 comes
        // first, so the newest message ends up last.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMMessage>>() {
            @Override
            public int compare(Pair<Long, EMMessage> con1, Pair<Long, EMMessage> con2) {
                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
    }

    class NewMessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("SystemNotification", "onreceive");
            // Stops lower-priority receivers from getting this broadcast, whichever conversation
            // the message belongs to.
            abortBroadcast();
            String msgId = intent.getStringExtra("from");
            String messageId = intent.getStringExtra("msgid");
            EMMessage message = EMChatManager.getInstance().getMessage(messageId);
            // 群聊消息以接收方（群组）为准
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                msgId = message.getTo();
            }

            // The id compared is the sender, or the group for group chats. Any id other than the
            // system conversation is passed on as a new-message notice, and the list is left
            // unchanged.
            if (!msgId.equals("system_shilipai")) {
                // 通知新消息
                notifyNewMessage(null,message);

                return;
            }
            if (message != null) {
                BadgeNotifier badgeNotifier = new BadgeNotifier();
                badgeNotifier.handleMessage(message);
            }
            // Reloads and re-sorts the whole conversation, so the new message takes its place by
            // time.
            initData();
            // The newest message is last after the sort, so this scrolls to it.
            listView.setSelection(listView.getCount() - 1);
        }
    }

}
