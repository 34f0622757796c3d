/*
 * Replacement for Sony Ericsson's one-finger zoom, which no registry serves, written from this
 * app's callers: the aspect quotient that ImageZoomView keeps up to date.
 */
package com.sonyericsson.zoom;

/**
 * The image's aspect ratio divided by the view's; 1 until both have a size. One object follows
 * the view's layouts, so a DynamicZoomControl given it before layout reads the later values.
 */
public class AspectQuotient {
    private float mQuotient = 1f;

    public float get() {
        return mQuotient;
    }

    /**
     * Notifies nobody, unlike Sony Ericsson's AspectQuotient, which is an Observable.
     */
    void update(float viewWidth, float viewHeight, float imageWidth, float imageHeight) {
        if (viewWidth > 0 && viewHeight > 0 && imageWidth > 0 && imageHeight > 0) {
            mQuotient = (imageWidth / imageHeight) / (viewWidth / viewHeight);
        }
    }
}
