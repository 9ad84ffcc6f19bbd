/*
 * Draws a theme bundle with GLRenderer on an OpenGL ES 2 surface and feeds the renderer motion
 * input from a sensor listener. Frames are drawn only on request: a Timer calls requestRender at a
 * fixed period read from FrameConfig. scheduleRender owns that single timer. Pause, detach,
 * hiding, surface change and surface destruction all stop it, and only resumeRendering, the
 * GLRenderer callback, starts it again.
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

import unnamed.FrameConfig;
import unnamed.GLRenderer;
import unnamed.GyroSensorListener;
import unnamed.GyroscopeListener;
import unnamed.SensorSupport;
import unnamed.StringDecoder;
import unnamed.ThemeLoader;

public class GLSurfaceView4D extends GLSurfaceView implements GLRenderer.Callback{
   private final GLRenderer renderer;
    private SurfaceHolder surfaceHolder;
    private Timer renderTimer;
    private MySensorEventListener sensorListener = null;

    public GLSurfaceView4D(Context context, ThemesListObject themesListObject, ThemeLoader.ThemeBundle themeBundle) {
        super(context);
        // This must run before setRenderer, because GLSurfaceView throws once a renderer is set.
        setEGLContextClientVersion(2);
        renderer = new GLRenderer(context, themeBundle);
        renderer.setView(this);
        setRenderer(renderer);
        // This must follow setRenderer. In this mode nothing is drawn until requestRender is
        // called.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        setupSensors();
   }
    /**
     * Stops and detaches any existing listener first, so repeated calls never leave two running.
     * It then picks GyroscopeListener when b() is true, GyroSensorListener when only a() is, and
     * otherwise none. Errors are ignored, so on failure the renderer keeps a null listener and
     * draws without motion input.
     */
    private void setupSensors() {
        MySensorEventListener mySensorEventListener = sensorListener;
        if (mySensorEventListener != null) {
            try {
                mySensorEventListener.stop();
                sensorListener = null;
            } catch (Exception exception) {
            }
        }
        try {
            GLRenderer gLRenderer = renderer;
            if (gLRenderer != null) {
                gLRenderer.setSensorListener(null);
            }
        } catch (Exception exception) {
        }
         SensorSupport sensorSupport = new SensorSupport((SensorManager) getContext().getSystemService(StringDecoder.decode("")));
        if (sensorSupport.b()) {
            sensorListener = new GyroscopeListener((SensorManager) getContext().getSystemService(StringDecoder.decode("")), getContext());
            if (!(sensorListener == null || renderer == null)) {
                try {
                    sensorListener.start();
                    renderer.setSensorListener(sensorListener);
                } catch (Exception exc) {
                    exc.getMessage();
                }
            }
        } else if (sensorSupport.a()) {
            sensorListener = new GyroSensorListener((SensorManager) getContext().getSystemService(StringDecoder.decode("")), getContext());
            if (!(sensorListener == null || renderer == null)) {
                try {
                    sensorListener.start();
                    renderer.setSensorListener(sensorListener);
                } catch (Exception exc2) {
                    exc2.getMessage();
                }
            }
        }
    }
    // 1 only stops the render timer; any other value restarts it
    private void scheduleRender(int renderMode) {
        // Cancelling first keeps at most one timer alive.
        if (renderTimer != null) {
            renderTimer.cancel();
            renderTimer = null;
        }
        if (renderMode == 1) {
            return;
        }
        renderTimer = new Timer();
        // requestRender may be called from any thread, so the timer thread drives frames directly.
        // The first frame comes at once, then one every getFrameCost() ms. That period is read
        // only here and must be positive, or scheduleAtFixedRate throws.
        renderTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                GLSurfaceView4D.this.requestRender();
            }
        }, 0, FrameConfig.instance.getFrameCost());
    }
    @Override
    public void onDetachedFromWindow() {
        // The timer stops before super, so no frame is requested after detach.
        scheduleRender(1);
        super.onDetachedFromWindow();
    }
    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }
    @Override
    public void onPause() {
        scheduleRender(1);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resuming does not restart the timer; frames wait for resumeRendering.
        super.onResume();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Becoming VISIBLE is not handled here, so drawing stays stopped until resumeRendering.
        if (visibility==GONE || visibility == INVISIBLE) {
            scheduleRender(1);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        scheduleRender(1);
        super.surfaceChanged(surfaceHolder, i, i2, i3);
        StringBuilder sb=new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(i2);
        sb.append(StringDecoder.decode(""));
        sb.append(i3);
    }
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        super.surfaceCreated(surfaceHolder);
        // destroySurface needs this holder; it is null if no surface was ever created.
        this.surfaceHolder = surfaceHolder;
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The timer stops before the renderer releases its resources, so no frame is requested
        // against released state.
        scheduleRender(1);
        GLRenderer gLRenderer = this.renderer;
        if (gLRenderer != null) {
            gLRenderer.release();
        }
        super.surfaceDestroyed(surfaceHolder);
    }

    @Override
    public void resumeRendering() {
        scheduleRender(0);
    }

    public void destroySurface() {
        // Runs the normal teardown by hand, then stops the sensor. sensorListener keeps its
        // reference afterwards.
        surfaceDestroyed(this.surfaceHolder);
        if (sensorListener != null) {
            sensorListener.stop();
        }
    }

}
