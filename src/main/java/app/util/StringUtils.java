package app.util;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;

import app.R;

import androidx.core.text.HtmlCompat;

import java.util.Locale;

import org.json.JSONObject;

public abstract class StringUtils {

    /**
     * Null becomes ""; Locale.ENGLISH keeps results independent of the device locale.
     */
    public static String toLowerCaseOrEmpty(String value) {
        return value != null ? value.toLowerCase(Locale.ENGLISH) : "";
    }

    public static String trimLowerCase(String value) {
        return toLowerCaseOrEmpty(value).trim();
    }

    public static String normalize(String value, boolean lowercase) {
        return lowercase ? toLowerCaseOrEmpty(value) : trimLowerCase(value);
    }

    /**
     * Null is read as empty text.
     */
    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static String join(Iterable<?> items, String separator) {
        return TextUtils.join(separator, items);
    }

    /** The value under key, or null when it is missing or JSON null. */
    public static String getJsonString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }

    /** Wraps page text in the HTML page frame. */
    public static String formatText(Context context, String text) {
        return context.getString(R.string.birdseed_activity_html_header) + text
                + context.getString(R.string.birdseed_activity_html_end);
    }

    /** A file URL or path as a plain path: without "file://" and without doubled slashes. */
    public static String cleanPath(String path) {
        return path.replaceFirst("^file://", "").replaceAll("/{2,}", "/");
    }

    /**
     * Keeps the markup; every character outside ASCII becomes a numeric character reference, so
     * the page reads the same whatever encoding a WebView assumes. Null is read as empty text.
     */
    public static String escapeHtml(String html) {
        StringBuilder sb = new StringBuilder();
        if (html != null) {
            html.codePoints().forEach(c -> {
                if (c < 128) sb.append((char) c); else sb.append("&#").append(c).append(';');
            });
        }
        return sb.toString();
    }

    /** A title as plain text: markup and entities resolved, surrounding space trimmed. */
    public static String formatTitle(String title) {
        return fromHtml(title).toString().trim();
    }

    /** The text without its parts in brackets, e.g. "Seeds (part 1)" gives "Seeds". */
    public static String removeTextInBrackets(String text) {
        return text.replaceAll("\\s*\\([^)]*\\)", "").trim();
    }
}
