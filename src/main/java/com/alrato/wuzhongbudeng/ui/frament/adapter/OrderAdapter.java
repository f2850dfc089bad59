/*
 * Binds each IOrderInfo to an item_my_order row showing order number, card number, amount and
 * time. Rows whose getIsShow is true get two buttons. One opens BudengNfcActivity with the order
 * and phone number. The other sends a refund through QuestAction behind a loading dialog whose
 * dismissal cancels the call. On success the row is removed and MyOrderActivity is asked to
 * reload. The context must be an Activity for the refund button and a MyOrderActivity for its
 * success path, and setTelNo should be called before any click.
 */
package com.alrato.wuzhongbudeng.ui.frament.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alrato.wuzhongbudeng.BudengNfcActivity;
import com.alrato.wuzhongbudeng.R;
import com.alrato.wuzhongbudeng.baseAdapter.CommonAdapter;
import com.alrato.wuzhongbudeng.baseAdapter.ViewHolder;
import com.alrato.wuzhongbudeng.core.action.ActionListener;
import com.alrato.wuzhongbudeng.core.action.QuestAction;
import com.alrato.wuzhongbudeng.core.actionImpl.QuestActionImpl;
import com.alrato.wuzhongbudeng.core.bean.IOrderInfo;
import com.alrato.wuzhongbudeng.ui.MyOrderActivity;
import com.alrato.wuzhongbudeng.ui.load.ILoadingDialog;
import com.alrato.wuzhongbudeng.ui.load.LoadingDialog;
import com.alrato.wuzhongbudeng.util.MyMoneyUtil;
import com.alrato.wuzhongbudeng.util.MyToastUtil;
import com.alrato.wuzhongbudeng.util.WLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 我的订单列表数据处理Adapter
 */
public class OrderAdapter extends CommonAdapter<IOrderInfo> {

    /**
     * One formatter is reused for every row; SimpleDateFormat is not thread-safe, so it suits only
     * single-threaded use such as binding rows.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private QuestAction questAction;

    private ILoadingDialog loadingDialog;


    public OrderAdapter(Context context, List<IOrderInfo> beanList, int layoutId) {

        super(context, beanList, layoutId);
        // One QuestAction and one LoadingDialog are shared by every row; each refund click
        // re-creates the dialog on the shared instance.
        questAction = new QuestActionImpl(context);
        loadingDialog = new LoadingDialog();

    }

    /** 手机号 */
    private String telNo;

    /**
     * 设置手机号
     */
    public void setTelNo(String telNo) {

        // The value is read at click time, so it must be set before the user taps a button; it is
        // sent both to the recharge screen and as the refund's userID.
        this.telNo = telNo;
    }


    @Override
    public void convert(ViewHolder holder, final IOrderInfo item) {

        // 处理数据
        String orderNo = mContext.getString(R.string.wuzhong_module_order_no) + item.getOrderNo();

        String cardNo = mContext.getString(R.string.wuzhong_module_card_no) + item.getCardNo();

        String payMoney = mContext.getString(R.string.wuzhong_module_pay_money) + MyMoneyUtil.intToMoneyFormat(item.getRechargerMoney())
                + mContext.getString(R.string.wuzhong_module_money_unit);

        // format(Object) accepts only a Date or a Number, so getRechargeDate must return one of
        // those or this throws IllegalArgumentException.
        String rechargeDate = mContext.getString(R.string.wuzhong_module_pay_time) + simpleDateFormat.format(item.getRechargeDate());

        // 设置文本
        holder.setText(R.id.order_item_tv_order_no, orderNo)
                .setText(R.id.order_item_tv_card_no, cardNo)
                .setText(R.id.order_item_tv_amount, payMoney)
                .setText(R.id.order_item_tv_time, rechargeDate);


        // Both buttons are hidden when getIsShow is false and shown again otherwise, as rows are recycled.
        if (!item.getIsShow()) {
            // 不显示按钮
            holder.setVisibility(R.id.order_item_bt_recharge, View.GONE)
                    .setVisibility(R.id.order_item_bt_refuse, View.GONE);
        } else {
            // The click listeners are set again on every bind so that they capture the item now
            // shown in this recycled row; rows bound with getIsShow false keep stale listeners,
            // but their buttons are GONE and cannot be tapped.
            holder.setVisibility(R.id.order_item_bt_recharge, View.VISIBLE)
                    .setVisibility(R.id.order_item_bt_refuse, View.VISIBLE);
            // 设置点击响应事件
            holder.setOnClickListener(R.id.order_item_bt_recharge, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到补登页面
                    Intent intent = new Intent(mContext, BudengNfcActivity.class);
                    // putExtra compiles for this item only because IOrderInfo is Serializable or
                    // Parcelable; the keys "order" and "telNo" must match what the receiving
                    // activity reads.
                    intent.putExtra("order", item);
                    intent.putExtra("telNo", telNo);

                    mContext.startActivity(intent);
                }
            });

            holder.setOnClickListener(R.id.order_item_bt_refuse, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The cast requires an Activity context; onClick already runs on the UI
                    // thread, so runOnUiThread runs the block at once and the dialog is shown
                    // before the request below is sent.
                    final Activity context = (Activity) mContext;
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 初始化Loading
                            loadingDialog.create(context, "退款中..");
                            // Dismissing the dialog cancels the call on the shared questAction.
                            loadingDialog.setDimissListener(new ILoadingDialog.onDimissListener() {
                                @Override
                                public void onDimiss() {
                                    // 取消通信
                                    questAction.cancelCall();
                                }
                            });
                            loadingDialog.show();
                        }
                    });

                    // 请求参数
                    Map<String, String> body = new HashMap<>();
                    // The timestamp below uses yyyyMMddHHmmss, 14 digits with no separators;
                    // userID is null if setTelNo was never called, which HashMap accepts.
                    body.put("appID", "YOUR_APP_ID");
                    body.put("timestamp", new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()));
                    body.put("userID", telNo);
                    body.put("orderNo", item.getOrderNo());
                    body.put("cardNo", item.getCardNo());

                    // The callbacks may arrive off the UI thread, so both of them post their
                    // dialog, toast and list changes through runOnUiThread.
                    questAction.refundOrder(body, new ActionListener<Void>() {
                        @Override
                        public void onFailed(int errorCode, final String message) {
                            // 更新UI
                            WLog.d("退款失败：" + message);
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                // Failure leaves the list untouched, so the row stays and the
                                // refund can be tried again.
                                @Override
                                public void run() {
                                    // 关闭加载框
                                    loadingDialog.dimiss();
                                    MyToastUtil.showToast(mContext, "退款失败：" + message);
                                }
                            });

                        }

                        @Override
                        public void onSuccess(Void result, String message) {
                            WLog.d("退款成功：" + message);
                            // This cast requires a MyOrderActivity; any other Activity throws
                            // here, on whatever thread delivered the callback.
                            MyOrderActivity context = (MyOrderActivity) mContext;
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 关闭加载框
                                    loadingDialog.dimiss();

                                    MyToastUtil.showToast(mContext, "退款成功");
                                    // 移除元素 更新UI
                                    mData.remove(item);
                                    // The row is removed locally first so it disappears at once,
                                    // then a full reload from the network brings the list in line
                                    // with the server.
                                    notifyDataSetChanged();

                                    // 重新从网络上进行查询
                                    ((MyOrderActivity) mContext).getDataFromNet();
                                }
                            });

                        }
                    });


                }
            });

        }

    }
}
