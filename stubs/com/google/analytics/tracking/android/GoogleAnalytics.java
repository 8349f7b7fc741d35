/*
 * Stand-in for Google Analytics v3 for Android, which no registry here serves: only the members
 * this app calls. It sends nothing; trackers write what they are given to the log.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    private final Logger mLogger = new Logger();
    private Tracker mDefaultTracker;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker getTracker(String trackingId) {
        // Any later id gets the first tracker, unlike the library.
        if (mDefaultTracker == null) {
            mDefaultTracker = new Tracker(trackingId);
        }
        return mDefaultTracker;
    }

    public void setDefaultTracker(Tracker tracker) {
        mDefaultTracker = tracker;
    }

    public void setDryRun(boolean dryRun) {
        // Nothing is ever sent, dry run or not.
    }

    public Logger getLogger() {
        return mLogger;
    }
}
