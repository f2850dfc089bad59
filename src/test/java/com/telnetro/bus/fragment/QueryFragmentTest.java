/*
 * Drives the main screen's Query tab under Robolectric against the replacement server, checking
 * what a user would see: the notice marquee, line and station search, the history lists, transfer
 * planning and the Follow tab's followed transfers. The long test is one ordered sequence. The
 * history and followed entries it deletes near the end are the ones its own earlier searches and
 * taps created, so reordering or dropping a step breaks later assertions. pickStation chains the
 * station search screen back into a from or to box, so the order of picks decides which station
 * lands in which box.
 */
package com.telnetro.bus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.activity.MainActivity;
import com.telnetro.bus.activity.MainActivityTest;
import com.telnetro.bus.activity.RouteStationActivity;
import com.telnetro.bus.activity.StationAllRouteActivity;
import com.telnetro.bus.activity.TansferSolutionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Query tab, used from home as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class QueryFragmentTest {

    /**
     * Started before any test opens the main screen, because the notices, search rows and plans
     * checked below come from the server's replies.
     */
    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    /**
     * Texts under the view with the given id name, in the order Phone.texts collects them; the
     * list assertions depend on that order.
     */
    private static List<String> shown(Activity a, String id) {
        return Phone.texts(Phone.view(a, id));
    }

    /** Picks the station offered for {@code typed} in station search, back into the box {@code box}. */
    private static void pickStation(MainActivity main, String box, String typed) throws Exception {
        // The tapped box opens the search screen. Row 0 of lvSearch is the first match for the
        // typed text, and Phone.result hands it back to main, filling the box that was tapped.
        Phone.tap(main, box);
        Activity search = Phone.over(main);
        Phone.type(search, "actvSearch", typed);
        ((ListView) Phone.view(search, "lvSearch")).performItemClick(null, 0, 0);
        Phone.result(search, main);
    }

    @Test
    public void searchesLinesStationsAndTransfersKeepsHistoryAndShowsNotices() throws Exception {
        MainActivity main = MainActivityTest.open();
        // The settle lets the notice request finish. The marquee then holds three child views, yet
        // its texts come out as the single title checked below.
        Phone.settle(1500);
        ViewGroup notices = (ViewGroup) Phone.view(main, "marqueeView");
        assertEquals(3, notices.getChildCount());
        assertEquals(Collections.singletonList("春节期间运营调整"), Phone.texts(notices));
        // Tapping the first notice opens a dialog whose body holds the notice text; 关闭 (close)
        // dismisses it so later dialogs are not confused with it.
        notices.getChildAt(0).performClick();
        assertTrue(Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("春节期间1路、2路首班车推迟至07:30，末班车提前至20:00。"));
        Phone.choose("关闭");

        Phone.tap(main, "tvRouteNumber");
        Activity search = Phone.over(main);
        ListView rows = (ListView) Phone.view(search, "lvSearch");
        // With nothing typed the list shows 8 rows. Typing 路 and settling raises it to 11, and row
        // 9 is the station 东环路, whose screen lists 5路 in both directions.
        assertEquals(8, rows.getCount());
        Phone.type(search, "actvSearch", "路");
        Phone.settle(1000);
        assertEquals(11, rows.getCount());
        assertEquals("东环路", ((Map<?, ?>) rows.getItemAtPosition(9)).get("txt"));
        rows.performItemClick(null, 9, 9);
        Activity lines = Phone.over(search);
        Phone.settle(1000);
        assertTrue(lines instanceof StationAllRouteActivity);
        assertEquals(Arrays.asList("5路", "开往古城湾", "关注", "5路", "开往东塔寺", "关注"), shown(lines, "lvRoute"));
        Phone.back(lines, search);
        Phone.settle(1500);
        // Row 0 of the same list opens a RouteStationActivity. Backing out afterwards leaves the
        // single line entry that lvHotpois shows on main.
        rows.performItemClick(null, 0, 0);
        Phone.settle(1000);
        Activity route = Phone.over(search);
        assertTrue(route instanceof RouteStationActivity);
        Phone.back(route, search);
        Phone.back(search, main);
        assertEquals(Collections.singletonList("1路 开往 职业技术学院"), shown(main, "lvHotpois"));

        // Picking 人民 fills the from box, and the to box's search screen then lists 人民广场 in its
        // history. After 东塔 fills the to box, the exchange makes 东塔寺 the from station and 人民广场 the
        // destination.
        pickStation(main, "tvFromStation", "人民");
        Phone.tap(main, "tvToStation");
        search = Phone.over(main);
        assertEquals(Collections.singletonList("人民广场"), shown(search, "lvHistory"));
        Phone.back(search, main);
        pickStation(main, "tvToStation", "东塔");
        Phone.tap(main, "ivStationExchange");
        assertEquals("东塔寺", ((TextView) Phone.view(main, "tvFromStation")).getText().toString());
        Phone.tap(main, "ivRouteSearch");
        Phone.settle(1000);
        Activity plans = Phone.over(main);
        assertTrue(plans instanceof TansferSolutionActivity);
        assertEquals("人民广场", plans.getIntent().getStringExtra("to"));
        // This tap follows the plan. The Follow tab later lists it, so removing this line breaks
        // that part.
        Phone.tap(plans, "btnTitleMore");
        Phone.back(plans, main);
        // The search just made shows in transfer history joined by "->". ibDelHistory followed by
        // 确定 (OK) empties the list.
        Phone.tap(main, "rbTransferHistory");
        assertEquals(Collections.singletonList("东塔寺 -> 人民广场"), shown(main, "lvHistory"));
        Phone.tap(main, "ibDelHistory");
        Phone.choose("确定");
        assertEquals(0, ((ListView) Phone.view(main, "lvHistory")).getCount());

        Phone.tap(main, "rbRouteHistory");
        ListView routeHistory = (ListView) Phone.view(main, "lvHotpois");
        // A long press on row 0 plus 确定 removes the line entry. Closing the now empty history then
        // toasts 没有历史记录 (no history).
        routeHistory.getOnItemLongClickListener().onItemLongClick(routeHistory, routeHistory.getChildAt(0), 0, 0);
        Phone.choose("确定");
        assertEquals(0, routeHistory.getCount());
        Phone.tap(main, "btn_close_hotpois");
        assertEquals("没有历史记录", ShadowToast.getTextOfLatestToast());

        // the followed plan, in the Follow tab's transfers
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(0).performClick();
        View segments = Phone.view(main, "sc_view");
        // An ACTION_UP at three quarters of sc_view's width selects the segment under that point,
        // which shows lvTransferAttention. There the followed plan is joined by "→", not the
        // history's "->".
        segments.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, segments.getWidth() * 0.75f, 1, 0));
        Phone.settle(300);
        ListView followed = (ListView) Phone.view(main, "lvTransferAttention");
        assertEquals(Collections.singletonList("东塔寺 → 人民广场"), Phone.texts(followed));
        // Opening the followed plan marks its intent with fromQueryFragment true. A long press
        // plus 确定 then unfollows it, leaving the list empty.
        followed.performItemClick(null, 0, 0);
        plans = Phone.over(main);
        assertTrue(plans.getIntent().getBooleanExtra("fromQueryFragment", false));
        Phone.back(plans, main);
        followed.getOnItemLongClickListener().onItemLongClick(followed, followed.getChildAt(0), 0, 0);
        Phone.choose("确定");
        assertEquals(0, followed.getCount());
    }

    @Test
    public void aSearchWithoutPlanSaysSo() throws Exception {
        MainActivityTest.open();
        // A second MainActivity is started with only a "to" extra. Its from box shows 我的位置 (my
        // location), and searching from there toasts that no plan exists under the current
        // conditions.
        MainActivity main = (MainActivity) Phone.start(new Intent(Phone.app(), MainActivity.class).putExtra("to", "东塔寺"));
        assertEquals("我的位置", ((TextView) Phone.view(main, "tvFromStation")).getText().toString());
        Phone.tap(main, "ivRouteSearch");
        Phone.settle(1000);
        assertEquals("当前条件下无乘车方案", ShadowToast.getTextOfLatestToast());
    }
}
