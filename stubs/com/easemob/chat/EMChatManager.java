// Replacement for the EaseMob IM SDK 2.x (not served): a local IM client with no server.
// An account (checked by ImRelay, the stand-in for the IM server) logs in and out; its conversations are
// kept by ImRelay. A message sent here goes through ImRelay to the recipient's conversations, and when the
// recipient is the user logged in here, the new-message broadcast goes out through the context given to
// EMChat.init; the messages that came while a user was away go out when that user logs in here.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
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
        if (user == null || !ImRelay.authenticate(user, password)) {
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
        handOver(ImRelay.takeKept(user));
    }

    /** The kept messages go out one at a time, each once the one before has reached its receivers, as the server hands them over. */
    private void handOver(final List<EMMessage> kept) {
        if (kept.isEmpty()) {
            return;
        }
        onMessage(kept.remove(0));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handOver(kept);
            }
        });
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
        return ImRelay.mailboxOf(currentUser == null ? "" : currentUser);
    }

    public synchronized EMConversation getConversation(String username) {
        return ImRelay.conversationOf(currentUser == null ? "" : currentUser, username);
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

    /** Hands a message of the user logged in here to the relay; fails when nobody is logged in. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String user = getCurrentUser();
        if (user == null || message.getTo() == null) {
            callback.onError(-1, "not logged in or no recipient");
            return;
        }
        message.setFrom(user);
        ImRelay.deliver(message);
        callback.onSuccess();
    }

    /** The relay hands over a message: the device hears of it when its recipient is logged in here, else the relay keeps it. */
    void onMessage(EMMessage received) {
        Intent intent;
        Context target;
        synchronized (this) {
            target = context;
            if (target == null || !received.getTo().equals(currentUser)) {
                ImRelay.keep(received);
                return;
            }
            if (received.getType() == EMMessage.Type.TXT) {
                intent = new Intent(NEW_MESSAGE_ACTION);
                intent.putExtra("from", received.getFrom());
            } else {
                intent = new Intent(CMD_MESSAGE_ACTION);
                intent.putExtra("message", received);
            }
            intent.putExtra("msgid", received.getMsgId());
            intent.setPackage(target.getPackageName());
        }
        target.sendOrderedBroadcast(intent, null);
    }

    /** The server ends the session of the user logged in here (-1014 logged in elsewhere, -1023 removed). */
    void disconnect(String user, final int error) {
        final List<EMConnectionListener> listeners;
        synchronized (this) {
            if (!user.equals(currentUser)) {
                return;
            }
            currentUser = null;
            listeners = new ArrayList<EMConnectionListener>(connectionListeners);
        }
        for (EMConnectionListener listener : listeners) {
            listener.onDisconnected(error);
        }
    }

    /** A fresh device: nobody logged in, no listeners. */
    synchronized void reset() {
        currentUser = null;
        connectionListeners.clear();
    }
}
