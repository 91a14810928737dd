package resources;

import app.R;

/**
 * Integer resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class ResIntegers {
    public static final int anal_page_time_consumed = R.integer.anal_page_time_consumed;
    public static final int anal_page_time_loved = R.integer.anal_page_time_loved;
}
