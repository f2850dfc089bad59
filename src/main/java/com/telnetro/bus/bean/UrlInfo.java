package com.telnetro.bus.bean;

import java.io.Serializable;

/**
 * Title and address of a web page, passed between screens.
 */
public class UrlInfo implements Serializable {
    /**
     * Both fields are Strings, so the whole object serializes and can be put into an Intent or a
     * Bundle.
     */
    private String title = "";
    private String url = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
