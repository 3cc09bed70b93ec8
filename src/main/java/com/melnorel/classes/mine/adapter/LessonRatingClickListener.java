/*
 * Handles a tap on a lesson row awaiting the teacher's review. Coursetype 2 opens class
 * management, and any other coursetype opens the teacher's evaluation screen for that student.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;

import com.melnorel.classes.entity.LessonRequestDataAll;

class LessonRatingClickListener implements View.OnClickListener {
	
	final LessonRequestAdapter2 adapter;
	final LessonRequestDataAll lesson;

	LessonRatingClickListener(LessonRequestAdapter2 lessonRequestAdapter,
			LessonRequestDataAll lesson) {
		adapter = lessonRequestAdapter;
		this.lesson = lesson;
	}

	@Override
	public void onClick(View v) {
		if (lesson.getCoursetype() == 2) {
			adapter.openClassManagement(lesson, v);
		} else {
			adapter.openTeacherEvalStudent(lesson, v);
		}
	}

}
