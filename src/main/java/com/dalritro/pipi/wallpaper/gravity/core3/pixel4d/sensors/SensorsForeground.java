/*
 * Bound service that owns one motion listener. Clients bind, get the service through
 * SensorsBinder, and call startSensors and stopSensors. The listener is made on the first
 * successful startSensors and kept, so later calls restart the same object.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

import unnamed.FrameConfig;
import unnamed.GyroSensorListener;
import unnamed.GyroscopeListener;
import unnamed.SensorSupport;

/**
 * The 3D wallpaper's motion sensors, bound by its engine: startSensors starts the listener (gyroscope, else
 * rotation vector) and announces it with FrameConfig.ACTION_SETTINGS_CHANGED so the engine hands it to its renderer.
 */
public class SensorsForeground extends Service {
    private final SensorsBinder binder = new SensorsBinder();
    private MySensorEventListener sensorListener;

    public class SensorsBinder extends Binder {
        public SensorsForeground getService() {
            return SensorsForeground.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public MySensorEventListener getSensorListener() {
        return sensorListener;
    }

    public void startSensors() {
        // Which listener is built depends on SensorSupport.b(), then a(). If both are false,
        // nothing is made, no broadcast is sent, and getSensorListener keeps returning null.
        if (sensorListener == null) {
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            SensorSupport support = new SensorSupport(sensorManager);
            if (support.b()) {
                sensorListener = new GyroscopeListener(sensorManager, this);
            } else if (support.a()) {
                sensorListener = new GyroSensorListener(sensorManager, this);
            } else {
                return;
            }
        }
        sensorListener.start();
        // setPackage limits the broadcast to receivers in this app.
        sendBroadcast(new Intent(FrameConfig.ACTION_SETTINGS_CHANGED).setPackage(getPackageName()));
    }

    public void stopSensors() {
        if (sensorListener != null) sensorListener.stop();
    }

    @Override
    public void onDestroy() {
        // Stops the listener so it is not left registered after the service is destroyed.
        stopSensors();
        super.onDestroy();
    }
}
