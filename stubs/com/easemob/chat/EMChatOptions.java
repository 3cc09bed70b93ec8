// Stand-in for the EaseMob IM SDK 2.x (not served): chat settings; voice plays through the speaker.
package com.easemob.chat;

public class EMChatOptions {

    private boolean useSpeaker = true;

    public boolean getUseSpeaker() {
        return useSpeaker;
    }
}
