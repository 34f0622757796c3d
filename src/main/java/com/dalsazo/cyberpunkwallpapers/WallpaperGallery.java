/*
 * Builds a plain Gallery in code from a context only. The constructor takes a mode flag that it
 * never reads.
 */
package com.dalsazo.cyberpunkwallpapers;

import android.content.Context;
import android.widget.Gallery;

/**
 * The carousel of wallpaper thumbnails. Nothing turns 3D mode on, so it is drawn as a plain
 * Gallery either way.
 */
public class WallpaperGallery extends Gallery {
    public WallpaperGallery(Context context, boolean is3DModeEnabled) {
        super(context);
    }
}
