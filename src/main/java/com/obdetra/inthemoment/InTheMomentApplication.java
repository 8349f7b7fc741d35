/*
 * Sets up app-wide state when the process starts: it keeps the Application object and its
 * application context in static fields so other classes can reach them, then configures Google
 * Analytics. Analytics setup fetches a tracker, sets the logger level, makes the EasyTracker the
 * default tracker, and turns dry-run on or off from the build settings. Static helpers read the
 * installed package's version name and code through the package manager.
 */
package com.obdetra.inthemoment;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.Tracker;
import com.obdetra.inthemoment.utils.Config;
import com.obdetra.inthemoment.utils.LogUtils;

public class InTheMomentApplication extends Application {
    // Tag used to identify debug logs
    private static final String TAG = LogUtils.makeLogTag(InTheMomentApplication.class);

    // Private static class members
    private static InTheMomentApplication mInstance;
    private static Context mContext;
    /**
     * Applied on every build type; the dry-run flag, not this level, is what varies per build.
     */
    private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.VERBOSE;
    private static final int GA_DISPATCH_PERIOD = 30;

    @Override
    public void onCreate() {
        // Set instance and context before setting up Google Analytics
        mInstance = this;
        mInstance.initializeInstance();

        // Set up Google Analytics
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(this);
        Tracker easyTracker = EasyTracker.getInstance(this);

        googleAnalytics.setDefaultTracker(easyTracker);

        // Dry-run analytics depending on the build settings
        googleAnalytics.setDryRun(Config.ITMBuildSettings.isGoogleAnalyticsDryRun());
    }

    /**
     * A subclass that overrides this without calling super leaves getAppContext returning null and
     * skips the analytics logger setup.
     */
    protected void initializeInstance() {
        // Save application context for inter-class access
        mContext = getApplicationContext();

        // Initialize Analytics
        initializeAnalytics();
    }

    private void initializeAnalytics() {
        // Get an Analytics tracker
        GoogleAnalytics.getInstance(this).getTracker("");

        // Set the Google Analytics logging level
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(this);
        Logger logger = googleAnalytics.getLogger();
        logger.setLogLevel(GA_LOG_VERBOSITY);
    }


    /**
     * Null until onCreate has run.
     */
    public static InTheMomentApplication getInstance() {
        return mInstance;
    }

    /**
     * Null until initializeInstance has run during onCreate.
     */
    public static Context getAppContext() {
        return mContext;
    }

    /**
     * Looks up this package's own info with no extra flags; returns an empty string if the package
     * manager is null or the lookup throws NameNotFoundException.
     */
    public static String getApplicationVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                return packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.LOGE(TAG, "Could not fetch App version name", e);
            }
        }
        return "";
    }

    /**
     * Same lookup as the version name helper, but the failure result is 0.
     */
    public static int getApplicationVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                return packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.LOGE(TAG, "Could not fetch App version code", e);
            }
        }
        return 0;
    }
}
