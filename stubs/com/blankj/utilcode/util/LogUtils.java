// Stand-in for utilcode's com.blankj.utilcode.util.LogUtils: writes its arguments, joined, to android.util.Log.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {
    /**
     * Fixed tag here; utilcode by default tags by caller and frames the text.
     */
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(Object... contents) {
        Log.d(TAG, join(contents));
    }

    public static void e(Object... contents) {
        Log.e(TAG, join(contents));
    }

    private static String join(Object... contents) {
        StringBuilder text = new StringBuilder();
        for (Object content : contents) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(content instanceof Throwable ? Log.getStackTraceString((Throwable) content) : String.valueOf(content));
        }
        return text.toString();
    }
}
