/*
 * Bolts continuation that ignores the previous task's result and looks up a lesson request in the
 * local database by the "id" entry of the chat message's "params" attribute. The record becomes
 * this continuation's task result, or null when the attribute or key cannot be read.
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

class LessonRequestFetcher2 implements Continuation {

    final MessageAdapter owner;
    final EMMessage message;

    LessonRequestFetcher2(MessageAdapter owner, EMMessage message) {
        this.owner = owner;
        this.message = message;
    }

    public Object then(Task task) {
        return this.loadLessonRequest(task);
    }

    public LessonRequestData loadLessonRequest(Task<LessonRequestResult> task) {
        LessonRequestData requestData = null;
        try {
            JSONObject attrs = message.getJSONObjectAttribute("params");
            // String.valueOf turns a numeric id into its decimal text, so 42 becomes "42" before
            // the lookup.
            String requestId = String.valueOf(attrs.get("id"));
            MineDatabaseHelper instance;

            instance = MineDatabaseHelper.getInstance();
            requestData = instance.getLessonRequestDetail(requestId);

        } catch (EaseMobException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestData;
    }
}
