/*
 * Runs one user journey across the bus screen. A route is found by voice and opened, then reopened
 * from the Me tab's history and deleted there. A bus is found by its spoken plate number and its
 * history entry deleted, and finally the map-mode line list is checked. Voice input is the text
 * set on RecognizerDialog before each speak tap, and the screen qualifier fixes the display size
 * so list rows are laid out.
 */
package com.telnetro.bus.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.iflytek.ui.RecognizerDialog;
import com.telnetro.bus.R;
import com.telnetro.bus.bean.AppBundle;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubs.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The route history and the plate search of the Me tab, and voice input, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RouteAndNumberSearchTest {

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    private static String text(Activity a, String id) {
        return ((TextView) Phone.view(a, id)).getText().toString();
    }

    /** A long press on the first row, answered with OK; true when the press was consumed. */
    private static boolean deleteFirst(ListView rows) {
        // Calls the list's long-click listener directly for position 0 and its first visible row,
        // then confirms the delete dialog. The listener must be set, and an empty list gives a
        // null row view.
        boolean consumed = rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        Phone.choose("确定");
        return consumed;
    }

    @Test
    public void findsARouteByVoiceThenFromHistoryAndABusByItsSpokenPlate() throws Exception {
        MainActivity main = MainActivityTest.open();
        Phone.tap(main, "tvRouteNumber");
        Activity search = Phone.over(main);
        // The heard text ends in a full stop, yet the search box must show 2路 without it.
        RecognizerDialog.setHeardText("2路。");
        Phone.tap(search, "ibSpeak");
        Phone.pass(600);
        Phone.settle(1000);
        assertEquals("2路", text(search, "actvSearch"));
        ListView rows = (ListView) Phone.view(search, "lvSearch");
        // Two rows match; the second is opened, and it is the one the history later lists as
        // heading to 古城湾.
        assertEquals(2, rows.getCount());
        // The click is made with the search box focused; the map-mode list below is instead
        // clicked with the list itself focused.
        shadowOf(search).setCurrentFocus(Phone.view(search, "actvSearch"));
        rows.performItemClick(null, 1, 1);
        Phone.settle(1000);
        Phone.back(Phone.over(search), search);
        Phone.back(search, main);

        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        ListView me = (ListView) main.findViewById(R.id.lvMe);
        me.performItemClick(null, 7, 7);
        Activity history = Phone.over(main);
        assertEquals(Collections.singletonList("2路, 开往 古城湾"), Phone.texts(Phone.view(history, "lvHistory")));
        rows = (ListView) Phone.view(history, "lvHistory");
        rows.performItemClick(null, 0, 0);
        Phone.settle(1000);
        Activity route = Phone.over(history);
        assertEquals("2路(东塔寺->古城湾)", text(route, "tvRoute"));
        Phone.back(route, history);
        // Deleting the single entry leaves the history empty.
        assertTrue(deleteFirst(rows));
        assertEquals(0, rows.getCount());
        Phone.back(history, main);

        me.performItemClick(null, 8, 8);
        Activity plate = Phone.over(main);
        RecognizerDialog.setHeardText("10135");
        Phone.tap(plate, "btnSpeak");
        Phone.tap(plate, "btnNumberSearch");
        Phone.settle(2000);
        Activity bus = Phone.over(plate);
        // The spoken plate reaches the bus screen as the busNumber extra, and the bus is shown on
        // route 1.
        assertEquals("10135", bus.getIntent().getStringExtra("busNumber"));
        assertTrue(text(bus, "tvRoute").startsWith("1路("));
        Phone.back(bus, plate);
        rows = (ListView) Phone.view(plate, "lvHistory");
        // The plate search keeps its own history, separate from the route history.
        assertEquals(Collections.singletonList("10135"), Phone.texts(rows));
        assertTrue(deleteFirst(rows));
        assertEquals(0, rows.getCount());

        // the map-mode line list shortens "B1路(东环)" to "B1路", and a tap on it opens that line
        AppBundle.getLstLine().get(0).setLineName("B1路(东环)");
        // The line list is started directly with STATION_MAP as its search type rather than
        // through a tap.
        Activity lines = Phone.start(new Intent(plate, SearchActivity.class).putExtra("searchType", SearchActivity.STATION_MAP));
        rows = (ListView) Phone.view(lines, "lvSearch");
        assertTrue(Phone.texts(rows).get(0).startsWith("B1路 "));
        shadowOf(lines).setCurrentFocus(rows);
        rows.performItemClick(null, 0, 0);
        Phone.settle(1000);
        // In map mode a tap on a line starts the route station screen.
        assertEquals(RouteStationActivity.class.getName(), shadowOf(lines).getNextStartedActivity().getComponent().getClassName());
    }
}
