/*
 * Tests the home menu reached through the launcher's guide: the title font, the city list, the
 * banner and the weather panel. It also checks which tiles open which web pages or screens, the
 * hotline dial dialog and the exit confirmation. Before each test the database and current city
 * are cleared, so every launch chooses its city as on a first start. The text helper here is also
 * used by LoginActivityTest.
 */
package com.telnetro.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrato.wuzhongbudeng.main.BuDengMainActivity;
import com.telnetro.bus.R;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stubs.host.Phone;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    @Before
    public void freshInstall() {
        // Dropping the static database instance and the current city makes the next launch behave
        // like a new install.
        DBHelper.sInstance = null;
        AppBundle.setCurrentCityInfo(null);
    }

    /** From the launcher: the guide's enter area opens the home. */
    public static MenuActivity home() throws Exception {
        // The launcher shows the guide; its enter area starts the home. The 1.5 s settle gives the
        // weather and banner content time to arrive before tests read them.
        Activity guide = Phone.launch();
        Phone.tap(guide, "rl_to_main");
        MenuActivity home = (MenuActivity) Phone.follow(guide);
        Phone.settle(1500);
        return home;
    }

    /**
     * The view found by its id name must be a TextView, or the cast throws.
     */
    static String text(Activity a, String id) {
        return ((TextView) Phone.view(a, id)).getText().toString();
    }

    static ViewPager banner(Activity home) {
        // Relies on the cycle view's layout: its first child holds the ViewPager as its own first
        // child.
        return (ViewPager) ((ViewGroup) ((ViewGroup) Phone.view(home, "imageCycleView")).getChildAt(0)).getChildAt(0);
    }

    /**
     * Taps the tile and follows the page it starts. Then it checks the page title against the
     * string resource and the URL its WebView last loaded against the expected constant.
     */
    static void assertOpensUrl(Activity from, String tile, int title, String url) throws Exception {
        Phone.tap(from, tile);
        Activity page = Phone.follow(from);
        assertEquals(from.getString(title), text(page, "tvTitleText"));
        assertEquals(url, shadowOf((WebView) Phone.view(page, "wvContent")).getLastLoadedUrl());
    }

    @Test
    public void opensWithFontCityListBannerAndSavedCity() throws Exception {
        MenuActivity home = home();
        TextView title = (TextView) Phone.view(home, "tvTitleText");
        assertEquals("实时公交", title.getText().toString());
        // The title uses a custom typeface, and the assertSame below requires the very same
        // Typeface instance on the budeng label, not just an equal one.
        assertNotSame(Typeface.DEFAULT, title.getTypeface());
        assertSame(title.getTypeface(), ((TextView) Phone.view(home, "tv_budeng")).getTypeface());
        assertEquals(View.GONE, Phone.view(home, "ll_traffic_condition").getVisibility());
        // The third city in the list is the one saved as the default further down.
        assertEquals("利川公交", AppBundle.getLstCityInfo().get(2).getName());
        assertEquals("吴忠公交", AppBundle.getCurrentCityInfo().getName());
        // The default city gives a two-page banner whose first page has an image.
        assertEquals(2, banner(home).getAdapter().getCount());
        assertNotNull(((ImageView) banner(home).getChildAt(0)).getDrawable());

        // next start: the saved city (no logos of its own) comes back; the banner shows the product logo
        PreferenceUtil.commitString("defaultCityName", "利川公交");
        // Clearing the current city again makes the next launch choose it from the saved
        // preference.
        AppBundle.setCurrentCityInfo(null);
        home = home();
        assertEquals("利川公交", AppBundle.getCurrentCityInfo().getName());
        assertEquals(1, banner(home).getAdapter().getCount());
    }

    @Test
    public void weatherPanelShowsTheReply() throws Exception {
        MenuActivity home = home();
        assertEquals("吴忠市", text(home, "tv_city"));
        // Two temperatures joined by a tilde, either of which may be negative, such as -3℃~12℃.
        assertTrue(text(home, "tv_tempreature").matches("-?\\d+℃~-?\\d+℃"));
        assertFalse(text(home, "tv_weather").isEmpty());
        // Matches a text such as 东风3级 湿度45%: a wind direction ending in 风, a one-digit level, a
        // space, then humidity in percent.
        assertTrue(text(home, "tv_wind_humidity").matches("\\S+风\\d级 湿度\\d+%"));
        assertTrue(text(home, "tv_weather_forcast").startsWith("天气"));
    }

    @Test
    public void webTilesOpenLoadUrl() throws Exception {
        MenuActivity home = home();
        // Each web tile is paired with its title string and the URL constant its page must load.
        assertOpensUrl(home, "ll_hx_notice", R.string.hx_notice, MenuActivity.HX_NOTICE_URL);
        assertOpensUrl(home, "ll_hotel", R.string.hotel, MenuActivity.WW_HOTEL_URL);
        assertOpensUrl(home, "ll_ticket", R.string.ticket, MenuActivity.WW_TICKET_URL);
        assertOpensUrl(home, "ll_train", R.string.train, MenuActivity.WW_TRAIN_URL);
        assertOpensUrl(home, "ll_plane", R.string.air, MenuActivity.WW_PLANE_URL);
        assertOpensUrl(home, "ll_journey", R.string.journey, MenuActivity.JOURNEY_URL);
        assertOpensUrl(home, "ll_query_express", R.string.express_query, MenuActivity.QUERY_EXPRESS);
        assertOpensUrl(home, "ll_enterprise_introduction", R.string.xh_enterprice_introduction,
                MenuActivity.XH_ENTERPRISE_INTRODUCTION);
        assertOpensUrl(home, "ll_enterprise_dynamic", R.string.xh_enterprice_dynamic, MenuActivity.XH_ENTERPRISE_DYNAMIC);
        assertOpensUrl(home, "ll_xh_journey", R.string.xh_journey, MenuActivity.XH_JOUNERY_URL);
        assertOpensUrl(home, "ll_ww_public", R.string.ww_video, MenuActivity.HX_VIDEO_URL);
        assertOpensUrl(home, "ll_ww_food", R.string.ww_journey, MenuActivity.HX_JOURNEY_URL);
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        MenuActivity home = home();
        // The IC card tile opens a sub-menu whose own tiles open web pages the same way.
        Phone.tap(home, "ll_xh_iccard");
        Activity card = Phone.follow(home);
        assertEquals("公交IC卡", text(card, "tvTitleText"));
        assertOpensUrl(card, "ll_common_card", R.string.xh_common_card, ICardActivity.XH_COMMON_CARD_URL);
        assertOpensUrl(card, "ll_need_know", R.string.xh_need_know, ICardActivity.XH_APPLY_CARD_SHOULD_KNOWN);
        assertOpensUrl(card, "ll_special_card", R.string.xh_special_card, ICardActivity.XH_SPECIAL_CARD_URL);
        assertOpensUrl(card, "ll_student_card", R.string.xh_student_card, ICardActivity.XH_STUDENT_CARD_URL);

        // This tile opens the screen titled 公务用车, and its back button finishes it.
        Phone.tap(home, "ll_real_bus");
        Activity car = Phone.follow(home);
        assertEquals("公务用车", text(car, "tvTitleText"));
        Phone.tap(car, "btnTitleBack");
        assertTrue(car.isFinishing());

        // The next three tiles are checked only by the component of the intent they start; the
        // started activities are not run.
        Phone.tap(home, "ll_xh_weather");
        assertEquals(WeatherActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Phone.tap(home, "ll_ww_weather");
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Phone.tap(home, "ll_budeng");
        assertEquals(BuDengMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotlineDialsOnlyWhenConfirmed() throws Exception {
        MenuActivity home = home();
        Phone.tap(home, "ll_hotline");
        // The second text in the dialog's view tree must be the hotline confirmation string.
        assertEquals(home.getString(R.string.sure_dail_hotline), Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(1));
        Phone.choose("取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancelling closes the dialog and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        Phone.tap(home, "ll_hotline");
        Phone.choose("确定");
        Intent dial = shadowOf(home).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-00000000", dial.getDataString());
    }

    @Test
    public void backConfirmsExit() throws Exception {
        MenuActivity home = home();
        // A second screen is opened first so the test can show that confirming exit finishes it as
        // well.
        Phone.tap(home, "ll_real_bus");
        Activity car = Phone.follow(home);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Cancelling the back-key dialog leaves the home running.
        Phone.choose("取消");
        assertFalse(home.isFinishing());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定退出吗？", Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(1));
        Phone.choose("确定");
        assertTrue(home.isFinishing());
        assertTrue(car.isFinishing());
        // Confirming finishes both activities and kills the app's own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
