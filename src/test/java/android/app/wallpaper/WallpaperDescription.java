/*
 * Empty final class in the android.app.wallpaper package, on the test source path only.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
