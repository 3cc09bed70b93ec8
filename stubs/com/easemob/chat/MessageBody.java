// Stand-in for the EaseMob IM SDK 2.x (not served): the body of a message (text or command).
package com.easemob.chat;

public abstract class MessageBody {
}
