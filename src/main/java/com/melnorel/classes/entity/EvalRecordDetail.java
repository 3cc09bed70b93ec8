/*
 * Holds one metric score inside an evaluation: the metric id, name and value, together with a
 * teacher id, a student id and a link id. It matches the element type of the evalDetails list in
 * EvalRecord. Accessors are plain, with no checks.
 */
package com.melnorel.classes.entity;

public class EvalRecordDetail  {

    /**
     * 课程评估记录id
     *

     */
    long lessonevalid;
    /**
     * 评价指标
     *

     */
    long metricid;

    /**
     * 评价指标值
     *

     */
    float metricvalue;

    /**
     * 老师id
     *

     */
    long teacherid;

    /**
     * 学生id
     *

     */
    long studentid;

    /**
     * 评价指标名字

     */
    String metricname;

    /**
     * Like every long field here, id has no annotation and defaults to 0 when unset.
     */
    long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLessonevalid() {
        return lessonevalid;
    }

    public void setLessonevalid(long lessonevalid) {
        this.lessonevalid = lessonevalid;
    }

    public long getMetricid() {
        return metricid;
    }

    public void setMetricid(long metricid) {
        this.metricid = metricid;
    }

    /**
     * metricvalue is a primitive float, so an unset value reads as 0.0 and cannot be told apart
     * from a real zero score.
     */
    public float getMetricvalue() {
        return metricvalue;
    }

    public void setMetricvalue(float metricvalue) {
        this.metricvalue = metricvalue;
    }

    public long getStudentid() {
        return studentid;
    }

    public void setStudentid(long studentid) {
        this.studentid = studentid;
    }

    public long getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(long teacherid) {
        this.teacherid = teacherid;
    }

    public String getMetricname() {
        return metricname;
    }

    public void setMetricname(String metricname) {
        this.metricname = metricname;
    }
}
