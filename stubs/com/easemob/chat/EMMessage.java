// Stand-in for the EaseMob IM SDK 2.x (not served): one IM message (text or command) with its
// attributes; Parcelable so that it can travel in an Intent.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class EMMessage implements Parcelable {

    public enum Type {
        TXT, CMD
    }

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

    public Direct direct;
    public boolean isAcked;

    private Type type;
    private ChatType chatType = ChatType.Chat;
    private String msgId;
    private String from;
    private String to;
    private long msgTime;
    private MessageBody body;
    private JSONObject attributes = new JSONObject();

    private EMMessage() {
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage();
        message.type = type;
        message.direct = Direct.SEND;
        message.msgId = String.valueOf(lastId.incrementAndGet());
        message.from = EMChatManager.getInstance().getCurrentUser();
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    /** The copy that lands in the recipient's conversation. */
    EMMessage copyForReceiver() {
        EMMessage copy = new EMMessage();
        copy.type = type;
        copy.chatType = chatType;
        copy.direct = Direct.RECEIVE;
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.body = body;
        try {
            copy.attributes = new JSONObject(attributes.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return copy;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setAttribute(String key, String value) {
        putAttribute(key, value);
    }

    public void setAttribute(String key, int value) {
        putAttribute(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        putAttribute(key, value);
    }

    private void putAttribute(String key, Object value) {
        try {
            attributes.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int getIntAttribute(String key, int defaultValue) {
        return attributes.optInt(key, defaultValue);
    }

    public String getStringAttribute(String key, String defaultValue) {
        return attributes.optString(key, defaultValue);
    }

    public JSONObject getJSONObjectAttribute(String key) throws EaseMobException {
        Object value = attributes.opt(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                throw new EaseMobException("attribute " + key + " is not a JSON object");
            }
        }
        throw new EaseMobException("no JSON attribute " + key);
    }

    @Override
    public String toString() {
        String content = type == Type.TXT ? ((TextMessageBody) body).getMessage() : ((CmdMessageBody) body).action;
        return "msg{from:" + from + ", to:" + to + ", id:" + msgId + ", type:" + type + ", body:" + content + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeString(chatType.name());
        dest.writeString(direct.name());
        dest.writeString(msgId);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeLong(msgTime);
        dest.writeInt(isAcked ? 1 : 0);
        dest.writeString(type == Type.TXT ? ((TextMessageBody) body).getMessage() : ((CmdMessageBody) body).action);
        dest.writeString(attributes.toString());
    }

    public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {

        @Override
        public EMMessage createFromParcel(Parcel in) {
            EMMessage message = new EMMessage();
            message.type = Type.valueOf(in.readString());
            message.chatType = ChatType.valueOf(in.readString());
            message.direct = Direct.valueOf(in.readString());
            message.msgId = in.readString();
            message.from = in.readString();
            message.to = in.readString();
            message.msgTime = in.readLong();
            message.isAcked = in.readInt() == 1;
            String content = in.readString();
            message.body = message.type == Type.TXT ? new TextMessageBody(content) : new CmdMessageBody(content);
            try {
                message.attributes = new JSONObject(in.readString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
