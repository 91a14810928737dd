package app.binding;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import q0.y_2;

import w3.d_2;
import w3.e_2;
import w3.i_2;

public abstract class TouchBindings {

    /**
     * Passing false leaves the view untouched, with no listener set.
     */
    public static void enableScaleTouch(View view, boolean onoff) {
        if (!onoff) return;

        final e_2 k =
                i_2.g().c();

        k.a(new d_2() {
            @Override public void b(e_2 detector) {
                // For example, c() of 1 gives scale 0.88, and 0 keeps full size.
                final float scale =
                        1F - (float) detector.c() * 0.12f;

                if (y_2.R(view)) {
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
            }
        });

        view.setOnTouchListener(
            (v, event) -> onScaleTouch(k, view, v, event)
        );
    }

    /**
     * Always returns true, so this listener consumes every touch, and the click has to be fired by
     * hand on release.
     */
    public static boolean onScaleTouch(e_2 k, View native_, View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                k.j(1.0);
                break;
            case MotionEvent.ACTION_UP:
                // A release clicks only when e() is nonzero, then falls through to the same reset
                // as cancel and outside.
                if (k.e() != 0.0) {
                    native_.performClick();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                k.j(0.0);
                break;
        }

        return true;
    }

    public static void setRadioTint(AppCompatRadioButton radioButton, int colorId) {
        radioButton.setSupportButtonTintList(ContextCompat.getColorStateList(radioButton.getContext(), colorId));
    }

}
