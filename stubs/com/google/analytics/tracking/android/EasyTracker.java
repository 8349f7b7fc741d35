/*
 * Stand-in for Google Analytics v3 for Android (see GoogleAnalytics): the app's one tracker, which
 * also logs the activities that start and stop.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker extends Tracker {
    private static EasyTracker sInstance;

    private EasyTracker() {
        super("EasyTracker");
    }

    /**
     * Ignores context; Google Analytics reads configuration from it.
     */
    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    public void activityStart(Activity activity) {
        Log.i(TAG, "activityStart " + activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        Log.i(TAG, "activityStop " + activity.getClass().getName());
    }
}
