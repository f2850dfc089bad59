/*
 * Holds one order as built from a TB_PayOrder in the order query, with its values fixed at
 * construction except the show flag.
 */
package com.alrato.wuzhongbudeng.core.bean;

import java.util.Date;

public class OrderInfo implements IOrderInfo {

    private String orderNo;
    private String cardNo;
    /**
     * Whole-number amount parsed from the server's amount string, e.g. "1500" gives 1500.
     */
    private int rechargerMoney;
    private Date rechargeDate;
    private String orderStatus;
    /**
     * Only mutable field; the order query constructs it as false and setIsShow changes it later.
     */
    private boolean isShow = false;

    /**
     * Note the argument order: isShow comes before orderStatus, unlike the field order.
     */
    public OrderInfo(String orderNo, String cardNo, int rechargerMoney, Date rechargeDate, boolean isShow, String orderStatus) {
        this.orderNo = orderNo;
        this.cardNo = cardNo;
        this.rechargerMoney = rechargerMoney;
        this.rechargeDate = rechargeDate;
        this.isShow = isShow;
        this.orderStatus = orderStatus;
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String getCardNo() {
        return cardNo;
    }

    @Override
    public int getRechargerMoney() {
        return rechargerMoney;
    }


    @Override
    public Date getRechargeDate() {
        return rechargeDate;
    }


    @Override
    public String getOrderStatus() {
        return orderStatus;
    }

    @Override
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public boolean getIsShow() {
        return isShow;
    }

    @Override
    public String toString() {
        // orderStatus is left out of this text.
        return "OrderInfo{" +
                "orderNo='" + orderNo + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", rechargerMoney=" + rechargerMoney +
                ", rechargeDate=" + rechargeDate +
                ", isShow=" + isShow +
                '}';
    }
}
