package app.resources2;

import app.R;

/**
 * Integer resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class IntRes {
    public static final int required_days_of_future_content_buffer = R.integer.required_days_of_future_content_buffer;
}
