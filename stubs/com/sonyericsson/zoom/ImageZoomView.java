/*
 * Replacement for Sony Ericsson's one-finger zoom, which no registry serves, written from this
 * app's callers: the view that shows a bitmap as its ZoomState picks.
 */
package com.sonyericsson.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/** Draws the bitmap fitted to the view at zoom 1, and redraws when the zoom state changes. */
public class ImageZoomView extends View implements Observer {
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final AspectQuotient mAspectQuotient = new AspectQuotient();
    private Bitmap mBitmap;
    private ZoomState mState;

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        updateAspectQuotient();
        invalidate();
    }

    public void setZoomState(ZoomState state) {
        mState = state;
        mState.addObserver(this);
        invalidate();
    }

    public AspectQuotient getAspectQuotient() {
        return mAspectQuotient;
    }

    public void update(Observable observable, Object data) {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateAspectQuotient();
    }

    private void updateAspectQuotient() {
        mAspectQuotient.update(getWidth(), getHeight(), mBitmap.getWidth(), mBitmap.getHeight());
    }

    /** Scales the bitmap by the zoom and puts its pan point at the view's centre. */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws without checking for a bitmap or a state. Sony Ericsson's view skips drawing until
        // both are set.
        float q = mAspectQuotient.get();
        float scaleX = mState.getZoomX(q) * getWidth() / mBitmap.getWidth();
        float scaleY = mState.getZoomY(q) * getHeight() / mBitmap.getHeight();
        mMatrix.setScale(scaleX, scaleY);
        mMatrix.postTranslate(getWidth() / 2f - mState.getPanX() * mBitmap.getWidth() * scaleX,
                getHeight() / 2f - mState.getPanY() * mBitmap.getHeight() * scaleY);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
    }
}
