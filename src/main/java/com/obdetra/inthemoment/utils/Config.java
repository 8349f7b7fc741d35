package com.obdetra.inthemoment.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdetra.inthemoment.BuildConfig;
import com.obdetra.inthemoment.R;
import com.obdetra.inthemoment.activities.DecisionActivity;
import com.obdetra.inthemoment.activities.ResultActivity;

/**
 * Remembers the screen and result page that were last open, in shared preferences so they outlive
 * the process, and reads the build settings from BuildConfig.
 */
public class Config {
    private static final String TAG = LogUtils.makeLogTag(Config.class);

    private static final String PREFERENCES_NAME = "InTheMoment_Config";
    private static final String KEY_LAST_ACTIVITY = "lastActivity";
    private static final String KEY_LAST_URL = "lastURL";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves the result page and records ResultActivity as the screen to reopen.
     */
    public static void setLastURL(Context context, String url) {
        // Both keys go in one edit so they change together; commit() writes synchronously, so they
        // are stored before this returns.
        getPreferences(context).edit()
                .putString(KEY_LAST_URL, url)
                .putString(KEY_LAST_ACTIVITY, ResultActivity.class.getName())
                .commit();
    }

    public static String getLastSavedURL(Context context) {
        // Null until a page is saved; clearLastActivity leaves this value in place.
        return getPreferences(context).getString(KEY_LAST_URL, null);
    }

    /**
     * The recorded screen, or DecisionActivity when none is recorded.
     */
    public static Class<?> getLastActivityClass(Context context) {
        String className = getPreferences(context).getString(KEY_LAST_ACTIVITY, null);
        if (className != null) {
            try {
                // A stored name that no longer resolves to a class is only logged, and the method
                // falls back to DecisionActivity.
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                LogUtils.LOGE(TAG, "Unknown last activity " + className, e);
            }
        }
        return DecisionActivity.class;
    }

    public static void clearLastActivity(Context context) {
        // Only the screen is forgotten; the saved URL stays, so getLastSavedURL still returns it.
        getPreferences(context).edit().remove(KEY_LAST_ACTIVITY).commit();
    }

    /**
     * Settings of this build, from the flavour and build type written into BuildConfig.
     */
    public static class ITMBuildSettings {
        private static final String DISTRIBUTION_PROD = "PROD";
        private static final String BRANDED_CUSTOMER_WAC = "WAC";
        // This build's HockeyApp app identifier: 32 hexadecimal characters.
        private static final String HOCKEY_APP_ID = "0123456789abcdef0123456789abcdef";

        public static boolean isGoogleAnalyticsDryRun() {
            // Any distribution type other than exactly "PROD", including an empty one, counts as a
            // dry run.
            return !DISTRIBUTION_PROD.equals(BuildConfig.ITM_DISTRIBUTION_TYPE);
        }

        public static boolean shouldLogDebug() {
            return BuildConfig.DEBUG;
        }

        /**
         * Branded builds are handed out by their customer, not through an app store.
         */
        public static boolean isAppStoreBuild() {
            // An empty customer name means an app-store build, and any non-empty name means a
            // branded one.
            return BuildConfig.ITM_BRANDED_CUSTOMER.isEmpty();
        }

        public static int getBrandedCustomerImage() {
            if (BRANDED_CUSTOMER_WAC.equals(BuildConfig.ITM_BRANDED_CUSTOMER)) {
                return R.drawable.wac_logo;
            }
            // -1 marks a build without a branded image; only the WAC customer has one. The
            // description below follows the same rule.
            return -1;
        }

        public static int getBrandedCustomerDescription() {
            if (BRANDED_CUSTOMER_WAC.equals(BuildConfig.ITM_BRANDED_CUSTOMER)) {
                return R.string.wac_about_text;
            }
            return -1;
        }

        public static String getHockeyAppID() {
            return HOCKEY_APP_ID;
        }
    }
}
