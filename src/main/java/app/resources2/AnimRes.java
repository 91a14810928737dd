package app.resources2;

import app.R;

/**
 * Animation resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class AnimRes {
    public static final int fade_in_fast = R.anim.fade_in_fast;
    public static final int fade_out_fast = R.anim.fade_out_fast;
    public static final int translate_up_down = R.anim.translate_up_down;
}
