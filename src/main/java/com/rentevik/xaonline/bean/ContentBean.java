/*
 * Pairs a content URL string with its text; the constructor sets both, either can be replaced
 * later through its setter, and no null checks are made.
 */
package com.rentevik.xaonline.bean;

public class ContentBean{
    String contentURL;
    String contentText;

    public ContentBean(String contentURL, String contentText) {
        this.contentURL = contentURL;
        this.contentText = contentText;
    }

    public String getContentURL() {
        return contentURL;
    }

    public void setContentURL(String contentURL) {
        this.contentURL = contentURL;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }
}
