/*
 * Exercises the Follow tab of the main screen at a fixed screen size. The first test follows both
 * directions of a route from its route screen, then checks that the tab lists both with car marks
 * that agree with AppBundle's car-count replies. It then opens one row, unfollows one by long
 * press, and checks that a car-count broadcast arriving later does not bring it back. The second
 * test follows and unfollows a line from the Nearby tab's station list and checks the Follow tab
 * each time.
 */
package com.telnetro.bus.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.telnetro.bus.R;
import com.telnetro.bus.activity.MainActivity;
import com.telnetro.bus.activity.MainActivityTest;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.OperatingLineResult;
import com.telnetro.bus.db.DBHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubs.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Follow tab with routes the user followed on a route's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FollowFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    /** Each row shows the car mark of the last car-count reply entry with its route and direction. */
    private static void assertCarMarks(ListView rows) {
        // A row is checked only against replies whose rid as a string equals its route id and
        // whose upDown equals its direction; rows with no such reply are not checked.
        // getChildAt(i) needs every row to be laid out.
        for (int i = 0; i < rows.getCount(); i++) {
            History row = (History) rows.getItemAtPosition(i);
            for (OperatingLineResult.RoutesBean reply : AppBundle.getmRouteList()) {
                if (String.valueOf(reply.getRid()).equals(row.getRouteId()) && reply.getUpDown() == row.getUpOrDown()) {
                    ImageView mark = (ImageView) rows.getChildAt(i).findViewById(R.id.iv_car_flag);
                    assertEquals(reply.getCarnum() > 0 ? R.mipmap.iv_exsit_car : R.mipmap.iv_empty_car,
                            shadowOf(mark.getDrawable()).getCreatedFromResId());
                }
            }
        }
    }

    @Test
    public void showsFollowedRoutesWithCarsOpensAndUnfollowsThem() throws Exception {
        MainActivity main = MainActivityTest.open();
        Phone.tap(main, "tvRouteNumber");
        Activity search = Phone.over(main);
        shadowOf(search).setCurrentFocus(Phone.view(search, "actvSearch"));
        ((ListView) Phone.view(search, "lvSearch")).performItemClick(null, 0, 0);
        Phone.settle(1000);
        Activity route = Phone.over(search);
        Phone.settle(1000);
        // Follow, switch direction, wait, follow again: both directions are followed, which gives
        // the two rows checked below.
        Phone.tap(route, "btnTitleMore");
        Phone.tap(route, "ivRouteDirection");
        Phone.settle(1000);
        Phone.tap(route, "btnTitleMore");
        Phone.back(route, search);
        Phone.back(search, main);

        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildAt(0).performClick();
        Phone.settle(1000);
        ListView rows = (ListView) main.findViewById(R.id.lvAttention);
        assertEquals(2, rows.getCount());
        assertCarMarks(rows);
        // The marks are checked again after 3.5 s, so they must still agree with whatever reply
        // list AppBundle holds by then.
        Phone.settle(3500);
        assertCarMarks(rows);

        rows.performItemClick(null, 0, 0);
        route = Phone.over(main);
        Phone.settle(1000);
        assertTrue(((TextView) Phone.view(route, "tvRoute")).getText().toString().startsWith("1路("));
        Phone.back(route, main);
        List<OperatingLineResult.RoutesBean> bothRoutes = AppBundle.getmRouteList();
        // Picks the row whose direction is 0: index 0 if the first row's direction is 0, else
        // index 1. After the unfollow, the row left has direction 1 and route id 101.
        int up = ((History) rows.getItemAtPosition(0)).getUpOrDown() == 0 ? 0 : 1;
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(up), up, up);
        Phone.choose("确定");
        assertEquals(1, ((History) rows.getItemAtPosition(0)).getUpOrDown());
        assertEquals("101", DBHelper.getInstance().QueryHistory(1).get(0).getRouteId());
        // a car-count reply for both routes that arrives after the unfollow
        AppBundle.setmRouteList(bothRoutes);
        // Replaying the broadcast for tcp0x59 runs the list update again with both routes in the
        // reply list.
        main.onReceive("com.telnetro.app.tcp0x59");
        assertEquals(1, rows.getCount());
    }

    @Test
    public void showsRoutesFollowedAndUnfollowedOnTheNearbyTab() throws Exception {
        NearbyFragment nearby = NearbyFragmentTest.openNearby();
        MainActivity main = (MainActivity) nearby.getActivity();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // The first station marker is read from the fragment's private mStationMarkerLst and fed
        // to onMarkerClick as a map tap would be; the star on its first line follows that line.
        nearby.onMarkerClick(ReflectionHelpers.<List<Marker>>getField(nearby, "mStationMarkerLst").get(0));
        Phone.settle(1000);
        View star = ((ListView) main.findViewById(R.id.lvStation)).getChildAt(0).findViewById(R.id.ivRouteCollect);
        star.performClick();
        tabs.getTabWidget().getChildAt(0).performClick();
        Phone.settle(1000);
        ListView rows = (ListView) main.findViewById(R.id.lvAttention);
        assertEquals("1路", Phone.texts(rows).get(0));

        // The same star view is clicked again on the Nearby tab to unfollow; afterwards the Follow
        // tab lists nothing.
        tabs.getTabWidget().getChildAt(2).performClick();
        Phone.settle(300);
        star.performClick();
        tabs.getTabWidget().getChildAt(0).performClick();
        Phone.settle(300);
        assertEquals(0, rows.getCount());
    }
}
