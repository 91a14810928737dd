/*
 * Feeds each touch to a scale detector, turns each finished pinch into one font step, then hands
 * the touch to next. The detector callbacks share scale: it is reset when a pinch begins,
 * multiplied on each move and read once when the pinch ends.
 */
package app.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import app.prefs.AppPreferences;
import model.CountHolder;

/**
 * Pinch gesture that changes the text size like the font settings dialog: one 4sp step per pinch,
 * between 14sp and 46sp, stored and posted as a CountHolder. Touches are passed on to next, if any.
 */
public final class TouchListener implements View.OnTouchListener {
    private final Context context;
    private final View.OnTouchListener next;
    private final ScaleGestureDetector detector;
    /**
     * Product of the scale factors in the current pinch; only which side of 1 it ends on matters,
     * not how far.
     */
    private float scale = 1f;

    public TouchListener(Context context, View.OnTouchListener next) {
        this.context = context;
        this.next = next;
        this.detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                scale = 1f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                scale *= d.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                onPinched(scale);
            }
        });
    }

    private void onPinched(float factor) {
        if (factor == 1f) {
            return;
        }
        int current = AppPreferences.FontSizePrefs.getFontSizeSp(context);
        // Example: at 44sp a spreading pinch gives 48, clamped to 46; at 14sp a closing pinch
        // gives 10, clamped to 14.
        int size = Math.max(14, Math.min(46, current + (factor > 1f ? 4 : -4)));
        // At a bound the clamp returns current, so nothing is stored or posted.
        if (size != current) {
            AppPreferences.FontSizePrefs.setFontSizeSp(context, size);
            EventBus.getDefault().post(new CountHolder(size));
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(event);
        // The return value comes only from next; with no next the touch counts as unhandled.
        return next != null && next.onTouch(view, event);
    }
}
