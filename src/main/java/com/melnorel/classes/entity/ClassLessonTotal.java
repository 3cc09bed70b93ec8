/*
 * Holds four int counters: studentcount, uneval, evaled and finished. With no annotations, Gson
 * matches them by field name. No code here checks that the other three add up to studentcount.
 */
package com.melnorel.classes.entity;

public class ClassLessonTotal {
	int studentcount;
	int uneval;
	int evaled;
	int finished;
	
	public int getStudentcount() {
		return studentcount;
	}
	public void setStudentcount(int studentcount) {
		this.studentcount = studentcount;
	}
	public int getUneval() {
		return uneval;
	}
	public void setUneval(int uneval) {
		this.uneval = uneval;
	}
	public int getEvaled() {
		return evaled;
	}
	public void setEvaled(int evaled) {
		this.evaled = evaled;
	}
	public int getFinished() {
		return finished;
	}
	public void setFinished(int finished) {
		this.finished = finished;
	}	
}
