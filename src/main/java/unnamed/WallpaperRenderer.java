/*
 * Chooses which theme and render object Renderer4D draws. updateState records the lock state and
 * double mode, and the two load methods read AppSettings.settings to pick either the lock-screen
 * pair or the regular pair. The screen-on and user-present setters decide whether a newly created
 * surface asks the callback to resume rendering.
 */
package unnamed;

import android.content.Context;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.SettingsObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The 3D gravity live wallpaper's renderer: draws the theme of AppSettings (the lock-screen theme while locked in
 * double mode) and asks the engine for frames once it is ready.
 */
public class WallpaperRenderer extends Renderer4D {

    /**
     * Implemented by the owner that drives frames; it is called from onSurfaceCreated.
     */
    public interface RendererCallback {
        void resumeRendering();
    }

    private RendererCallback callback;
    private boolean preview;
    /**
     * Starts true, like screenOn, so a surface created before any setter call still resumes
     * rendering.
     */
    private boolean userPresent = true;
    private boolean screenOn = true;
    private int lockState;
    private int doubleMode;

    public WallpaperRenderer(Context context) {
        super(context, null);
    }

    public void setCallback(RendererCallback callback) {
        this.callback = callback;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setUserPresent(boolean userPresent) {
        this.userPresent = userPresent;
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public void updateState(int lockState, boolean visibleOrLocked, int doubleMode) {
        this.lockState = lockState;
        this.doubleMode = doubleMode;
    }

    /** Whether the lock-screen theme is the one to draw. */
    boolean showsLockTheme() {
        SettingsObject settings = AppSettings.settings;
        // Example: doubleMode 1 with lockState 0 gives false, so the regular theme is drawn. A
        // null lock theme also gives false, so the renderer falls back to the regular theme.
        return doubleMode == 1 && lockState == 1 && settings != null && settings.getCurrentThemeLock() != null;
    }

    @Override
    protected ThemesListObject loadTheme() {
        SettingsObject settings = AppSettings.settings;
        if (settings == null) return null;
        // Returns null while settings are missing.
        return showsLockTheme() ? settings.getCurrentThemeLock() : settings.getCurrentTheme();
    }

    @Override
    protected RenderObject loadRenderObject() {
        SettingsObject settings = AppSettings.settings;
        if (settings == null) return null;
        // Decides with the same test as loadTheme, so the theme and render object come from the
        // same side.
        return showsLockTheme() ? settings.getCurrentRenderLock() : settings.getCurrentRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs the base setup first, so the surface is ready before rendering resumes.
        super.onSurfaceCreated(gl, config);
        // Without a callback, or with the screen off or the user absent, no frames are requested
        // here.
        if (callback != null && screenOn && userPresent) callback.resumeRendering();
    }
}
