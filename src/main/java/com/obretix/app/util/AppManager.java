/*
 * App-wide registry of activities. getAppManager creates the one instance lazily under a lock,
 * addActivity pushes, finishActivity removes and finishes, and currentActivity reads the top.
 */
package com.obretix.app.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the open activities; the last one added is the current one.
 */
public class AppManager {
    private static AppManager instance;
    private Stack<Activity> activityStack = new Stack<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public Activity currentActivity() {
        // lastElement throws NoSuchElementException on an empty stack, so call this only after an
        // activity has been added.
        return activityStack.lastElement();
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // It is removed before finishing so the stack stops listing it; an activity that was
            // never added is still finished.
            activityStack.remove(activity);
            activity.finish();
        }
    }
}
