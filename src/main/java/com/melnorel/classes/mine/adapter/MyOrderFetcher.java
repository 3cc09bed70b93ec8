/*
 * Bolts continuation that ignores the previous task's result and loads an order from the local
 * database by the "id" entry of the chat message's "params" attribute. It returns the order as the
 * continuation's result, or null when the attribute or key cannot be read.
 */
package com.melnorel.classes.mine.adapter;

import bolts.Continuation;
import bolts.Task;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.melnorel.classes.entity.MyOrdersData;
import com.melnorel.classes.entity.MyOrdersResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

class MyOrderFetcher implements Continuation {

    final MessageAdapter owner;
    final EMMessage message;

    MyOrderFetcher(MessageAdapter owner, EMMessage message) {
        this.owner = owner;
        this.message = message;
    }

    public Object then(Task task) {
        return this.loadMyOrder(task);
    }

    public MyOrdersData loadMyOrder(Task<MyOrdersResult> task) {
        MyOrdersData myOrder = null;
        try {
            JSONObject attrs = message.getJSONObjectAttribute("params");
            // A numeric id is turned into text before the lookup, so 17 becomes "17".
            String requestId = String.valueOf(attrs.get("id"));
            MineDatabaseHelper instance;

            instance = MineDatabaseHelper.getInstance();
            myOrder = instance.getMyOrder(requestId);

        } catch (EaseMobException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return myOrder;
    }
}
