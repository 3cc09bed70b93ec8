package com.melnorel.classes.entity;

public class Attachment {
    long id;
    boolean isimage;
    String key;
    boolean resource;
    String thumbnailUrl;
    String url;
    Double viocelength;

    public long getId() {
        return id;
    }

    public boolean isIsimage() {
        return isimage;
    }

    public void setIsimage(boolean isimage) {
        this.isimage = isimage;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isResource() {
        return resource;
    }

    public void setResource(boolean resource) {
        this.resource = resource;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Double getViocelength() {
        return viocelength;
    }

    public void setViocelength(Double viocelength) {
        this.viocelength = viocelength;
    }
}
