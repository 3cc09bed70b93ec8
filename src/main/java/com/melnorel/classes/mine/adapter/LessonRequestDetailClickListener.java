/*
 * Handles the chat button on a lesson row, reading the lesson captured at bind time. For
 * coursetype 2 it opens the class's student list, using the class lesson id and section number;
 * the context is cast to LessonRequestAcitivty, so it must be that activity. For any other
 * coursetype it opens ChatActivity with the parent id as the user id. Neither branch expects a
 * result.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Intent;
import android.view.View;

import com.melnorel.classes.entity.LessonRequestDataAll;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.order.activity.teacher.ClassStudentListActivity;
import com.melnorel.classes.third.emchat.activity.ChatActivity;

class LessonRequestDetailClickListener implements View.OnClickListener {
	
	final LessonRequestAdapter2 adapter;
	final LessonRequestDataAll lesson;

	LessonRequestDetailClickListener(LessonRequestAdapter2 lessonRequestAdapter,
			LessonRequestDataAll lesson) {
		adapter = lessonRequestAdapter;
		this.lesson = lesson;
	}

	@Override
	public void onClick(View v) {

		if (lesson.getCoursetype() == 2) {
			Intent intent = new Intent(adapter.context, ClassStudentListActivity.class);
			intent.putExtra("lessonId", "" + lesson.getClasslessonid());
			intent.putExtra("sectionnum", "" + lesson.getSectionnum());
			((LessonRequestAcitivty) adapter.context).startActivity(intent);
		} else {
			// 打开聊天
			Intent intent = new Intent(adapter.context, ChatActivity.class);
			intent.putExtra("userId", "" + lesson.getParentid());
			adapter.context.startActivity(intent);
		}

	}
}
