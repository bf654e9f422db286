/*
 * Wraps the url of a chat message's picture, set through the constructor or the setter.
 */
package com.zalviren.carbon.model.chatkit.entity;

/**
 * The picture a chat message carries.
 */
public class Image {

    private String url;

    public Image() {
    }

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
