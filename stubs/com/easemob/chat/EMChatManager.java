// Replacement for the EaseMob IM SDK 2.x (not served): a local IM client with no server.
// Accounts log in and out; conversations and messages are kept in memory.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void login(String user, String password, EMCallBack callback) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(-1, "invalid user or password");
            return;
        }
        currentUser = user;
        callback.onSuccess();
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }
}
