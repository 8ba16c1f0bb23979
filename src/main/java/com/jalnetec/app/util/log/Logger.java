/*
 * The app's one logger, over android.util.Log. The tag is the owner's simple class name, or the
 * string itself when a string is given.
 */
package com.jalnetec.app.util.log;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    private static String tag(Object owner) {
        if (owner == null) {
            return "atlasbook";
        }
        if (owner instanceof String) {
            return (String) owner;
        }
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        return c.getSimpleName();
    }

    public static void debug(Object owner, String msg) {
        Log.d(tag(owner), String.valueOf(msg));
    }

    public static void info(Object owner, String msg) {
        Log.i(tag(owner), String.valueOf(msg));
    }

    public static void warn(Object owner, String msg) {
        Log.w(tag(owner), String.valueOf(msg));
    }

    public static void error(Object owner, String msg) {
        Log.e(tag(owner), String.valueOf(msg));
    }

    public static void exception(Throwable t) {
        Log.e("atlasbook", String.valueOf(t), t);
    }
}
