/*
 * Order and card request operations. Each takes its request parameters as a string map and reports
 * the outcome through an ActionListener typed to its result.
 */
package com.alrato.wuzhongbudeng.core.action;

import com.alrato.paymodule.weixin.WeiXinPayReq;
import com.alrato.wuzhongbudeng.core.bean.GetCardMac2Result;
import com.alrato.wuzhongbudeng.core.bean.IOrderInfo;

import java.util.List;
import java.util.Map;

public interface QuestAction {

    void makeOrderByWeChat(Map<String, String> map, ActionListener<WeiXinPayReq> actionListener);

    void getOrderInfo(Map<String, String> map, ActionListener<List<IOrderInfo>> actionListener);

    void refundOrder(Map<String, String> map, ActionListener<Void> actionListener);

    void getCardMac2(Map<String, String> map, ActionListener<GetCardMac2Result> actionListener);

    void sureRechared(Map<String, String> map, ActionListener<Void> actionListener);

    /**
     * Stops the request in progress, if any.
     */
    void  cancelCall();
}
