package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class WorkExperienceResult extends BaseResult {
    @SerializedName("data")
    List<WorkExperience> data;

    public List<WorkExperience> getData() {
        return data;
    }

    public static class WorkExperience {
        long id;
        String description;
        String startTime;
        String endTime;
        String attachmentids;
        List<Attachment> attachments;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getAttachmentids() {
            return attachmentids;
        }

        public void setAttachmentids(String attachmentids) {
            this.attachmentids = attachmentids;
        }

        public List<Attachment> getAttachments() {
            return attachments;
        }

        public void setAttachments(List<Attachment> attachments) {
            this.attachments = attachments;
        }
    }
}
