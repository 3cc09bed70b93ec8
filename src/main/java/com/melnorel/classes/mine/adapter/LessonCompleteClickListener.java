/*
 * Handles a tap on a lesson row shown as "已完成". Coursetype 2 goes to class management, and any
 * other coursetype opens the order detail with the row's start and end texts and that status
 * label.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;

import com.melnorel.classes.entity.LessonRequestDataAll;

class LessonCompleteClickListener implements View.OnClickListener {
	
	final LessonRequestAdapter2 adapter;
	final LessonRequestDataAll lesson;
	final LessonRequestHolder viewHolder;

	LessonCompleteClickListener(LessonRequestAdapter2 lessonRequestAdapter,
			LessonRequestDataAll lesson, LessonRequestHolder viewHolder) {
		adapter = lessonRequestAdapter;
		this.lesson = lesson;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onClick(View v) {
		if (lesson.getCoursetype() == 2) {
			adapter.openClassManagement(lesson, v);
		} else {
			adapter.openLessonOrderDetail(lesson, viewHolder.startTime, viewHolder.endTime, "已完成");
		}
	}
}
