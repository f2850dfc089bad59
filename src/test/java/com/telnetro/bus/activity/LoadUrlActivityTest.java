/*
 * Robolectric tests of the web page opened from the menu's hotel item, and of the pop-up page
 * screen and image viewer it leads to. Before each test the database helper singleton and the
 * current city are reset. The tests then call the WebView clients that Robolectric records through
 * their callbacks. They check which links stay in the WebView, geolocation prompts, pop-up windows
 * and the image viewer's back navigation.
 */
package com.telnetro.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.db.DBHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.host.Phone;

@RunWith(RobolectricTestRunner.class)
public class LoadUrlActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    @Before
    public void freshInstall() {
        // Clearing these statics makes each test start like a fresh install instead of inheriting
        // state from an earlier test.
        DBHelper.sInstance = null;
        AppBundle.setCurrentCityInfo(null);
    }

    private static Activity hotelPage() throws Exception {
        Activity home = MenuActivityTest.home();
        Phone.tap(home, "ll_hotel");
        return Phone.follow(home);
    }

    private static WebView web(Activity a, String id) {
        return (WebView) Phone.view(a, id);
    }

    @Test
    public void keepsWebLinksAndHandsOtherSchemesOut() throws Exception {
        Activity page = hotelPage();
        WebView wv = web(page, "wvContent");
        WebViewClient client = shadowOf(wv).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.ctrip.com/html5/hotel/list"));
        assertEquals("https://m.ctrip.com/html5/hotel/list", shadowOf(wv).getLastLoadedUrl());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        // A non-web scheme is handed out as a VIEW intent with the same URI, while a web link
        // above stays in the WebView and starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(wv, "tel:4000000000"));
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("tel:4000000000", out.getDataString());

        Phone.tap(page, "btnTitleBack");
        assertTrue(page.isFinishing());
    }

    @Test
    public void pagesAskBeforeLocatingAndTheAnswerIsNotKept() throws Exception {
        final List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback answer = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answers.add(origin + " " + allow + " " + retain);
            }
        };
        WebView wv = web(hotelPage(), "wvContent");
        shadowOf(wv).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://m.ctrip.com/", answer);
        // No answer is sent until the prompt is answered; declining passes allow false and retain
        // false.
        assertTrue(answers.isEmpty());
        Phone.choose("取消");
        assertEquals("[https://m.ctrip.com/ false false]", answers.toString());

        Activity blank = Phone.start(new Intent(Phone.app(), BlankActivity.class).putExtra("url", "http://m.ctrip.com/pop.html"));
        WebView bw = web(blank, "wv");
        shadowOf(bw).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://m.ctrip.com/", answer);
        // The pop-up page screen asks too; its answer is the second entry, allowed and still not
        // retained.
        assertEquals(1, answers.size());
        Phone.choose("确定");
        assertEquals("http://m.ctrip.com/ true false", answers.get(1));
    }

    @Test
    public void popUpOpensBlankWhoseImagesOpenTheBrowser() throws Exception {
        Activity page = hotelPage();
        WebView wv = web(page, "wvContent");
        Message open = Message.obtain(new Handler(Looper.getMainLooper()));
        // The message carries a WebViewTransport, which onCreateWindow fills with the pop-up
        // WebView; returning true accepts the window.
        open.obj = wv.new WebViewTransport();
        assertTrue(shadowOf(wv).getWebChromeClient().onCreateWindow(wv, false, true, open));
        WebView popUp = ((WebView.WebViewTransport) open.obj).getWebView();
        // The pop-up's first navigation opens the blank screen with that URL rather than loading
        // the page in the pop-up.
        shadowOf(popUp).getWebViewClient().shouldOverrideUrlLoading(popUp, "http://m.ctrip.com/pop.html");

        Activity blank = Phone.follow(page);
        assertEquals(BlankActivity.class, blank.getClass());
        assertEquals("http://m.ctrip.com/pop.html", shadowOf(page).getNextStartedActivity().getDataString());
        assertEquals("酒店", MenuActivityTest.text(blank, "tvTitleText"));
        WebView bw = web(blank, "wv");
        assertEquals("http://m.ctrip.com/pop.html", shadowOf(bw).getLastLoadedUrl());
        shadowOf(bw).getWebViewClient().onPageFinished(bw, "http://m.ctrip.com/pop.html");
        // Once the page finishes, a script is loaded that makes each image call the imagelistener
        // interface with its own source.
        assertTrue(shadowOf(bw).getLastLoadedUrl().contains("window.imagelistener.openImage(this.src)"));
        assertTrue(shadowOf(bw).getWebViewClient().shouldOverrideUrlLoading(bw, "tel:4000000000"));
        assertEquals("tel:4000000000", shadowOf(blank).getNextStartedActivity().getDataString());

        // Calling the JavaScript interface directly acts as a tapped image, and the viewer
        // receives the URL as the curImageUrl extra.
        String picture = "http://203.0.113.10:6099/update/logo/wz1.png";
        ((BlankActivity.MJavascriptInterface) shadowOf(bw).getJavascriptInterface("imagelistener")).openImage(picture);
        Phone.settle(100);
        Activity browser = Phone.follow(blank);
        assertEquals(picture, browser.getIntent().getStringExtra("curImageUrl"));
        assertEquals("图片浏览", MenuActivityTest.text(browser, "tvTitleText"));
        // The image loads asynchronously, so the drawable is checked only after this longer
        // settle.
        Phone.settle(1500);
        assertNotNull(((ImageView) Phone.view(browser, "iv_zoomable")).getDrawable());

        Phone.tap(browser, "btnTitleBack");
        Phone.tap(blank, "btnTitleBack");
        // Back on each screen finishes it, the viewer first and then the blank screen.
        assertTrue(browser.isFinishing() && blank.isFinishing());
    }
}
