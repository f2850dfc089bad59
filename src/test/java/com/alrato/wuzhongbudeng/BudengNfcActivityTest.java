/*
 * Robolectric tests of loading a paid order onto a card held to the phone, run against the local
 * server started once for the class. holdCard logs in a new account, pays an order for one fixed
 * card number and taps the load button on the first paid row. It then presents the given card and
 * waits until the status leaves its loading text, returning the final status. Each test uses its
 * own account so that orders don't mix.
 */
package com.alrato.wuzhongbudeng;

import android.app.AlertDialog;
import android.nfc.Tag;
import android.widget.ListView;
import android.widget.TextView;

import com.alrato.wuzhongbudeng.main.BuDengMainActivity;
import com.alrato.wuzhongbudeng.ui.MyOrderActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.NfcCard;
import stubs.host.Phone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcCard.class)
public class BudengNfcActivityTest {

    private BuDengMainActivity home;
    private MyOrderActivity orders;

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    /** A paid order of card 3100000000000021 (10 元): 补登 opens the card screen, where the card is held. */
    private String holdCard(String account, Tag card) throws Exception {
        home = Steps.login(account);
        Steps.paidOrder(home, "3100000000000021", "10");
        orders = Steps.myOrders(home);
        ListView paid = Steps.tab(orders, 0, 1);
        paid.getAdapter().getView(0, null, paid).findViewById(R.id.order_item_bt_recharge).performClick();
        // The status view comes from the screen reached after the load button's tap, and the wait
        // below polls it.
        final TextView status = (TextView) Phone.follow(orders).findViewById(R.id.wuzhong_module_tv_status);
        Phone.present(card);
        Steps.await(() -> !status.getText().toString().equals("加载中..."));
        return status.getText().toString();
    }

    @Test
    public void loadsThePaidOrderOntoItsCard() throws Exception {
        Tag card = NfcCard.card("3100000000000021", 500);
        assertEquals("补登成功，卡内余额：15.00元", holdCard("13800000021", card));
        // The balance is in cents: the card starts at 500, and the 10 yuan order adds 1000.
        assertEquals(1500, NfcCard.balance(card));
        orders.getDataFromNet();
        // After the refresh, the order must sit in the second tab and the first tab must be empty.
        Steps.tab(orders, 1, 1);
        Steps.tab(orders, 0, 0);
        // the loaded card is offered from the history on the recharge form
        Steps.type(home, "et_card_no", "");
        Phone.tap(home, "wuzhong_module_bt_history");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("3100000000000021", ((TextView) home.findViewById(R.id.wuzhong_module_et_card_no)).getText().toString());
    }

    @Test
    public void refusesACardOfAnotherNumber() throws Exception {
        Tag card = NfcCard.card("3100000000000099", 500);
        assertEquals("卡号与订单不符，请放卡号为3100000000000021的卡", holdCard("13800000022", card));
        // A refused card keeps its starting balance of 500.
        assertEquals(500, NfcCard.balance(card));
    }
}
