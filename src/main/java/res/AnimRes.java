package res;

import app.R;

/**
 * Animation resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class AnimRes {
    public static final int grow_in = R.anim.grow_in;
}
