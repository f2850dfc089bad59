/*
 * Exercises the Me tab's settings screens, each reached from a fresh launcher start through the
 * home's bus tile. It covers the city change with its TCP probe and HTTP cities, the complaint
 * form with its camera, gallery and crop round trips, the suggestion form, per-city notices and
 * tool settings. Forms are checked one step at a time: each tap adds a field and expects the toast
 * for the next missing or invalid one. The test plays the camera and crop apps itself. It reads
 * the output URI from the started intent, writes a JPEG there and delivers the result. Current
 * city and TCP mode are reset after each test.
 */
package com.telnetro.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.telnetro.bus.R;
import com.telnetro.bus.base.FragmentTabHost;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.utils.PreferenceUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import stubs.host.Phone;

/** The Me tab's settings: change city, complaint, suggestion, notices, tool settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    /**
     * Runs after each test so a switched city or HTTP mode does not carry into the next.
     */
    @After
    public void leaveNoCity() {
        AppBundle.setCurrentCityInfo(null);
        AppBundle.setTcp(true);
    }

    /** Launcher → home → bus tabs, with a fresh database and no city left by an earlier test: {home, tabs}. */
    static Activity[] start() throws Exception {
        DBHelper.sInstance = null;
        AppBundle.setCurrentCityInfo(null);
        // Also clears the notice list, so no notices from an earlier city remain.
        AppBundle.setNoticeList(null);
        Activity guide = Phone.launch();
        Phone.tap(guide, "rl_to_main");
        Activity home = Phone.follow(guide);
        Phone.tap(home, "ll_ww_weather");
        Activity main = Phone.follow(home);
        Phone.settle(1000);
        // Home first, bus tabs second; the city change test resumes the home later.
        return new Activity[]{home, main};
    }

    static void tab(Activity main, int index) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        Phone.settle(300);
    }

    /** Taps the Me tab's row {@code name}; returns the screen it opens. */
    static Activity me(Activity main, int name) throws Exception {
        tab(main, 3);
        ListView rows = main.findViewById(R.id.lvMe);
        int i = 0;
        // The row with this string must exist; the loop has no bound of its own and runs past the
        // end otherwise.
        while (!main.getString(name).equals(rows.getItemAtPosition(i))) {
            i++;
        }
        rows.performItemClick(null, i, i);
        return Phone.follow(main);
    }

    /**
     * Settles 1.5 s first so a toast raised by a server reply is already shown.
     */
    static String toast() {
        Phone.settle(1500);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Fills boxes (id, text, ...) and taps {@code button}. */
    static void fill(Activity a, String button, String... boxes) {
        for (int i = 0; i < boxes.length; i += 2) {
            ((TextView) Phone.view(a, boxes[i])).setText(boxes[i + 1]);
        }
        Phone.tap(a, button);
    }

    static void expect(Activity a, String button, int msg, String... boxes) {
        fill(a, button, boxes);
        // Reads the toast at once without settling, so the message must come from the screen's
        // local checks.
        assertEquals(a.getString(msg), ShadowToast.getTextOfLatestToast());
    }

    /** Fills boxes, submits and confirms; returns the message the reply brings. */
    static String submit(Activity a, String button, String... boxes) {
        fill(a, button, boxes);
        // Confirms the submit dialog with the OK string before waiting for the reply's toast.
        Phone.choose(a.getString(R.string.dialog_ok));
        return toast();
    }

    /**
     * Rows are maps, and the city name sits under the txt key. Every row whose name matches is
     * clicked, then the dialog is confirmed; a name that matches no row only confirms.
     */
    static void pickCity(Activity set, String name) {
        ListView lv = set.findViewById(R.id.lvCity);
        for (int i = 0; i < lv.getCount(); i++) {
            if (name.equals(((Map<?, ?>) lv.getItemAtPosition(i)).get("txt"))) {
                lv.performItemClick(null, i, i);
            }
        }
        Phone.choose(set.getString(R.string.dialog_ok));
    }

    static int bannerPages(Activity a) {
        ViewGroup banner = a.findViewById(R.id.imageCycleView);
        // Same path to the banner ViewPager as on the home menu.
        return ((ViewPager) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getAdapter().getCount();
    }

    @Test
    public void changeCityProbesTcpAndSwitchesHttpAtOnce() throws Exception {
        Activity[] app = start();
        Activity set = me(app[1], R.string.change_city);
        Phone.settle(1000);
        // The current city is shown on the change button.
        assertEquals("吴忠公交", ((TextView) Phone.view(set, "btnChange")).getText().toString());
        pickCity(set, "测试停用");
        // A city whose server fails the TCP probe is refused and the current city stays.
        assertEquals("连接所选城市异常，切换失败！", toast());
        assertEquals("吴忠公交", AppBundle.getCurrentCityInfo().getName());

        pickCity(set, "利川公交");
        Phone.settle(1000);
        // The switch to a TCP city finishes the settings screen, keeps TCP on, marks the change
        // and saves the choice as defaultCityName.
        assertTrue(set.isFinishing() && AppBundle.isTcp() && AppBundle.isChangeCity());
        assertEquals("利川公交", AppBundle.getCurrentCityInfo().getName());
        assertEquals("利川公交", PreferenceUtil.getString("defaultCityName", ""));
        tab(app[1], 1);
        Phone.tap(app[1], "tvRouteNumber");
        Activity lines = Phone.follow(app[1]);
        Phone.settle(1500);
        // The route search now lists the new city's lines.
        assertTrue(Phone.texts(Phone.view(lines, "lvSearch")).toString().contains("3路(东环)"));

        set = me(app[1], R.string.change_city);
        Phone.settle(1000);
        pickCity(set, "测试HTTP");
        // An HTTP city is taken at once: the screen finishes with no settle and TCP is off.
        assertTrue(set.isFinishing());
        assertFalse(AppBundle.isTcp());
        tab(app[1], 1);
        assertEquals(1, bannerPages(app[1]));
        // Resuming the home by hand makes it take up the new city and rebuild its banner with one
        // page.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(app[0]);
        Phone.settle(1500);
        assertEquals("测试HTTP", AppBundle.getCurrentCityInfo().getName());
        assertEquals(1, bannerPages(app[0]));
    }

    /**
     * Native graphics mode makes Bitmap compress and decode work on real pixel data, which the
     * photo round trips need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void complaintChecksPhotoAndPost() throws Exception {
        Activity c = me(start()[1], R.string.complaint);
        expect(c, "btnSubmit", R.string.hint_complaint_name);
        expect(c, "btnSubmit", R.string.hint_complaint_phone, "etName", "张三");
        expect(c, "btnSubmit", R.string.hint_phone_invalid, "etPhone", "1380000");
        expect(c, "btnSubmit", R.string.hint_complaint_idcard, "etPhone", "13800000000");
        // This ID number is rejected while the same digits ending in X pass, which moves
        // validation on to the description and then to the photo.
        expect(c, "btnSubmit", R.string.hint_idcard_invalid, "etIdCard", "110105194912310021");
        expect(c, "btnSubmit", R.string.hint_complaint_desc, "etIdCard", "11010519491231002X");
        expect(c, "btnSubmit", R.string.hint_complaint_photo, "etDesc", "到站不停车");

        ImageView photo = (ImageView) Phone.view(c, "ivPhoto");
        Phone.tap(c, "btnShoot");
        Phone.choose(c.getString(R.string.take_a_picture));
        // The camera intent carries the output URI; a picture is written there before RESULT_OK is
        // returned, and the crop request that follows is answered too.
        Intent camera = asked(c);
        picture((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null);
        shadowOf(c).receiveResult(camera, Activity.RESULT_OK, null);
        crop(c);
        Drawable shot = photo.getDrawable();
        assertNotNull(shot);

        Phone.tap(c, "btnShoot");
        Phone.choose(c.getString(R.string.take_a_picture));
        // The second shot writes no file, and the crop returns an empty intent with nothing
        // written, so the photo keeps its first drawable.
        shadowOf(c).receiveResult(asked(c), Activity.RESULT_OK, null);
        Phone.settle(300);
        shadowOf(c).receiveResult(asked(c), Activity.RESULT_OK, new Intent()); // the crop app wrote nothing
        Phone.settle(300);
        assertSame(shot, photo.getDrawable());

        Phone.tap(c, "btnShoot");
        Phone.choose(c.getString(R.string.select_photo));
        Uri picked = Uri.fromFile(new File(c.getCacheDir(), "picked.jpg"));
        picture(picked, null);
        // The picked file comes back as the result's data and is then cropped, replacing the
        // photo.
        shadowOf(c).receiveResult(asked(c), Activity.RESULT_OK, new Intent().setData(picked));
        crop(c);
        assertNotSame(shot, photo.getDrawable());

        // A name of one space gets past the form checks to the confirm dialog; the reply then
        // reports failure.
        assertEquals(c.getString(R.string.submit_failure), submit(c, "btnSubmit", "etName", " "));
        assertEquals(c.getString(R.string.submit_ok), submit(c, "btnSubmit", "etName", "张三"));
        assertTrue(c.isFinishing());
    }

    static Intent asked(Activity a) {
        // Takes the next intent started for a result from the shadow's queue, so each call
        // consumes one request.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** The file a uri names; the app's FileProvider serves external storage as "external". */
    static File file(Uri uri) {
        // file URIs map straight to their path. Any other URI must have a path starting with
        // /external, which is cut off and resolved under external storage.
        return "file".equals(uri.getScheme()) ? new File(uri.getPath())
                : new File(Environment.getExternalStorageDirectory(), uri.getPath().substring("/external".length()));
    }

    /** A camera or gallery picture written to {@code to}; a crop of {@code from} when given. */
    static void picture(Uri to, Uri from) throws Exception {
        // A solid-colour 640x480 bitmap; when from is given, that file is decoded and scaled to
        // 360x360 instead, as a crop result.
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        if (from != null) {
            b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(file(from).getPath()), 360, 360, true);
        }
        // Written as JPEG at quality 90 to the file the URI maps to.
        try (OutputStream out = new FileOutputStream(file(to))) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The phone's crop app answering the screen's crop request. */
    static void crop(Activity a) throws Exception {
        // Settles first so the screen has issued its crop request.
        Phone.settle(300);
        Intent crop = asked(a);
        picture((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        // The result intent is empty; the screen must read the crop from the output URI written
        // just before.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Phone.settle(300);
    }

    @Test
    public void opinionChecksAndPost() throws Exception {
        Activity o = me(start()[1], R.string.message_book);
        // The suggestion form asks for the phone, then a valid phone, then the content.
        expect(o, "btnMessageBookSubmit", R.string.hint_complaint_phone);
        expect(o, "btnMessageBookSubmit", R.string.hint_phone_invalid, "etPhone", "1380000");
        expect(o, "btnMessageBookSubmit", R.string.input_content_tips, "etPhone", "13800000000");
        // The opinion type is chosen in a dialog and then shown as the spinner's text.
        Phone.tap(o, "spOpinionType");
        Phone.choose(o.getString(R.string.praise));
        assertEquals(o.getString(R.string.praise), ((TextView) Phone.view(o, "spOpinionType")).getText().toString());
        assertEquals(o.getString(R.string.submit_failure), submit(o, "btnMessageBookSubmit",
                "etMessageBookContent", " "));
        assertEquals(o.getString(R.string.submit_ok), submit(o, "btnMessageBookSubmit",
                "etMessageBookContent", "3路末班车能否延后"));
        assertTrue(o.isFinishing());
    }

    @Test
    public void noticesAndToolSettingsShowTheirTexts() throws Exception {
        Activity main = start()[1];
        Activity notices = me(main, R.string.announcement);
        Phone.settle(1000);
        // A city's notices show up as one text with the titles joined by newlines.
        assertTrue(Phone.texts(notices.getWindow().getDecorView()).contains("春节期间运营调整\n3路临时绕行\n老年卡年审"));
        Phone.tap(notices, "btnTitleBack");
        Activity set = me(main, R.string.change_city);
        Phone.settle(1000);
        // Switching to 惠州公交 must replace the notices with that city's own.
        pickCity(set, "惠州公交");
        Phone.settle(1000);
        Activity hz = me(main, R.string.announcement);
        Phone.settle(1000);
        assertTrue(Phone.texts(hz.getWindow().getDecorView()).contains("K1路开通\n东江大桥夜间维修"));
        Phone.tap(hz, "btnTitleBack");
        Activity tools = me(main, R.string.tool_set);
        assertTrue(Phone.texts(tools.getWindow().getDecorView()).contains(tools.getString(R.string.flush_speed)));
        Phone.tap(tools, "btnTitleBack");
        // Both screens finish through their back buttons.
        assertTrue(notices.isFinishing() && tools.isFinishing());
    }
}
