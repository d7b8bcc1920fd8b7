/*
 * A focusable image that passes screen-relative touch X positions, focus gains and D-pad presses
 * to one MarkerListener. The listener decides how the marker moves. The touch and key handlers
 * call the listener without a null check, so setListener must come before the view receives input;
 * only the focus handler allows it to be missing.
 */
package com.video.with.animation.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/** A start or end marker of the selection; touches, focus and keys go to the listener. */
public class MarkerView extends ImageView {

    /**
     * Callbacks for one marker; touch positions are raw screen X values.
     */
    public interface MarkerListener {
        void markerTouchStart(MarkerView marker, float pos);

        void markerTouchMove(MarkerView marker, float pos);

        void markerTouchEnd(MarkerView marker);

        void markerFocus(MarkerView marker);

        void markerLeft(MarkerView marker, int velocity);

        void markerRight(MarkerView marker, int velocity);

        void markerEnter(MarkerView marker);

        void markerKeyUp();
    }

    private MarkerListener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable, so the D-pad can reach the marker and key events arrive here.
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down, move and up are passed on; every event is consumed, whatever its action.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                // Raw X does not depend on the marker's own position, so positions stay comparable
                // while the marker is dragged.
                listener.markerTouchStart(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.markerTouchMove(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.markerTouchEnd(this);
                break;
        }
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus && listener != null) {
            listener.markerFocus(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passed on as the velocity: 1 on the first press, 4 after three auto-repeats, so holding
        // a key gives growing steps.
        int step = event.getRepeatCount() + 1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                listener.markerLeft(this, step);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                listener.markerRight(this, step);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                listener.markerEnter(this);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key release is reported, whichever key it was, before default handling.
        listener.markerKeyUp();
        return super.onKeyUp(keyCode, event);
    }
}
