/*
 * Holds six summary figures decoded from JSON keys named exactly like its fields, with plain
 * getters and setters and no derived values.
 */
package com.melnorel.classes.entity;

public class TeacherTotalInfo {
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getCourse() {
		return course;
	}

	public void setCourse(int course) {
		this.course = course;
	}

	public double getWallet() {
		return wallet;
	}

	public void setWallet(double wallet) {
		this.wallet = wallet;
	}

	public int getEval() {
		return eval;
	}

	public void setEval(int eval) {
		this.eval = eval;
	}

	public int getEvalweek() {
		return evalweek;
	}

	public void setEvalweek(int evalweek) {
		this.evalweek = evalweek;
	}

	public int getSolution() {
		return solution;
	}

	public void setSolution(int solution) {
		this.solution = solution;
	}

	/**
	 * Fields are declared after the accessors, which matters to neither Java nor Gson. Absent keys
	 * leave the counts at 0 and wallet at 0.0.
	 */
	int order;
	int course;
	double wallet;
	int eval;
	int evalweek;
	int solution;
}
