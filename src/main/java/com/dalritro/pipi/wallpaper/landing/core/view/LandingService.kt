/*
 * Provides a live wallpaper whose engine draws with OpenGL ES 2.0 through a GLSurfaceView that
 * renders into the engine's surface instead of a window. When the surface is created, a new
 * WallpaperRenderer and view are built. When it is destroyed, the view is unhooked and its render
 * thread is stopped. Visibility changes pause and resume rendering.
 */
package com.dalritro.pipi.wallpaper.landing.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import unnamed.WallpaperRenderer

open class LandingService : WallpaperService() {
    
    inner class LandingEngine : Engine() {
        
        private var renderer: WallpaperRenderer? = null
        
        inner class LandingSurfaceView : GLSurfaceView {
            
            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
            
            /**
             * Returns the wallpaper engine's surface holder, so GLSurfaceView registers its
             * callbacks on, and draws into, the wallpaper surface.
             */
            override fun getHolder(): SurfaceHolder {
                return this@LandingEngine.getSurfaceHolder()
            }

            /**
             * Exposes the protected detach hook so the engine can stop the GL thread without a
             * window.
             */
            fun detachFromWindow() = super.onDetachedFromWindow()
        }
        
        private var surfaceView: LandingSurfaceView? = null
        
        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = WallpaperRenderer(applicationContext)
            // Each new surface gets a fresh renderer and view.
            surfaceView = LandingSurfaceView(applicationContext)
            surfaceView?.setEGLContextClientVersion(2)
            surfaceView?.setRenderer(renderer)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            // Removes the callback that GLSurfaceView registered on this holder when it was built,
            // so later surface events don't reach a dead view.
            holder.removeCallback(surfaceView)
            surfaceView?.detachFromWindow()
        }
        
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }
    }
    
    private var engine: LandingEngine? = null
    
    override fun onCreateEngine(): Engine {
        this.engine = LandingEngine()
        return this.engine!!
    }
}
