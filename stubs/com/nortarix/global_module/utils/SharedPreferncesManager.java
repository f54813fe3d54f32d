// Small working replacement for the maker's preferences helper: one SharedPreferences file of the
// app, opened by init, read and written through typed getters and setters.
package com.nortarix.global_module.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferncesManager {
    private static final String PREFERENCES_FILE_NAME = "global_module_preferences";
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isInitialised() {
        return sPreferences != null;
    }

    public static SharedPreferences getInstance() {
        return sPreferences;
    }

    public static boolean getBool(String key, boolean defaultValue) {
        return sPreferences.getBoolean(key, defaultValue);
    }

    public static void setBool(String key, boolean value) {
        setBool(key, value, true);
    }

    /**
     * With async false the value is written to disk before this returns.
     */
    public static void setBool(String key, boolean value, boolean async) {
        SharedPreferences.Editor editor = sPreferences.edit().putBoolean(key, value);
        if (async) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static int getInt(String key, int defaultValue) {
        return sPreferences.getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Clears every value of the given file, or of this manager's file when it is null, and writes
     * the empty file to disk at once.
     */
    public static void clearAndDestroyAllValues(SharedPreferences preferences, Context context) {
        if (preferences == null) {
            if (!isInitialised()) {
                init(context);
            }
            preferences = sPreferences;
        }
        preferences.edit().clear().commit();
    }
}
