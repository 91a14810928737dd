/*
 * Writes RealmAnalyticsEvent rows as CSV text with eleven columns per event. toCsv walks the list
 * and calls appendEvent for each row. appendEvent writes zero numbers and null strings as empty
 * fields and quotes text fields only when needed, using helpers on the shared instance.
 */
package app.event;

import app.realm.RealmAnalyticsEvent;

import java.util.Iterator;
import java.util.List;

public final class EventCsvWriter {

    public static final EventCsvWriter instance = new EventCsvWriter();

    /**
     * Every element must be a RealmAnalyticsEvent or the cast throws. Rows are joined by the
     * platform line separator, with none after the last row. With skipRow, the first event is
     * dropped but still counted: for three events the output holds rows two and three and ends
     * without a separator. An empty list yields an empty string.
     */
    public static final String toCsv(List events, boolean skipRow) {
        String lineSeparator = System.getProperty("line.separator");
        StringBuilder response = new StringBuilder();

        int size = events.size();
        int i = 0;

        // When skipRow is set, only the first event is left out.
        for(Iterator iterator = events.iterator(); iterator.hasNext(); skipRow = false) {
            Object element = iterator.next();
            RealmAnalyticsEvent event = (RealmAnalyticsEvent)element;
            ++i;
            boolean lastEventOnPage;
            if (!skipRow) {
                lastEventOnPage = size == i;
                response = appendEvent(response, event, lineSeparator, lastEventOnPage);
            }
        }

        return response.toString();
    }

    /**
     * Columns run event id, session id, category, subcategory, action, day number, item id,
     * language, primary label, secondary label, duration. A real zero is printed as empty, the
     * same as an unset value.
     */
    public static final StringBuilder appendEvent(StringBuilder response, RealmAnalyticsEvent event, String lineSeparator, boolean lastEventOnPage) {
        response.append(instance.longOrEmpty(event.getEventId()));
        response.append(',');
        response.append(instance.longOrEmpty(event.getSessionId()));
        response.append(',');
        response.append(instance.intOrEmpty(event.getCategory()));
        response.append(',');
        response.append(instance.intOrEmpty(event.getSubcategory()));
        response.append(',');
        response.append(instance.intOrEmpty(event.getAction()));
        response.append(',');
        response.append(instance.longOrEmpty(event.getDayNumber()));
        response.append(',');
        response.append(instance.longOrEmpty(event.getItemId()));
        response.append(',');
        response.append(csvField(instance.nullToEmpty(event.getLanguage())));
        response.append(',');
        response.append(csvField(instance.nullToEmpty(event.getPrimaryLabel())));
        response.append(',');
        response.append(csvField(instance.nullToEmpty(event.getSecondaryLabel())));
        response.append(',');
        response.append(instance.longOrEmpty(event.getDurationSeconds()));
        if (!lastEventOnPage) {
            response.append(lineSeparator);
        }

        return response;
    }

    public final String nullToEmpty(String str) {
        return str != null ? str : "";
    }

    private static String csvField(String value) {
        // A field containing a comma, double quote, CR or LF is wrapped in quotes with inner
        // quotes doubled, so a,"b becomes "a,""b"; any other field is written as it is.
        if (value.indexOf(',') < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0 && value.indexOf('\r') < 0) {
            return value;
        }
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    public final Object intOrEmpty(int i) {
        // The return type is Object so a zero becomes an empty string, while any other value is
        // boxed and appended as decimal text.
        return i == 0 ? "" : i;
    }

    public final Object longOrEmpty(long i) {
        return i == 0L ? "" : i;
    }
}
