package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

/** Settings of the 3D gravity wallpaper: the active theme (desktop and, in double mode, lock) and the frame rate. */
public class SettingsObject {
    private ThemesListObject currentTheme;
    private RenderObject currentRender;
    private ThemesListObject currentThemeLock;
    private RenderObject currentRenderLock;
    private boolean doubleMode;
    private boolean themeChanged;
    private int frameRate = 60;

    /** Makes a theme the desktop theme; the engine reloads it on its next start. */
    public void setActiveTheme(ThemesListObject theme, RenderObject render) {
        currentTheme = theme;
        currentRender = render;
        themeChanged = true;
    }

    public void setActiveThemeLock(ThemesListObject theme, RenderObject render) {
        currentThemeLock = theme;
        currentRenderLock = render;
        themeChanged = true;
    }

    public ThemesListObject getCurrentTheme() { return currentTheme; }
    public RenderObject getCurrentRender() { return currentRender; }
    public ThemesListObject getCurrentThemeLock() { return currentThemeLock; }
    public RenderObject getCurrentRenderLock() { return currentRenderLock; }

    public boolean isDoubleMode() { return doubleMode; }
    public void setDoubleMode(boolean doubleMode) { this.doubleMode = doubleMode; }

    public boolean isThemeChanged() { return themeChanged; }
    public void setThemeChanged(boolean themeChanged) { this.themeChanged = themeChanged; }

    /** Milliseconds between two frames. */
    public long getFrameCost() { return 1000L / Math.max(1, frameRate); }
    public void setFrameRate(int frameRate) { this.frameRate = frameRate; }
}
