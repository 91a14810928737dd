/*
 * Adapts the EventBus Logger interface to android.util.Log, mapping java.util.logging levels to
 * Android priorities and writing every entry under one fixed tag.
 */
package app.logging;

import android.util.Log;

import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

/**
 * Implementation of an {@link Logger} that writes to the Android log.
 */
public class AndroidLogger implements Logger {

    public static final boolean ANDROID_LOG_AVAILABLE;
    public final String tag;

    static {
        // Looks for android.util.Log once, when the class loads, so callers can check
        // isLogAvailable before logging in places where that class is missing, such as a plain
        // JVM.
        boolean available;
        try {
            Class.forName("android.util.Log");
            available = true;
        } catch (ClassNotFoundException e) {
            available = false;
        }
        ANDROID_LOG_AVAILABLE = available;
    }

    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    public static boolean isLogAvailable() {
        return ANDROID_LOG_AVAILABLE;
    }

    @Override
    public void log(Level level, String message) {
        // Level.OFF messages are dropped; otherwise toAndroidPriority would map OFF, the highest
        // level value, to ERROR.
        if (level != Level.OFF) {

            Log.println(toAndroidPriority(level), tag, message);
        }
    }

    @Override
    public void log(Level level, String message, Throwable t) {
        if (level != Level.OFF) {
            int priority = toAndroidPriority(level);
            // The stack trace is appended after a newline, so the message and its trace go out
            // together as a single log entry.
            Log.println(priority, tag, message + "\n" + Log.getStackTraceString(t));
        }
    }

    public final int toAndroidPriority(Level level) {
        // Compares the level's numeric value against the standard levels: FINER (400) is below
        // FINE (500) and gives VERBOSE, FINE and CONFIG (700) give DEBUG, INFO (800) gives INFO,
        // WARNING (900) gives WARN, and SEVERE (1000) or higher gives ERROR.
        int level_int = level.intValue();
        if (level_int < Level.INFO.intValue()) {
            if (level_int < Level.FINE.intValue()) {
                return Log.VERBOSE;
            } else {
                return Log.DEBUG;
            }
        } else if (level_int < Level.WARNING.intValue()) {
            return Log.INFO;
        } else if (level_int < Level.SEVERE.intValue()) {
            return Log.WARN;
        } else {
            return Log.ERROR;
        }
    }
}
