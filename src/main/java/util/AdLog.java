/*
 * Static helpers that write at debug, info and error level through Log.d, Log.i and Log.e.
 */
package util;

import android.util.Log;

/**
 * The app's log, written through android.util.Log.
 */
public final class AdLog {

    private AdLog() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
