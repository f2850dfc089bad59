package com.telnetro.bus.bean;

/**
 * A banner item: image url and its content.
 */
public class ADInfo {
    /**
     * Both fields start as empty strings, so an unset one reads as "" rather than null.
     */
    private String url = "";
    private String content = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
