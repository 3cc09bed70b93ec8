/*
 * Chat button handler that starts ChatActivity for the lesson's teacher, passing the teacher id as
 * a string extra named userId. It uses plain startActivity, so no result returns to the list
 * screen.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Intent;
import android.view.View;

import com.melnorel.classes.entity.LessonRequestDataAll;
import com.melnorel.classes.third.emchat.activity.ChatActivity;

class TeacherChatClickListener implements View.OnClickListener {
    final LessonRequestAdapter3 adapter;
    final LessonRequestDataAll lesson;

    TeacherChatClickListener(LessonRequestAdapter3 adapter, LessonRequestDataAll lesson) {
        this.adapter = adapter;
        this.lesson = lesson;
    }

    @Override
    public void onClick(final View view) {
        Intent intent = new Intent(adapter.context, ChatActivity.class);
        intent.putExtra("userId", "" + lesson.getTeacherid());
        adapter.context.startActivity(intent);
    }
}
