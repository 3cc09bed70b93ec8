/*
 * Handles the action button shown only on rows awaiting the teacher's review. Coursetype 2 opens
 * the list of students not yet evaluated, marked as "待评价", and any other coursetype opens the
 * teacher's evaluation screen.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;

import com.melnorel.classes.entity.LessonRequestDataAll;

class LessonScoreClickListener implements View.OnClickListener {
	
	final LessonRequestAdapter2 adapter;
	final LessonRequestDataAll lesson;

	LessonScoreClickListener(LessonRequestAdapter2 lessonRequestAdapter,
			LessonRequestDataAll lesson) {
		adapter = lessonRequestAdapter;
		this.lesson = lesson;
	}

	@Override
	public void onClick(View v) {
		// 去点评
		if (lesson.getCoursetype() == 2) {
			adapter.openNoEvalStudentList(lesson, v, "待评价");
		}else {
			adapter.openTeacherEvalStudent(lesson, v);
		}
	}

}
