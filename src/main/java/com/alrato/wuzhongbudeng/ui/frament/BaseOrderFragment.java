/*
 * Shows one phone number's orders in a pull-to-refresh list, backed by an OrderAdapter over
 * mOrders. onCreate reads the number from the arguments before onCreateView builds the views and
 * hands the number to the adapter. A pull calls the hosting MyOrderActivity to load again. New
 * results come in through notifyResult, which refills mOrders and switches between the list and
 * the no-data text. isDataInitiated lets a view that is built after results arrived show them at
 * once.
 */
package com.alrato.wuzhongbudeng.ui.frament;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrato.wuzhongbudeng.R;
import com.alrato.wuzhongbudeng.core.bean.IOrderInfo;
import com.alrato.wuzhongbudeng.ui.MyOrderActivity;
import com.alrato.wuzhongbudeng.ui.frament.adapter.OrderAdapter;
import com.alrato.wuzhongbudeng.util.WLog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 订单Fragment公共类
 */
public class BaseOrderFragment extends Fragment implements MyOrderActivity.NotifyDataChange, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Loading indicator, hidden as soon as any result arrives, empty or not.
     */
    protected LinearLayout mShowLoading;

    protected TextView mNoDataTV;

    protected SwipeRefreshLayout srl_reget_data;

    protected ListView mOrderLV;

    protected OrderAdapter orderAdapter;

    /**
     * This same list object is given to OrderAdapter at creation; notifyResult refills it in place
     * and never reassigns it.
     */
    protected List<IOrderInfo> mOrders = new ArrayList<>();

    /**
     * Set by the first notifyResult; onCreateView reads it to redraw earlier results when the view
     * is rebuilt.
     */
    protected boolean isDataInitiated = false;

    /**
     * 显示刷新状态文本框
     */
    protected TextView tv_show_refresh;

    /**
     * 手机号
     */
    protected String telNo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        WLog.d("onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_my_order, container, false);

        mShowLoading = (LinearLayout) rootView.findViewById(R.id.fragment_order_ll_loading);
        mNoDataTV = (TextView) rootView.findViewById(R.id.fragment_order_tv_no_data);

        // 获取下拉容器并设置监听
        srl_reget_data = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_reget_data);
        srl_reget_data.setOnRefreshListener(this);
        srl_reget_data.setProgressBackgroundColorSchemeResource(android.R.color.white);

        // 设置刷新动画的颜色
        srl_reget_data.setColorSchemeResources(R.color.wuzhong_module_colorAccent, R.color.wuzhong_module_colorPrimary,
                R.color.wuzhong_module_colorPrimaryDark);

        tv_show_refresh = (TextView) rootView.findViewById(R.id.tv_show_refresh);

        mOrderLV = (ListView) rootView.findViewById(R.id.fragment_order_lv_data);
        // telNo was set in onCreate, which the Fragment lifecycle runs before onCreateView; it is
        // null when no arguments were given.
        orderAdapter = new OrderAdapter(getActivity(), mOrders, R.layout.item_my_order);
        orderAdapter.setTelNo(telNo);
        mOrderLV.setAdapter(orderAdapter);


        // Pull-to-refresh is allowed only at the top of the list, so that swiping down in the
        // middle of the list scrolls it instead of starting a reload.
        mOrderLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View childView = view.getChildAt(firstVisibleItem);

                // On an empty list firstVisibleItem is 0 and childView is null, so refresh stays
                // enabled and an empty list can still be pulled.
                if (firstVisibleItem == 0 && (childView == null || childView.getTop() == 0)) {
                    srl_reget_data.setEnabled(true);
                    WLog.d("滑动true");
                } else {
                    srl_reget_data.setEnabled(false);
                    WLog.d("滑动false");
                }
            }
        });

        WLog.d("是否加载过：" + isDataInitiated);
        // notifyResult may have run while the views were null and skipped every visibility change,
        // so that state is applied here; without it a rebuilt view would keep its layout's default
        // visibilities.
        if (isDataInitiated) {
            if (mOrders.size() == 0) {
                if (mShowLoading != null) mShowLoading.setVisibility(View.GONE);
                if (mOrderLV != null) mOrderLV.setVisibility(View.GONE);
                if (mNoDataTV != null) mNoDataTV.setVisibility(View.VISIBLE);
            } else {
                if (mShowLoading != null) mShowLoading.setVisibility(View.GONE);
                if (mOrderLV != null) mOrderLV.setVisibility(View.VISIBLE);
                if (mNoDataTV != null) mNoDataTV.setVisibility(View.GONE);
                if (orderAdapter != null) orderAdapter.notifyDataSetChanged();
            }
        }


        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Arguments are optional; without them telNo stays null and is passed on as null.
        if (getArguments() != null) {
            telNo = getArguments().getString("tel_no");
            WLog.d("订单列表获取的手机号：" + telNo);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void notifyResult(@NotNull List<IOrderInfo> result) {
        // result must not be null, since its size is read at once; an empty result shows the
        // no-data text.
        WLog.d("通知中.........：" + result.size());
        // Every view below is null-checked because this can run before onCreateView has assigned
        // them.
        mOrders.clear();
        mOrders.addAll(result);

        if (mOrders.size() == 0) {
            if (mShowLoading != null) mShowLoading.setVisibility(View.GONE);
            if (mOrderLV != null) mOrderLV.setVisibility(View.GONE);
            if (mNoDataTV != null) mNoDataTV.setVisibility(View.VISIBLE);
        } else {
            if (mShowLoading != null) mShowLoading.setVisibility(View.GONE);
            if (mOrderLV != null) mOrderLV.setVisibility(View.VISIBLE);
            if (mNoDataTV != null) mNoDataTV.setVisibility(View.GONE);
            if (orderAdapter != null) orderAdapter.notifyDataSetChanged();
        }


        // Setting this flag makes a later onCreateView redraw the current data.
        isDataInitiated = true;
        if (srl_reget_data != null) srl_reget_data.setRefreshing(false);
        if (tv_show_refresh != null) {
            tv_show_refresh.setText("刷新完成");

            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread with a Looper such as the main thread, which the view updates above need
            // anyway; the status text hides after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_show_refresh.setVisibility(View.GONE);
                }
            }, 1000);
        }

    }

    @Override
    public void onRefresh() {
        // The fragment does no fetching itself; the list only changes when notifyResult is called
        // later.
        if (tv_show_refresh != null) {
            tv_show_refresh.setVisibility(View.VISIBLE);
            tv_show_refresh.setText("正在刷新");
        }

        // The host must be a MyOrderActivity or this cast throws; getActivity is null once
        // detached, and the check below handles that.
        MyOrderActivity activity = (MyOrderActivity) getActivity();

        if (activity != null) activity.getDataFromNet();
    }
}
