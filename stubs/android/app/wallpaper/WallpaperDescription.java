/* Stand-in for the host's missing API 36 class, which Robolectric's wallpaper shadow refers to. */
package android.app.wallpaper;

/**
 * Empty, unlike the platform class.
 */
public final class WallpaperDescription {
}
