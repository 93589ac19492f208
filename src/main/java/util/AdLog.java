/*
 * Thin wrappers over android.util.Log. d, info and error take the caller's tag, while warn and log
 * use the SDK's own tag.
 */
package util;

import android.util.Log;

public class AdLog {
    /**
     * The tag that warn and log always use.
     */
    public static final String TAG = "HT_AD";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void warn(String msg, Throwable e) {
        Log.w(TAG, msg, e);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
