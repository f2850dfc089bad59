/*
 * Robolectric tests of the module's home screen against the local server. They cover entry from
 * the app's menu, registration, login, password change and reset, ordering from a card read over
 * NFC, and how failed calls are reported. Most check the toast a button leads to, through Steps.
 * Each test registers its own account number because the server is started once for the class and
 * refuses an account registered twice. The @After method puts back the default HTTP client that
 * two tests replace.
 */
package com.alrato.wuzhongbudeng.main;

import android.app.Activity;
import android.widget.TextView;

import com.alrato.wuzhongbudeng.Steps;
import com.alrato.wuzhongbudeng.core.action.ActionListener;
import com.alrato.wuzhongbudeng.core.actionImpl.QuestActionImpl;
import com.alrato.wuzhongbudeng.core.bean.IOrderInfo;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stubs.host.NfcCard;
import stubs.host.Phone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcCard.class)
public class BuDengMainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    private static String text(Activity a, String id) {
        return ((TextView) Phone.view(a, "wuzhong_module_" + id)).getText().toString();
    }

    /** The home screen's 补登 tile opens the module, whose banner shows the server's ads. */
    @Test
    public void opensFromHomeWithAds() throws Exception {
        Activity guide = Phone.launch();
        Phone.tap(guide, "rl_to_main");
        Activity menu = Phone.follow(guide);
        Phone.tap(menu, "ll_budeng");
        Activity home = Phone.follow(menu);
        final Banner banner = (Banner) Phone.view(home, "wuzhong_module_banner");
        // Steps.await returns quietly when its tries run out, so the assert that follows is what
        // fails if the banner never gets three children.
        Steps.await(() -> banner.getChildCount() == 3);
        assertEquals(3, banner.getChildCount());
        // No account is logged in when the module is opened from the menu.
        assertEquals("未登录", text(home, "tv_account"));
    }

    @Test
    public void registersAccountsOfSixCharactersOrMore() throws Exception {
        BuDengMainActivity home = Phone.start(BuDengMainActivity.class);
        Steps.type(home, "et_account", "12345");
        Steps.type(home, "et_pwd", "123456");
        // A five-character account is refused before anything is registered, and the same account
        // is refused when it is registered a second time.
        assertEquals("帐号不能少于6位", Steps.tap(home, "bt_register"));
        Steps.type(home, "et_account", "13800000001");
        assertEquals("注册成功", Steps.tap(home, "bt_register"));
        assertEquals("该帐号已注册", Steps.tap(home, "bt_register"));
    }

    @Test
    public void logsInWithTheRightPasswordOnly() throws Exception {
        BuDengMainActivity home = Phone.start(BuDengMainActivity.class);
        Steps.type(home, "et_account", "13800000002");
        Steps.type(home, "et_pwd", "123456");
        // The result of registering is not checked here, since the test is about the logins that
        // follow.
        Steps.tap(home, "bt_register");
        Steps.type(home, "et_pwd", "654321");
        assertEquals("密码错误", Steps.tap(home, "bt_login"));
        assertEquals("未登录", text(home, "tv_account"));
        Steps.type(home, "et_pwd", "123456");
        assertEquals("登录成功", Steps.tap(home, "bt_login"));
        assertEquals("当前帐号：13800000002", text(home, "tv_account"));
    }

    @Test
    public void modifiesAndResetsThePassword() throws Exception {
        BuDengMainActivity home = Steps.login("13800000003");
        Steps.type(home, "et_new_pwd", "654321");
        Steps.type(home, "et_new_pwd2", "654321");
        assertEquals("密码修改成功", Steps.tap(home, "bt_modify"));
        // The old password is still in the field, so after the change it no longer logs in; a
        // reset returns it to the default, and the same field logs in again.
        assertEquals("密码错误", Steps.tap(home, "bt_login"));
        assertEquals("密码已重置为123456", Steps.tap(home, "bt_reset"));
        assertEquals("登录成功", Steps.tap(home, "bt_login"));
    }

    /** The card number is read from the card held to the phone; the order is made but WeChat can't pay it. */
    @Test
    public void ordersStayUnpaidWithoutWeChat() throws Exception {
        final BuDengMainActivity home = Steps.login("13800000004");
        Phone.present(NfcCard.card("3100000000000004", 500));
        // Presenting the card fills the card number field, and the wait ends once that field is
        // non-empty.
        Steps.await(() -> text(home, "et_card_no").length() > 0);
        assertEquals("卡号：3100000000000004，余额：5.00元", text(home, "tv_card"));
        Steps.type(home, "et_amount", "10");
        assertEquals("未能调起微信支付，订单未支付", Steps.tap(home, "bt_pay"));
        List<IOrderInfo> orders = Steps.orders(home);
        assertEquals(1, orders.size());
        // The order is stored with status 01 while unpaid, and 10 yuan is kept as 1000, in cents.
        assertEquals("01", orders.get(0).getOrderStatus());
        assertEquals("3100000000000004", orders.get(0).getCardNo());
        assertEquals(1000, orders.get(0).getRechargerMoney());
    }

    @After
    public void defaultClient() {
        // Runs after every test so that a client with an interceptor doesn't carry over into the
        // next test.
        OkHttpUtils.initClient(null);
    }

    /** Closing the loading dialog cancels the call (on a slow network, so the reply can't come first). */
    @Test
    public void closingTheDialogCancelsTheCall() throws Exception {
        // The interceptor holds each call for 500 ms before sending it, which leaves time to
        // dismiss the dialog first.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        }).build());
        BuDengMainActivity home = Phone.start(BuDengMainActivity.class);
        Steps.type(home, "et_account", "13800000005");
        Steps.type(home, "et_pwd", "123456");
        Phone.view(home, "wuzhong_module_bt_register").performClick();
        // Dismissing the loading dialog is expected to cancel the call and to report it with the
        // cancel toast.
        ShadowDialog.getLatestDialog().dismiss();
        Steps.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("调用已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedSignsAndUnreadableRepliesAreReported() throws Exception {
        BuDengMainActivity home = Phone.start(BuDengMainActivity.class);
        final String[] msg = new String[1];
        ActionListener<List<IOrderInfo>> listener = new ActionListener<List<IOrderInfo>>() {
            @Override
            public void onSuccess(List<IOrderInfo> result, String resultMsg) {
            }

            @Override
            public void onFailed(int resultCode, String m) {
                msg[0] = m;
            }
        };
        Map<String, String> map = new HashMap<>();
        // An empty map fails at once, without a network call, so the message is already set when
        // the call returns.
        new QuestActionImpl(home).getOrderInfo(map, listener);
        assertEquals("签名失败", msg[0]);
        map.put("userID", "13800000006");
        // With a userID the request is signed and sent, and the failure comes back from the
        // server, so this case needs a wait.
        new QuestActionImpl(home).getOrderInfo(map, listener);
        Steps.await(() -> !"签名失败".equals(msg[0]));
        assertEquals("签名错误", msg[0]);

        // The replacement client cuts each reply body to its first half, so the reply can't be
        // parsed and registration reports the parse-error toast.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Response r = chain.proceed(chain.request());
            String body = r.body().string();
            return r.newBuilder().body(ResponseBody.create(r.body().contentType(), body.substring(0, body.length() / 2))).build();
        }).build());
        Steps.type(home, "et_account", "13800000006");
        Steps.type(home, "et_pwd", "123456");
        assertEquals("服务器数据解析错误", Steps.tap(home, "bt_register"));
    }
}
