/*
 * Runs a live wallpaper whose engine renders with an OpenGL ES 2 GLSurfaceView and MagicRenderer
 * directly onto the wallpaper's own surface. The renderer and view are built when the surface is
 * created. Touches are forwarded to the renderer on the GL thread. Rendering is paused and resumed
 * with visibility, and the view is detached when the surface is destroyed. Touch handling
 * dereferences the view with !!, so it expects onSurfaceCreated to have run first.
 */
package com.dalritro.pipi.wallpaper.magic.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import unnamed.MagicRenderer

class MagicService : WallpaperService() {

    /**
     * Holds the most recently created engine; each onCreateEngine call replaces it.
     */
    private var engine:MagicEngine? = null

    override fun onCreateEngine(): Engine {
        val magicEngine = MagicEngine()
        engine = magicEngine
        return magicEngine
    }
    /**
     * 魔法效果壁纸Engine
     */
    inner class MagicEngine : Engine() {
        private var surfaceView: MagicSurfaceView? = null
        private var renderer: MagicRenderer? = null

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            // Without enabling touch events, onTouchEvent would receive nothing.
            setTouchEventsEnabled(true)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = MagicRenderer(applicationContext)
            // The EGL client version has to be set before setRenderer, which GLSurfaceView
            // requires; setRenderer also starts the GL thread.
            surfaceView = MagicSurfaceView(applicationContext)
            //设置 OpenGL ES 版本
            surfaceView!!.setEGLContextClientVersion(2)
            // 设置渲染器
            surfaceView!!.setRenderer(renderer)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            // The view is never attached to a window, so it never gets onDetachedFromWindow on its
            // own; calling it here lets GLSurfaceView stop its GL thread after the view is
            // unregistered from the holder.
            holder.removeCallback(surfaceView)
            surfaceView?.detachFromWindow()
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            if(event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE){
                // DOWN and MOVE both report a position. The coordinates are copied into locals so
                // the queued lambda does not read the MotionEvent later.
                val x = event.x
                val y = event.y
                // queueEvent runs the lambda on the GL thread, so renderer touch state is changed
                // only there.
                surfaceView!!.queueEvent {
                    renderer?.onTouchMove(x, y)
                }
            }else if(event.action == MotionEvent.ACTION_UP){
                surfaceView!!.queueEvent {
                    renderer?.onTouchUp()
                }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Pausing while hidden stops rendering work when the wallpaper cannot be seen.
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        inner class MagicSurfaceView : GLSurfaceView {
            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
            /**
             * GLSurfaceView registers its callbacks on, and draws to, whatever getHolder returns,
             * so returning the engine's holder makes it render on the wallpaper surface.
             */
            override fun getHolder(): SurfaceHolder { //注意这个地方：直接返回壁纸创建的Holder
                return this@MagicEngine.surfaceHolder
            }

            /**
             * Exposes the protected onDetachedFromWindow to the engine.
             */
            fun detachFromWindow() = super.onDetachedFromWindow()


            //view缓存
            var viewCache: MutableMap<Int, View> = mutableMapOf()

            /**
             * 清理缓存的 View
             */
            fun clearViewCache() {
                viewCache.clear()
            }

            /**
             * 查找缓存的 View
             */
            fun findCachedView(id: Int): View? {
                // A hit returns the cached view. A miss looks the id up and caches only a non-null
                // result, so an absent id is searched again on every call.
                return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
            }

        }

    }


}
