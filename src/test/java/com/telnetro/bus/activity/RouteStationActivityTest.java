/*
 * Follows one route, chosen from the search list, through its station screen. It checks live bus
 * counts, the arrival prompt for a chosen station and a vibration reminder. It also checks the
 * route map and the drive-route requests that map makes, following and unfollowing, and direction
 * reversal over TCP and over HTTP. Expected prompts are worked out from the same bus positions the
 * screen shows, read from AppBundle, so the test holds for whatever positions the server returns.
 */
package com.telnetro.bus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Position;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.utils.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A route's stations and buses, and its map, opened from the route search as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RouteStationActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    private static String text(Activity a, String id) {
        return ((TextView) Phone.view(a, id)).getText().toString();
    }

    @Test
    public void showsBusesPromptsRemindsFollowsReversesAndMapsTheRoute() throws Exception {
        MainActivity main = MainActivityTest.open();
        Phone.tap(main, "tvRouteNumber");
        Activity search = Phone.over(main);
        shadowOf(search).setCurrentFocus(Phone.view(search, "actvSearch"));
        ((ListView) Phone.view(search, "lvSearch")).performItemClick(null, 0, 0);
        Phone.settle(1000);
        Activity route = Phone.over(search);
        Phone.settle(1500);
        assertEquals("1路(吴忠火车站->职业技术学院)", text(route, "tvRoute"));
        List<String> shown = Phone.texts(route.getWindow().getDecorView());
        assertTrue(shown.contains("职业技术学院"));
        // At least one station reports a bus count with one of the states arrived, on the way or
        // waiting to leave.
        assertTrue(shown.toString().matches(".*\\d辆(已到站|开往|待发).*"));

        // the last station: the nearest bus not past it, as "N stations away, about T, D"
        ListView stations = (ListView) Phone.view(route, "lvStation");
        List<Position> buses = AppBundle.getBusPosition().getCarPoses();
        // Takes the highest station number among buses below station 8, and among buses with
        // in/out 0 at any station. Row 7 is station 8, the last.
        int nearest = 0;
        for (Position bus : buses) {
            if (bus.getStaNO() < 8 || bus.getInOut() == 0) {
                nearest = Math.max(nearest, bus.getStaNO());
            }
        }
        stations.performItemClick(null, 7, 7);
        // Worked example: nearest 5 gives distance 3 and index min(3,2)=2, so the prompt is 距离 3站.
        // Nearest 7 gives index 1 (即将到站), nearest 8 gives index 0 (已到站), and no bus at all gives
        // 距离 8站.
        String[] prompt = {"已到站", "即将到站", "距离 " + (8 - nearest) + "站"};
        assertEquals(prompt[Math.min(8 - nearest, 2)], text(route, "tvPromptStationCount1"));
        // Time and distance are checked only when the bus is two or more stations away; a match
        // looks like 约 5分钟 1.2公里.
        assertTrue(nearest > 6 || text(route, "tvPromptTimeAndMile1").matches("约 \\d+(分钟|秒) [\\d.]+(公里|米)"));

        // reminder by vibration when a bus is at the chosen station
        Position bus = buses.get(0);
        // Keeps the last bus with in/out 0 or a distance above 160, falling back to the first bus;
        // the reminder is set on that bus's station.
        for (Position p : buses) {
            if (p.getInOut() == 0 || p.getDistance() > 160) {
                bus = p;
            }
        }
        // Station numbers start at 1 and rows start at 0, hence the minus one.
        stations.performItemClick(null, bus.getStaNO() - 1, 0);
        Phone.tap(route, "llytAlertSetting");
        View pop = shadowOf(Phone.app()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.rbAlertShake).performClick();
        pop.findViewById(R.id.btn_diabolo_sure).performClick();
        // Shake plus the default advance of one station shows in the tips and is saved as the
        // remindType preference.
        assertEquals("振动/提前1站提醒", text(route, "tvRemindTips"));
        assertEquals(R.id.rbAlertShake, PreferenceUtil.getInt("remindType", 0));
        Vibrator vibrator = (Vibrator) route.getSystemService(Context.VIBRATOR_SERVICE);
        // After 10.5 s of settled time the vibrator must be running.
        Phone.settle(10500);
        assertTrue(shadowOf(vibrator).isVibrating());

        // its map: reminds too, and asks the drive-route service for the line between stations
        List<String> asked = MainActivityTest.recordRequests();
        // The map button lives in a visible child view, so the row position is shifted by the
        // first visible position.
        stations.getChildAt(bus.getStaNO() - 1 - stations.getFirstVisiblePosition())
                .findViewById(R.id.imagebtn_map).performClick();
        RouteMapActivity map = (RouteMapActivity) Phone.over(route);
        Phone.settle(1000);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The map's loaded callback is invoked directly to start drawing the route.
        map.onMapLoaded();
        Phone.settle(1500);
        MainActivityTest.stopRecording();
        int lines = 0;
        for (String a : asked) {
            lines += a.startsWith("http://restapi.amap.com/amap/driving?points=") ? 1 : 0;
        }
        // Seven drive-route requests, one for each pair of neighbouring stations on the
        // eight-station route.
        assertEquals(7, lines);
        Phone.back(map, route);

        // opened without a chosen station, the map still takes the route's stations and lines
        RouteMapActivity bare = (RouteMapActivity) Phone.start(new Intent(route, RouteMapActivity.class));
        assertFalse(bare.isFinishing());
        bare.onMapLoaded();
        Phone.back(bare, route);

        Phone.tap(route, "btnTitleMore");
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // After the first tap QueryHistory(6) holds route 101; the second tap removes it.
        assertEquals("101", DBHelper.getInstance().QueryHistory(6).get(0).getRouteId());
        Phone.tap(route, "btnTitleMore");
        assertEquals(0, DBHelper.getInstance().QueryHistory(6).size());
        Phone.tap(route, "ivRouteDirection");
        Phone.settle(1500);
        // Over TCP the direction toggle reverses the start and end shown in the route title.
        assertEquals("1路(职业技术学院->吴忠火车站)", text(route, "tvRoute"));
        // in a city served over HTTP the toggle stays on HTTP and flips the route id's last digit
        AppBundle.setTcp(false);
        Phone.tap(route, "ivRouteDirection");
        assertFalse(AppBundle.isTcp());
        // Route id 101 has its last digit flipped, giving 100.
        assertEquals("100", AppBundle.getCurrentRoute().getRouteId());
        // TCP is switched back on before the next settle and the back tap.
        AppBundle.setTcp(true);
        Phone.settle(1500);
        Phone.tap(route, "btnTitleBack");
        assertTrue(route.isFinishing());
    }
}
