/*
 * Runs a live wallpaper whose engine draws through an OpenGL ES 2 surface in on-demand mode,
 * driving frames with a Handler loop that reposts itself after each render, delayed by the frame
 * cost from FrameConfig. onCreate builds the renderer and surface, registers two broadcast
 * receivers and binds a foreground sensor service. Visibility changes start or stop that loop,
 * pause or resume the surface and start or stop the sensors. Every start or stop of the loop is
 * done under the shared lock. Receivers push lock state, screen state and a double-mode flag to
 * the renderer, or ask it to reload and reset, and onDestroy undoes the setup while swallowing
 * failures.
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

import androidx.core.content.ContextCompat;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.SensorsForeground;

import unnamed.FrameConfig;
import unnamed.Pixel4DRenderer;
import unnamed.StringDecoder;

public final class Pixel4DWallpaper extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new Engine4D();
    }

    /**
     * Also serves as the renderer's callback, so the renderer can restart the frame loop through
     * resumeRendering.
     */
    public final class Engine4D extends Engine implements Pixel4DRenderer.RenderCallback {
        private KeyguardManager keyguardManager;
        private final Object lock = new Object();
        /**
         * Set only when a settings-changed broadcast arrives while the service reference exists;
         * onDestroy unregisters it, and a null value there is absorbed by the surrounding catch.
         */
        private MySensorEventListener sensorListener = null;
        private SensorsForeground.SensorsBinder sensorsService = null;
        private boolean sensorsBound = false;

        private ServiceConnection serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is cast to the service's own binder type, and sensors start as soon
                // as the connection exists, before any visibility change.
                sensorsService = (SensorsForeground.SensorsBinder) service;
                sensorsBound = true;
                sensorsService.getService().startSensors();

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The sensorsService reference is kept after a disconnect, so code elsewhere also
                // checks sensorsBound before using it.
                if (renderer != null) {
                    renderer.setSensorListener(null);
                }
                sensorsBound = false;
            }
        };
        private Pixel4DRenderer renderer;
        private SurfaceView4D surfaceView;
        private Handler handler = null;
        /**
         * One frame tick: it requests a render, then reposts itself through updateRenderLoop(0). A
         * paused surface returns without reposting, which ends the chain until another
         * updateRenderLoop(0) call, such as resumeRendering, starts it again.
         */
        private Runnable renderTask = new Runnable() {
            @Override
            public void run() {
                if (surfaceView != null) {
                    if (surfaceView.paused) {
                        return;
                    }
                    surfaceView.requestRender();
                    synchronized (lock) {
                        updateRenderLoop(0);
                    }
                }
            }
        };
        /**
         * These three fields hold 0/1 values and are passed together to renderer.updateState.
         */
        public boolean screenOn = false;
        public int lockState = 0;
        public int doubleMode = 0;

        /**
         * Returns true in preview, or when the theme is flagged as changed or a required theme is
         * missing; double mode also needs the lock-screen theme. For example, double mode with a
         * current theme but a null lock theme returns true. A true result makes
         * onVisibilityChanged reload the renderer instead of just resuming it.
         */
        private boolean shouldSkipRendering() {
            if (isPreview()) {
                return true;
            }
            if (FrameConfig.instance.isDoubleMode()) {
                return FrameConfig.instance.isThemeChanged() ||
                        FrameConfig.instance.getCurrentTheme() == null ||
                        FrameConfig.instance.getCurrentThemeLock() == null;
            } else {
                return FrameConfig.instance.isThemeChanged() ||
                        FrameConfig.instance.getCurrentTheme() == null;
            }
        }

        /**
         * Never added to a view hierarchy; getHolder returns the engine's wallpaper surface
         * holder, so GL draws onto the wallpaper. paused mirrors onPause/onResume for the checks
         * in renderTask and onVisibilityChanged.
         */
        public final class SurfaceView4D extends GLSurfaceView {
            public boolean paused;
            public SurfaceView4D(Context context) {
                super(context);
                paused = false;
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            @Override
            public void onPause() {
                super.onPause();
                paused = true;
            }

            @Override
            public void onResume() {
                super.onResume();
                paused = false;
            }

            /**
             * Exposes the protected detach hook, which shuts down the GL thread, because this view
             * never receives a real window detach.
             */
            public void detachFromWindow() {
                super.onDetachedFromWindow();
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Used by themeReceiver to read whether the keyguard is locked when the screen turns
            // on.
            keyguardManager = (KeyguardManager) getSystemService(StringDecoder.decode(""));
            registerReceivers();
            // Defaults are created here if nothing has loaded a config yet, because
            // shouldSkipRendering and updateRenderLoop dereference FrameConfig.instance.
            if (FrameConfig.instance == null) {
                FrameConfig.instance = FrameConfig.createDefault();
            }
            renderer = new Pixel4DRenderer(getApplicationContext());
            renderer.setCallback(this);
            renderer.setPreview(isPreview());
            surfaceView = new SurfaceView4D(getApplicationContext());
            // Bound to the looper of the thread running onCreate; renderTask and its removals all
            // go through this handler.
            handler = new Handler();
            surfaceView.setEGLContextClientVersion(2);
            // Keeping the EGL context across pauses lets GL resources survive visibility toggles.
            surfaceView.setPreserveEGLContextOnPause(true);
            surfaceView.setRenderer(renderer);

            // Frames are drawn only when renderTask calls requestRender, so the postDelayed
            // interval sets the frame rate.
            surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            Intent bindIntent = new Intent(getApplicationContext(), SensorsForeground.class);
            bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            setTouchEventsEnabled(false);
            unregisterReceivers();
            // The callback is cleared first, so the renderer stops calling back into this engine
            // once it is torn down.
            renderer.setCallback(null);
            surfaceView.detachFromWindow();
            surfaceView = null;
            renderer = null;
            // Each cleanup step sits in its own try, so one failure, such as a null listener or an
            // unbound service, does not skip the steps after it.
            try {
                handler.removeCallbacks(renderTask);
            } catch (Exception e) {
            }
            try {
                sensorListener.unregister();
            } catch (Exception e) {
            }
            try {
                unbindService(serviceConnection);
                stopService(new Intent(getApplicationContext(), SensorsForeground.class));
            } catch (Exception e) {
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                if (sensorsService != null && sensorsBound) {
                    sensorsService.getService().startSensors();
                }
                // Reload path: stop the loop, pause the surface, push fresh state plus reload and
                // reset flags, then resume from a post to the main looper, after this callback
                // returns. A preview engine leaves the theme-changed flag set.
                if (shouldSkipRendering()) {
                    synchronized (lock) {
                        updateRenderLoop(1);
                    }
                    if (surfaceView != null) {
                        surfaceView.onPause();
                    }
                    if (renderer != null) {
                        renderer.setPreview(isPreview());
                        // Here the screen argument comes from isVisible() rather than the screenOn
                        // field.
                        renderer.updateState(lockState, isVisible(), doubleMode);
                        renderer.setNeedsReload(true);
                        renderer.setNeedsReset(true);
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (surfaceView != null) {
                                surfaceView.onResume();
                            }
                            if (!isPreview()) {
                                FrameConfig.instance.setThemeChanged(false);
                            }
                        }
                    });
                } else {
                    if (surfaceView != null) {
                        surfaceView.onResume();
                    }
                }

            } else {
                // When hidden, the loop is stopped before the surface pauses, and the surface
                // pauses only if it is not already paused.
                synchronized (lock) {
                    updateRenderLoop(1);
                }
                if (surfaceView != null && !surfaceView.paused) {
                    surfaceView.onPause();
                }
                if (sensorsService != null && sensorsBound) {
                    sensorsService.getService().stopSensors();
                    renderer.setSensorListener(null);
                }
            }
        }

        /**
         * Called by the renderer through RenderCallback to schedule the next frame tick.
         */
        @Override
        public void resumeRendering() {
            synchronized (lock) {
                updateRenderLoop(0);
            }
        }

        /**
         * Command 0 posts renderTask after getFrameCost() milliseconds, and command 1 removes any
         * pending post; other values do nothing. For example, a frame cost of 33 gives at most
         * about 30 frames per second.
         */
        private void updateRenderLoop(int command) {
            if (command == 0) {
                handler.postDelayed(renderTask, FrameConfig.instance.getFrameCost());
            } else if (command == 1) {
                handler.removeCallbacks(renderTask);
            }
        }

        /**
         * themeReceiver listens for three decoded actions plus the settings-changed action, and
         * screenReceiver listens for three others. Both are registered as not exported, so
         * broadcasts from other apps are not delivered.
         */
        public void registerReceivers() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(""));
            filter.addAction(StringDecoder.decode(""));
            filter.addAction(StringDecoder.decode(""));
            filter.addAction(FrameConfig.ACTION_SETTINGS_CHANGED);
            ContextCompat.registerReceiver(getApplicationContext(), themeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            IntentFilter filterS = new IntentFilter();
            filterS.addAction(StringDecoder.decode(""));
            filterS.addAction(StringDecoder.decode(""));
            filterS.addAction(StringDecoder.decode(""));
            ContextCompat.registerReceiver(getApplicationContext(), screenReceiver, filterS, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        /**
         * Each unregister has its own try, because unregistering a receiver that is not registered
         * throws.
         */
        public void unregisterReceivers() {
            try {
                getApplicationContext().unregisterReceiver(screenReceiver);
            } catch (Exception e) {
            }
            try {
                getApplicationContext().unregisterReceiver(themeReceiver);
            } catch (Exception e) {
            }
        }

        /**
         * A settings change refreshes the renderer's sensor listener from the bound service. Every
         * broadcast then recomputes doubleMode from the config, and single mode forces lockState
         * to 0 and returns before any action matching.
         */
        public BroadcastReceiver themeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() == null) return;
                if (intent.getAction().equals(FrameConfig.ACTION_SETTINGS_CHANGED)) {
                    if (sensorsService != null) {
                        sensorListener = sensorsService.getService().getSensorListener();
                        if (renderer != null) {
                            renderer.setSensorListener(sensorListener);
                        }
                    }
                }
                doubleMode = FrameConfig.instance.isDoubleMode() ? 1 : 0;
                if (doubleMode == 0) {
                    lockState = 0;
                    renderer.updateState(lockState, screenOn,doubleMode);
                    return;
                }
                // Match the action against the three decoded actions, checking the hash first
                String action = intent.getAction();
                // The index picks the branch below: 0 means screen off, treated as locked; 1 and 2
                // mean screen on. An action that does not match, including settings-changed in
                // double mode, stays at -1, so the switch does nothing.
                int actionIndex = -1;
                int hashCode = action.hashCode();
                if (hashCode != -2128145023) {
                    if (hashCode != -1454123155) {
                        if (hashCode == 823795052 && action.equals(StringDecoder.decode(""))) {
                            actionIndex = 1;
                        }
                    } else if (action.equals(StringDecoder.decode(""))) {
                        actionIndex = 2;
                    }
                } else if (action.equals(StringDecoder.decode(""))) {
                    actionIndex = 0;
                }
                switch (actionIndex) {
                    case 0:
                        screenOn = false;
                        lockState = 1;
                        renderer.updateState(lockState, screenOn,doubleMode);
                        break;
                    case 1:
                    case 2:
                        screenOn = true;
                        // With the screen on, a locked keyguard gives lockState 1; otherwise it is
                        // 0.
                        lockState = keyguardManager.isKeyguardLocked() ? 1 : 0;
                        renderer.updateState(lockState, screenOn,doubleMode);
                        break;
                }
            }
        };

        /**
         * Any of its three actions only flags the renderer to reload and reset; lock and screen
         * fields stay as they are.
         */
        public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (renderer != null) {
                    renderer.setNeedsReload(true);
                    renderer.setNeedsReset(true);
                }
            }
        };
    }
}
