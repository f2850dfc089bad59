/*
 * Process-wide register of live activities, created lazily behind a synchronized getter, that
 * tracks which activity is on top and can close them all at once.
 */
package com.telnetro.bus.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the open activities.
 */
public class AppManager {

    private static AppManager sInstance;
    private final Stack<Activity> mActivities = new Stack<Activity>();

    public static synchronized AppManager getAppManager() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        // Removing first keeps each activity in the stack only once and moves a re-added one to
        // the top.
        mActivities.remove(activity);
        mActivities.push(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.peek();
    }

    /** Finishes every activity and ends the process; later calls find nothing left to do. */
    public void AppExit(Context context) {
        // Iterates a copy, so the loop is unaffected if the stack changes while activities finish.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
