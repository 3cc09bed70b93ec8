/*
 * Handles a tap on a lesson row shown as "待上课". Exactly one of the two complementary checks runs:
 * coursetype 2 opens class management, and any other coursetype opens course details with the
 * row's time texts.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;

import com.melnorel.classes.entity.LessonRequestDataAll;

class LessonStartClickListener implements View.OnClickListener {
	
	final LessonRequestAdapter2 adapter;
	final LessonRequestDataAll lesson;
	final LessonRequestHolder viewHolder;

	LessonStartClickListener(LessonRequestAdapter2 lessonRequestAdapter,
			LessonRequestDataAll lesson, LessonRequestHolder viewHolder) {
		adapter = lessonRequestAdapter;
		this.lesson = lesson;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onClick(View v) {
		// 打开课程详情
		if (lesson.getCoursetype() != 2) {
			adapter.openCourseDetails(lesson, viewHolder.startTime, viewHolder.endTime, "待上课");
		}
		if (lesson.getCoursetype() == 2) {
			adapter.openClassManagement(lesson, v);
		}
	}

}
