package resources;

import app.R;

/**
 * Theme resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class StyleRes {
    public static final int ThemeMessages = R.style.ThemeMessages;
}
