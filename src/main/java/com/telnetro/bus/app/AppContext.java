/*
 * Application object that publishes itself through a static getter and optionally routes
 * plain-http traffic through a proxy named by a system property. It then sets up preferences, the
 * image loader and logging, and stores the city list and logo locations in AppBundle. It also
 * plays a notification tone and vibration on request and stops both.
 */
package com.telnetro.bus.app;

import android.app.Application;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.utils.PreferenceUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public class AppContext extends Application {

    private static AppContext sInstance;
    private Ringtone mRingtone;

    public static AppContext getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance works for everything initialized below; before this line runs,
        // getInstance returns null.
        sInstance = this;
        String server = System.getProperty("bus.server");
        // With the property unset or empty, the default proxy selection is left untouched.
        if (server != null && !server.isEmpty()) {
            routeHttpTo(server);
        }
        PreferenceUtil.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Clearing first leaves exactly one Android adapter, so log lines are not printed twice.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
        AppBundle.setCityUrl("http://203.0.113.10:6099/update/city.xml");
        AppBundle.setProductLogoUrl("http://203.0.113.10:6099/update/logo/product.png");
    }

    /** Sends every http request to a non-loopback host through host:port as an HTTP proxy. */
    private static void routeHttpTo(String hostPort) {
        // hostPort must be host:port with a numeric port: proxyhost:8080 splits at the last colon
        // into proxyhost and 8080, while text with no colon makes substring throw.
        int colon = hostPort.lastIndexOf(':');
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                hostPort.substring(0, colon), Integer.parseInt(hostPort.substring(colon + 1))));
        // The previous default is kept so https and loopback URIs still get their usual proxy
        // choice; when there was none, they connect directly.
        final ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if ("http".equalsIgnoreCase(uri.getScheme()) && host != null && !host.equals("localhost")
                        && !host.startsWith("127.") && !host.equals("::1") && !host.equals("[::1]")) {
                    return Collections.singletonList(proxy);
                }
                return system != null ? system.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            // Failures are ignored, so a dead proxy is not skipped for later requests.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    public void startRemind(boolean ring, boolean vibrate) {
        if (ring) {
            // The ringtone is looked up once and reused; the lookup may yield null, which is why
            // play is guarded a second time.
            if (mRingtone == null) {
                mRingtone = RingtoneManager.getRingtone(this,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            if (mRingtone != null && !mRingtone.isPlaying()) {
                mRingtone.play();
            }
        }
        // The pattern is no delay, 800 ms on, 400 ms off, 800 ms on; repeat index -1 plays it
        // once.
        if (vibrate) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 800, 400, 800}, -1);
        }
    }

    public void stopRemind() {
        if (mRingtone != null) {
            mRingtone.stop();
        }
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).cancel();
    }
}
