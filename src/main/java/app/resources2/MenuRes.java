package app.resources2;

import app.R;

/**
 * Menu resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class MenuRes {
    public static final int action_delete = R.menu.action_delete;
}
