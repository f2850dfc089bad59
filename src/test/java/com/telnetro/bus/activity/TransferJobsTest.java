/*
 * Drives the transfer search opened from the Me tab. It picks two stations through the station
 * search, swaps them and searches, then walks the plan list: the search history line, following
 * and unfollowing through the title button as seen in the type-5 database history, each leg's line
 * screen, swapping from the detail screen, reversing, and clearing the search history. The helpers
 * pick and boarding run as steps of that one flow. boarding reads the route and station list that
 * the opened line screen leaves in AppBundle.
 */
package com.telnetro.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.adapter.StationAdapter;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Transfer;
import com.telnetro.bus.db.DBHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubs.host.Phone;

/** Transfers from the Me tab's search: plans (cmd 85), follow and unfollow, reverse, detail, each leg's line. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    /** Picks a station for {@code box} through the station search. */
    static void pick(Activity form, String box, String name) throws Exception {
        Phone.tap(form, box);
        Activity search = Phone.follow(form);
        Phone.type(search, "actvSearch", name);
        // The wait lets suggestions fill lvSearch before the first row is clicked; Phone.result
        // then passes the search screen's choice back to the form's box.
        Phone.settle(1000);
        ((ListView) Phone.view(search, "lvSearch")).performItemClick(null, 0, 0);
        Phone.result(search, form);
    }

    static String text(Activity a, String id) {
        return ((TextView) Phone.view(a, id)).getText().toString();
    }

    /** The line {@code from} opened is the leg's, with the leg's boarding station selected. */
    static void boarding(Activity from, Transfer leg) throws Exception {
        Phone.settle(1500);
        Activity line = Phone.follow(from);
        Phone.settle(1000);
        Route r = AppBundle.getCurrentRoute();
        // Route id and direction are joined as "id/direction", so one assertion covers both and a
        // failure shows both parts, e.g. "12/0" against "12/1".
        assertEquals(leg.getRouteId() + "/" + leg.getUpAndDown(), r.getRouteId() + "/" + r.getUpAndDown());
        // The adapter's selected position indexes AppBundle.getLstStation(), so it only names the
        // right station while that list is the opened line's.
        int at = ((StationAdapter) ((ListView) Phone.view(line, "lvStation")).getAdapter()).getSelectedPosition();
        assertEquals(leg.getTakeOnStationName(), AppBundle.getLstStation().get(at).getStationName());
        Phone.back(line, from);
    }

    @Test
    public void searchPlansFollowReverseAndLegs() throws Exception {
        Activity main = SettingsJobsTest.start()[1];
        Activity form = SettingsJobsTest.me(main, R.string.transfer_search);
        pick(form, "tvFromStation", "文化馆");
        pick(form, "tvToStation", "汽车站");
        // The swap runs before the search, so the history row reads "汽车站 -> 文化馆", the reverse of
        // the order the stations were picked.
        Phone.tap(form, "ivStationExchange");
        Phone.tap(form, "btnTransferSearch");
        ListView history = (ListView) Phone.view(form, "lvHistory");
        assertEquals("汽车站 -> 文化馆", history.getItemAtPosition(0));

        Activity plans = Phone.follow(form);
        Phone.settle(1500);
        List<List<Transfer>> sols = AppBundle.getLstSolution();
        ListView lv = (ListView) Phone.view(plans, "lvSolution");
        assertEquals(sols.size(), lv.getCount());
        assertTrue(Phone.texts(lv.getAdapter().getView(0, null, lv)).containsAll(
                Arrays.asList("汽车站", "3路", "共2站", "步行约120米")));
        Phone.tap(plans, "btnTitleMore");
        // After the first title-button tap, the newest type-5 history row begins at 汽车站, the
        // swapped start.
        assertEquals("汽车站", DBHelper.getInstance().QueryHistory(5).get(0).getBeginStation());

        lv.performItemClick(null, 0, 0);
        boarding(plans, sols.get(0).get(0));
        // Finds the first plan with at least two legs; the stub's plans must include one, or the
        // index runs past the list.
        int two = 0;
        while (sols.get(two).size() < 2) {
            two++;
        }
        lv.performItemClick(null, two, two);
        Activity detail = Phone.follow(plans);
        ListView legs = (ListView) Phone.view(detail, "lvStation");
        // For two legs the detail list has 5 rows, and the loop clicks rows 1 and 3 (1 + 2 * leg)
        // as the legs' rows.
        assertEquals(5, legs.getCount());
        for (int leg = 0; leg < 2; leg++) {
            legs.performItemClick(null, 1 + 2 * leg, 0);
            boarding(detail, sols.get(two).get(leg));
        }
        Phone.tap(detail, "ivExchange");
        Phone.result(detail, plans);
        Phone.settle(1500);
        assertEquals("文化馆", text(plans, "tvTransferFrom"));
        // Swapping on the detail screen and returning the result to the plan list turns the route
        // to 文化馆 → 汽车站.
        assertEquals("汽车站", text(plans, "tvTransferTo"));

        Phone.tap(plans, "ivSolutionReverse");
        Phone.settle(1500);
        assertEquals("汽车站", text(plans, "tvTransferFrom"));
        // After the reverse restores 汽车站 as start, the same title button toasts cancel_attention
        // and empties type-5 history, so this second tap unfollows what the first tap followed.
        Phone.tap(plans, "btnTitleMore");
        assertEquals(plans.getString(R.string.cancel_attention), ShadowToast.getTextOfLatestToast());
        assertTrue(DBHelper.getInstance().QueryHistory(5).isEmpty());

        Phone.back(plans, form);
        // The history ListView fetched earlier is still the form's list, so its count shows the
        // cleared history after the dialog is confirmed.
        Phone.tap(form, "ibDelHistory");
        Phone.choose(form.getString(R.string.dialog_ok));
        assertEquals(0, history.getCount());
    }
}
