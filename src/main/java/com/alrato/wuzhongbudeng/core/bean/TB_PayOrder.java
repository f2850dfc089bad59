/*
 * Raw order record that fastjson fills from the order query reply. Every field stays a string, and
 * QuestActionImpl converts each record into an OrderInfo.
 */
package com.alrato.wuzhongbudeng.core.bean;

public class TB_PayOrder {

    public String cardNo;
    public String orderNo;
    /**
     * Must hold an integer string, since the order query runs Integer.parseInt on it.
     */
    public String orderAmount;
    public String payType;
    public String transNo;
    public String orderStatus;
    // 格式 yyyyMMddHHmmss
    public String payDateTime;

    @Override
    public String toString() {
        return "TB_PayOrder{" +
                "cardNo='" + cardNo + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", payType='" + payType + '\'' +
                ", transNo='" + transNo + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", payDateTime='" + payDateTime + '\'' +
                '}';
    }
}
