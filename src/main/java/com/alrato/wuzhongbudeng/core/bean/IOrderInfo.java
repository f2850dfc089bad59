/*
 * Read interface for one order row, plus a mutable show flag. The constants are the status codes
 * that getOrderStatus may be compared with.
 */
package com.alrato.wuzhongbudeng.core.bean;

import java.io.Serializable;
import java.util.Date;

public interface IOrderInfo extends Serializable {
    String ORDER_RECHARGED = "00";//已充值
    String ORDER_PAID = "02";//已支付
    String ORDER_REDUND = "03";//退款失败
    String ORDER_SUO_DING = "04";//锁定

    String getOrderNo();

    String getCardNo();


    int getRechargerMoney();


    Date getRechargeDate();





    String getOrderStatus();

    void setIsShow(boolean isShow);

    boolean getIsShow();
}
