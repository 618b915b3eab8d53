/*
 * Runs a live wallpaper whose engine draws through an OpenGL ES 2 view bound to the wallpaper's
 * own surface, rendering only when asked rather than continuously. A handler runnable requests one
 * frame and then reposts itself after the settings' frame cost, and the renderer restarts that
 * loop through the resumeRendering callback; visibility changes stop the loop and pause or resume
 * the GL view. A bound sensor service is started and stopped with visibility, and its listener
 * reaches the renderer when a matching broadcast arrives. Two broadcast receivers feed lock state,
 * keyguard state, double mode and user presence into the renderer.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.SensorsForeground;

import unnamed.AppSettings;
import unnamed.StringDecoder;
import unnamed.WallpaperRenderer;

/**
 * Each onCreateEngine call yields a separate Engine4D, so a preview engine and a home-screen
 * engine each keep their own GL view, renderer, handler and receivers but read and write the same
 * static AppSettings.settings.
 */
public final class Pixel4DWallpaper extends WallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new Engine4D();
    }

    /**
     * Implements the renderer callback so the renderer can restart the frame loop through
     * resumeRendering once it is ready to draw.
     */
    public final class Engine4D extends Engine implements WallpaperRenderer.RendererCallback {

        private Engine4D() {
        }

        private SurfaceView4D surfaceView;
        private WallpaperRenderer renderer;
        private KeyguardManager keyguardManager;
        /**
         * Guards every post and removal of frameRunnable, so that starting and stopping the loop
         * cannot interleave.
         */
        private final Object lock = new Object();
        private MySensorEventListener sensorListener = null;
        private SensorsForeground.SensorBinder sensorService = null;
        private boolean sensorBound = false;
        /**
         * The connection arrives asynchronously after bindService, so sensorService stays null and
         * sensorBound false during any visibility change that comes before it; on disconnect the
         * renderer's sensor listener is cleared.
         */
        private ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                Engine4D.this.sensorService = (SensorsForeground.SensorBinder) iBinder;
                Engine4D.this.sensorBound = true;
                Engine4D.this.sensorService.getService().start();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                if (Engine4D.this.renderer != null) {
                    Engine4D.this.renderer.setSensorListener(null);
                }
                Engine4D.this.sensorBound = false;
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Kept so that screenReceiver can read isKeyguardLocked when it works out the lock
            // state.
            this.keyguardManager = (KeyguardManager) Pixel4DWallpaper.this.getSystemService(StringDecoder.decrypt(""));
            registerReceivers();
            // Settings load once and are shared statically; later code here reads
            // AppSettings.settings without a null check, so this has to run before the receivers
            // or visibility callbacks use it.
            if (AppSettings.settings == null) {
                AppSettings.settings = AppSettings.getSettings();
            }
            this.renderer = new WallpaperRenderer(Pixel4DWallpaper.this.getApplicationContext());
            this.renderer.setCallback(this);
            this.renderer.setPreview(isPreview());
            this.surfaceView = new SurfaceView4D(Pixel4DWallpaper.this.getApplicationContext());
            // The handler is tied to the thread that calls onCreate, so frameRunnable and its
            // reposts run on that thread.
            this.handler = new Handler();
            this.surfaceView.setEGLContextClientVersion(2);
            // Preserving the EGL context lets GL resources survive the onPause and onResume pairs
            // issued on every visibility change.
            this.surfaceView.setPreserveEGLContextOnPause(true);
            this.surfaceView.setRenderer(this.renderer);
            // Mode 0 is RENDERMODE_WHEN_DIRTY, so frames are drawn only when frameRunnable calls
            // requestRender.
            this.surfaceView.setRenderMode(0);
            // Flag 1 is BIND_AUTO_CREATE, which creates the sensor service if it is not running;
            // the binder comes back later through serviceConnection.
            Pixel4DWallpaper.this.bindService(new Intent(Pixel4DWallpaper.this.getApplicationContext(), SensorsForeground.class), this.serviceConnection, 1);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            setTouchEventsEnabled(false);
            unregisterReceivers();
            // Detaches the engine as the renderer's callback before the references are dropped.
            this.renderer.setCallback(null);
            // Runs GLSurfaceView's detach logic, which ends its GL thread, since this view is
            // never attached to a real window.
            this.surfaceView.detachFromWindow();
            this.surfaceView = null;
            this.renderer = null;
            // Each teardown step has its own try block, so a failure in one still lets the others
            // run.
            try {
                this.handler.removeCallbacks(this.frameRunnable);
            } catch (Exception unused) {
            }
            try {
                this.sensorListener.stop();
            } catch (Exception unused2) {
            }
            try {
                Pixel4DWallpaper.this.unbindService(this.serviceConnection);
                Pixel4DWallpaper.this.stopService(new Intent(Pixel4DWallpaper.this.getApplicationContext(), SensorsForeground.class));
            } catch (Exception unused3) {
            }
        }

        /**
         * Only forwards to the base engine; scroll offsets do not affect rendering.
         */
        @Override
        public void onOffsetsChanged(float f, float f2, float f3, float f4, int i, int i2) {
            super.onOffsetsChanged(f, f2, f3, f4, i, i2);
        }

        @Override
        public void onVisibilityChanged(boolean z) {
            super.onVisibilityChanged(z);
            if (z) {
                SensorsForeground.SensorBinder sensorBinder = this.sensorService;
                if (sensorBinder != null && this.sensorBound) {
                    sensorBinder.getService().start();
                }
                // When a reload is needed, the loop is stopped and the view paused, fresh state is
                // pushed to the renderer, and the view is then resumed.
                if (isRenderSuspended()) {
                    synchronized (this.lock) {
                        updateRenderLoop(1);
                    }
                    if (this.surfaceView != null) {
                        this.surfaceView.onPause();
                    }
                    if (this.renderer != null) {
                        this.renderer.setPreview(isPreview());
                        this.renderer.updateState(this.lockState, isVisible(), this.doubleMode);
                        this.renderer.setUserPresent(true);
                        this.renderer.setScreenOn(true);
                    }
                    // The resume is posted to the main looper so it runs after this callback
                    // returns; only a non-preview engine clears the theme-changed flag, so a
                    // preview does not consume a change meant for the home screen.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (Engine4D.this.surfaceView != null) {
                                Engine4D.this.surfaceView.onResume();
                            }
                            if (!Engine4D.this.isPreview()) {
                                AppSettings.settings.setThemeChanged(false);
                            }
                        }
                    });
                } else {
                    // No reload is needed, so only the view resumes; the frame loop starts again
                    // when the renderer calls resumeRendering.
                    SurfaceView4D surfaceView42 = this.surfaceView;
                    if (surfaceView42 != null) {
                        surfaceView42.onResume();
                    }
                }
            } else {
                // Going hidden stops the loop, pauses the view only if it is not already paused,
                // and stops the sensors and detaches their listener when the service is bound.
                synchronized (this.lock) {
                    updateRenderLoop(1);
                }
                SurfaceView4D surfaceView43 = this.surfaceView;
                if (surfaceView43 != null && !surfaceView43.paused) {
                    this.surfaceView.onPause();
                }
                SensorsForeground.SensorBinder sensorBinder2 = this.sensorService;
                if (sensorBinder2 != null && this.sensorBound) {
                    sensorBinder2.getService().stop();
                    this.renderer.setSensorListener(null);
                }
            }
        }

        /**
         * Returns true in preview. In double mode it returns false only when the theme has not
         * changed and both the theme and the lock theme are set; otherwise it returns false only
         * when the theme has not changed and a theme is set. For example, in single mode with a
         * theme set and the changed flag true, it returns true.
         */
        private boolean isRenderSuspended() {
            boolean z = true;
            if (isPreview()) {
                return true;
            }
            if (AppSettings.settings.isDoubleMode()) {
                if (!AppSettings.settings.isThemeChanged() && AppSettings.settings.getCurrentTheme() != null && AppSettings.settings.getCurrentThemeLock() != null) {
                    z = false;
                }
                return z;
            }
            if (!AppSettings.settings.isThemeChanged() && AppSettings.settings.getCurrentTheme() != null) {
                z = false;
            }
            return z;
        }

        /**
         * Mode 0 schedules the next frame after getFrameCost milliseconds, mode 1 removes every
         * pending frame, and any other value does nothing.
         */
        private void updateRenderLoop(final int i) {
            if (i == 0) {
                this.handler.postDelayed(this.frameRunnable, AppSettings.settings.getFrameCost());
            } else if (i == 1) {
                this.handler.removeCallbacks(this.frameRunnable);
            }
        }

        @Override
        public void resumeRendering() {
            synchronized (this.lock) {
                updateRenderLoop(0);
            }
        }

        /**
         * A GLSurfaceView that draws into the engine's surface and records whether it is paused,
         * so the frame loop and the visibility code can check that state.
         */
        public final class SurfaceView4D extends GLSurfaceView {
            public boolean paused = false;

            public SurfaceView4D(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // Handing GLSurfaceView the engine's holder makes it render onto the wallpaper
                // surface instead of a view of its own.
                return Engine4D.this.getSurfaceHolder();
            }

            @Override
            public void onPause() {
                super.onPause();
                this.paused = true;
            }

            @Override
            public void onResume() {
                super.onResume();
                this.paused = false;
            }

            /**
             * Exposes the protected onDetachedFromWindow so the engine can shut the view down in
             * onDestroy.
             */
            public void detachFromWindow() {
                super.onDetachedFromWindow();
            }
        }

        private Handler handler = null;
        /**
         * Draws one frame and reposts itself; once the view is null or paused it stops reposting,
         * so pausing ends the loop even without removeCallbacks.
         */
        private Runnable frameRunnable = new Runnable() {
            @Override
            public void run() {
                if (Engine4D.this.surfaceView != null && !Engine4D.this.surfaceView.paused) {
                    Engine4D.this.surfaceView.requestRender();
                    synchronized (Engine4D.this.lock) {
                        Engine4D.this.updateRenderLoop(0);
                    }
                }
            }
        };

        public void registerReceivers() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decrypt(""));
            intentFilter.addAction(StringDecoder.decrypt(""));
            intentFilter.addAction(StringDecoder.decrypt(""));
            // The separator action is the one that makes screenReceiver hand the service's sensor
            // listener to the renderer.
            intentFilter.addAction(AppSettings.separator);
            Pixel4DWallpaper.this.getApplicationContext().registerReceiver(this.screenReceiver, intentFilter);
            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction(StringDecoder.decrypt(""));
            intentFilter2.addAction(StringDecoder.decrypt(""));
            intentFilter2.addAction(StringDecoder.decrypt(""));
            Pixel4DWallpaper.this.getApplicationContext().registerReceiver(this.userPresentReceiver, intentFilter2);
        }

        public void unregisterReceivers() {
            try {
                Pixel4DWallpaper.this.getApplicationContext().unregisterReceiver(this.userPresentReceiver);
            } catch (Exception unused) {
            }
            try {
                Pixel4DWallpaper.this.getApplicationContext().unregisterReceiver(this.screenReceiver);
            } catch (Exception unused2) {
            }
        }

        /**
         * These three values are passed as a group to renderer.updateState; lockState and
         * doubleMode only ever take 0 or 1 here.
         */
        public boolean keyguardLocked = false;
        public int lockState = 0;
        public int doubleMode = 0;
        public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() == null) {
                    return;
                }
                // Runs only once the service is bound; the listener is also stored so that
                // onDestroy can stop it.
                if (intent.getAction().equals(AppSettings.separator) && Engine4D.this.sensorService != null) {
                    Engine4D.this.sensorListener = Engine4D.this.sensorService.getService().getListener();
                    if (Engine4D.this.renderer != null) {
                        Engine4D.this.renderer.setSensorListener(Engine4D.this.sensorListener);
                    }
                }
                // Double mode is read again from the settings on each broadcast; in single mode
                // lockState is forced to 0 and the action is not examined further.
                Engine4D.this.doubleMode = AppSettings.settings.isDoubleMode() ? 1 : 0;
                if (Engine4D.this.doubleMode == 0) {
                    Engine4D.this.lockState = 0;
                    Engine4D.this.renderer.updateState(Engine4D.this.lockState, Engine4D.this.keyguardLocked, Engine4D.this.doubleMode);
                    return;
                }
                String action = intent.getAction();
                // Map the action to an index through its hash code
                int actionIndex = -1;
                // The action is matched by its hash code and then confirmed with equals, so the
                // index is -1 when nothing matches and the state is left alone. Example: an action
                // with hash 823795052 that equals its decoded string gets index 1, which sets
                // keyguardLocked to true and lockState to 1 if the keyguard is locked, else 0.
                int hashCode = action.hashCode();
                if (hashCode != -2128145023) {
                    if (hashCode != -1454123155) {
                        if (hashCode == 823795052 && action.equals(StringDecoder.decrypt(""))) {
                            actionIndex = 1;
                        }
                    } else if (action.equals(StringDecoder.decrypt(""))) {
                        actionIndex = 2;
                    }
                } else if (action.equals(StringDecoder.decrypt(""))) {
                    actionIndex = 0;
                }
                if (actionIndex != 0) {
                    if (actionIndex == 1 || actionIndex == 2) {
                        Engine4D.this.keyguardLocked = true;
                        Engine4D.this.lockState = Engine4D.this.keyguardManager.isKeyguardLocked() ? 1 : 0;
                        Engine4D.this.renderer.updateState(Engine4D.this.lockState, Engine4D.this.keyguardLocked, Engine4D.this.doubleMode);
                    }
                } else {
                    Engine4D.this.keyguardLocked = false;
                    Engine4D.this.lockState = 1;
                    Engine4D.this.renderer.updateState(Engine4D.this.lockState, Engine4D.this.keyguardLocked, Engine4D.this.doubleMode);
                }
            }
        };
        /**
         * Reacts the same way to each of its actions without checking which one arrived: the
         * renderer is marked as user present and screen on.
         */
        public final BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Engine4D.this.renderer != null) {
                    Engine4D.this.renderer.setUserPresent(true);
                    Engine4D.this.renderer.setScreenOn(true);
                }
            }
        };
    }
}
