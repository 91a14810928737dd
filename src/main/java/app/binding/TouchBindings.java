/*
 * Adds a press-to-shrink effect to views and tints radio buttons. Each enabled view gets its own
 * spring, whose current value drives the view's scale. The touch handler raises the spring's
 * target on press; on release it clicks the view if the target is still raised and then drops the
 * target, while cancel and outside only drop it.
 */
package app.binding;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import androidx.core.view.ViewCompat;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

public abstract class TouchBindings {

    public static void enableScaleTouch(View view, boolean onoff) {
        // Passing false adds nothing and leaves any existing touch listener in place.
        if (!onoff) return;

        final Spring k =
                SpringSystem.create().createSpring();

        k.addListener(new SimpleSpringListener() {
            @Override public void onSpringUpdate(Spring detector) {
                // For example, a current value of 1 gives scale 0.88, and 0 keeps full size.
                final float scale =
                        1F - (float) detector.getCurrentValue() * 0.12f;

                // Spring updates can still arrive after the view is detached; scaling is skipped
                // then.
                if (ViewCompat.isAttachedToWindow(view)) {
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
            }
        });

        // The listener consumes every event, so the view's own click handling never runs; clicks
        // come only from performClick in onScaleTouch.
        view.setOnTouchListener(
            (v, event) -> onScaleTouch(k, view, v, event)
        );
    }

    /**
     * native_ is the view that receives performClick and view is the one the event came from; both
     * are the same object when wired by enableScaleTouch.
     */
    public static boolean onScaleTouch(Spring k, View native_, View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                k.setEndValue(1.0);
                break;
            case MotionEvent.ACTION_UP:
                // A release clicks only when the end value is nonzero, then falls through to the same reset
                // as cancel and outside.
                if (k.getEndValue() != 0.0) {
                    native_.performClick();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                k.setEndValue(0.0);
                break;
        }

        return true;
    }

    public static void setRadioTint(AppCompatRadioButton radioButton, int colorId) {
        // colorId is a color resource resolved into a state list with the button's context.
        radioButton.setSupportButtonTintList(ContextCompat.getColorStateList(radioButton.getContext(), colorId));
    }

}
