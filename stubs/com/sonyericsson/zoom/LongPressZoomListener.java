/*
 * Replacement for Sony Ericsson's one-finger zoom, which no registry serves, written from this
 * app's callers: turns one finger's touches into zooming and panning.
 */
package com.sonyericsson.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A long press enters zoom mode, where moving the finger up zooms in and down zooms out, about
 * the pressed point; a move past the touch slop before that pans.
 */
public class LongPressZoomListener implements View.OnTouchListener {
    private enum Mode { UNDEFINED, PAN, ZOOM }

    /** Zoom factor for a move over the view's whole height. */
    private static final float ZOOM_PER_HEIGHT = 20f;

    private final int mTouchSlop;
    private DynamicZoomControl mZoomControl;
    private Mode mMode = Mode.UNDEFINED;
    private float mDownX;
    private float mDownY;
    private float mX;
    private float mY;

    private final Runnable mLongPress = new Runnable() {
        public void run() {
            // Only switches the mode. Sony Ericsson's listener also vibrates the device when the
            // long press fires.
            mMode = Mode.ZOOM;
        }
    };

    public LongPressZoomListener(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setZoomControl(DynamicZoomControl zoomControl) {
        mZoomControl = zoomControl;
    }

    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mX = x;
                mDownY = mY = y;
                v.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == Mode.UNDEFINED && Math.hypot(x - mX, y - mY) > mTouchSlop) {
                    v.removeCallbacks(mLongPress);
                    mMode = Mode.PAN;
                }
                if (mMode == Mode.PAN) {
                    mZoomControl.pan((mX - x) / v.getWidth(), (mY - y) / v.getHeight());
                } else if (mMode == Mode.ZOOM) {
                    mZoomControl.zoom((float) Math.pow(ZOOM_PER_HEIGHT, (mY - y) / v.getHeight()),
                            mDownX / v.getWidth(), mDownY / v.getHeight());
                }
                if (mMode != Mode.UNDEFINED) {
                    mX = x;
                    mY = y;
                }
                break;
            default:
                // Ends the gesture with no fling. On release, Sony Ericsson's listener starts a
                // fling of the pan instead.
                v.removeCallbacks(mLongPress);
                mMode = Mode.UNDEFINED;
        }
        return true;
    }
}
