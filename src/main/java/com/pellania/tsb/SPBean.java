/*
 * Reads and writes string and int values in the single private SharedPreferences file named "sp",
 * saving synchronously with commit.
 */
package com.pellania.tsb;

import android.content.Context;

public class SPBean {

    public static String get(Context context, String key) {
        // Returns null for a missing key; a key stored through the int save makes getString throw
        // ClassCastException.
        return context.getSharedPreferences("sp", Context.MODE_PRIVATE).getString(key, null);
    }

    public static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("sp", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void save(Context context, String key, int value) {
        context.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }
}
