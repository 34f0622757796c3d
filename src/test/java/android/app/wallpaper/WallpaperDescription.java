/*
 * Test host shim, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class
 * in its methods, which SDK 35 lacks, so WallpaperManager cannot load under Robolectric without it.
 */
package android.app.wallpaper;

/**
 * It has no members, because only the class name has to resolve for those method signatures.
 */
public final class WallpaperDescription {
}
