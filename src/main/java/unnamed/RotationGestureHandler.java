/*
 * Turns single-finger drags into a 2D offset that follows the current rotation. onTouch feeds
 * events to a GestureDetector, which calls back here: onDown records the start point, and onScroll
 * rotates each movement by the latest angle, clamps the vertical part and reports the shared
 * offset. Taps go straight to the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.BinderThread;

/**
 * 拖动手势处理 - 按当前旋转角度换算偏移，并限制纵向偏移范围
 * 支持单指拖动
 */
public final class RotationGestureHandler extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener, GestureCallbacks.RotationListener {


    public static final float MAX_ANGLE = 45;
    private final TouchListener listener;
    private final float sensitivity;
    private final GestureDetector gestureDetector;
    /**
     * Volatile because onAngleChanged may run on another thread; the value is π until the first
     * update.
     */
    private volatile float rotationAngle = (float) Math.PI; // 弧度制旋转角度

    // 平移操作相关字段
    private final PointF lastTouch = new PointF();
    private final PointF offset = new PointF();

    public interface TouchListener {
        void onOffsetChanged(PointF offset);

        boolean onSingleTapUp(MotionEvent e);
    }

    public RotationGestureHandler(Context context, TouchListener listener, float sensitivity) {
        this.listener = listener;
        this.sensitivity = sensitivity;
        this.gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        lastTouch.set(e.getX(), e.getY());

        // Returning true keeps GestureDetector delivering this gesture's scroll events.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        // Measured from the last point rather than from distanceX, then divided by sensitivity:
        // with sensitivity 2, a 10 px move becomes 5.
        float dx = (e2.getX() - lastTouch.x) / sensitivity;
        float dy = (e2.getY() - lastTouch.y) / sensitivity;
        lastTouch.set(e2.getX(), e2.getY());

        double angle = rotationAngle;
        // At angle π, cos is -1 and sin is about 0, so a 10 px rightward drag gives dxx of -10 and
        // offset.x grows by 10.
        float dxx = (float) Math.cos(angle) * dx - (float) Math.sin(angle) * dy;
        float dyy = (float) Math.sin(angle) * dx + (float) Math.cos(angle) * dy;
        offset.x = offset.x - dxx;
        // Vertical offset stays within -45 to 45; the horizontal offset is unbounded.
        offset.y = Math.max(-MAX_ANGLE, Math.min(MAX_ANGLE, offset.y + dyy));

        // The same PointF is passed each time and is changed in place on later scrolls.
        listener.onOffsetChanged(offset);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return listener.onSingleTapUp(e);
    }

    @Override
    public boolean onTouch( View v ,  MotionEvent event ) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    @BinderThread
    public void onAngleChanged(float[] drift, float yaw) {
        rotationAngle = -yaw;
    }
}
