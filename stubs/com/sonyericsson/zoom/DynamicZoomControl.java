/*
 * Replacement for Sony Ericsson's one-finger zoom, which no registry serves, written from this
 * app's callers: changes a ZoomState as LongPressZoomListener zooms and pans.
 */
package com.sonyericsson.zoom;

public class DynamicZoomControl {
    private static final float MAX_ZOOM = 16f;

    private final ZoomState mState = new ZoomState();
    private AspectQuotient mAspectQuotient = new AspectQuotient();

    public ZoomState getZoomState() {
        return mState;
    }

    public void setAspectQuotient(AspectQuotient aspectQuotient) {
        mAspectQuotient = aspectQuotient;
    }

    /**
     * Multiplies the zoom by factor, between 1 and MAX_ZOOM, keeping the image's point at view
     * fraction x, y where it is.
     */
    public void zoom(float factor, float x, float y) {
        float q = mAspectQuotient.get();
        float oldZoomX = mState.getZoomX(q);
        float oldZoomY = mState.getZoomY(q);
        mState.setZoom(Math.max(1f, Math.min(MAX_ZOOM, mState.getZoom() * factor)));
        mState.setPanX(mState.getPanX() + (x - 0.5f) * (1f / oldZoomX - 1f / mState.getZoomX(q)));
        mState.setPanY(mState.getPanY() + (y - 0.5f) * (1f / oldZoomY - 1f / mState.getZoomY(q)));
        limitPan();
        mState.notifyObservers();
    }

    /** Moves the part shown by dx, dy, fractions of the view's width and height. */
    public void pan(float dx, float dy) {
        float q = mAspectQuotient.get();
        mState.setPanX(mState.getPanX() + dx / mState.getZoomX(q));
        mState.setPanY(mState.getPanY() + dy / mState.getZoomY(q));
        limitPan();
        mState.notifyObservers();
    }

    private void limitPan() {
        float q = mAspectQuotient.get();
        mState.setPanX(limit(mState.getPanX(), mState.getZoomX(q)));
        mState.setPanY(limit(mState.getPanY(), mState.getZoomY(q)));
    }

    /** Keeps the view's edges inside the image on an axis where it spans more than the view. */
    private static float limit(float pan, float zoom) {
        float half = 0.5f / zoom;
        return zoom <= 1f ? 0.5f : Math.max(half, Math.min(1f - half, pan));
    }
}
