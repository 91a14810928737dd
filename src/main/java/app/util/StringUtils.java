package app.util;

import java.util.Locale;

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
}
