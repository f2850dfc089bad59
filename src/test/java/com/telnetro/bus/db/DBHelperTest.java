package com.telnetro.bus.db;

import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.History;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private static final String CITIES = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><cities>"
            + "<city name=\"吴忠公交\" serverIP=\"127.0.0.1\" serverPort=\"18081\" areaCode=\"640300\""
            + " logoUrl=\"http://a/1.png;http://a/2.png\" appStats=\"http://a/wz/appstats.aspx\"/>"
            + "<city name=\"平潭公交\" serverIP=\"http://127.0.0.1:18080\" serverPort=\"80\"/></cities>";

    private DBHelper db;

    @Before
    public void setUp() {
        db = new DBHelper(RuntimeEnvironment.getApplication());
        AppBundle.setCurrentCityInfo(null);
    }

    @Test
    public void cityListIsSavedAndRestored() throws Exception {
        AppBundle.setDefaultCityName("平潭公交");
        assertTrue(db.processCity(CITIES.getBytes("UTF-8")));
        assertEquals("平潭公交", AppBundle.getCurrentCityInfo().getName());
        assertFalse(AppBundle.isTcp());

        AppBundle.setCurrentCityInfo(null);
        AppBundle.setLstCityInfo(null);
        db.obtainDefaultCity("吴忠公交");
        City city = AppBundle.getCurrentCityInfo();
        assertEquals(2, AppBundle.getLstCityInfo().size());
        assertEquals("18081", city.getServerPort());
        assertEquals("640300", city.getAreaCode());
        assertEquals("http://a/1.png;http://a/2.png", city.getLogoUrl());
        assertEquals("", city.getUpdateServer());

        AppBundle.setCurrentCityInfo(city);
        assertTrue(db.processCity(CITIES.replace("吴忠公交", "银川公交").getBytes("UTF-8")));
        assertEquals("银川公交", AppBundle.getCurrentCityInfo().getName());
        assertTrue(AppBundle.isTcp());
    }

    @Test
    public void historyIsPerTypeAndCityNewestFirst() {
        insert(1, "12", "吴忠公交");
        insert(1, "15", "平潭公交");
        insert(6, "16", "吴忠公交");
        insert(1, "18", "吴忠公交");
        City city = new City();
        city.setName("吴忠公交");
        AppBundle.setCurrentCityInfo(city);

        List<History> routes = db.QueryHistory(1);
        assertEquals(2, routes.size());
        assertEquals("18", routes.get(0).getRouteId());
        assertEquals("12", routes.get(1).getRouteId());
        assertEquals("东站", routes.get(1).getBeginStation());
        assertEquals(20, routes.get(1).getMaxticketprice());
        assertEquals(1, db.QueryHistory(6).size());
    }

    private void insert(int type, String rid, String city) {
        db.updateHistory("delete from history where route_id='" + rid + "' and type=" + type,
                String.format("insert into history(type, route_id, route_name, upordown, begin_station, "
                        + "end_station, begin_time, end_time, min_price, max_price,city_name) "
                        + "values(%d, '%s', '%s路', 0, '东站', '西站', '06:00', '22:00', 10, 20,'%s')",
                        type, rid, rid, city));
    }
}
