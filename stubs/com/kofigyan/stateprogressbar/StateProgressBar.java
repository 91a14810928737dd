// Stand-in for StateProgressBar (com.kofigyan:stateprogressbar, not served): a row of numbered
// circles joined by a line; the states up to the current one are filled.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StateProgressBar extends View {
    public enum StateNumber {
        ONE, TWO, THREE, FOUR, FIVE;

        public int getValue() {
            return ordinal() + 1;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private int maxStateNumber = 1;
    private int currentStateNumber = 1;

    /**
     * This stub reads none of its own XML attributes, unlike the library, whose layout attributes
     * can set the states and colours.
     */
    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
        paint.setStrokeWidth(3 * density);
    }

    public void setMaxStateNumber(StateNumber number) {
        maxStateNumber = number.getValue();
        currentStateNumber = Math.min(currentStateNumber, maxStateNumber);
        invalidate();
    }

    public void setCurrentStateNumber(StateNumber number) {
        currentStateNumber = Math.min(number.getValue(), maxStateNumber);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 14 * density;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float step = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) maxStateNumber;
        for (int i = 0; i < maxStateNumber; i++) {
            float cx = getPaddingLeft() + step * (i + 0.5f);
            boolean done = i < currentStateNumber;
            paint.setColor(done ? Color.rgb(0x43, 0xA0, 0x47) : Color.LTGRAY);
            if (i > 0) {
                canvas.drawLine(cx - step + radius, cy, cx - radius, cy, paint);
            }
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(done ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(String.valueOf(i + 1), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
