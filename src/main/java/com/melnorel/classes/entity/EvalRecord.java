/*
 * Carries one evaluation of a lesson: who rated whom, the text, type, anonymity flag, score and
 * status, plus the per-metric detail rows and attachments that belong to it. Unlike the wrapper
 * classes, no field carries @SerializedName, so a reflective JSON mapper matches keys to these
 * exact field names. Every method is a plain getter or setter with no checks.
 */
package com.melnorel.classes.entity;

import java.util.List;

public class EvalRecord  {

    /**
     * All ids here are primitive long, so an absent value reads as 0 rather than null.
     */
    long id;

    /**
     * 上课记录id
     */
    long lessonid;

    /**
     * 评价人id
     */

    long evaluserid;
    /**
     * 被评价人id
     */

    long evaleduserid;

    /**
     * 评价内容
     *
     */

    String content;

    /**
     *  评价类型

     */

    int evaltype;

    /**
     *  是否匿名

     */

    int isanony;

    /**
     * Both lists are null until set. The getters hand back the stored list itself, so a caller
     * that edits it changes this record.
     */
    List<EvalRecordDetail> evalDetails;

    List<Attachment> attachments;

    /**
     * Display fields such as names and avatars sit beside the ids, and nothing here keeps them in
     * step when an id is changed.
     */
    String evalusername;
    String evaledusername;
    double evalscore;
    /**
     * createdtime is kept as raw text; this class never parses it or checks its format.
     */
    String createdtime;
    String evaluseravatar;
    String evaleduseravatar;
    /**
     * status is text, unlike the int evaltype and isanony, so its values are compared as strings.
     */
    String status;

    String tag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLessonid() {
        return lessonid;
    }

    public void setLessonid(long lessonid) {
        this.lessonid = lessonid;
    }

    public long getEvaluserid() {
        return evaluserid;
    }

    public void setEvaluserid(long evaluserid) {
        this.evaluserid = evaluserid;
    }

    public long getEvaleduserid() {
        return evaleduserid;
    }

    public void setEvaleduserid(long evaleduserid) {
        this.evaleduserid = evaleduserid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getEvaltype() {
        return evaltype;
    }

    public void setEvaltype(int evaltype) {
        this.evaltype = evaltype;
    }

    public int getIsanony() {
        return isanony;
    }

    public void setIsanony(int isanony) {
        this.isanony = isanony;
    }

    public List<EvalRecordDetail> getEvalDetails() {
        return evalDetails;
    }

    public void setEvalDetails(List<EvalRecordDetail> evalDetails) {
        this.evalDetails = evalDetails;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public String getEvalusername() {
        return evalusername;
    }

    public void setEvalusername(String evalusername) {
        this.evalusername = evalusername;
    }

    public String getEvaledusername() {
        return evaledusername;
    }

    public void setEvaledusername(String evaledusername) {
        this.evaledusername = evaledusername;
    }

    public double getEvalscore() {
        return evalscore;
    }

    public void setEvalscore(double evalscore) {
        this.evalscore = evalscore;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public String getEvaluseravatar() {
        return evaluseravatar;
    }

    public void setEvaluseravatar(String evaluseravatar) {
        this.evaluseravatar = evaluseravatar;
    }

    public String getEvaleduseravatar() {
        return evaleduseravatar;
    }

    public void setEvaleduseravatar(String evaleduseravatar) {
        this.evaleduseravatar = evaleduseravatar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
