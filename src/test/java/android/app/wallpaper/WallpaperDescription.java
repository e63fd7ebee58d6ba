/*
 * Test class path only. Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its method signatures, and android-all for SDK 35 lacks it, so WallpaperManager can't load in
 * the tests. This empty class lets the shadow load; nothing uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
