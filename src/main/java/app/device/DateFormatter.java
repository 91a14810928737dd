/*
 * Parses and formats dates for display in UTC, using UK month and weekday names. Instance methods
 * reuse five SimpleDateFormat fields built in the constructor. The static parse helpers create a
 * fresh formatter on each call and, after logging, return null for null or unparseable text.
 * Further static helpers turn epoch milliseconds into one-based day numbers and seconds into
 * clock-style strings.
 */
package app.device;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import logging.Logger;

public class DateFormatter {
    public SimpleDateFormat weekdayDayMonthFormat;
    public SimpleDateFormat dayMonthFormat;
    public SimpleDateFormat dateFormat;
    public SimpleDateFormat weekdayTimeFormat;
    public SimpleDateFormat httpDateFormat;

    public DateFormatter() {
        super();
        // Every formatter is given the UTC zone, so its output does not shift with the device time
        // zone.
        weekdayDayMonthFormat = new SimpleDateFormat("EEE d MMM", Locale.UK);
        weekdayDayMonthFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dayMonthFormat = new SimpleDateFormat("d MMM", Locale.UK);
        dayMonthFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.UK);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        weekdayTimeFormat = new SimpleDateFormat("EEE d MMM HH:mm", Locale.UK);
        weekdayTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // EEE, dd MMM yyyy HH:mm:ss zzz
        httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.UK);
        httpDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static Date parseDate(String dateText) {
        if (dateText == null) return null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Only a date part is read, and it is taken as midnight UTC.
            return simpleDateFormat.parse(dateText);
        } catch (ParseException exception) {
            Logger.error("Error parsing date " + dateText);
            return null;
        }
    }

    public static Date parseDateTime(String dateTimeText) {
        if (dateTimeText == null) return null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return simpleDateFormat.parse(dateTimeText);
        } catch (ParseException exception) {
            Logger.error("Error parsing date " + dateTimeText);
            return null;
        }
    }

    public static int toDayNumber(long time) {
        // Epoch day 0 is day 1. For example, 90,000,000 ms is about 1.04 days, which floors to 1
        // and becomes day 2.
        return (int) Math.floor((double) time / (double) (24 * 60 * 60 * 1000)) + 1;
    }

    public static String formatDuration(int seconds, boolean showSeconds) {
        // For 3725 seconds: minutes become 62 and hours 1, then minutes 2 and seconds 5. That
        // gives "01:02:05" with seconds shown, or "01:02" without.
        int minutes = (int) Math.floor((double) seconds / 60d);
        int hours = (int) Math.floor((double) minutes / 60d);
        minutes = (int) Math.floor((double) minutes % 60d);
        seconds = (int) Math.floor(seconds % 60);

        String hoursText = hours < 10 ? "0" + String.valueOf(hours) : String.valueOf(hours);
        String minText = minutes < 10 ? "0" + String.valueOf(minutes) : String.valueOf(minutes);
        String secondsText = showSeconds
                ? ":" + (seconds < 10 ? "0" + seconds : String.valueOf(seconds))
                : "";

        // Hours are left out when zero, so 125 seconds gives "02:05"; minutes are always padded to
        // two digits.
        if (hours > 0) {
            return hoursText + ":" + minText + secondsText;
        }
        return minText + secondsText;
    }

    public static String formatTimeOfDay(Date date, boolean showSeconds) {
        // Keeps only the milliseconds since UTC midnight and converts them to seconds, so 13:30
        // UTC becomes "13:30".
        return formatDuration(
                (int) (date.getTime() % (24 * 60 * 60 * 1000L) / 1000L),
                showSeconds);
    }

    public static String formatMinutesSeconds(int minutes, int seconds) {
        // Minutes are unpadded and seconds are padded to two digits, so 3 and 7 give "3:07".
        return String.format(Locale.GERMAN, "%d:%02d", minutes, seconds);
    }

    public String formatWeekdayDayMonth(Date date) {
        if (date == null) return null;
        return weekdayDayMonthFormat.format(date);
    }

    public String formatDate(Date date) {
        if (date == null) return null;
        return dateFormat.format(date);
    }

    public String formatDayMonth(Date date) {
        if (date == null) return null;
        return dayMonthFormat.format(date);
    }

    public String formatTimestamp(Number timestamp) {
        if (timestamp == null) return "";
        // Timestamp is expected in seconds since 1970-01-01 UTC
        Date date = new Date(timestamp.longValue() * 1000);
        return formatHttpDate(date);
    }

    public String formatHttpDate(Date date) {
        return httpDateFormat.format(date);
    }
}
