/*
 * Draws a circular progress ring: a full track circle, an arc growing clockwise from the top, and
 * a dot at the arc's leading end. The constructor creates the paints, applyStyle sets their colors
 * and stroke width, and setProgress stores a fraction and redraws.
 */
package org.meldafen.ecdc.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.device.ColorResolver;

import androidx.core.content.ContextCompat;

public class CircularProgressBar extends View {

    public Paint arcPaint;
    public Paint dotPaint;

    public Paint trackPaint;

    /**
     * Fraction of a full turn: 0 draws no arc, 0.5 half the ring and 1 the whole ring.
     */
    public float progress;
    public RectF arcBounds;
    /**
     * Stroke width in dp, converted by ColorResolver.dpToPx wherever it is drawn; 0 until
     * applyStyle runs.
     */
    public int strokeWidth;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Color arguments are resource ids resolved through ContextCompat, and a null background keeps
     * the current one.
     */
    public void applyStyle(int arcColor, int dotColor, int trackColor, Drawable background, int strokeWidthDp) {
        strokeWidth = strokeWidthDp;

        arcPaint.setStrokeWidth(ColorResolver.dpToPx(strokeWidth));
        arcPaint.setColor(ContextCompat.getColor(getContext(), arcColor));

        dotPaint.setColor(ContextCompat.getColor(getContext(), dotColor));

        if (background != null) {
            setBackground(background);
        }

        trackPaint.setStrokeWidth(ColorResolver.dpToPx(strokeWidth));
        trackPaint.setColor(ContextCompat.getColor(getContext(), trackColor));

        invalidate();
    }

    public final void initPaints() {
        progress = 0f;
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        arcBounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Radius is half the height using integer division, so a height of 101 gives 50. The
        // center is (radius, radius), so the ring fills the left height-by-height square.
        float radius = getHeight() / 2;
        float centerX = radius;
        float centerY = radius;

        // Track and arc are inset by half the stroke width, itself halved in integer dp (stroke 5
        // gives 2 dp), so the stroke stays inside the view and the arc lies on the track.
        canvas.drawCircle(centerX, centerY, radius - ColorResolver.dpToPx(strokeWidth / 2), trackPaint);

        arcBounds.set(ColorResolver.dpToPx(strokeWidth / 2), ColorResolver.dpToPx(strokeWidth / 2), 2f * radius - ColorResolver.dpToPx(strokeWidth / 2),
                2f * radius - ColorResolver.dpToPx(strokeWidth / 2));
        float sweepAngle = 360f * progress;
        // Starts at 270 degrees, the top; a progress of 0.25 sweeps 90 degrees clockwise to the
        // right side.
        canvas.drawArc(arcBounds, 270f, sweepAngle, false, arcPaint);

        // The dot's angle 2πp − π/2 matches the arc's end: p = 0.25 gives angle 0, putting the dot
        // at centerX plus the inset radius, level with centerY.
        float dotX = centerX + (radius - ColorResolver.dpToPx(strokeWidth / 2)) * (float) Math.cos(2 * Math.PI * progress - Math.PI / 2);
        float dotY = centerY + (radius - ColorResolver.dpToPx(strokeWidth / 2)) * (float) Math.sin(2 * Math.PI * progress - Math.PI / 2);
        canvas.drawCircle(dotX, dotY, ColorResolver.dpToPx(strokeWidth / 2), dotPaint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
