package com.obdetra.inthemoment.utils;

import android.util.Log;

/**
 * Log helpers: a tag per class, debug output only when the build settings ask for it (or the tag
 * is loggable at DEBUG), errors always.
 */
public class LogUtils {
    private static final String LOG_PREFIX = "itm_";
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(Class cls) {
        // With the 4-character prefix, any simple name longer than 19 characters loses its ending.
        String tag = LOG_PREFIX + cls.getSimpleName();
        // Tags longer than 23 characters are refused by older releases of Log.isLoggable.
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }

    public static void LOGD(final String tag, String message) {
        // Debug builds always log. Other builds log only when the tag is enabled at DEBUG on the
        // device.
        if (Config.ITMBuildSettings.shouldLogDebug() || Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    public static void LOGE(final String tag, String message, Throwable cause) {
        // Errors are logged in every build, without any check.
        Log.e(tag, message, cause);
    }
}
