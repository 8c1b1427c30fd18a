/*
 * Wraps a single SharedPreferences file, opened in private mode, for string, boolean and long
 * values. Each getter returns the caller's default when the key is missing, and each setter opens
 * a fresh editor and saves one key.
 */
package com.myapp.mymoviereview.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's stored settings and cached lists, all kept in one preferences file.
 */
public class SharedPrefUtils {
    private static final String PREF_NAME = "app_preferences";

    /**
     * The file is looked up on every call rather than held in a field, so callers can pass any
     * Context.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPreference(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setStringPreference(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a set already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static long getLongPreference(Context context, String key, long defaultValue) {
        // The getters share the file's key space, so reading a key as a different type than it was
        // stored with fails instead of returning the default.
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void setLongPreference(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }
}
