/*
 * A ViewPager that can stop the user from swiping toward the next page while still letting them
 * swipe back. Both touch entry points run handleTouch first, which records where the press began
 * and decides whether the event may reach the normal ViewPager handling. swipeEnabled is the
 * switch, and swipeBlocked records that a forward drag went past the minimum distance.
 */
package org.meldafen.ecdc.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.resources2.DimenRes;

public class BlockingViewPager extends ViewPager {

    public interface OnBlockedListener {
    }

    public boolean swipeEnabled = true;
    public boolean swipeBlocked = false;

    public float touchDownX;
    public int minSwipeDistance;

    public BlockingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMinSwipeDistance(context);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void setOnBlockedListener(OnBlockedListener listener) {
    }

    public final void initMinSwipeDistance(Context context) {
        // The threshold is read as a pixel offset from a dimension resource, so it follows the
        // screen density.
        minSwipeDistance = context.getResources().getDimensionPixelOffset(DimenRes.blocking_viewpager_min_swipe_report);
    }

    public final boolean handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swipeBlocked = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A negative distance means the finger moved left, toward the next page. For
                // example, a press at 300 that moves to 250 gives -50; with swipes disabled and a
                // 40 px threshold this marks the swipe blocked, and returning false keeps
                // ViewPager from seeing it.
                float distance = ev.getX() - touchDownX;
                if (distance < 0) {
                    if (!swipeEnabled) {
                        if (distance < 0 - minSwipeDistance)
                            swipeBlocked = true;
                        return false;
                    }
                }
                // a move that is not blocked clears the blocked state
                swipeBlocked = false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so when handleTouch returns false the ViewPager never intercepts
        // the gesture.
        return handleTouch(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev) && super.onTouchEvent(ev);
    }
}
