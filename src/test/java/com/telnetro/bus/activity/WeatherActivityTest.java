/*
 * Checks the weather screen reached from the home screen's weather tile with the device placed at
 * a fixed position. One test checks live values and a four-day forecast for a located city, one
 * checks the "无结果" toast for a city without weather, and one checks that locating still works
 * after the location task was destroyed. Before each test the database singleton and the current
 * city are cleared.
 */
package com.telnetro.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.location.LocationTask;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Phone;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    @Before
    public void freshInstall() {
        // Clearing the DBHelper singleton and the current city lets each test begin like a fresh
        // install, so no city chosen by an earlier test carries over.
        DBHelper.sInstance = null;
        AppBundle.setCurrentCityInfo(null);
    }

    private static Activity weatherAt(String city) throws Exception {
        // Only the city name varies between tests; the coordinates and address parts stay the
        // same.
        AMapLocationClient.setDevicePosition(new AMapLocation(37.99, 106.2, city, "640302", "利通区", "开元大道", "汽车站"));
        Activity home = MenuActivityTest.home();
        Phone.tap(home, "ll_xh_weather");
        Activity weather = Phone.follow(home);
        // The 1500 ms wait lets the weather reply arrive before any view is read.
        Phone.settle(1500);
        return weather;
    }

    @Test
    public void showsLiveWeatherAndForecastOfTheLocatedCity() throws Exception {
        Activity weather = weatherAt("吴忠市");
        assertEquals("天气", MenuActivityTest.text(weather, "tvTitleText"));
        assertEquals("吴忠市", MenuActivityTest.text(weather, "tv_city"));
        assertTrue(MenuActivityTest.text(weather, "tv_tempreature").matches("-?\\d+°"));
        assertTrue(MenuActivityTest.text(weather, "tv_wind_humidity").matches("\\S+ \\S+风\\d级 湿度\\d+%"));
        // The forecast text is trimmed and split on runs of newlines, giving one line per day;
        // each line must be two two-digit pairs, a weekday and two signed temperatures with "°".
        String[] days = MenuActivityTest.text(weather, "tv_weather_forcast").trim().split("\n+");
        assertEquals(4, days.length);
        for (String day : days) {
            assertTrue(day, day.matches("\\d\\d-\\d\\d +周[一二三四五六日] +-?\\d+° */ *-?\\d+°"));
        }
        Phone.tap(weather, "btnTitleBack");
        assertTrue(weather.isFinishing());
    }

    @Test
    public void cityWithoutWeatherShowsNoResult() throws Exception {
        weatherAt("北京市");
        assertEquals("无结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locatesAgainAfterTheLocationTaskWasDestroyed() throws Exception {
        // The shared location task is destroyed before the tile is tapped, yet the screen must
        // still show the located city.
        LocationTask.getInstance(RuntimeEnvironment.getApplication()).onDestroy();
        assertEquals("吴忠市", MenuActivityTest.text(weatherAt("吴忠市"), "tv_city"));
    }
}
