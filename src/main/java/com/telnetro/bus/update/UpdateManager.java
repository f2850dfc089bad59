/*
 * Checks for a newer app build and installs it in steps driven by one Handler. checkRemoteVersion
 * fetches the update XML through HttpUtil, and the reply arrives as UI_OBTAIN_VERSION, where
 * isUpdate compares its version with BuildConfig.VERSION_CODE. If the user confirms, download
 * streams the package on a worker thread, posting UI_PROGRESS percentages and then UI_FINISH,
 * which dismisses the dialog and calls installApk. The downloaded file is kept in a static field
 * so that a later instance can finish the install.
 */
package com.telnetro.bus.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.telnetro.bus.BuildConfig;
import com.telnetro.bus.activity.MainActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.utils.HttpUtil;
import com.telnetro.bus.utils.ParseXmlService;
import com.telnetro.bus.utils.PictureUtil;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.widget.dialog.LzNewDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Self-update: reads the update XML, offers a newer version, downloads the package with a progress
 * dialog and hands it to the installer.
 */
public class UpdateManager {
    /**
     * Message codes for mHandler: the fetched XML bytes in obj, a percentage in arg1, and a finish
     * flag in arg1 where 1 means the package was saved and 0 means it failed.
     */
    private static final int UI_OBTAIN_VERSION = 1;
    private static final int UI_PROGRESS = 2;
    private static final int UI_FINISH = 3;
    /** Static so a new instance can install it after the unknown-sources settings screen. */
    private static File sApkFile;
    private Context mContext;
    /**
     * Set by each checkRemoteVersion call and read in isUpdate to decide whether the
     * already-newest message is shown.
     */
    private boolean mForce;
    /**
     * volatile because the dialog listener writes it on the main thread while the download thread
     * reads it before each read from the stream.
     */
    private volatile boolean mCancelled;
    /**
     * Created by download and used by the UI_PROGRESS and UI_FINISH branches, so those messages
     * rely on download having run first on this instance.
     */
    private LzNewDialog mDialog;

