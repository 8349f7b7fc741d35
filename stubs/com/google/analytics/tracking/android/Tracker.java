/*
 * Stand-in for Google Analytics v3 for Android (see GoogleAnalytics): a tracker that logs each hit
 * it is given instead of sending it.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

public class Tracker {
    static final String TAG = "GAV3";

    private final String mTrackingId;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.i(TAG, "send " + mTrackingId + " " + params);
    }
}
