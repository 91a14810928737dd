package app.resources2;

import app.R;

/**
 * Integer resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class IntegerResources {
    public static final int config_server_app_id = R.integer.config_server_app_id;
}
