/*
 * Runs a live wallpaper whose engine draws through an OpenGL ES 2 GLSurfaceView bound to the
 * wallpaper surface and forwards touches to TouchWallpaperRenderer. The renderer and view are
 * built when the surface is created, and that surface's callbacks are removed when it is
 * destroyed. Touch handling is queued onto the GL thread, so the renderer only sees touches on the
 * thread that draws. Visibility changes pause and resume rendering.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder

class TouchWallpaperService : WallpaperService() {
    private var engine: MagicEngine? = null

    override fun onCreateEngine(): Engine {
        engine = MagicEngine()
        return engine!!
    }

    inner class MagicEngine : Engine() {
        private var renderer: TouchWallpaperRenderer? = null

        private var surfaceView: TouchSurfaceView? = null

        // GL view that draws into the wallpaper engine's surface
        inner class TouchSurfaceView: GLSurfaceView {
            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * Makes the GL view render into the engine's surface instead of a window surface of
             * its own.
             */
            override fun getHolder(): SurfaceHolder {
                return this@MagicEngine.getSurfaceHolder()
            }

            /**
             * Exposes the protected detach hook so the engine can stop GLSurfaceView's render
             * thread when the surface goes away.
             */
            fun detachFromWindow() = super.onDetachedFromWindow()
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            setTouchEventsEnabled(true)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = TouchWallpaperRenderer(applicationContext, TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER)
            surfaceView = TouchSurfaceView(applicationContext)
            // Must be set before setRenderer, which starts the GL thread.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            holder.removeCallback(surfaceView)
            surfaceView?.detachFromWindow()
        }

        override fun onTouchEvent(motionEvent: MotionEvent) {
            super.onTouchEvent(motionEvent)

            when {
                // The event is copied because the queued block runs later on the GL thread, after
                // the original event may have been reused.
                motionEvent.action == MotionEvent.ACTION_DOWN || motionEvent.action == MotionEvent.ACTION_MOVE -> MotionEvent.obtain(motionEvent).let { copy ->
                    surfaceView!!.queueEvent {
                        handleTouchMove(this, copy)
                    }
                }
                // Release needs no coordinates, so no copy is made.
                motionEvent.action == MotionEvent.ACTION_UP -> surfaceView!!.queueEvent {
                    handleTouchUp(this)
                }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)

            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        private fun handleTouchMove(engine: MagicEngine, event: MotionEvent) {
            try {
                // Exceptions are caught here so they do not escape on the GL thread.
                engine.renderer?.onTouchMove(event.x, event.y)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun handleTouchUp(engine: MagicEngine) {
            engine.renderer?.onTouchUp()
        }
    }
}
