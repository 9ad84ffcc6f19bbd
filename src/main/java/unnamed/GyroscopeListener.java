/*
 * Turns gyroscope events into a rotation matrix. From the second event on, the angular rate and
 * the time since the last event give a rotation quaternion. Each event then rebuilds
 * rotationMatrix from this.quaternion while holding this.lock.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

public class GyroscopeListener extends MySensorEventListener {
    /**
     * Zero means no event has been seen yet, so the first event only records its timestamp.
     */
    private long lastTimestamp;

    public GyroscopeListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context, TYPE.GYRO);
        new AdParams();
        new AdParams();
        // Sensor type 4 is Sensor.TYPE_GYROSCOPE.
        this.sensors.add(sensorManager.getDefaultSensor(4));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (this.lastTimestamp != 0) {
            final float NS2S = 1.0f / 1000000000.0f;
            // Timestamps are in nanoseconds; events 20,000,000 ns apart give 0.02 s.
            float deltaTime = (event.timestamp - this.lastTimestamp) * NS2S;
            float axisX = event.values[0];
            float axisY = event.values[1];
            float axisZ = event.values[2];
            float magnitude = (float) Math.sqrt((axisX * axisX) + (axisY * axisY) + (axisZ * axisZ));
            // Normalize the rotation axis only when the rate is large enough
            if (magnitude > 0.1d) {
                axisX /= magnitude;
                axisY /= magnitude;
                axisZ /= magnitude;
            }
            // Angle is rate times time. For example, 2 rad/s over 0.02 s gives theta 0.04. Half of
            // that, 0.02, yields a vector part of about 0.02 times the axis and a scalar of about
            // 0.9998.
            float theta = magnitude * deltaTime;
            double omegaMagnitude = theta / 2.0f;
            float sinTheta = (float) Math.sin(omegaMagnitude);
            float cosTheta = (float) Math.cos(omegaMagnitude);
            float wx = axisX * sinTheta;
            float wy = axisY * sinTheta;
            float wz = axisZ * sinTheta;
            float[] quaternionValues = this.quaternion;
            quaternionValues[0] = wx;
            quaternionValues[1] = wy;
            quaternionValues[2] = wz;
            // The scalar goes last, which is the layout getRotationMatrixFromVector expects for a
            // four-element vector.
            quaternionValues[3] = cosTheta;
        }
        this.lastTimestamp = event.timestamp;
        this.rotationMatrix = new float[16];
        synchronized (this.lock) {
            SensorManager.getRotationMatrixFromVector(this.rotationMatrix, this.quaternion);
        }
    }
}
