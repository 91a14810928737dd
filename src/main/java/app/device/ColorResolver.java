/*
 * Static helpers with no mutable state that turn dp, colour resources, hex text and "WxH" text
 * into pixels, colours, drawables and points, and that tint drawables, lighten colours and fade
 * view backgrounds.
 */
package app.device;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Colour, drawable and size helpers for views.
 */
public final class ColorResolver {
    /**
     * Unanchored, so it finds sizes inside longer text.
     */
    private static final Pattern SIZE = Pattern.compile("(\\d+)x(\\d+)");

    private ColorResolver() {
    }

    public static int dpToPx(int dp) {
        // Uses the system density, not a context's, and rounds: at density 2.625, 10 dp is 26.25,
        // so 26 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float getDimension(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** "#3F51B5" or "3F51B5". */
    public static Drawable drawableFromHex(Context context, String hex) {
        // Adds a missing hash, so "3F51B5" and "#3F51B5" parse alike.
        return new ColorDrawable(Color.parseColor(hex.startsWith("#") ? hex : "#" + hex));
    }

    /** The last "<width>x<height>" in the text, or 0x0 when there is none. */
    public static Point parseSize(String text) {
        Point size = new Point();
        Matcher matcher = SIZE.matcher(text == null ? "" : text);
        // Each match overwrites the point, so the last one wins: "640x480 to 1280x720" gives
        // 1280x720.
        while (matcher.find()) {
            size.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
        }
        return size;
    }

    public static Drawable tint(Drawable drawable, int color) {
        // mutate() keeps the tint off other drawables that share this one's constant state.
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }

    /** The colour mixed with white by the factor: 0 keeps it, 1 gives white. */
    public static int tint(int color, float factor) {
        // Each channel moves toward 255 by the factor and alpha is kept: red 100 at factor 0.5
        // gives 100 + 155 × 0.5 = 177.5, rounded to 178.
        return Color.argb(Color.alpha(color), Math.round(Color.red(color) + (255 - Color.red(color)) * factor),
                Math.round(Color.green(color) + (255 - Color.green(color)) * factor), Math.round(Color.blue(color) + (255 - Color.blue(color)) * factor));
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Fades the view's background from the colour to transparent. */
    public static void animateBackgroundColor(View view, int fromColor) {
        ValueAnimator animator = ValueAnimator.ofArgb(fromColor, Color.TRANSPARENT);
        // Each frame sets a plain colour, replacing any background drawable the view had, and the
        // last frame is fully transparent.
        animator.addUpdateListener(a -> view.setBackgroundColor((int) a.getAnimatedValue()));
        animator.start();
    }
}
