// Small working replacement for the maker's logger: prints to logcat only after logging is
// switched on, under one tag or under each of several tags.
package com.nortarix.global_module;

import android.util.Log;

public class Logger {
    public static final String INTER_STATIC = "nortarix_inter_static";
    public static final String INTER_EXIT = "nortarix_inter_exit";
    public static final String MEMORY_USAGE = "nortarix_memory_usage";
    private static volatile boolean sIsLoggingEnabled = false;

    public static void setJavaLogFlagEnable(boolean enable) {
        sIsLoggingEnabled = enable;
    }

    public static boolean isLoggingEnabled() {
        return sIsLoggingEnabled;
    }

    public static void logmsg(String tag, String msg, Object... args) {
        logmsg(new String[]{tag}, msg, args);
    }

    /**
     * The message is formatted with String.format only when arguments are given, so a message
     * without arguments is printed as written.
     */
    public static void logmsg(String[] tags, String msg, Object... args) {
        if (!sIsLoggingEnabled) {
            return;
        }
        String text = (args != null && args.length > 0) ? String.format(msg, args) : msg;
        for (String tag : tags) {
            Log.i(tag, text);
        }
    }
}
