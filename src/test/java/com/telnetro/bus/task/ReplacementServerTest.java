/*
 * Exercises the app's own HTTP and TCP request classes against the replacement server. Before each
 * test the city list is fetched over HTTP and stored by DBHelper, which points the current city at
 * the server. Each TCP request then reports its completion action through one listener that stores
 * it in event. await polls for that action and clears it, and results are read back from
 * AppBundle's static lists. So each assertion must come after the await for its own request.
 */
package com.telnetro.bus.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.OperatingLine;
import com.telnetro.bus.bean.Position;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.bean.Transfer;
import com.telnetro.bus.bean.onReceiveListener;
import com.telnetro.bus.db.DBHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import stubs.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's own network layer against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ReplacementServerTest {

    /**
     * Last action the listener reported, null while waiting. await resets it so one request's
     * action is never taken for the next one's.
     */
    private String event;

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    /** The city list is fetched with HttpRequestTask and stored by DBHelper, as MainActivity does. */
    @Before
    public void cityList() {
        // A one-element array lets the anonymous handler store the reply body from inside its
        // callback.
        final byte[][] body = new byte[1][];
        HttpRequestTask.getInstance().askAllCity(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                body[0] = (byte[]) msg.obj;
            }
        }, 1);
        // Polls up to 100 times at 50 ms, about five seconds. If nothing arrives, body[0] stays
        // null when it reaches processCity.
        for (int i = 0; i < 100 && body[0] == null; i++) {
            Phone.settle(50);
        }
        // Set before processCity, so that 吴忠公交, as the first test checks, becomes the current
        // city.
        AppBundle.setDefaultCityName("吴忠公交");
        assertTrue(DBHelper.getInstance(Phone.app()).processCity(body[0]));
        // Replaced before every test; the listener only records the action string.
        TcpRequestTask.getInstance().setmOnReceiveListener(new onReceiveListener() {
            @Override
            public void onReceive(String action) {
                event = action;
            }
        });
    }

    /**
     * Waits up to about five seconds for an action, then compares it. A timeout fails the test
     * because event is still null.
     */
    private String await(String expected) {
        for (int i = 0; i < 100 && event == null; i++) {
            Phone.settle(50);
        }
        assertEquals(expected, event);
        event = null;
        return expected;
    }

    private Route line(String name, int upDown) {
        // The request key is the name without 路, so "1路" goes out as "1". The entry is then chosen
        // by full name and up/down value from the returned list.
        TcpRequestTask.getInstance().tcpRequestRoute(name.replace("路", ""));
        await("com.telnetro.app.tcp0x53");
        for (Route r : AppBundle.getLstLine()) {
            if (r.getLineName().equals(name) && r.getUpAndDown() == upDown) {
                return r;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void cityListIsStoredAndRestored() throws Exception {
        assertEquals("吴忠公交", AppBundle.getCurrentCityInfo().getName());
        assertEquals("127.0.0.1", AppBundle.getCurrentCityInfo().getServerIP());
        assertEquals(String.valueOf(Phone.server().tcpPort()), AppBundle.getCurrentCityInfo().getServerPort());
        assertTrue(AppBundle.isTcp());
        // Looking up another stored city by name makes it current; 惠州公交 carries area code 441300.
        DBHelper.getInstance().obtainDefaultCity("惠州公交");
        assertEquals("441300", AppBundle.getCurrentCityInfo().getAreaCode());
    }

    @Test
    public void linesStationsAndBuses() {
        Route up = line("1路", 0);
        assertEquals("吴忠火车站", up.getStartStation());
        assertEquals("职业技术学院", up.getEndStation().trim());

        // Stations for the chosen direction: 8 of them, with the third, 利通街, at latitude about
        // 37.981.
        TcpRequestTask.getInstance().tcpRequestRouteStation(up);
        await("com.telnetro.app.tcp0x51");
        List<Station> stations = AppBundle.getLstStation();
        assertEquals(8, stations.size());
        assertEquals("利通街", stations.get(2).getStationName());
        assertEquals(37.9810, stations.get(2).getStationLatitude(), 1e-4);

        // Each bus reported for the line must sit at a station number from 1 to 8, the station
        // count just read.
        TcpRequestTask.getInstance().tcpRequestBusPosition(up, (byte) 8, null, 0);
        await("com.telnetro.app.tcp0x54");
        List<Position> buses = AppBundle.getBusPosition().getCarPoses();
        assertFalse(buses.isEmpty());
        for (Position bus : buses) {
            assertTrue(bus.getStaNO() >= 1 && bus.getStaNO() <= 8);
        }
    }

    @Test
    public void transferPlanRunningBusesNoticesNearbyAndPlate() {
        // The first plan must board at the asked-for start and alight at the destination, whatever
        // transfers lie between.
        TcpRequestTask.getInstance().tcpRequestTransferSolution("吴忠火车站", "东塔寺");
        await("com.telnetro.app.tcp0x55");
        List<Transfer> plan = AppBundle.getLstSolution().get(0);
        assertEquals("吴忠火车站", plan.get(0).getTakeOnStationName());
        assertEquals("东塔寺", plan.get(plan.size() - 1).getTakeOffStationName());

        Route up = line("2路", 0);
        OperatingLine followed = new OperatingLine();
        followed.setRid(up.getRouteId());
        followed.setUpDown((byte) 0);
        // One followed line goes out. The first returned rid must equal, as an int, the string
        // route id from the line list.
        TcpRequestTask.getInstance().tcpRequestRunningLine(Collections.singletonList(followed));
        await("com.telnetro.app.tcp0x59");
        assertEquals(Integer.parseInt(up.getRouteId()), AppBundle.getmRouteList().get(0).getRid());

        TcpRequestTask.getInstance().tcpRequestAdContent();
        await("com.telnetro.app.tcp0x5A");
        assertEquals("春节期间运营调整", AppBundle.getNoticeList().get(0).getTitle());

        TcpRequestTask.getInstance().tcpRequestNearbyStation(new LatLng(37.9905, 106.1998), 500);
        await("com.telnetro.app.tcp0x5B");
        assertEquals("人民广场", AppBundle.getLstNearbyStation().get(0).getStaName());

        // Lookup by plate with no route. The reply ties the plate to the 2路 line fetched above.
        TcpRequestTask.getInstance().tcpRequestBusPosition(null, (byte) 0, "宁C20218", 11);
        await("com.telnetro.app.tcp0x04");
        assertEquals(up.getRouteId(), AppBundle.getLstBus().get(0).getRouteId());
    }
}
