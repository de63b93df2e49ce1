package com.jb.ga0.commerce.util;

import android.util.Log;

/**
 * Commerce logging, on while Android's log switch for TAG is at DEBUG or lower
 * (adb shell setprop log.tag.CommerceLog DEBUG).
 */
public class LogUtils {
    public static final String TAG = "CommerceLog";

    public static boolean isShowLog() {
        // Checked against TAG on every call, whatever tag the message itself is logged under.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void v(String tag, String msg) {
        if (isShowLog()) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isShowLog()) {
            Log.d(tag, msg);
        }
    }
}
