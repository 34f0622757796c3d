/*
 * Replacement for Sony Ericsson's one-finger zoom, which no registry serves, written from this
 * app's callers: the pan and zoom that an ImageZoomView shows.
 */
package com.sonyericsson.zoom;

import java.util.Observable;

/**
 * Pan x and y place the image's point shown at the view's centre, as fractions of the image's
 * width and height; zoom 1 fits the whole image in the view. Observers hear of a change on
 * notifyObservers().
 */
public class ZoomState extends Observable {
    private float mPanX = 0.5f;
    private float mPanY = 0.5f;
    private float mZoom = 1f;

    public float getPanX() {
        return mPanX;
    }

    public float getPanY() {
        return mPanY;
    }

    public float getZoom() {
        return mZoom;
    }

    /**
     * How many view widths the image spans: at zoom 1 an image wider than the view (quotient
     * above 1) spans exactly one, a narrower one less.
     */
    public float getZoomX(float aspectQuotient) {
        return Math.min(mZoom, mZoom * aspectQuotient);
    }

    /** How many view heights the image spans; see getZoomX. */
    public float getZoomY(float aspectQuotient) {
        return Math.min(mZoom, mZoom / aspectQuotient);
    }

    public void setPanX(float panX) {
        if (panX != mPanX) {
            mPanX = panX;
            setChanged();
        }
    }

    public void setPanY(float panY) {
        if (panY != mPanY) {
            mPanY = panY;
            setChanged();
        }
    }

    public void setZoom(float zoom) {
        if (zoom != mZoom) {
            mZoom = zoom;
            setChanged();
        }
    }
}
