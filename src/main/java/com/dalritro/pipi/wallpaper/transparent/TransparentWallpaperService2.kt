/*
 * Live wallpaper service that draws with OpenGL ES 2 through a CameraRenderer. Each onCreateEngine
 * call builds a new CameraEngine and keeps only the latest one in engine. The engine makes a
 * GLSurfaceView subclass whose getHolder returns the wallpaper engine's surface holder, so GL
 * output goes to the wallpaper surface instead of a window. Visibility changes resume or pause the
 * view and renderer, and surface destruction detaches the view.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CameraRenderer
import unnamed.StringDecoder

class TransparentWallpaperService2 : WallpaperService() {
    /**
     * Overwritten on every onCreateEngine call, so an earlier engine such as a preview is no
     * longer referenced here.
     */
    private var engine: CameraEngine? = null
    override fun onCreate() {
        super.onCreate()
        Tag.logWithDefaultTag(StringDecoder.decode(""));
    }

    override fun onCreateEngine(): Engine {
        Tag.logWithDefaultTag(StringDecoder.decode(""));
        engine = CameraEngine()
        return engine!!
    }

    inner class CameraEngine : Engine() {
        private var glView: CameraeEngineView? = null
        private var renderer: CameraRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            // 初始化OpenGL ES环境
            glView = CameraeEngineView(applicationContext)
            // The client version has to be set before setRenderer, which starts the GL thread.
            glView!!.setEGLContextClientVersion(2)
            renderer = CameraRenderer(applicationContext, glView!!)
            glView!!.setRenderer(renderer)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            holder?.removeCallback(glView)
            glView?.detachFromWindow()
            renderer?.pause()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // Preview engines and engines whose surface is not yet created ignore visibility
            // changes.
            if (glView != null && !isPreview) {
                if (visible) {
                    glView!!.onResume()
                } else {
                    renderer?.pause()
                    glView!!.onPause()
                }
            }
        }

        inner class CameraeEngineView : GLSurfaceView {
            constructor(context: Context?) : super(context) {

            }

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

            }

            /**
             * Points GLSurfaceView at the wallpaper engine's surface instead of its own.
             */
            override fun getHolder(): SurfaceHolder {
                return this@CameraEngine.surfaceHolder
            }

            /**
             * Exposes the protected onDetachedFromWindow so the engine can stop the GL thread when
             * the surface is destroyed.
             */
            fun detachFromWindow() = super.onDetachedFromWindow()
        }
    }
}
