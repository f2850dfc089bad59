/*
 * Static helpers for the app: visibility shortcuts that delegate to UiUtils, a toast, opening the
 * dialer, connectivity and package queries, time and date formatting, phone and ID-number checks,
 * big-endian byte decoding, sorting of histories and routes, and a shared progress dialog. The
 * dialog lives in one static field, so showProgressDialog replaces any dialog still tracked, and
 * dismissProgressDialog closes whichever one was shown last.
 */
package com.telnetro.bus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.widget.dialog.LzProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    /**
     * Tracks at most one dialog. It is set by showProgressDialog and cleared by
     * dismissProgressDialog.
     */
    private static LzProgressDialog sProgressDialog;

    public static void setVisible(View... views) {
        UiUtils.setVisible(views);
    }

    public static void setGone(View... views) {
        UiUtils.setGone(views);
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static void callPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // NEW_TASK lets a non-activity context start the dialer. ACTION_DIAL only fills in the
        // number and does not place the call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getUTCTimeStr() {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    /** "yyyy-MM-dd" to "MM-dd"; other text is returned as it is. */
    public static String formatDate(String date) {
        try {
            // parse reads a matching prefix and is lenient, so trailing text is ignored and
            // out-of-range fields roll over instead of failing.
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            return new SimpleDateFormat("MM-dd", Locale.US).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkPhoneNumber(String phone) {
        // matches needs the whole string to match: 11 digits, starting with 1 and then 3 to 9.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean validatePhoneNumber(String phone) {
        return checkPhoneNumber(phone);
    }

    /** 15 digits, or 17 digits plus the ISO 7064 check character. */
    public static boolean validateIDCardNumber(String id) {
        if (id == null) {
            return false;
        }
        // A 15-digit number is accepted on its digits alone, with no check character.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        // Each of the 17 body digits is multiplied by its weight and the products are summed. The
        // sum modulo 11 indexes the expected check character.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        // Remainder 0 expects '1', remainder 1 expects '0' and remainder 2 expects 'X'.
        // Upper-casing lets a lowercase x match.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static int[] getScreenHW(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Big-endian, with b[0] as the most significant byte, so {0,0,1,2} gives 258. Masking with
     * 0xFF stops negative bytes from sign-extending. The array needs at least four bytes.
     */
    public static int hBytesToInt(byte[] b) {
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }

    /**
     * Same byte order for two bytes, so {0x01,0x02} gives 258. The cast keeps the sign bit, so
     * {0xFF,0xFF} gives -1.
     */
    public static short hBytesToShort(byte[] b) {
        return (short) (((b[0] & 0xFF) << 8) | (b[1] & 0xFF));
    }

    /** Routes with running buses first, most buses first. */
    public static void sortList(List<History> list) {
        Collections.sort(list, new Comparator<History>() {
            @Override
            public int compare(History a, History b) {
                // Subtracting a's count from b's puts the largest car count first. The sort is
                // stable, so equal counts keep their earlier order.
                return b.getCarNum() - a.getCarNum();
            }
        });
    }

    /** By the number in the line name, then by name and direction. */
    public static void sortLineList(List<Route> list) {
        Collections.sort(list, new Comparator<Route>() {
            @Override
            public int compare(Route a, Route b) {
                // A name with no leading digits gets MAX_VALUE and sorts after every numbered
                // line, so "2路" < "10路" < "K1".
                int na = lineNumber(a.getLineName());
                int nb = lineNumber(b.getLineName());
                if (na != nb) {
                    return na < nb ? -1 : 1;
                }
                int c = a.getLineName().compareTo(b.getLineName());
                // When number and name are the same, direction decides, with the lower value
                // first.
                return c != 0 ? c : a.getUpAndDown() - b.getUpAndDown();
            }
        });
    }

    private static int lineNumber(String name) {
        int i = 0;
        // At most nine digits are read, so parseInt cannot overflow. A name starting "1234567890"
        // is ordered as 123456789.
        while (i < name.length() && i < 9 && Character.isDigit(name.charAt(i))) {
            i++;
        }
        return i == 0 ? Integer.MAX_VALUE : Integer.parseInt(name.substring(0, i));
    }

    public static void showProgressDialog(Context context, String message) {
        // Closing the previous dialog first leaves only one tracked dialog.
        dismissProgressDialog();
        sProgressDialog = LzProgressDialog.createDialog(context);
        sProgressDialog.setMessage(message);
        sProgressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
        }
        // The field is cleared even when the dialog is not showing, so a dialog closed elsewhere
        // is not kept.
        sProgressDialog = null;
    }
}
