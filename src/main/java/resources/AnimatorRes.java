package resources;

import app.R;

/**
 * Animator resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class AnimatorRes {
    public static final int card_flip_left_in = R.animator.card_flip_left_in;
    public static final int card_flip_left_out = R.animator.card_flip_left_out;
    public static final int card_flip_right_in = R.animator.card_flip_right_in;
    public static final int card_flip_right_out = R.animator.card_flip_right_out;
}
