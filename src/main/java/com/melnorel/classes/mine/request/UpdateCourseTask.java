/*
 * Background job that sends a course's id, tree id, name, type, three visit values and three allow
 * flags to mapi/course/update through HttpHelper.requestEntity and returns the BaseResult;
 * CourseApi.updateCourse creates it.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/* package */class UpdateCourseTask implements Callable {
	final CourseApi owner;
	final Long id;
	final Long coursetreeid;
	final String coursename;
	final int coursetype;
	/**
	 * These are assigned by name from constructor parameters ordered teacher, student, consult.
	 */
	final double teachervisit, studentvisit, consultvisit;
	/**
	 * The constructor takes these in the order consult, teacher, student, which
	 * CourseApi.updateCourse follows when it reorders its arguments.
	 */
	final int allowconsultvisit, allowteachervisit, allowstudentvisit;

	/* package */UpdateCourseTask(CourseApi owner, Long id, Long coursetreeid,
			String coursename, int coursetype, double teachervisit,
			double studentvisit, double consultvisit, int allowconsultvisit,
			int allowteachervisit, int allowstudentvisit) {
		this.owner = owner;
		this.id = id;
		this.coursetreeid = coursetreeid;
		this.coursename = coursename;
		this.coursetype = coursetype;
		this.teachervisit = teachervisit;
		this.studentvisit = studentvisit;
		this.consultvisit = consultvisit;
		this.allowconsultvisit = allowconsultvisit;
		this.allowteachervisit = allowteachervisit;
		this.allowstudentvisit = allowstudentvisit;
	}

	@Override
	public Object call() {
		return execute();
	}

	public BaseResult execute() {
		// Concatenation with "" turns a null id or coursetreeid into "null", and a double such as
		// 80 into "80.0"; coursename is put in as it is.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "" + id);
		params.put("coursetreeid", "" + coursetreeid);
		params.put("coursename", coursename);
		params.put("coursetype", "" + coursetype);
		params.put("teachervisit", "" + teachervisit);
		params.put("studentvisit", "" + studentvisit);
		params.put("consultvisit", "" + consultvisit);
		params.put("allowconsultvisit", "" + allowconsultvisit);
		params.put("allowteachervisit", "" + allowteachervisit);
		params.put("allowstudentvisit", "" + allowstudentvisit);
		BaseResult result = HttpHelper.requestEntity(UrlType.YML,
				"mapi/course/update", params, BaseResult.class,
				DefaultHttpErrorHandler.INSTANCE);
		return result;
	}
}
