/*
 * A floating action button that draws a progress ring around itself, either as a determinate arc
 * sized by progress over max or as an indeterminate spinner. onDraw picks the mode: determinate
 * whenever maxValue is positive, otherwise the spinner while indeterminate is set. The spinner
 * re-posts its own invalidation roughly every 10 ms. On each frame, advanceIndeterminate grows or
 * shrinks the arc in timed phases and drawIndeterminate rotates it. Paints and the arc inset are
 * set once in the constructor, and arcBounds is recomputed on size changes.
 */
package org.meldafen.ecdc.ui.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.device.ColorResolver;

import app.resources2.ColorRes;

import audio.AudioProgressable;

public class ProgressableFloatingActionButton extends FloatingActionButton implements AudioProgressable {

    public Paint backgroundPaint;
    public Paint progressPaint;
    public Rect clipRect = new Rect();
    public RectF arcBounds = new RectF();

    // Properties
    public boolean showBackground = false;
    public float startAngle = -90f;
    public float backgroundSweep = 360f;
    /**
     * This is the distance in pixels from the view edge to the ring in arcBounds, and it is also
     * passed through dpToPx as the background stroke width.
     */
    public int ringInset = 10;
    public int progressStrokeWidth = 6;
    /**
     * Both start at -1, so no determinate ring is drawn until setMax supplies a positive max.
     */
    public float progressValue = -1;
    public float maxValue = -1;

    // Indeterminate attributes
    public boolean indeterminate = false;
    public boolean spinning = false;
    public long lastFrameTime;
    public int indeterminateRotation;
    public double indeterminateElapsed;
    public long elapsedSinceStart;
    public boolean growing;
    public float indeterminateOffset;
    public final int initialInset = 10;
    public final int indeterminateSweepLimit = 16;
    /**
     * The speed is in degrees per second. The sweep limit is the smallest arc the spinner shows,
     * added to indeterminateOffset.
     */
    public final float indeterminateSpeed = 195;

    public float sweepAngle;
    public float arcInset;
    public long drawTime;

