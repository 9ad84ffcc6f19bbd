/*
 * Renders the camera preview through GL. Each surface creation makes an external texture and
 * SurfaceTexture and reopens the camera onto it. Each drawFrame latches the newest camera frame
 * and draws it over the full width and height.
 */
package unnamed

import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.content.Context
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.common.ShadersNew
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * The transparent wallpaper: the back camera's preview drawn over the whole surface (an external texture with the
 * app's video shaders); each camera frame asks [view] for a new frame. [pause] lets the camera go.
 */
@Suppress("DEPRECATION")
class CameraRenderer(context: Context, private val view: GLSurfaceView) :
    TextureRenderer(ShadersNew.INSTANCE.mVertexShaderVid, ShadersNew.INSTANCE.mFragmentShaderVid),
    SurfaceTexture.OnFrameAvailableListener {
    private var camera: Camera? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var textureId = 0

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        super.onSurfaceCreated(gl, config)
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        textureId = ids[0]
        // Camera frames need the external OES target rather than GL_TEXTURE_2D. Linear filtering
        // smooths the scaling to the surface size.
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        // The old SurfaceTexture is kept until its camera is stopped and released, and only then
        // released, since the camera may still be writing to it.
        val oldTexture = surfaceTexture
        surfaceTexture = SurfaceTexture(textureId).also { it.setOnFrameAvailableListener(this) }
        // When the surface is recreated, the previous camera is closed first; Camera.open fails
        // while another holder has the camera.
        pause()
        oldTexture?.release()
        // Camera.open() gives the first back-facing camera, or null when there is none. A failure
        // leaves camera null, and frames never arrive.
        camera = runCatching { Camera.open() }.getOrNull()?.apply {
            setPreviewTexture(surfaceTexture)
            startPreview()
        }
    }

    override fun drawFrame() {
        // updateTexImage runs on the GL thread, which drawFrame is on, and latches the newest
        // camera frame into textureId.
        surfaceTexture?.updateTexImage()
        draw(textureId, 0f, 0f, width.toFloat(), height.toFloat(), target = GL_TEXTURE_EXTERNAL_OES)
    }

    /**
     * This arrives off the GL thread. requestRender only queues a draw, which drives rendering
     * when the view renders on request.
     */
    override fun onFrameAvailable(texture: SurfaceTexture?) = view.requestRender()

    /**
     * Also called from onSurfaceCreated, and it does nothing when no camera is open.
     */
    fun pause() {
        camera?.stopPreview()
        camera?.release()
        camera = null
    }
}
