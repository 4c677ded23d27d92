package com.google.android.gms.analytics;

/**
 * Stand-in for the Google Analytics logger (see GoogleAnalytics): only the level is kept.
 */
public class Logger {
    public static class LogLevel {
        public static final int VERBOSE = 0;
    }

    private int logLevel;

    public void setLogLevel(int level) {
        logLevel = level;
    }
}
