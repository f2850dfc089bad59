/*
 * Lists the user's orders in four ViewPager pages, one per order status. Each resume fetches every
 * order for telNo with getOrderInfo and clears the per-page lists. Each order then goes into the
 * list whose STATES index matches its status, and every list is pushed to its fragment through
 * NotifyDataChange. fragments, lists and STATES share one index.
 */
package com.alrato.wuzhongbudeng.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.alrato.wuzhongbudeng.BudengNfcActivity;
import com.alrato.wuzhongbudeng.R;
import com.alrato.wuzhongbudeng.core.action.ActionListener;
import com.alrato.wuzhongbudeng.core.action.QuestAction;
import com.alrato.wuzhongbudeng.core.actionImpl.QuestActionImpl;
import com.alrato.wuzhongbudeng.core.bean.IOrderInfo;
import com.alrato.wuzhongbudeng.ui.frament.BaseOrderFragment;
import com.alrato.wuzhongbudeng.ui.frament.adapter.OrderFragmentPagerAdapter;
import com.alrato.wuzhongbudeng.util.MyToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的订单：按订单状态分页显示
 */
public class MyOrderActivity extends FragmentActivity {

    /** 各页对应的订单状态，与wuzhong_module_order_states的标题一一对应 */
    private static final List<String> STATES = Arrays.asList(IOrderInfo.ORDER_PAID, IOrderInfo.ORDER_RECHARGED,
            IOrderInfo.ORDER_REDUND, IOrderInfo.ORDER_SUO_DING);

    /**
     * Each fragment must implement NotifyDataChange, because notifyFragments casts to it.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /** 各页最近一次的订单，请求失败时仍交给各页以结束刷新 */
    private List<List<IOrderInfo>> lists = new ArrayList<>();

    private QuestAction questAction;

    private String telNo;

    /**
     * Callback for the pages: each one receives its own status list after every fetch, whether it
     * succeeded or not.
     */
    public interface NotifyDataChange {
        void notifyResult(List<IOrderInfo> result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wuzhong_module_activity_my_order);
        telNo = getIntent().getStringExtra("telNo");
        questAction = new QuestActionImpl(this);
        // Builds one fragment and one empty list per status, keeping all three lists in index
        // order.
        for (int i = 0; i < STATES.size(); i++) {
            Bundle args = new Bundle();
            args.putString("tel_no", telNo);
            Fragment fragment = new BaseOrderFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
            lists.add(new ArrayList<IOrderInfo>());
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.wuzhong_module_vp_orders);
        // With four pages this keeps every fragment alive, so all of them can take the update.
        viewPager.setOffscreenPageLimit(STATES.size());
        viewPager.setAdapter(new OrderFragmentPagerAdapter(getSupportFragmentManager(), fragments,
                Arrays.asList(getResources().getStringArray(R.array.wuzhong_module_order_states))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 补登返回后也重新加载
        getDataFromNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        questAction.cancelCall();
    }

    public void getDataFromNet() {
        questAction.getOrderInfo(BudengNfcActivity.orderParams(telNo), new ActionListener<List<IOrderInfo>>() {
            @Override
            public void onSuccess(List<IOrderInfo> result, String resultMsg) {
                for (List<IOrderInfo> list : lists) {
                    list.clear();
                }
                for (IOrderInfo order : result) {
                    // An order whose status is not in STATES is left out of every page.
                    int i = STATES.indexOf(order.getOrderStatus());
                    if (i >= 0) {
                        // 已支付的订单显示补登和退款按钮
                        order.setIsShow(i == 0);
                        lists.get(i).add(order);
                    }
                }
                notifyFragments();
            }

            @Override
            public void onFailed(int resultCode, String msg) {
                MyToastUtil.showToast(MyOrderActivity.this, msg);
                // On failure the lists still hold the last successful fetch, and that is passed
                // again.
                notifyFragments();
            }
        });
    }

    private void notifyFragments() {
        for (int i = 0; i < fragments.size(); i++) {
            ((NotifyDataChange) fragments.get(i)).notifyResult(lists.get(i));
        }
    }
}
