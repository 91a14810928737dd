package res;

import app.R;

/**
 * Integer resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class IntegerRes {
    public static final int config_default_module_id = R.integer.config_default_module_id;
    public static final int config_user_profile_default_type = R.integer.config_user_profile_default_type;
}
