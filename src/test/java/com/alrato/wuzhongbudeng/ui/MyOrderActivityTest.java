/*
 * Robolectric tests of the order list screen, reached through Steps from a logged-in home that has
 * paid orders. Orders are grouped by state into tabbed fragments, and Steps.tab waits for a tab's
 * list to reach a count before returning it. One test checks the row buttons and the
 * pull-to-refresh path, and the other checks that a refund moves an order between tabs.
 */
package com.alrato.wuzhongbudeng.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.alrato.wuzhongbudeng.R;
import com.alrato.wuzhongbudeng.Steps;
import com.alrato.wuzhongbudeng.main.BuDengMainActivity;
import com.alrato.wuzhongbudeng.ui.frament.BaseOrderFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    /** Paid orders are on the first tab with 补登 and 退款; pulling down reloads and stops the spinner. */
    @Test
    public void listsOrdersByStateAndRefreshes() throws Exception {
        BuDengMainActivity home = Steps.login("13800000011");
        Steps.paidOrder(home, "3100000000000011", "10");
        MyOrderActivity orders = Steps.myOrders(home);
        ListView paid = Steps.tab(orders, 0, 1);
        View row = paid.getAdapter().getView(0, null, paid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_item_bt_recharge).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_item_bt_refuse).getVisibility());
        // The second tab is still empty because nothing has been loaded onto a card.
        Steps.tab(orders, 1, 0);

        // The second paid order shows only after a reload: the spinner is switched on, onRefresh
        // is called directly, and then the list must reach two orders and the spinner must be off.
        Steps.paidOrder(home, "3100000000000011", "20");
        BaseOrderFragment page = (BaseOrderFragment) orders.getSupportFragmentManager().getFragments().get(0);
        final SwipeRefreshLayout spinner = (SwipeRefreshLayout) page.getView().findViewById(R.id.srl_reget_data);
        spinner.setRefreshing(true);
        page.onRefresh();
        Steps.tab(orders, 0, 2);
        assertFalse(spinner.isRefreshing());
    }

    /** A refunded order leaves 已支付 for 退款, where its row hides the buttons; a paid order's row shows them again. */
    @Test
    public void refundsAPaidOrder() throws Exception {
        BuDengMainActivity home = Steps.login("13800000012");
        Steps.paidOrder(home, "3100000000000012", "10");
        Steps.paidOrder(home, "3100000000000012", "20");
        MyOrderActivity orders = Steps.myOrders(home);
        ListView paid = Steps.tab(orders, 0, 2);
        final int shown = ShadowToast.shownToastCount();
        // The refund goes through the first row's refuse button; the test waits for a new toast
        // rather than for a fixed time.
        paid.getAdapter().getView(0, null, paid).findViewById(R.id.order_item_bt_refuse).performClick();
        Steps.await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
        ListView refunded = Steps.tab(orders, 2, 1);
        Steps.tab(orders, 0, 1);
        View hidden = refunded.getAdapter().getView(0, null, refunded);
        assertEquals(View.GONE, hidden.findViewById(R.id.order_item_bt_refuse).getVisibility());
        // Passing the refunded row as convertView checks that a reused row gets its buttons made
        // visible again rather than left gone.
        View row = paid.getAdapter().getView(0, hidden, paid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_item_bt_recharge).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_item_bt_refuse).getVisibility());
    }
}
