package com.amap.api.mapcore2d;

import android.util.Log;

/**
 * Reports errors caught inside the map classes to the log.
 */
public class ErrorReporter {
    public static void report(Throwable t, String className, String method) {
        Log.w("amapApi", className + "." + method, t);
    }
}
