/*
 * Shared base for the motion listeners. Subclasses fill sensors; start registers this listener for
 * each non-null one at game rate, and stop removes it from all of them. Readers take the current
 * rotation through getRotationMatrix.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the 3D wallpaper's motion listeners: a subclass adds its sensors and turns their events into
 * {@link #rotationMatrix} (under {@link #lock}), which the renderers read to move the layers.
 */
public abstract class MySensorEventListener implements SensorEventListener {
    public enum TYPE { GYRO, ROTATION }

    public final TYPE type;
    protected final Object lock = new Object();
    protected final List<Sensor> sensors = new ArrayList<>();
    protected float[] quaternion = new float[]{0f, 0f, 0f, 1f};
    protected float[] rotationMatrix = new float[16];
    private final SensorManager sensorManager;

    public MySensorEventListener(SensorManager sensorManager, Context context, TYPE type) {
        this.sensorManager = sensorManager;
        this.type = type;
        // Starts as identity, so a reader that asks before any event gets no rotation; quaternion
        // likewise starts at (0, 0, 0, 1), the identity rotation.
        Matrix.setIdentityM(rotationMatrix, 0);
    }

    public void start() {
        for (Sensor sensor : sensors) {
            if (sensor != null) sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    public void unregister() {
        stop();
    }

    public float[] getRotationMatrix() {
        synchronized (lock) {
            // A copy made while holding lock, so later sensor events cannot change the array the
            // caller keeps.
            return rotationMatrix.clone();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
