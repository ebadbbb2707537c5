/*
 * Wraps the app's default SharedPreferences in static methods. Every value is stored as a string,
 * and ints and booleans are parsed when read. The first call caches the preferences instance in a
 * static field, and later calls reuse it whatever Context they pass. Writes use apply, which
 * writes to disk asynchronously.
 */
package com.norlerio.easygametowin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SharedPrefHelper {

    /**
     * Shared by all methods and set lazily by whichever call comes first.
     */
    private static SharedPreferences preferences;

    private SharedPrefHelper() {
    }

    private static SharedPreferences getSharedPreferences(final Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return preferences;
    }

    public static void setSharedPreference(final String key, final String value, final Context context) {

        if (preferences == null) {
            preferences = getSharedPreferences(context);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getStringPreference(final Context context, final String key, final String defValue) {
        if (preferences == null) {
            preferences = getSharedPreferences(context);
        }

        String prefValue = preferences.getString(key, defValue);

        // Only reached when the key is absent and defValue is null, so callers never get null.
        if (prefValue == null) {
            prefValue = "";
        }

        return prefValue;
    }

    public static int getIntPreference(final Context context, final String key, final String defValue) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        String prefValue = preferences.getString(key, defValue);

        if (prefValue != null) {
            // Integer.parseInt throws NumberFormatException when the stored string or the default
            // is not an integer, for example "".
            return Integer.parseInt(prefValue);
        }

        // Only when the key is missing and defValue is null.
        return 0;
    }

    public static boolean getBooleanPreference(final Context context, final String key, final String defValue) {

        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        String strValue = preferences.getString(key, defValue);
        boolean b = false;
        if (strValue != null) {
            int intValue = Integer.parseInt(strValue);
            // Only "1" gives true; "0", "2" and any other integer give false.
            if (intValue == 1)
                b = true;
        }
        return b;
    }

    public static void deleteAllSharedPreference(final Context context) {

        if (preferences == null) {
            preferences = getSharedPreferences(context);
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key in the default preferences, not only those in PrefKeys.
        editor.clear();
        editor.apply();
    }
}
