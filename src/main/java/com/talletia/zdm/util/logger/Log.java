package com.talletia.zdm.util.logger;

/** The device-management tree's log: messages tagged with the class that writes them. */
public class Log {
    public static void debug(Object from, String msg) {
        android.util.Log.d(from.getClass().getSimpleName(), String.valueOf(msg));
    }

    public static void debug(String msg) {
        android.util.Log.d("zdm", String.valueOf(msg));
    }
}
