/*
 * Data object that fastjson fills from the data part of the MAC2 reply. QuestActionImpl hands it
 * to the getCardMac2 listener, and also parses the recharge confirmation reply into this type.
 * Every field is a plain string, including the amount and the time, so callers must convert them
 * themselves.
 */
package com.alrato.wuzhongbudeng.core.bean;

public class GetCardMac2Result {

    /**
     * Fields are public and also exposed through getters and setters, so either path changes the
     * same value.
     */
    public String orderNo;
    public String transNo;
    /**
     * Kept as text; unlike the order query, nothing here parses it into a number.
     */
    public String orderAmount;
    public String mac2;
    /**
     * Raw string as sent by the server; no date parsing is done for it.
     */
    public String mac2DateTime;
    public String macBatchNo;
    public String macStorageNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getMac2() {
        return mac2;
    }

    public void setMac2(String mac2) {
        this.mac2 = mac2;
    }

    public String getMac2DateTime() {
        return mac2DateTime;
    }

    public void setMac2DateTime(String mac2DateTime) {
        this.mac2DateTime = mac2DateTime;
    }

    public String getMacBatchNo() {
        return macBatchNo;
    }

    public void setMacBatchNo(String macBatchNo) {
        this.macBatchNo = macBatchNo;
    }

    public String getMacStorageNo() {
        return macStorageNo;
    }

    public void setMacStorageNo(String macStorageNo) {
        this.macStorageNo = macStorageNo;
    }

    @Override
    public String toString() {
        return "GetCardMac2Result{" +
                "orderNo='" + orderNo + '\'' +
                ", transNo='" + transNo + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", mac2='" + mac2 + '\'' +
                ", mac2DateTime='" + mac2DateTime + '\'' +
                ", macBatchNo='" + macBatchNo + '\'' +
                ", macStorageNo='" + macStorageNo + '\'' +
                '}';
    }
}
