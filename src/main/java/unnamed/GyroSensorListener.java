/*
 * Fills the rotation matrix of MySensorEventListener from the rotation-vector sensor. The
 * constructor adds that sensor to the inherited sensor list, and each sensor event rewrites the
 * whole matrix.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** Motion from the rotation-vector sensor, for devices without a gyroscope. */
public class GyroSensorListener extends MySensorEventListener {

    public GyroSensorListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context, TYPE.ROTATION);
        this.sensors.add(sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The matrix is written under the inherited lock, so code that takes the same lock reads a
        // complete matrix.
        synchronized (this.lock) {
            SensorManager.getRotationMatrixFromVector(this.rotationMatrix, event.values);
        }
    }
}
