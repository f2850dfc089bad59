/*
 * Opens the real-time bus screen with the same taps a user makes from the launcher and checks what
 * it does on start. It checks the selected tab, the usage-report and update-check requests, and
 * the offer to switch to the city of the device position. Requests are observed by replacing the
 * JVM-wide default ProxySelector with one that records each URI and then forwards it to the
 * previous selector. The open, answer and recording helpers are static, and the route test classes
 * call them too.
 */
package com.telnetro.bus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.task.TcpRequestTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The real-time bus host, opened from home as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    /** Launcher, guide, home, then the real-time bus tile; a fresh database and TCP task. */
    public static MainActivity open() throws Exception {
        // Clearing both static singletons makes this run build a new database helper and TCP task
        // instead of reusing those left by an earlier test.
        DBHelper.sInstance = null;
        TcpRequestTask.sInstance = null;
        Activity home = Phone.launch();
        Phone.tap(home, "rl_to_main");
        home = Phone.follow(home);
        Phone.settle(1000);
        Phone.tap(home, "ll_ww_weather");
        MainActivity main = (MainActivity) Phone.over(home);
        // Settles for 1.5 s so the start-up requests and the city dialog are in place before
        // callers assert.
        Phone.settle(1500);
        return main;
    }

    /** A tap on {@code button} in the dialog shown that reads {@code text}. */
    static void answer(String text, String button) {
        // Looks through every dialog shown so far and skips closed ones; only the first open
        // dialog that holds the exact text is answered. An AssertionError is raised when none
        // matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Phone.texts(d.getWindow().getDecorView()).contains(text)) {
                tapText(d.getWindow().getDecorView(), button);
                Phone.settle(1000);
                return;
            }
        }
        throw new AssertionError("no dialog " + text);
    }

    /**
     * Depth-first search of the view tree. Any TextView counts, buttons included, and its text
     * must equal the wanted text. The result is the click's own return value, so a match whose
     * click returns false lets the search go on to later siblings.
     */
    private static boolean tapText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tapText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The selector that was in place before recording, which stopRecording restores; each
     * recordRequests call must be paired with a stopRecording.
     */
    private static ProxySelector routed;

    /** Records the address of each request the app makes from now on, until {@link #stopRecording}. */
    public static List<String> recordRequests() {
        // A copy-on-write list, because the app may open connections on background threads while
        // the test reads the list.
        final List<String> asked = new CopyOnWriteArrayList<>();
        routed = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                asked.add(uri.toString());
                // Forwards to the saved selector so requests are routed exactly as before; only
                // the URI is noted.
                return routed.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        return asked;
    }

    public static void stopRecording() {
        ProxySelector.setDefault(routed);
    }

    @Test
    public void opensOnQueryReportsUseChecksUpdateAndSwitchesToTheCityOfThePosition() throws Exception {
        List<String> asked = recordRequests();
        // A position inside a different city than the default makes the screen offer the switch.
        AMapLocationClient.setDevicePosition(new AMapLocation(23.1128, 114.4143, "惠州市", "441300", "惠城区", "", ""));
        MainActivity main = open();
        stopRecording();
        // Tab index 1 is the tab the screen opens on.
        assertEquals(1, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(asked.contains("http://203.0.113.10:5566/AppStats/wz/appstats.aspx"));
        assertTrue(asked.contains("http://203.0.113.10:6099/update/update.xml"));

        // Confirming switches the current city and finishes the bus screen.
        answer("当前位于惠州市是否切换到惠州公交", "确定");
        assertEquals("惠州公交", AppBundle.getCurrentCityInfo().getName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void opensAndReportsUseWithoutThePhoneStatePermission() throws Exception {
        // With phone-state permission denied, the screen must still open and the usage report must
        // still be sent.
        shadowOf((TelephonyManager) Phone.app().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        List<String> asked = recordRequests();
        MainActivity main = open();
        stopRecording();
        assertEquals(1, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(asked.contains("http://203.0.113.10:5566/AppStats/wz/appstats.aspx"));
    }

    @Test
    public void aCityWhoseServerDoesNotAnswerIsNotSwitchedTo() throws Exception {
        // This position maps to a listed city whose server does not answer, so after confirming,
        // the default city stays and the screen stays open.
        AMapLocationClient.setDevicePosition(new AMapLocation(30.3, 108.9, "测试市", "000000", "", "", ""));
        MainActivity main = open();
        answer("当前位于测试市是否切换到测试停用", "确定");
        assertEquals("吴忠公交", AppBundle.getCurrentCityInfo().getName());
        assertFalse(main.isFinishing());
    }
}
