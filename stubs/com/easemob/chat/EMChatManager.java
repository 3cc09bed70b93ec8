// Replacement for the EaseMob IM SDK 2.x (not served): a local IM client with no server.
// Accounts log in and out; conversations and messages are kept in memory.
// A static map of mailboxes (every account's conversations, by user id) stands in for the IM server:
// a sent message lands in the sender's and the recipient's conversations, and when the recipient is
// the user logged in here, the new-message broadcast goes out through the context given to EMChat.init.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private static final String NEW_MESSAGE_ACTION = "easemob.newmsg";
    private static final String ACK_MESSAGE_ACTION = "easemob.ackmsg";
    private static final String CMD_MESSAGE_ACTION = "easemob.cmdmsg";
    /** onDisconnected code after a logout (neither "removed" -1023 nor "conflict" -1014). */
    private static final int LOGGED_OUT = -1;

    private static final Map<String, Map<String, EMConversation>> mailboxes = new HashMap<String, Map<String, EMConversation>>();

    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private final EMChatOptions chatOptions = new EMChatOptions();
    private Context context;
    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    synchronized void setContext(Context context) {
        this.context = context;
    }

    public void login(String user, String password, EMCallBack callback) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(-1, "invalid user or password");
            return;
        }
        List<EMConnectionListener> listeners;
        synchronized (this) {
            currentUser = user;
            listeners = new ArrayList<EMConnectionListener>(connectionListeners);
        }
        callback.onSuccess();
        for (EMConnectionListener listener : listeners) {
            listener.onConnected();
        }
    }

    /** Listeners hear of the logout on the main thread, after the caller has finished logging out. */
    public void logout() {
        final List<EMConnectionListener> listeners;
        synchronized (this) {
            currentUser = null;
            listeners = new ArrayList<EMConnectionListener>(connectionListeners);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : listeners) {
                    listener.onDisconnected(LOGGED_OUT);
                }
            }
        });
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public String getNewMessageBroadcastAction() {
        return NEW_MESSAGE_ACTION;
    }

    public String getAckMessageBroadcastAction() {
        return ACK_MESSAGE_ACTION;
    }

    public String getCmdMessageBroadcastAction() {
        return CMD_MESSAGE_ACTION;
    }

    /** The conversations of the user logged in here (of nobody, "", when logged out). */
    private Map<String, EMConversation> mailbox() {
        return mailboxOf(currentUser == null ? "" : currentUser);
    }

    private static Map<String, EMConversation> mailboxOf(String user) {
        Map<String, EMConversation> mailbox = mailboxes.get(user);
        if (mailbox == null) {
            mailbox = new HashMap<String, EMConversation>();
            mailboxes.put(user, mailbox);
        }
        return mailbox;
    }

    private static EMConversation conversationOf(Map<String, EMConversation> mailbox, String username) {
        EMConversation conversation = mailbox.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            mailbox.put(username, conversation);
        }
        return conversation;
    }

    public synchronized EMConversation getConversation(String username) {
        return conversationOf(mailbox(), username);
    }

    public EMConversation getConversation(String username, boolean isGroup) {
        return getConversation(username);
    }

    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(mailbox());
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : mailbox().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : mailbox().values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * Hands the message to the relay: a text message is stored in the sender's conversation with the
     * recipient and, as a received copy, in the recipient's conversation with the sender; a command
     * message is only broadcast. The sender is the logged-in user unless the message says otherwise.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        if (message.getFrom() == null || message.getTo() == null) {
            callback.onError(-1, "not logged in or no recipient");
            return;
        }
        Intent intent = null;
        Context target;
        synchronized (this) {
            EMMessage received = message.copyForReceiver();
            if (message.getType() == EMMessage.Type.TXT) {
                conversationOf(mailboxOf(message.getFrom()), message.getTo()).addMessage(message);
                conversationOf(mailboxOf(message.getTo()), message.getFrom()).addMessage(received);
            }
            target = context;
            if (target != null && message.getTo().equals(currentUser)) {
                if (message.getType() == EMMessage.Type.TXT) {
                    intent = new Intent(NEW_MESSAGE_ACTION);
                    intent.putExtra("from", message.getFrom());
                } else {
                    intent = new Intent(CMD_MESSAGE_ACTION);
                    intent.putExtra("message", received);
                }
                intent.putExtra("msgid", message.getMsgId());
                intent.setPackage(target.getPackageName());
            }
        }
        callback.onSuccess();
        if (intent != null) {
            target.sendOrderedBroadcast(intent, null);
        }
    }
}
