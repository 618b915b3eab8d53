/*
 * Shows a theme preview on an OpenGL ES 2.0 surface whose Renderer4D draws only when asked. A
 * java.util.Timer paces frames by calling requestRender at the frame cost from AppSettings. The
 * timer starts only when the renderer calls back startRendering, and it is stopped on pause,
 * detach, invisibility, surface change and surface destruction. Sensors are chosen at
 * construction, with primary sensors preferred over fallback ones, and handed to the renderer.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppSettings;
import unnamed.FallbackSensorListener;
import unnamed.PrimarySensorListener;
import unnamed.RenderEvents;
import unnamed.Renderer4D;
import unnamed.SensorSupport;
import unnamed.StringDecoder;

public class GLSurfaceView4D extends GLSurfaceView implements Renderer4D.RenderCallback {
	private SurfaceHolder surfaceHolder;
	private MySensorEventListener sensorListener = null;
	private final Renderer4D renderer;
	private Timer renderTimer;

	public GLSurfaceView4D(Context context, ThemesListObject theme, RenderEvents.Listener listener) {
		super(context);
		// The client version must be set before setRenderer, which starts the GL thread.
		setEGLContextClientVersion(2);

		renderer = new Renderer4D(context, listener);
		renderer.setRenderCallback(this);
		setRenderer(renderer);
		// In this mode a frame is drawn only on requestRender, so nothing redraws while the timer
		// is stopped.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		setupSensors();
	}

	private void setupSensors() {
		// Stops and drops any earlier listener and detaches it from the renderer before a new one
		// is chosen, and ignores failures while stopping.
		if (sensorListener != null) {
			try {
				sensorListener.stop();
				sensorListener = null;
			} catch (Exception e) {
			}
		}

		try {
			if (renderer != null) renderer.setSensorListener(null);
		} catch (Exception e) {
		}

		// If neither sensor set is present, no listener is created and the renderer is left
		// without one.
		SensorSupport sensorChecker = new SensorSupport((SensorManager) getContext().getSystemService(StringDecoder.decrypt("")));
		if (sensorChecker.hasPrimarySensors()) {
			sensorListener = new PrimarySensorListener((SensorManager) getContext().getSystemService(StringDecoder.decrypt("")), getContext());
			if (sensorListener != null && renderer != null) {
				try {
					sensorListener.start();
					renderer.setSensorListener(sensorListener);
				} catch (Exception e) {
					e.getMessage();
				}
			}
		} else if (sensorChecker.hasFallbackSensors()) {
			sensorListener = new FallbackSensorListener((SensorManager) getContext().getSystemService(StringDecoder.decrypt("")), getContext());
			if (sensorListener != null && renderer != null) {
				try {
					sensorListener.start();
					renderer.setSensorListener(sensorListener);
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}
	}

	// Action 1 only stops the render timer; any other value restarts it.
	private void setRenderTimer(int action) {
		// A cancelled Timer cannot be scheduled again, so every restart cancels the old timer and
		// builds a new one.
		if (renderTimer != null) {
			renderTimer.cancel();
			renderTimer = null;
		}
		if (action != 1) {
			renderTimer = new Timer();
			// Fires at once and then every getFrameCost() milliseconds on the timer's own thread;
			// a period of zero or less makes scheduleAtFixedRate throw.
			renderTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					requestRender();
				}
			}, 0, AppSettings.settings.getFrameCost());
		}
	}

	@Override
	public void onDetachedFromWindow() {
		setRenderTimer(1);
		super.onDetachedFromWindow();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	public void onPause() {
		setRenderTimer(1);
		super.onPause();
	}

	@Override
	public void onResume() {
		// The timer is not restarted here, so frames resume only once startRendering is called
		// again.
		super.onResume();
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		if (visibility == INVISIBLE || visibility == GONE) {
			setRenderTimer(1);
		}
		super.onWindowVisibilityChanged(visibility);
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// The timer stops before the new size is applied and restarts only through startRendering.
		setRenderTimer(1);
		super.surfaceChanged(holder, format, w, h);

		String info = StringDecoder.decrypt("") + w + StringDecoder.decrypt("") + h;

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		surfaceHolder = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		setRenderTimer(1);
		// Renderer resources are released before the superclass tears down the surface.
		if (renderer != null) {
			renderer.release();
		}
		super.surfaceDestroyed(holder);
	}

	@Override
	public void startRendering() {
		setRenderTimer(0);
	}

	public void releaseSurface() {
		// Replays surface destruction using the holder saved in surfaceCreated.
		surfaceDestroyed(surfaceHolder);
	}

}
