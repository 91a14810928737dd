/*
 * Keeps one last-run time in milliseconds per action in SharedPreferences, keyed by the action
 * label's name, and answers whether an action is due again after its label's period. A missing key
 * and a stored 0 both read as never run. hasTimestamp, shouldPerform, saveTimestamp and
 * resetTimestamp each first log a framed block through logTimerInfo. The block shows the stored
 * time, the current time, the period and the time elapsed since the stored time.
 */
package app.prefs2;

import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public final class ActionTimerPrefs {

    public static final Companion Companion;

    /**
     * One formatter is shared by every instance; it uses the default locale and time zone, so
     * logged times are local.
     */
    public static final SimpleDateFormat dateFormat;

    public final SharedPreferences prefs;

    public ActionTimerPrefs(final SharedPreferences prefs) {
        Intrinsics.checkNotNullParameter(prefs, "sharedPreferences");
        this.prefs = prefs;
    }

    public final boolean hasTimestamp(final ActionLabel actionLabel) {
        Intrinsics.checkNotNullParameter(actionLabel, "actionLabel");

        // A missing key reads as 0, and so does a stored 0, so saving 0 makes this return false.
        long timestamp = prefs.getLong(actionLabel.name(), 0L);
        logTimerInfo(actionLabel, "hasTimeStamp");

        return timestamp != 0L;
    }

    public final void logTimerInfo(final ActionLabel actionLabel, final String functionName) {
        // With no stored time, timestamp is 0 and elapsed spans the whole current epoch time.
        long timestamp = prefs.getLong(actionLabel.name(), 0L);
        final long elapsed = System.currentTimeMillis() - timestamp;

        // Each unit subtracts the larger units already counted. Example: elapsed 90,061,000 ms
        // gives days 1, hours 25 − 24 = 1, minutes 1,501 − 60 − 1,440 = 1, and seconds 90,061 − 60
        // − 3,600 − 86,400 = 1.
        long days = TimeUnit.MILLISECONDS.toDays(elapsed);
        long hours = TimeUnit.MILLISECONDS.toHours(elapsed) - TimeUnit.DAYS.toHours(days);
        long mins = TimeUnit.MILLISECONDS.toMinutes(elapsed)
                - TimeUnit.HOURS.toMinutes(hours)
                - TimeUnit.DAYS.toMinutes(days);
        long secs =
                TimeUnit.MILLISECONDS.toSeconds(elapsed)
                        - TimeUnit.MINUTES.toSeconds(mins)
                        - TimeUnit.HOURS.toSeconds(hours)
                        - TimeUnit.DAYS.toSeconds(days);

        StringBuilder stringBuilder = new StringBuilder();

        Intrinsics.checkNotNullExpressionValue(stringBuilder.append('\n'), "append(...)");
        stringBuilder.append("\u250c\u2500\u2500\u2500\u2500\u2500\u2500 TimerPrefs \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");

        Intrinsics.checkNotNullExpressionValue(stringBuilder.append('\n'), "append(...)");
        stringBuilder.append("\u2502 \u26a1\ufe0fAction Name        :" + actionLabel.name() + " ");

        Intrinsics.checkNotNullExpressionValue(stringBuilder.append('\n'), "append(...)");
        stringBuilder.append("\u2502 \u26a0\ufe0fFunction Name      :" + functionName);

        Intrinsics.checkNotNullExpressionValue(stringBuilder.append('\n'), "append(...)");
        // The value is passed as a Long, which SimpleDateFormat reads as epoch milliseconds, so a
        // missing timestamp prints as the epoch start in local time.
        stringBuilder.append(
                "\u2502 \ud83d\udd5cLast Time Stamp    :"
                        + dateFormat.format(Long.valueOf(timestamp))
                        + " ");

        Intrinsics.checkNotNullExpressionValue(stringBuilder.append('\n'), "append(...)");
        stringBuilder.append(
                "\u2502 \ud83d\udd5cCurrent Time Stamp :"
                        + dateFormat.format(Long.valueOf(System.currentTimeMillis()))
                        + " ");

        Intrinsics.checkNotNullExpressionValue(stringBuilder.append('\n'), "append(...)");
        stringBuilder.append(
                "\u2502 \ud83d\udd5cPeriod             :"
                        + actionLabel.getPeriod()
                        + " ms"
                        + " ");

        Intrinsics.checkNotNullExpressionValue(stringBuilder.append('\n'), "append(...)");
        stringBuilder.append(
                "\u2502 \u23f3Elapsed Time       :"
                        + days
                        + " days, "
                        + hours
                        + " hours, "
                        + mins
                        + " minutes, "
                        + secs
                        + " seconds");

        Intrinsics.checkNotNullExpressionValue(stringBuilder.append('\n'), "append(...)");
        stringBuilder.append("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");

        Intrinsics.checkNotNullExpressionValue(stringBuilder.append('\n'), "append(...)");
        String logMessage = stringBuilder.toString();

        Intrinsics.checkNotNullExpressionValue(logMessage, "toString(...)");
        Logger.tag("TimerPrefs").log(logMessage);
    }

    public final void resetTimestamp(final ActionLabel actionLabel) {
        Intrinsics.checkNotNullParameter(actionLabel, "actionLabel");
        // Logs before removing, so the block shows the value being cleared.
        logTimerInfo(actionLabel, "resetTimestamp");
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following read on the same prefs already sees the change.
        prefs.edit().remove(actionLabel.name()).apply();
    }

    public final void saveTimestamp(final ActionLabel actionLabel, final long timestamp) {
        Intrinsics.checkNotNullParameter(actionLabel, "actionLabel");
        // Logs before writing, so the block shows the previous time, not the new one.
        logTimerInfo(actionLabel, "saveTimestamp");
        prefs.edit().putLong(actionLabel.name(), timestamp).apply();
    }

    public final boolean shouldPerform(final ActionLabel actionLabel) {
        Intrinsics.checkNotNullParameter(actionLabel, "actionLabel");

        // Example: with a period of 3,600,000 ms, a last run 4,000,000 ms ago gives timestamp <
        // now − 3,600,000, so the method returns true; a run 1,000,000 ms ago returns false.
        long timestamp = prefs.getLong(actionLabel.name(), 0L);
        logTimerInfo(actionLabel, "shouldDo");
        // Due when never run or when the label's period has passed since the last run
        return timestamp == 0L || timestamp < System.currentTimeMillis() - actionLabel.getPeriod();
    }

    /**
     * Companion has no members; the static block creates its single instance along with the shared
     * formatter.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }

    static {
        Companion = new Companion(null);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss aa");
    }
}
