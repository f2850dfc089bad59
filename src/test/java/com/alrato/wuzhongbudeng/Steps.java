package com.alrato.wuzhongbudeng;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alrato.wuzhongbudeng.core.action.ActionListener;
import com.alrato.wuzhongbudeng.core.actionImpl.QuestActionImpl;
import com.alrato.wuzhongbudeng.core.bean.IOrderInfo;
import com.alrato.wuzhongbudeng.main.BuDengMainActivity;
import com.alrato.wuzhongbudeng.ui.MyOrderActivity;

import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.host.Phone;

import static org.junit.Assert.assertEquals;

/** Steps the module's tests share, taken through its screens as a user would. */
public class Steps {

    public static void await(BooleanSupplier done) {
        // This polls up to 100 times, settling 50 ms each, about 5 s at most. A timeout returns
        // silently, so callers assert the condition afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Phone.settle(50);
        }
    }

    public static void type(Activity a, String id, String text) {
        ((EditText) Phone.view(a, "wuzhong_module_" + id)).setText(text);
    }

    /** Taps a button and returns the toast it leads to. */
    public static String tap(Activity a, String id) {
        // The count is taken before the tap, so an older toast is not mistaken for this one's.
        final int shown = ShadowToast.shownToastCount();
        Phone.tap(a, "wuzhong_module_" + id);
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The module's home with a new account registered and logged in (password 123456). */
    public static BuDengMainActivity login(String account) throws Exception {
        BuDengMainActivity home = Phone.start(BuDengMainActivity.class);
        type(home, "et_account", account);
        type(home, "et_pwd", "123456");
        // Each test registers its own account number, because the server refuses one that is
        // already registered.
        assertEquals("注册成功", tap(home, "bt_register"));
        assertEquals("登录成功", tap(home, "bt_login"));
        return home;
    }

    /** Orders on the home's recharge form (WeChat can't be called: unpaid), then pays it with the server's test-only call. */
    public static IOrderInfo paidOrder(BuDengMainActivity home, String cardNo, String yuan) throws Exception {
        type(home, "et_card_no", cardNo);
        type(home, "et_amount", yuan);
        // The order is made on the server before WeChat fails to be called, so it exists unpaid.
        assertEquals("未能调起微信支付，订单未支付", tap(home, "bt_pay"));
        // The list is newest first, so index 0 is the order just made.
        IOrderInfo order = orders(home).get(0);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Phone.server().httpPort() + "/test/pay").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("orderNo=" + order.getOrderNo()).getBytes("UTF-8"));
        }
        // getResponseCode sends the request. Anything but 200 fails the step.
        assertEquals(200, c.getResponseCode());
        return order;
    }

    /** The logged-in account's orders, newest first, as the server lists them. */
    public static List<IOrderInfo> orders(Activity a) {
        // This holds the list on success or the message on failure. A message makes the cast below
        // throw, and a timeout returns null.
        final Object[] got = new Object[1];
        String account = ((EditText) Phone.view(a, "wuzhong_module_et_account")).getText().toString();
        new QuestActionImpl(a).getOrderInfo(BudengNfcActivity.orderParams(account), new ActionListener<List<IOrderInfo>>() {
            @Override
            public void onSuccess(List<IOrderInfo> result, String resultMsg) {
                got[0] = result;
            }

            @Override
            public void onFailed(int resultCode, String msg) {
                got[0] = msg;
            }
        });
        await(() -> got[0] != null);
        return (List<IOrderInfo>) got[0];
    }

    /** Taps the home's tile "我的订单" and opens the screen it asks for. */
    public static MyOrderActivity myOrders(BuDengMainActivity home) throws Exception {
        GridView grid = (GridView) Phone.view(home, "wuzhong_module_grid");
        // Position 1 of the grid is the 我的订单 tile.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        return (MyOrderActivity) Phone.follow(home);
    }

    /** The order list of tab {@code i} (已支付, 已充值, 退款, 锁定) once it holds {@code n} orders. */
    public static ListView tab(MyOrderActivity orders, int i, final int n) {
        // Tab i is looked up as fragment i of the activity.
        final ListView list = (ListView) orders.getSupportFragmentManager().getFragments().get(i).getView()
                .findViewById(R.id.fragment_order_lv_data);
        // The count is asserted after waiting, so a timeout fails here with the count seen.
        await(() -> list.getAdapter().getCount() == n);
        assertEquals(n, list.getAdapter().getCount());
        return list;
    }
}
