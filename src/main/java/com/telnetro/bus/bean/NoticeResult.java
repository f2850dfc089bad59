/*
 * Groups the entries of one notices reply; the outer class has no fields of its own and only
 * declares the nested entry type.
 */
package com.telnetro.bus.bean;

/**
 * Reply 0x5A: notices.
 */
public class NoticeResult {

    /**
     * One notice: a title, its text and an address for the text, each starting as an empty string.
     */
    public static class NoticesBean {
        private String title = "";
        private String text = "";
        private String txturl = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTxturl() {
            return txturl;
        }

        public void setTxturl(String txturl) {
            this.txturl = txturl;
        }
    }
}
