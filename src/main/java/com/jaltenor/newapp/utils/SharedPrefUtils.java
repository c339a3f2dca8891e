package com.jaltenor.newapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes strings in a named private preferences file.
 */
public class SharedPrefUtils {

    private SharedPrefUtils() {
    }

    /**
     * The value stored under key in file, or defaultValue when there is none.
     */
    public static String getString(Context context, String file, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    /**
     * Stores value under key in file.
     */
    public static void setString(Context context, String file, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }
}
