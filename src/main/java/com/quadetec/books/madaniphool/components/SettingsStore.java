/*
 * Reads and writes string settings in the private SharedPreferences file "app_settings".
 */
package com.quadetec.books.madaniphool.components;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

    /**
     * Returns defaultValue when key has never been saved.
     */
    public static String getSetting(Context context, String key, String defaultValue) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, defaultValue);
        return value;
    }

    /**
     * apply updates the in-memory copy at once, so a following getSetting sees the value. It then
     * writes to disk in the background without reporting failure.
     */
    public static void saveSetting(Context context, String key, String value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

}
