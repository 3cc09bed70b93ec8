/*
 * Click handler that opens the chat screen for the user of one order row, using the owning list
 * adapter's context to build the intent and start it.
 */
package com.melnorel.classes.order.adapter;

import android.content.Intent;
import android.view.View;

import com.melnorel.classes.entity.MyOrdersData;
import com.melnorel.classes.third.emchat.activity.ChatActivity;

class ChatClickListener implements View.OnClickListener {

    final MyOrdersListAdapter adapter;

    final MyOrdersData order;

    ChatClickListener(MyOrdersListAdapter adapter, MyOrdersData order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ChatActivity.class);
        // The user id goes in as text through string concatenation, so the chat screen must read
        // "userId" as a string extra.
        intent.putExtra("userId", order.getUserid() + "");
        adapter.context.startActivity(intent);
    }
}