    public UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this UpdateManager, so
     * construction must happen on a thread with a looper, and the dialog work in these branches
     * runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_OBTAIN_VERSION:
                    // HttpUtil sends null when the request fails, so a failed check ends here with
                    // no message.
                    if (msg.obj != null) {
                        isUpdate((byte[]) msg.obj);
                    }
                    break;
                case UI_PROGRESS:
                    // arg1 is already a percentage from 0 to 100, computed by the download thread.
                    mDialog.setProgress(100, msg.arg1);
                    mDialog.setPrompt("下载进度:" + msg.arg1 + "%");
                    break;
                case UI_FINISH:
                    mDialog.dismissDialog();
                    // arg1 is 1 only when the server replied 200 and the whole body was written
                    // without an IOException.
                    if (msg.arg1 == 1) {
                        installApk();
                    } else {
                        Utils.show(mContext, "下载失败");
                    }
                    break;
            }
        }
    };

    /**
     * force: also tell the user when the installed version is already the newest.
     */
    public void checkRemoteVersion(boolean force) {
        mForce = force;
        City city = AppBundle.getCurrentCityInfo();
        // Product builds use the fixed product address; otherwise the current city's update server
        // is used, and a missing city gives null.
        String url = AppBundle.isProduct() ? AppBundle.getProductUpdateUrl()
                : (city == null ? null : city.getUpdateServer());
        // With no address there is no request and no message, even when force is true.
        if (url == null || url.isEmpty()) return;
        // Sends no auth and no query parameters; a value that does not start with "http" is
        // prefixed with the city's server address inside HttpUtil.get.
        HttpUtil.get(url, null, null, mHandler, UI_OBTAIN_VERSION);
    }

    private void isUpdate(byte[] data) {
        try {
            // The XML must supply version, BaseUri and Payload. A missing or non-numeric version
            // makes Integer.parseInt throw, the catch below swallows it, and no dialog appears.
            final HashMap<String, String> map = new ParseXmlService().parseUpdateXml(new ByteArrayInputStream(data));
            // Example: a remote version of 12 against a VERSION_CODE of 12 counts as current; only
            // 13 or more offers the update.
            if (Integer.parseInt(map.get("version")) <= BuildConfig.VERSION_CODE) {
                if (mForce) Utils.show(mContext, "当前已是最新版本");
                return;
            }
            new LzNewDialog(mContext).showDialog(0, "系统提示", "发现新版本，是否更新？", new LzNewDialog.LzNewDialogListener() {
                @Override
                public void onClick(int which) {
                    // Only which == 1 starts the download; any other choice does nothing.
                    if (which == 1) {
                        // BaseUri and Payload are joined as they are, with no separator added. A
                        // missing Payload reaches download as null and is stopped there.
                        download(map.get("BaseUri") + map.get("Payload"), map.get("Payload"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void download(final String path, String name) {
        // A null or empty name stops here with an error message, before any file or dialog is
        // created.
        if (name == null || name.isEmpty()) {
            Utils.show(mContext, "路径错误，升级失败");
            return;
        }
        // Only the last path segment of the name is used, placed in the external storage root; for
        // example, a payload of dir/bus.apk is saved as bus.apk.
        sApkFile = new File(Environment.getExternalStorageDirectory(), new File(name).getName());
        // Reset on each download so that a cancel from an earlier run does not stop this one.
        mCancelled = false;
        mDialog = new LzNewDialog(mContext);
        mDialog.showDialog(3, "系统提示", "下载进度:0%", new LzNewDialog.LzNewDialogListener() {
            @Override
            public void onClick(int which) {
                // The listener only sets the flag; the thread notices it at its next loop check,
                // before the next read.
                mCancelled = true;
            }
        });
        new Thread() {
            public void run() {
                boolean ok = false;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(path).openConnection();
                    // Only the connect step is limited, to 8000 ms.
                    conn.setConnectTimeout(8000);
                    // Any status other than 200 skips the body and leaves ok false, which leads to
                    // the failure message.
                    if (conn.getResponseCode() == 200) {
                        int length = conn.getContentLength(), done = 0, last = 0, len;
                        InputStream is = conn.getInputStream();
                        FileOutputStream fos = new FileOutputStream(sApkFile);
                        byte[] buffer = new byte[4096];
                        while (!mCancelled && (len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            done += len;
                            // Long arithmetic keeps done * 100 from overflowing an int on large
                            // files; for example, 2,500,000 of 10,000,000 bytes gives 25. An
                            // unknown length of -1 keeps progress at 0.
                            int progress = length > 0 ? (int) (done * 100L / length) : 0;
                            // A message is posted only when the whole percent changes, so at most
                            // 100 progress messages reach the handler instead of one for each 4 KB
                            // read.
                            if (progress != last) {
                                last = progress;
                                mHandler.obtainMessage(UI_PROGRESS, progress, 0).sendToTarget();
                            }
                        }
                        fos.close();
                        is.close();
                        // Also reached after a cancelled loop, but a cancelled run sends no finish
                        // message below.
                        ok = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) conn.disconnect();
                }
                // A cancelled download posts nothing, so neither the failure message nor
                // installApk follows.
                if (!mCancelled) mHandler.obtainMessage(UI_FINISH, ok ? 1 : 0, 0).sendToTarget();
            }
        }.start();
    }

    /**
     * Installs the downloaded package; on Android 8+ without the install permission the settings
     * screen opens first and the activity calls this again on its result (UNKNOW_APP_SOURCE_CODE).
     */
    public void installApk() {
        // Returns without action when no download was started in this process or when the file no
        // longer exists.
        if (sApkFile == null || !sApkFile.exists()) return;
        // On this path the cast below needs mContext to be an Activity; any other Context type
        // would throw a ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mContext.getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mContext.getPackageName()));
            ((Activity) mContext).startActivityForResult(intent, MainActivity.UNKNOW_APP_SOURCE_CODE);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(sApkFile);
        // From Android 7 (API 24) a file Uri cannot be handed to another app, so the package goes
        // through the FileProvider under the authority package name + ".provider", and the
        // installer gets temporary read permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, PictureUtil.getPackageName(mContext) + ".provider", sApkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The package MIME type lets the system installer handle the intent.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}
