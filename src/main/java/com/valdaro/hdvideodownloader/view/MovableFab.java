/*
 * Floating action button that acts as its own touch listener. A press records where the finger and
 * the button started, and each move places the button at the finger position plus that offset. A
 * release within the tolerance on both axes becomes performClick. All three constructors register
 * the listener, so a button inflated from XML behaves the same.
 */
package com.valdaro.hdvideodownloader.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.xloader.HDvideodownloader.R;

/**
 * The tab's download button. It can be dragged anywhere inside its parent; a touch that hardly
 * moves counts as a click. It turns orange while the page has videos.
 */
public class MovableFab extends FloatingActionButton implements View.OnTouchListener {
    /**
     * Moves shorter than this (in pixels) are taken as a click.
     */
    public static final float CLICK_DRAG_TOLERANCE = 10;
    /**
     * Raw screen coordinates of the press, used on release to measure how far the finger
     * travelled.
     */
    public float downRawX, downRawY;
    /**
     * Offset from the finger to the button's left and top edges, so the button keeps its grip
     * point instead of jumping its corner under the finger.
     */
    public float dX, dY;

    public MovableFab(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public MovableFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public MovableFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    /**
     * Orange when highlighted (videos found), the idle colour otherwise.
     */
    public void setHighlighted(boolean highlighted, Resources.Theme theme) {
        int color = getResources().getColor(highlighted ? R.color.orange : R.color.fab_idle, theme);
        setBackgroundTintList(ColorStateList.valueOf(color));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downRawX = motionEvent.getRawX();
            downRawY = motionEvent.getRawY();
            // For example, a button at x 100 and a press at raw x 130 give dX -30, and a move to
            // raw x 180 then places the button at 150.
            dX = view.getX() - downRawX;
            dY = view.getY() - downRawY;
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            View parent = (View) view.getParent();
            // The button is kept wholly inside its parent.
            float newX = Math.max(0, Math.min(parent.getWidth() - view.getWidth(), motionEvent.getRawX() + dX));
            // If the parent is smaller than the button, the min gives a negative bound and the max
            // clamps the position to 0.
            float newY = Math.max(0, Math.min(parent.getHeight() - view.getHeight(), motionEvent.getRawY() + dY));
            // Duration 0 moves the button at once while still going through the view's animator.
            view.animate().x(newX).y(newY).setDuration(0).start();
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            float upDX = motionEvent.getRawX() - downRawX;
            float upDY = motionEvent.getRawY() - downRawY;
            if (Math.abs(upDX) < CLICK_DRAG_TOLERANCE && Math.abs(upDY) < CLICK_DRAG_TOLERANCE) {
                return performClick();
            }
            return true;
        }
        // Other actions, such as ACTION_CANCEL, fall through to the button's own touch handling.
        return super.onTouchEvent(motionEvent);
    }
}
