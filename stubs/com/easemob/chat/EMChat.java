// Stand-in for the EaseMob IM SDK 2.x (not served): the SDK entry point; init(Context) hands over the
// application context that new-message broadcasts are sent through.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        EMChatManager.getInstance().setContext(context.getApplicationContext());
    }

    public void setAppInited() {
        // broadcasts go out as soon as a message arrives; nothing is held back until the UI is ready
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
