// Stand-in for Grav's GravView (com.github.glomadrian.grav, not served): coloured sparks that fly out
// from the centre and fall, relaunched as they leave the view, until stop().
package com.github.glomadrian.grav;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class GravView extends View {

    private static final int COUNT = 40;
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.MAGENTA};
    private final float[] x = new float[COUNT], y = new float[COUNT], dx = new float[COUNT], dy = new float[COUNT];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private boolean running = true;

    /**
     * The attribute set is passed on to View but never read for sparks: this stub always draws 40
     * fixed-colour circles from the centre, unlike Grav's GravView, which takes its point, colour,
     * shape and animation settings from XML attributes.
     */
    public GravView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        for (int i = 0; i < COUNT; i++) {
            launch(i);
        }
    }

    private void launch(int i) {
        x[i] = getWidth() / 2f;
        y[i] = getHeight() / 2f;
        double angle = random.nextDouble() * 2 * Math.PI;
        float speed = 4 + random.nextFloat() * 8;
        dx[i] = (float) Math.cos(angle) * speed;
        dy[i] = (float) Math.sin(angle) * speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawCircle(x[i], y[i], 6, paint);
            if (!running) {
                continue;
            }
            x[i] += dx[i];
            y[i] += dy[i];
            dy[i] += 0.3f;
            if (x[i] < 0 || x[i] > getWidth() || y[i] > getHeight()) {
                launch(i);
            }
        }
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
