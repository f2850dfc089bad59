/*
 * Tests DBHelper on the Robolectric app's database. It parses a cities XML into the city table and
 * AppBundle, queries history by type and current city with the newest row first, upgrades a
 * version-3 schema while keeping its rows, and checks that a failed parameter update leaves no
 * transaction open. Each test builds a new helper and clears the current city first.
 */
package com.telnetro.bus.db;

import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.History;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * Two cities: the first has a bare IP and port, an area code, two logo URLs joined by ';' and
     * a stats URL; the second's serverIP is a full http URL with port 80 and nothing else.
     */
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
        // With the default name set to 平潭公交, processCity makes that entry current, and isTcp is
        // false for it.
        assertTrue(db.processCity(CITIES.getBytes("UTF-8")));
        assertEquals("平潭公交", AppBundle.getCurrentCityInfo().getName());
        assertFalse(AppBundle.isTcp());

        // Clearing both the list and the current city makes obtainDefaultCity rebuild them from
        // the saved table, so every field checked below has gone through the database; the XML
        // gives no update server, and it reads back as "".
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
        // With 吴忠公交 current, the new XML renames that first entry; after processing, the current
        // city is 银川公交 and isTcp is true.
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

        // The rows were inserted as type 1 for routes 12 and 18 in 吴忠, route 15 in 平潭 and route 16
        // as type 6. With 吴忠 current, type 1 gives 18 then 12: the later insert comes first and
        // the other city's row is left out.
        List<History> routes = db.QueryHistory(1);
        assertEquals(2, routes.size());
        assertEquals("18", routes.get(0).getRouteId());
        assertEquals("12", routes.get(1).getRouteId());
        assertEquals("东站", routes.get(1).getBeginStation());
        assertEquals(20, routes.get(1).getMaxticketprice());
        assertEquals(1, db.QueryHistory(6).size());
    }

    @Test
    public void upgradeFromVersion3KeepsCitiesAndHistory() {
        // The helper is closed and the file deleted so a version-3 schema can be written by hand;
        // its history table has no begin_time, end_time or city_name, and its city table has no
        // area_code.
        db.Close();
        Context app = RuntimeEnvironment.getApplication();
        app.deleteDatabase(DBHelper.DB_NAME);
        SQLiteDatabase old = app.openOrCreateDatabase(DBHelper.DB_NAME, 0, null);
        old.execSQL("create table city(city_name text not null,city_port text,city_ip text,logo_url text,"
                + "update_server text,app_stats text)");
        old.execSQL("create table history(_id integer primary key autoincrement,type integer,route_id text,"
                + "route_name text,upordown integer,begin_station text,end_station text,min_price integer,"
                + "max_price integer,number text)");
        old.execSQL("create table params(param_type integer,param_version text,param_sync_time text)");
        old.execSQL("insert into city(city_name,city_port) values('吴忠公交','18081')");
        old.execSQL("insert into history(type,route_id,route_name) values(1,'12','12路')");
        old.setVersion(3);
        old.close();

        // Opening the helper on the version-3 file runs its upgrade; old rows stay readable, and
        // QueryIntField reads the text values '18081' and '12' as ints.
        db = new DBHelper(app);
        assertEquals(18081, db.QueryIntField("select city_port from city where city_name='吴忠公交'"));
        assertEquals(12, db.QueryIntField("select route_id from history where type=1"));
        insert(1, "18", "吴忠公交");
        City city = new City();
        city.setName("吴忠公交");
        AppBundle.setCurrentCityInfo(city);
        // Reading back begin_time and filtering by city_name both need the columns the upgrade
        // must add.
        assertEquals("06:00", db.QueryHistory(1).get(0).getBeginTime());
    }

    @Test
    public void aFailedParamUpdateEndsItsTransaction() {
        // The statement is expected to make updateParams return false, and the writable database
        // must then not be inside a transaction.
        assertFalse(db.updateParams(new ArrayList<>(Arrays.asList("insert into route(route_id) values('12')"))));
        assertFalse(db.getWritableDatabase().inTransaction());
    }

    /**
     * Deletes any row with the same route and type, then inserts one: route name is the id plus
     * "路", direction 0, 东站 to 西站, 06:00 to 22:00, prices 10 and 20.
     */
    private void insert(int type, String rid, String city) {
        db.updateHistory("delete from history where route_id='" + rid + "' and type=" + type,
                String.format("insert into history(type, route_id, route_name, upordown, begin_station, "
                        + "end_station, begin_time, end_time, min_price, max_price,city_name) "
                        + "values(%d, '%s', '%s路', 0, '东站', '西站', '06:00', '22:00', 10, 20,'%s')",
                        type, rid, rid, city));
    }
}
