package com.melnorel.classes.entity;

public class CourseTree {
    Long id;
    String code;
    String text;
    String detailText;
    int level;
    String codePath;
    String docType;
    long docId;
    String createTime;
    String updateTime;
    String sectiononeid;
    String sectiontwoid;
    String secetionthreeid;
    String isDeleted;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCodePath() {
        return codePath;
    }

    public void setCodePath(String codePath) {
        this.codePath = codePath;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSectiononeid() {
        return sectiononeid;
    }

    public void setSectiononeid(String sectiononeid) {
        this.sectiononeid = sectiononeid;
    }

    public String getSectiontwoid() {
        return sectiontwoid;
    }

    public void setSectiontwoid(String sectiontwoid) {
        this.sectiontwoid = sectiontwoid;
    }

    public String getSecetionthreeid() {
        return secetionthreeid;
    }

    public void setSecetionthreeid(String secetionthreeid) {
        this.secetionthreeid = secetionthreeid;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }
}
