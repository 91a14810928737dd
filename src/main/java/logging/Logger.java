/*
 * The static methods forward to Timber's debug, info, warn and error levels. tag() returns a
 * LogEntry that applies its tag again on every call, because Timber.tag only applies to the next
 * log call. A LogEntry has no warn level.
 */
package logging;

import timber.log.Timber;

/**
 * The app's log over Timber: untagged calls, or a tagged entry from {@link #tag(String)}.
 * Messages are format strings when arguments are given.
 */
public final class Logger {

    /**
     * There are no instances; every method is static.
     */
    private Logger() {
    }

    public static LogEntry tag(String tag) {
        return new LogEntry(tag);
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable t) {
        Timber.e(t);
    }

    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    /** Log calls under one tag. */
    public static final class LogEntry {
        private final String tag;

        LogEntry(String tag) {
            this.tag = tag;
        }

        /**
         * The tag is set for this single call, so a LogEntry can be kept and reused.
         */
        public void log(String message, Object... args) {
            Timber.tag(tag).d(message, args);
        }

        public void info(String message, Object... args) {
            Timber.tag(tag).i(message, args);
        }

        public void error(String message, Object... args) {
            Timber.tag(tag).e(message, args);
        }

        public void error(Throwable t) {
            Timber.tag(tag).e(t);
        }
    }
}
