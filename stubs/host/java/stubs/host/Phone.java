// Stand-in for the phone, under Robolectric: starts the replacement server and points the address
// setting at it, grants the manifest's permissions as a user accepting the prompts would, starts
// the activities the app asks for, taps views, runs the main looper while replies arrive, and
// reads the screen (texts shown, PNG).
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import stubs.server.BusServer;

public class Phone {

    private static BusServer server;

    /**
     * Starts the replacement server once and sets the address setting; call before the app starts.
     * Each Robolectric sandbox has its own server, so every call points the setting at this one.
     */
    public static BusServer server() throws java.io.IOException {
        if (server == null) {
            server = BusServer.start(0, 0);
        }
        System.setProperty("bus.server", "127.0.0.1:" + server.httpPort());
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantPermissions() throws Exception {
        Application app = app();
        String[] perms = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(perms);
    }

    /** The manifest's launcher activity, started as the phone's launcher does. */
    public static Activity launch() throws Exception {
        grantPermissions();
        // As on a phone, external storage holds the app's external files dir (FileProvider's external-path).
        ShadowEnvironment.setExternalStorageDirectory(app().getExternalFilesDir(null).toPath().getParent().getParent().getParent());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A new process: FileProvider keeps no roots from an earlier run.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) throws Exception {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        settle(300);
        return controller.get();
    }

    public static <T extends Activity> T start(Class<T> cls) throws Exception {
        return cls.cast(start(new Intent(app(), cls)));
    }

    /** Starts the activity that {@code from} asked for last, or returns null. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : start(next);
    }

    /** Holds a card to the phone: its tag goes to the activity with NFC foreground dispatch, as a phone delivers it. */
    public static void present(Tag tag) {
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(app()));
        Activity activity = nfc.getEnabledActivity();
        Intent intent = new Intent(shadowOf(nfc.getIntent()).getSavedIntent()).setAction(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, tag.getId());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnNewIntent(activity, intent);
        instrumentation.callActivityOnResume(activity);
    }

    private static final Set<Activity> covered = new HashSet<>();

    /** As {@link #follow}, with {@code from} paused and stopped first, as the phone does when a screen opens over it. */
    public static Activity over(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(from);
        covered.add(from);
        return start(next);
    }

    /** Runs the main looper for about {@code ms} milliseconds of wall time while replies arrive. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    /** A user's tap on the view named {@code idName}. */
    public static void tap(Activity activity, String idName) {
        View v = view(activity, idName);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity);
        }
        v.performClick();
        settle(300);
    }

    /** The user goes back from {@code top}: it finishes and pauses, {@code under} restarts (if {@link #over} stopped it) and resumes. */
    public static void back(Activity top, Activity under) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        top.finish();
        instrumentation.callActivityOnPause(top);
        if (covered.remove(under)) {
            instrumentation.callActivityOnRestart(under);
            instrumentation.callActivityOnStart(under);
        }
        instrumentation.callActivityOnResume(under);
        settle(300);
    }

    /** As {@link #back}, and {@code under}, which started {@code top} for a result, first gets it. */
    public static void result(Activity top, Activity under) {
        shadowOf(under).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        back(top, under);
    }

    /** A user's tap on the button or list item showing {@code text} in the dialog on top. */
    public static void choose(String text) {
        if (!choose(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) {
            throw new IllegalArgumentException("no " + text + " in the dialog");
        }
        settle(300);
    }

    private static boolean choose(View v, String text) {
        if (v instanceof ListView) {
            ListView lv = (ListView) v;
            for (int i = 0; i < lv.getCount(); i++) {
                if (text.equals(String.valueOf(lv.getItemAtPosition(i)))) {
                    lv.performItemClick(null, i, i);
                    return true;
                }
            }
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (choose(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Time passes on the phone's clock as well ({@code ms}), so delayed work falls due, while replies arrive. */
    public static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        settle(ms);
    }

    /** A user's typing {@code text} into the box named {@code idName}, which takes the focus; then a short pause. */
    public static void type(Activity activity, String idName, String text) {
        TextView box = (TextView) view(activity, idName);
        box.requestFocus();
        shadowOf(activity).setCurrentFocus(box);
        box.setText(text);
        pass(600);
    }

    /** The texts shown, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
