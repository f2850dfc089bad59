/*
 * Holds the server addresses the app posts to. Every request URL below is CALL_URL plus an
 * endpoint path, and the WeChat and Alipay order constants resolve to the same submit path.
 */
package com.alrato.wuzhongbudeng.constant;

public class Constants {
    /**
     * Kept as a ready name=value pair rather than a bare value.
     */
    public static final String APP_SECRET = "appSecret=YOUR_APP_SECRET";
    /**
     * Private base for the order service; each public endpoint constant is built by appending a
     * path to it.
     */
    private static final String CALL_URL = "http://203.0.113.10:19629/app/order";
    /**
     * Public root one path segment above CALL_URL, without the order segment.
     */
    public static final String BASE_URL = "http://203.0.113.10:19629/app";
    //用户注册
    public static final String USER_REGISTER = CALL_URL + "/userRegister";

    //用户登录
    public static final String USER_LOGIN = CALL_URL + "/userLogin";

    //获取微信预支付订单数据
    public static final String WEI_XIN_PAY = CALL_URL + "/orderSubmit";

    //支付宝下单
    public static final String ALI__PAY = CALL_URL + "/orderSubmit";


    //获取广告
    public static final String USER_GET_AD = CALL_URL + "/userGetAD";


    //重置密码
    public static final String USER_RESET_PWD = CALL_URL + "/userResetPassword";
    //修改密码
    public static final String MODIFY_PWD = CALL_URL + "/userUpdatePassword";

    //订单查询
    public static final String GET_ORDER_INFO = CALL_URL + "/orderQuery";

    //退款
    public static final String REFUND_ORDER = CALL_URL + "/orderRefund";

    //获取mac2
    public static final String GET_CARD_MAC2= CALL_URL + "/getCardMac2";

    //确认充值
    public static final String SURE_RECHARGED= CALL_URL + "/getCardRechargeStatus";

}
