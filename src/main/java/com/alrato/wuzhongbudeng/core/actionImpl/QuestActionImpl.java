/*
 * Sends signed form posts to the order server and turns each JSON reply into an ActionListener
 * callback. Every method first adds a "sign" entry to the caller's map from SignUtil, posts the
 * map to its endpoint from Constants and parses a ServiceResult2 envelope, where result code 0
 * means success. Failures reach onFailed with -1 for network errors, with -2 for signing,
 * server-reported or parsing errors, and with -3 when a queued call was cancelled. The single call
 * field holds the latest request so cancelCall can stop it. Order creation, order queries and
 * refunds run asynchronously; the MAC2 and recharge-confirmation methods block the calling thread.
 */
package com.alrato.wuzhongbudeng.core.actionImpl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alrato.paymodule.weixin.WeiXinPayReq;
import com.alrato.wuzhongbudeng.R;
import com.alrato.wuzhongbudeng.constant.Constants;
import com.alrato.wuzhongbudeng.core.ServiceResult2;
import com.alrato.wuzhongbudeng.core.action.ActionListener;
import com.alrato.wuzhongbudeng.core.action.QuestAction;
import com.alrato.wuzhongbudeng.core.bean.GetCardMac2Result;
import com.alrato.wuzhongbudeng.core.bean.IOrderInfo;
import com.alrato.wuzhongbudeng.core.bean.OrderInfo;
import com.alrato.wuzhongbudeng.core.bean.TB_PayOrder;
import com.alrato.wuzhongbudeng.util.SignUtil;
import com.alrato.wuzhongbudeng.util.WLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class QuestActionImpl implements QuestAction {

    /**
     * Overwritten by every method, so cancelCall reaches only the request started last; an earlier
     * one still in flight cannot be cancelled through this object.
     */
    private RequestCall call;
    /**
     * Used only to look up error message strings from resources.
     */
    private Context context;

    public QuestActionImpl(Context context) {
        this.context = context;
    }


    @Override
    public void makeOrderByWeChat(Map<String, String> map, final ActionListener<WeiXinPayReq> actionListener) {

        try {
            // The signature is computed before "sign" is added, and the caller's map is changed in
            // place, so it carries the sign entry after this call.
            String sign = SignUtil.obtainSign(map);
            map.put("sign", sign);
        } catch (Exception e) {
            // 签名失败时不提交请求
            actionListener.onFailed(-2, "签名失败");
            return;
        }
        // The map is sent as form parameters to the order-submit endpoint.
        call = OkHttpUtils.post().url(Constants.WEI_XIN_PAY)
                .params(map).build();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A cancel from cancelCall also lands here, so isCanceled separates it (-3) from
                // real network failures (-1).
                if (call.isCanceled()) {
                    actionListener.onFailed(-3, context.getString(R.string.call_cancel));
                } else {
                    actionListener.onFailed(-1, context.getString(R.string.net_error));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The anonymous TypeReference subclass keeps the generic type so fastjson can
                    // build the WeiXinPayReq inside the envelope.
                    ServiceResult2<WeiXinPayReq> serviceResult = JSON.parseObject(response, new TypeReference<ServiceResult2<WeiXinPayReq>>() {
                    });
                    // Only result code 0 counts as success; any other code passes the server's own
                    // message through with -2.
                    if (serviceResult.getResultCode() == 0) {
                        actionListener.onSuccess(serviceResult.getData(), "获取成功");
                    } else {
                        actionListener.onFailed(-2, serviceResult.getResultMsg());
                    }
                } catch (Exception e) {
                    // Covers malformed JSON and a reply that parses to null, and also any
                    // exception thrown by the listener's own onSuccess, which then gets onFailed
                    // as well.
                    actionListener.onFailed(-2, context.getString(R.string.parse_server_data_error));
                }
            }
        });
    }

    @Override
    public void getOrderInfo(Map<String, String> map, ActionListener<List<IOrderInfo>> actionListener) {
        final ActionListener<List<IOrderInfo>> mActionListener = actionListener;
        try {

            String sign = SignUtil.obtainSign(map);
            map.put("sign", sign);
        } catch (Exception e) {
            // 签名失败时不提交请求
            mActionListener.onFailed(-2, "签名失败");
            return;
        }

        call = OkHttpUtils.post().url(Constants.GET_ORDER_INFO)
                .params(map).build();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (call.isCanceled()) {
                    mActionListener.onFailed(-3, context.getString(R.string.call_cancel));
                } else {
                    mActionListener.onFailed(-1, context.getString(R.string.net_error));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    WLog.d("已支付订单：" + response);
                    ServiceResult2<List<TB_PayOrder>> serviceResult = JSON.parseObject(response, new TypeReference<ServiceResult2<List<TB_PayOrder>>>() {
                    });
                    WLog.d("已支付订单 2："+serviceResult);
                    if (serviceResult.getResultCode() == 0) {

                        List<IOrderInfo> mOrderInfos = new ArrayList<>();
                        // A null data list with result code 0 throws here and is reported as a
                        // parse error rather than an empty success.
                        for (TB_PayOrder tb : serviceResult.getData()) {
                            // Each record becomes an OrderInfo: orderAmount "1500" becomes the int
                            // 1500, and payDateTime is read as yyyyMMddHHmmss in the device
                            // locale. A non-numeric amount or a malformed time throws, and one bad
                            // record fails the whole list.
                            mOrderInfos.add(new OrderInfo(tb.orderNo, tb.cardNo, Integer.parseInt(tb.orderAmount), new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(tb.payDateTime), false, tb.orderStatus));
                        }
                        mActionListener.onSuccess(mOrderInfos, "获取成功");

                    } else {
                        mActionListener.onFailed(-2, serviceResult.getResultMsg());
                    }
                } catch (Exception e) {

                    WLog.d("获取数据异常："+ e.getMessage());
                    // The exception text is only logged; the listener gets the generic parse error
                    // message.
                    mActionListener.onFailed(-2, context.getString(R.string.parse_server_data_error));
                }
            }
        });

    }

    @Override
    public void refundOrder(Map<String, String> map, ActionListener<Void> actionListener) {
        final ActionListener<Void> mActionListener = actionListener;
        try {

            String sign = SignUtil.obtainSign(map);
            map.put("sign", sign);
        } catch (Exception e) {
            // 签名失败时不提交请求
            mActionListener.onFailed(-2, "签名失败");
            return;
        }

        call = OkHttpUtils.post().url(Constants.REFUND_ORDER)
                .params(map).build();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (call.isCanceled()) {
                    mActionListener.onFailed(-3, context.getString(R.string.call_cancel));
                } else {
                    mActionListener.onFailed(-1, context.getString(R.string.net_error));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    ServiceResult2<Void> serviceResult = JSON.parseObject(response, new TypeReference<ServiceResult2<Void>>() {
                    });
                    if (serviceResult.getResultCode() == 0) {
                        // A refund reply carries no data, so the listener receives null.
                        mActionListener.onSuccess(null, "退款成功");
                    } else {
                        mActionListener.onFailed(-2, serviceResult.getResultMsg());
                    }
                } catch (Exception e) {

                    mActionListener.onFailed(-2, context.getString(R.string.parse_server_data_error));
                }
            }
        });


    }

    @Override
    public void getCardMac2(Map<String, String> map, ActionListener<GetCardMac2Result> actionListener) {
        final ActionListener<GetCardMac2Result> mActionListener = actionListener;
        try {

            String sign = SignUtil.obtainSign(map);
            map.put("sign", sign);
        } catch (Exception e) {
            // 签名失败时不提交请求
            mActionListener.onFailed(-2, "签名失败");
            return;
        }

        call = OkHttpUtils.post().url(Constants.GET_CARD_MAC2)
                .params(map).build();
        try {
            // Synchronous execute blocks the calling thread until the reply arrives, and the
            // listener is called on that same thread before this method returns.
            Response response = call.execute();
            // The HTTP status is not checked; whatever body comes back is handed to the JSON
            // parser.
            String responseBody = response.body().string();
            WLog.d("getCardMac2:" + responseBody);
            ServiceResult2<GetCardMac2Result> serviceResult = JSON.parseObject(responseBody, new TypeReference<ServiceResult2<GetCardMac2Result>>() {
            });
            WLog.d("getCardMac2 2:" + serviceResult);
            if (serviceResult.getResultCode() == 0) {
                mActionListener.onSuccess(serviceResult.getData(), "获取成功");
            } else {
                mActionListener.onFailed(-2, serviceResult.getResultMsg());
            }
        } catch (IOException e) {
            // IOException must be caught before Exception, or network failures would be reported
            // as parse errors. A cancel during the blocking execute surfaces here as -1 rather
            // than -3.
            mActionListener.onFailed(-1, context.getString(R.string.net_error));
        } catch (Exception e) {
            WLog.d("获取mac2异常:" + e.getMessage());
            //解析结果异常
            mActionListener.onFailed(-2, context.getString(R.string.parse_server_data_error));
        }


    }

    @Override
    public void sureRechared(Map<String, String> map, ActionListener<Void> actionListener) {
        final ActionListener<Void> mActionListener = actionListener;
        try {

            String sign = SignUtil.obtainSign(map);
            map.put("sign", sign);
        } catch (Exception e) {
            // 签名失败时不提交请求
            mActionListener.onFailed(-2, "签名失败");
            return;
        }

        call = OkHttpUtils.post().url(Constants.SURE_RECHARGED)
                .params(map).build();
        try {
            Response response = call.execute();
            String responseBody = response.body().string();
            WLog.d("充值确认数据:" + responseBody);

            // The data is parsed with the MAC2 result type but never used; only the result code
            // decides the outcome, and success passes null.
            ServiceResult2<GetCardMac2Result> serviceResult = JSON.parseObject(responseBody, new TypeReference<ServiceResult2<GetCardMac2Result>>() {
            });
            WLog.d("充值确认数据 2:" + serviceResult);
            if (serviceResult.getResultCode() == 0) {
                mActionListener.onSuccess(null, "充值确认成功");
            } else {
                mActionListener.onFailed(-2, serviceResult.getResultMsg());
            }
        } catch (IOException e) {
            //网络异常
            mActionListener.onFailed(-1, context.getString(R.string.net_error));
        } catch (Exception e) {
            WLog.d("获取mac2异常:" + e.getMessage());
            //解析结果异常
            mActionListener.onFailed(-2, context.getString(R.string.parse_server_data_error));
        }


    }


    @Override
    public void cancelCall() {
        // Does nothing before the first request. Afterwards it cancels the latest call, and an
        // async call then reports -3 through its onError.
        if (call != null) {
            call.cancel();
        }
    }
}
