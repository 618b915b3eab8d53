// Stands in for android.app.wallpaper.WallpaperDescription (API 36) on the test classpath only: Robolectric 4.18.1's
// ShadowWallpaperManager names it in fields and method signatures, and the SDK 35 android-all jar the tests run on
// lacks it, so WallpaperManager's class initialisation failed with NoClassDefFoundError. Nothing calls it on SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
