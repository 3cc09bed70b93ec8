/*
 * Click handler for a request's contact button that opens ChatActivity addressed to the teacher of
 * the request's first lesson.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Intent;
import android.view.View;

import com.melnorel.classes.entity.LessonRequestData;
import com.melnorel.classes.third.emchat.activity.ChatActivity;

class ContactTeacherListener implements View.OnClickListener {
    final LessonRequestAdapter adapter;
    final LessonRequestData data;

    ContactTeacherListener (LessonRequestAdapter adapter,LessonRequestData data){
        this.adapter = adapter;
        this.data = data;
    }
    
    @Override
    public void onClick(View v) {
        Intent teacher = new Intent(this.adapter.context,ChatActivity.class);
        // The teacher id goes out as a string under userId; an empty lessons list makes get(0)
        // throw IndexOutOfBoundsException.
        teacher.putExtra("userId", data.getLessons().get(0).getTeacherid() + "");
        this.adapter.context.startActivity(teacher);
    }
    
}
