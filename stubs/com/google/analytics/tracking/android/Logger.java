/*
 * Stand-in for Google Analytics v3 for Android (see GoogleAnalytics): the log level trackers use.
 */
package com.google.analytics.tracking.android;

public class Logger {
    public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

    private LogLevel mLogLevel = LogLevel.WARNING;

    /**
     * Stored only; filters nothing here, unlike the library.
     */
    public void setLogLevel(LogLevel level) {
        mLogLevel = level;
    }
}
