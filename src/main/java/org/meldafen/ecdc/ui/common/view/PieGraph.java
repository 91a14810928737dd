/*
 * Draws a filled pie chart whose progress slice starts at twelve o'clock and runs clockwise, with
 * the rest of the circle filled in a background color. Colors and the starting percent come from
 * XML attributes. setProgressPercent turns a percent into degrees and requests a redraw, and each
 * size change resets the bounding square from the view height.
 */
package org.meldafen.ecdc.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import resources.StyleableRes;

public class PieGraph extends View {

    public RectF arcBounds;

    public Paint backgroundPaint = new Paint();
    public Paint progressPaint = new Paint();

    public int progressAngle;

    public PieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        readAttributes(context, attrs);
    }

    public final void initPaints() {
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // Both colors default to 0, fully transparent, when the attribute is absent. Recycling in
        // finally returns the array even if reading throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.PieGraph);
        try {
            //Set color of background
            backgroundPaint.setColor(typedArray.getColor(StyleableRes.PieGraph_pieBackgroundColor, 0));
            //Set color of arc (aka the progress color)
            progressPaint.setColor(typedArray.getColor(StyleableRes.PieGraph_pieProgressColor, 0));
            //Set progress in percent
            setProgressPercent(typedArray.getInt(StyleableRes.PieGraph_pieProgressPercent, 0));
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Angle -90 is the top of the circle. At 25 percent the progress slice sweeps 90 degrees, from
     * -90 to 0, and the background slice starts at 0 and sweeps the remaining 270.
     */
    @Override
    public void onDraw(Canvas canvas) {
        //Draw the progress arc
        canvas.drawArc(arcBounds, -90, progressAngle, true, progressPaint);
        //Draw the arc of the background
        canvas.drawArc(arcBounds, progressAngle - 90, 360 - progressAngle, true, backgroundPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The square uses the height for both sides and sits at the top-left, so the pie's
        // diameter equals the view height.
        arcBounds = new RectF(0, 0, h, h);
    }

    public void setProgressPercent(int percent) {
        // Each percent is 3.6 degrees, so 50 gives 180; the int cast drops fractions, so 33 gives
        // 118.
        progressAngle = (int) (3.6f * percent);
        invalidate();
    }
}
