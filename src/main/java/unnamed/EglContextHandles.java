package unnamed;

import android.opengl.EGLContext;

/**
 * Utility methods for working with EGL context handles.
 */
public final class EglContextHandles {

  public static long getEglContextHandle(Object eglContext) {
      return ((EGLContext) eglContext).getNativeHandle();
  }
}
