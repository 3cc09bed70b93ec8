// Stand-in for the EaseMob IM server (not served): the accounts and every account's conversations, kept
// in this process. The backend replacement registers an account per user (IM id = user id, password impd),
// sends its system messages through deliver, and starts it empty; a test plays a second user through deliver.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ImRelay {

    private static final Map<String, String> accounts = new HashMap<String, String>();
    private static final Map<String, Map<String, EMConversation>> mailboxes = new HashMap<String, Map<String, EMConversation>>();
    private static final Map<String, List<EMMessage>> away = new HashMap<String, List<EMMessage>>();

    private ImRelay() {
    }

    /** A fresh IM server: no accounts, no messages, nobody logged in on this device. */
    public static void reset() {
        synchronized (ImRelay.class) {
            accounts.clear();
            mailboxes.clear();
            away.clear();
        }
        EMChatManager.getInstance().reset();
    }

    public static synchronized void register(String user, String password) {
        accounts.put(user, password);
    }

    /** The account is removed: its session here ends with -1023. */
    public static void removeAccount(String user) {
        synchronized (ImRelay.class) {
            accounts.remove(user);
        }
        EMChatManager.getInstance().disconnect(user, -1023);
    }

    /** The account logs in on another device: its session here ends with -1014. */
    public static void loginElsewhere(String user) {
        EMChatManager.getInstance().disconnect(user, -1014);
    }

    static synchronized boolean authenticate(String user, String password) {
        return password != null && password.equals(accounts.get(user));
    }

    /** The conversations of one account, by the other party's id. */
    static synchronized Map<String, EMConversation> mailboxOf(String user) {
        Map<String, EMConversation> mailbox = mailboxes.get(user);
        if (mailbox == null) {
            mailbox = new ConcurrentHashMap<String, EMConversation>();
            mailboxes.put(user, mailbox);
        }
        return mailbox;
    }

    /** A message for a user not logged in here: kept until that user logs in. */
    static synchronized void keep(EMMessage received) {
        if (!away.containsKey(received.getTo())) {
            away.put(received.getTo(), new ArrayList<EMMessage>());
        }
        away.get(received.getTo()).add(received);
    }

    /** The messages that came for the user while away, handed over once. */
    static synchronized List<EMMessage> takeKept(String user) {
        List<EMMessage> kept = away.remove(user);
        return kept == null ? new ArrayList<EMMessage>() : kept;
    }

    static synchronized EMConversation conversationOf(String user, String other) {
        Map<String, EMConversation> mailbox = mailboxOf(user);
        EMConversation conversation = mailbox.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
            mailbox.put(other, conversation);
        }
        return conversation;
    }

    /**
     * Hands a message from its sender to its recipient: a text message is kept in the sender's conversation
     * with the recipient and, as a received copy, in the recipient's conversation with the sender; a command
     * message is only passed on. The device hears of it when the recipient is logged in there, else when the
     * recipient logs in there.
     */
    public static void deliver(EMMessage message) {
        EMMessage received = message.copyForReceiver();
        if (message.getType() == EMMessage.Type.TXT) {
            synchronized (ImRelay.class) {
                conversationOf(message.getFrom(), message.getTo()).addMessage(message);
                conversationOf(message.getTo(), message.getFrom()).addMessage(received);
            }
        }
        EMChatManager.getInstance().onMessage(received);
    }
}
