/*
 * Maps an advertisement reply for Gson: an error number, a message and a list of ads. Each ad has
 * an image link, a text link and an area code. Keys are bound by @SerializedName, so renaming a
 * Java field leaves parsing intact.
 */
package com.telnetro.bus.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 广告实体类
 */

public class test implements Serializable {

    /**
     * ErrNo : 0
     * Msg : null
     */

    @SerializedName("ErrNo")
    private int ErrNo;
    /**
     * Msg is Object because the sample shows null, so a value of any type is kept.
     */
    @SerializedName("Msg")
    private Object Msg;
    @SerializedName("Ads")
    private List<AdsBean> Ads;

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }

    public void setMsg(Object Msg) {
        this.Msg = Msg;
    }

    public void setAds(List<AdsBean> Ads) {
        this.Ads = Ads;
    }

    public int getErrNo() {
        return ErrNo;
    }

    public Object getMsg() {
        return Msg;
    }

    public List<AdsBean> getAds() {
        return Ads;
    }

    /**
     * One ad entry; AdArea is an int code whose sample value is 1, and this class does not
     * interpret it.
     */
    public static class AdsBean {
        /**
         * AdArea : 1
         */

        @SerializedName("ImgUrl")
        private String ImgUrl;
        @SerializedName("TxtUrl")
        private String TxtUrl;
        @SerializedName("AdArea")
        private int AdArea;

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public void setTxtUrl(String TxtUrl) {
            this.TxtUrl = TxtUrl;
        }

        public void setAdArea(int AdArea) {
            this.AdArea = AdArea;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public String getTxtUrl() {
            return TxtUrl;
        }

        public int getAdArea() {
            return AdArea;
        }
    }
}
