/*
 * Opens ChatActivity from a request card, using the parent id of the request's first lesson as the
 * chat user id, and starts it through the adapter's context.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Intent;
import android.view.View;

import com.melnorel.classes.entity.LessonRequestData;
import com.melnorel.classes.third.emchat.activity.ChatActivity;

/**
 * 说明：点击课程列表中的聊天
 */
class ChatClickListener implements View.OnClickListener {
    final LessonRequestData lessonRequest;
    final LessonRequestAdapter4 adapter;

    ChatClickListener(LessonRequestAdapter4 adapter, LessonRequestData lessonRequest) {
        this.adapter = adapter;
        this.lessonRequest = lessonRequest;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ChatActivity.class);
        // Needs at least one lesson in the request, since get(0) is read. Concatenating with an
        // empty string turns the id into a String extra.
        intent.putExtra("userId", "" + lessonRequest.getLessons().get(0).getParentid());
        adapter.context.startActivity(intent);
    }
}
