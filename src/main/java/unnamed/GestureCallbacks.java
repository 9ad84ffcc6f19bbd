package unnamed;

// Callbacks of the gesture handlers.
public interface GestureCallbacks {
    // Device rotation: drift per axis and yaw in radians.
    interface RotationListener {
        void onAngleChanged(float[] drift, float yaw);
    }
}
