// Stand-in for the EaseMob IM SDK 2.x (not served): the body of a command (pass-through) message.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
