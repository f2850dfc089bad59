// The start: runs the app under Robolectric, its host. Starts the replacement server, launches the
// manifest's launcher activity, then taps the views named in -Dstart.tap (comma-separated id names),
// following each screen the app opens; prints the texts of each screen and writes its PNG to
// target/screens/.
package stubs.host;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = NfcCard.class)
public class AppStart {


    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    @Test
    public void start() throws Exception {
        Activity activity = Phone.launch();
        Phone.settle(2000);
        show(activity, 0);
        String taps = System.getProperty("start.tap", "");
        int n = 1;
        for (String tap : taps.split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            Phone.tap(activity, tap.trim());
            Activity next = Phone.follow(activity);
            if (next != null) {
                activity = next;
            }
            Phone.settle(2000);
            show(activity, n++);
        }
    }

    private static void show(Activity activity, int n) throws Exception {
        File png = Phone.screenshot(activity,
                new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png"));
        System.out.println("== " + activity.getClass().getName() + " (" + png + ")");
        for (String text : Phone.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
