/*
 * Tests the Nearby tab at a fixed position near 人民广场 and a fixed screen size. It covers the
 * station markers, the lines through a tapped station, following and unfollowing with the star,
 * opening a line, the no-data state for the own-position marker, the road-condition toggle and the
 * locating dialog. openNearby is also used by FollowFragmentTest.
 */
package com.telnetro.bus.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.telnetro.bus.R;
import com.telnetro.bus.activity.MainActivity;
import com.telnetro.bus.activity.MainActivityTest;
import com.telnetro.bus.activity.RouteStationActivity;
import com.telnetro.bus.db.DBHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubs.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Nearby tab at a position in 吴忠, near 人民广场. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NearbyFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    /** Opens the bus screen at the position near 人民广场 and shows its Nearby tab. */
    static NearbyFragment openNearby() throws Exception {
        AMapLocationClient.setDevicePosition(new AMapLocation(37.9905, 106.1998, "吴忠市", "640300", "利通区", "", ""));
        MainActivity main = MainActivityTest.open();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        Phone.settle(300);
        return (NearbyFragment) main.getSupportFragmentManager().findFragmentByTag("周边");
    }

    @Test
    public void marksStationsNearMeListsTheirLinesAndFollowsOne() throws Exception {
        NearbyFragment nearby = openNearby();
        MainActivity main = (MainActivity) nearby.getActivity();
        View view = nearby.getView();

        // stations near my position are marked; the map reports a tap on the nearest
        List<Marker> stations = ReflectionHelpers.getField(nearby, "mStationMarkerLst");
        // Two stations are marked, and the first, 人民广场, is the one tapped.
        assertEquals(2, stations.size());
        assertEquals("人民广场", stations.get(0).getTitle());
        nearby.onMarkerClick(stations.get(0));
        Phone.settle(1000);
        assertEquals("途经该站的线路共4条", ((TextView) view.findViewById(R.id.tvPassStationCounts)).getText());
        ListView lines = (ListView) view.findViewById(R.id.lvStation);
        assertEquals(4, lines.getCount());
        // After the tap, the drag panel's bottom lines up with the fragment view's height.
        assertEquals(view.getHeight(), view.findViewById(R.id.dragView).getBottom());

        View star = lines.getChildAt(0).findViewById(R.id.ivRouteCollect);
        star.performClick();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Following stores the line as type-6 history with route id 101; the second star tap
        // toasts the unfollow and removes it.
        assertEquals("101", DBHelper.getInstance().QueryHistory(6).get(0).getRouteId());
        star.performClick();
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DBHelper.getInstance().QueryHistory(6).size());

        lines.performItemClick(null, 0, 0);
        Activity route = Phone.over(main);
        assertTrue(route instanceof RouteStationActivity);
        Phone.back(route, main);

        // my own position's marker: no line passes it, so the last station's lines go too
        nearby.onMarkerClick(((MapView) view.findViewById(R.id.mapNearby)).getMap()
                .addMarker(new MarkerOptions().title("我的位置")));
        Phone.settle(1000);
        // Tapping a station again afterwards hides rlNoData and brings the four lines back.
        assertEquals(View.VISIBLE, view.findViewById(R.id.rlNoData).getVisibility());
        assertEquals(0, lines.getCount());
        nearby.onMarkerClick(stations.get(0));
        Phone.settle(1000);
        assertEquals(View.GONE, view.findViewById(R.id.rlNoData).getVisibility());
        assertEquals(4, lines.getCount());

        Phone.tap(main, "ibRoadCondition");
        // Tapping ibRoadCondition switches its image to the "on" icon.
        assertEquals(R.mipmap.icon_roadcondition_on,
                shadowOf(((ImageView) Phone.view(main, "ibRoadCondition")).getDrawable()).getCreatedFromResId());
        Phone.tap(main, "ivLocation");
        // Tapping ivLocation shows a dialog whose text includes "正在查找附近站点...".
        assertTrue(Phone.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("正在查找附近站点..."));
    }
}
