/*
 * Checks the app's update flow against the replacement server, whose advertised version each test
 * sets. Before each test the DBHelper singleton and current city are cleared and install
 * permission is withheld, so each start looks like a fresh install. updates then walks the prompt,
 * the download progress dialog, the saved bus.apk and the unknown-sources settings request. After
 * permission is granted and the result delivered, it checks the package-install intent.
 */
package com.telnetro.bus.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.telnetro.bus.activity.MainActivity;
import com.telnetro.bus.activity.MenuActivityTest;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.db.DBHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.host.Phone;
import stubs.server.BusServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /**
     * Kept so tests can change the version the server advertises.
     */
    private static BusServer sServer;

    @BeforeClass
    public static void server() throws Exception {
        sServer = Phone.server();
    }

    @Before
    public void freshInstall() {
        // Clearing the singleton and current city makes the next home start look up its city
        // again.
        DBHelper.sInstance = null;
        AppBundle.setCurrentCityInfo(null);
        shadowOf(Phone.app().getPackageManager()).setCanRequestPackageInstalls(false);
        // The app treats version 3 as newer and prompts; sameVersionShowsNothing sets 2, which
        // shows nothing.
        sServer.setUpdateVersion(3);
    }

    private static boolean prompted() {
        // Only dialogs still showing count, matched by the prompt text 发现新版本，是否更新？ (new version
        // found, update?).
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Phone.texts(d.getWindow().getDecorView()).contains("发现新版本，是否更新？")) {
                return true;
            }
        }
        return false;
    }

    /** OK on the prompt: the package downloads with progress, then installs once unknown sources are allowed. */
    private static void updates(Activity a) {
        assertTrue(prompted());
        Phone.choose("确定");
        Dialog progress = ShadowDialog.getLatestDialog();
        // Text index 1 of the progress dialog is the progress line. After settling it reads 100%
        // and the dialog has closed.
        assertTrue(Phone.texts(progress.getWindow().getDecorView()).get(1).startsWith("下载进度:"));
        Phone.settle(1500);
        assertEquals("下载进度:100%", Phone.texts(progress.getWindow().getDecorView()).get(1));
        assertFalse(progress.isShowing());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "bus.apk").length() > 0);

        // With install permission withheld, the finished download first asks for the
        // unknown-sources settings under UNKNOW_APP_SOURCE_CODE. Granting permission and returning
        // RESULT_OK then starts the view intent for the APK's content URI.
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(MainActivity.UNKNOW_APP_SOURCE_CODE, settings.requestCode);
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.telnetro.bus.provider/external/bus.apk", install.getDataString());
    }

    @Test
    public void newerVersionUpdatesFromTheBusScreenThenFromTheHome() throws Exception {
        Activity home = MenuActivityTest.home();
        // The home alone does not prompt on a fresh install. The prompt comes on the bus screen
        // opened through ll_ww_weather.
        assertFalse(prompted());
        Phone.tap(home, "ll_ww_weather");
        Activity bus = Phone.follow(home);
        Phone.settle(1000);
        updates(bus);
        // a later start knows its city at once: the home itself prompts (install permission withdrawn meanwhile)
        shadowOf(bus.getPackageManager()).setCanRequestPackageInstalls(false);
        updates(MenuActivityTest.home());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        sServer.setUpdateVersion(2);
        MenuActivityTest.home();
        // Two starts at the same version, neither of which may prompt.
        MenuActivityTest.home();
        assertFalse(prompted());
    }
}
