/*
 * Debug logging helpers under the tag HYD. All output is dropped when mIsDebug is false, and d()
 * prefixes messages with "debug ".
 */
package com.pellania.tsb;

import android.util.Log;

public class YLog {

    private static String TAG = "HYD";

    static Boolean mIsDebug = true;

    public static void d(String msg) {
        if (mIsDebug)
            d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (mIsDebug)
            Log.d(tag, "debug " + msg);

    }

    public static void e(String msg) {
        if (mIsDebug)
            Log.e(TAG, msg);
    }
}
