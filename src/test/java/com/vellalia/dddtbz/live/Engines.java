package com.vellalia.dddtbz.live;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;

/** Runs a wallpaper service as the system does: the service created, an engine on a surface of its own. */
final class Engines {
    /** A 64x64 surface; what is drawn on it stays in [frame]. */
    static final class Holder implements SurfaceHolder {
        final Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        public void addCallback(Callback callback) {}
        public void removeCallback(Callback callback) {}
        public boolean isCreating() { return false; }
        public void setType(int type) {}
        public void setFixedSize(int width, int height) {}
        public void setSizeFromLayout() {}
        public void setFormat(int format) {}
        public void setKeepScreenOn(boolean screenOn) {}
        public Canvas lockCanvas() { return new Canvas(frame); }
        public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        public void unlockCanvasAndPost(Canvas canvas) {}
        public Rect getSurfaceFrame() { return new Rect(0, 0, 64, 64); }
        public Surface getSurface() { return null; }
    }

    static WallpaperService.Engine start(Class<? extends WallpaperService> cls, Holder holder) {
        WallpaperService service = Robolectric.buildService(cls).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onVisibilityChanged(true);
        return engine;
    }

    static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /** Whether the GL thread of an engine's GL view has ended (within 2 s) once [end] has run. */
    static boolean glThreadEnds(Object view, Runnable end) throws Exception {
        Field f = GLSurfaceView.class.getDeclaredField("mGLThread");
        f.setAccessible(true);
        Thread gl = (Thread) f.get(view);
        end.run();
        gl.join(2000);
        return !gl.isAlive();
    }

    /** A private field of the engine (its renderer, its player). */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
