/*
 * Bolts continuation that works out which lesson request a chat message refers to and picks the
 * database query by the message type given at construction. It reads the message's "params"
 * attribute and ignores the previous task's result. It returns the record it finds, or null when
 * reading the attribute fails.
 */
package com.melnorel.classes.mine.adapter;

import bolts.Continuation;
import bolts.Task;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.melnorel.classes.entity.LessonRequestData;
import com.melnorel.classes.entity.LessonRequestResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lesson request fetcher
 */
class LessonRequestTypeFetcher implements Continuation {

    final MessageAdapter owner;
    final EMMessage message;
    /**
     * Message type; only the value 7 can select the class-and-section lookup.
     */
    final int type;

    LessonRequestTypeFetcher(MessageAdapter owner, EMMessage message, int type) {
        this.owner = owner;
        this.message = message;
        this.type = type;
    }

    public Object then(Task task) {
        return this.loadLessonRequest(task);
    }

    public LessonRequestData loadLessonRequest(Task<LessonRequestResult> task) {
        LessonRequestData requestData = null;
        try {
            JSONObject attrs = message.getJSONObjectAttribute("params");
            String requestId;

            if (type == 7) {
                // Read even when the class branch below does not use it, so a params object
                // without "id" throws and yields null for type 7 as well.
                requestId = String.valueOf(attrs.get("id"));

                String classType = String.valueOf(attrs.get("coursetype"));
                // Compared as text, so an integer 2 or the string "2" both match, while a value
                // such as 2.0 becomes "2.0" and falls through to the id lookup.
                if(classType.equals(String.valueOf(2))) {
                    String classId = String.valueOf(attrs.get("classlessonid"));
                    String openedSessionNum = String.valueOf(attrs.get("sectionnum"));

                    // For class courses the request is found by class lesson id and section number
                    // instead of by request id.
                    requestData = MineDatabaseHelper.getInstance().getLessonRequestByClassAndSection(classId, openedSessionNum);
                } else {
                    requestData = MineDatabaseHelper.getInstance().getLessonRequestDetail(requestId);
                }
            } else {
                requestId = String.valueOf(attrs.get("id"));
                requestData = MineDatabaseHelper.getInstance().getLessonRequestDetail(requestId);
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestData;
    }
}