    private void resumeSpinner() {
        if (spinning) {
            setSpinning(true);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        this.spinning = loading;
        // The spinner starts only after 200 ms, and resumeSpinner checks spinning again, so a
        // setLoading(false) inside that window cancels the start.
        if (loading) new Handler().postDelayed(this::resumeSpinner, 200);
        else setSpinning(false);
    }

    public float getMax() {
        return maxValue;
    }

    public ProgressableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        indeterminateRotation = 0;
        elapsedSinceStart = 0;
        growing = true;
        initStyle(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawTime = SystemClock.uptimeMillis();
        super.onDraw(canvas);
        canvas.save();
        canvas.getClipBounds(clipRect);
        clipRect.inset((int) -arcInset * 2, (int) -arcInset * 2);
        canvas.clipRect(clipRect, Region.Op.INTERSECT);
        canvas.restore();
        if (maxValue > 0) drawDeterminate(canvas);
        else if (indeterminate) {
            drawIndeterminate(canvas);
            // Schedules the next frame about 10 ms after this draw began; a draw that took 3 ms
            // waits 7 ms more.
            long timeToWait = (10 - (SystemClock.uptimeMillis() - drawTime));
            postInvalidateDelayed(timeToWait);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        updateSweepAngle();
        // The ring is pushed outward by arcInset past ringInset. With a 100 px view, ringInset 10
        // and arcInset 8, the bounds run from 2 to 98.
        arcBounds.set(
                ringInset - this.arcInset, ringInset - this.arcInset,
                w - ringInset + this.arcInset, h - ringInset + this.arcInset
        );
    }

    public final void setSpinning(boolean spinning) {
        this.spinning = false;
        this.indeterminate = spinning;
        // Clears rotation, timers and phase so a restarted spinner begins from its first frame;
        // invalidate then starts the self-posting draw loop.
        resetIndeterminate();
        invalidate();
    }

    public final void drawDeterminate(Canvas canvas) {
        if (showBackground)
            canvas.drawArc(arcBounds, startAngle, backgroundSweep, false, backgroundPaint);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, progressPaint);
    }

    public final void drawIndeterminate(Canvas canvas) {
        // The first frame after a reset has lastFrameTime 0 and does not advance. On a 10 ms frame
        // the rotation gains 1.95, and the int cast keeps 1.
        long delta = lastFrameTime == 0 ? 0 : SystemClock.uptimeMillis() - lastFrameTime;
        advanceIndeterminate(delta);
        indeterminateRotation = (int) (indeterminateRotation + indeterminateSpeed * delta / 1000);
        if (indeterminateRotation > 360) {
            indeterminateRotation -= 360;
        }
        lastFrameTime = SystemClock.uptimeMillis();
        float start = indeterminateRotation - 90;
        float end = indeterminateOffset + indeterminateSweepLimit;
        // In layout preview a fixed 135 degree arc from 0 is drawn instead of the animated one.
        if (isInEditMode()) {
            start = 0;
            end = 135;
        }
        canvas.drawArc(arcBounds, start, end, false, progressPaint);
    }

    public final void initStyle(Context context) {
        if (Build.VERSION.SDK_INT > 21) {
            setElevation(ColorResolver.dpToPx(8));
            // arcInset stays 0 on API 21 and lower. It is set here, before the first onSizeChanged
            // reads it into arcBounds.
            arcInset = ColorResolver.dpToPx(8);
        }
        initBackgroundPaint(context);
        initProgressPaint(context);
    }

    @Override
    public void setBackgroundTint(int colorResId) {
        setBackgroundTintList(ColorStateList
                .valueOf(ContextCompat.getColor(getContext(), colorResId)));
    }

    @Override
    public void setIcon(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public void setIcon(int drawableResId) {
        setImageDrawable(ContextCompat.getDrawable(getContext(), drawableResId));
    }

    @Override
    public void setIconTint(int iconColorResid) {
        Drawable icon = getDrawable();
        if (icon == null) return;
        // Wrapping lets the tint apply through DrawableCompat on older platform versions. The
        // wrapped drawable is set back so that it is the one shown.
        icon = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(
                icon,
                ContextCompat.getColor(getContext(), iconColorResid)
        );
        setImageDrawable(icon);
    }

    @Override
    public void setMax(float max) {
        this.maxValue = max;
        updateSweepAngle();
        invalidate();
    }

    @Override
    public void setProgress(float progress) {
        this.progressValue = progress;
        updateSweepAngle();
        invalidate();
    }

    public final void initBackgroundPaint(Context context) {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ContextCompat.getColor(context, ColorRes.colorProgressBackgroundFloatingActionButton));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(ColorResolver.dpToPx(ringInset));
        backgroundPaint.setDither(true);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    public final void initProgressPaint(Context context) {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(ContextCompat.getColor(context,
                ColorRes.colorProgressFloatingActionButton));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ColorResolver.dpToPx(progressStrokeWidth));
        progressPaint.setDither(true);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    public final void resetIndeterminate() {
        indeterminateRotation = 0;
        lastFrameTime = 0;
        elapsedSinceStart = 0;
        indeterminateElapsed = 0;
        growing = true;
        indeterminateOffset = 0;
        drawTime = 0;
    }

    public final void advanceIndeterminate(long delta) {
        // Each phase begins with a 200 ms pause that only adds to elapsedSinceStart. After the
        // pause, indeterminateElapsed runs for 500 ms; then the direction flips, the leftover time
        // carries over and the pause starts again.
        if (elapsedSinceStart >= 200) {
            indeterminateElapsed += delta;
            if (indeterminateElapsed > 500) {
                indeterminateElapsed -= 500;
                elapsedSinceStart = 0;
                growing = !growing;
            }
            // Eases in and out from 0 to 1 over 500 ms: at 0 ms cos(pi) gives 0, at 250 ms the
            // value is 0.5, and at 500 ms it is 1.
            float interpolatedValue = (float) Math.cos((indeterminateElapsed / 500f + 1) * Math.PI) / 2f +
                    0.5f;
            if (growing) {
                indeterminateOffset = interpolatedValue * 254;
            } else {
                float newEnd = (1 - interpolatedValue) * 254;
                // While shrinking, the rotation advances by exactly how much the offset shrank, so
                // the leading end stays put and the trailing end catches up. The arc goes from 270
                // degrees back down to 16.
                indeterminateRotation += indeterminateOffset - newEnd;
                indeterminateOffset = newEnd;
            }
        } else {
            elapsedSinceStart += delta;
        }
    }

    public void updateSweepAngle() {
        // Degrees of the determinate arc: progress 30 of max 120 gives 90.
        this.sweepAngle = (float) ((double) progressValue / maxValue * 360d);
    }
}
