/*
 * Subclasses draw in drawFrame by calling draw(), which maps a pixel rectangle into clip space and
 * draws it as a four-vertex triangle strip; texture() decodes an image file or byte array once and
 * caches the GL texture id by key. onSurfaceCreated must run first: it links the program and
 * records the attribute and uniform locations that draw() fills on every call. onSurfaceChanged
 * supplies the width and height that draw() uses to convert pixels. Every method issues GL calls,
 * so each needs the renderer's GL context to be current.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.common.ShadersNew
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Base of the live wallpapers' GLES 2.0 renderers: draws bitmaps as textured quads with the app's own shader sources
 * (ShadersNew); the shaders' attribute and uniform slots are found by type (a "tex"/"uv" attribute takes the texture
 * coordinates, the other the position; matrices get identity, samplers unit 0, floats the alpha).
 */
abstract class TextureRenderer(
    private val vertexShader: String = ShadersNew.INSTANCE.simpleVertexShader,
    private val fragmentShader: String = ShadersNew.INSTANCE.simpleFragmentShader
) : GLSurfaceView.Renderer {
    /**
     * These start at 1, not 0, so the divisions in draw() never divide by zero before
     * onSurfaceChanged sets the real size.
     */
    protected var width = 1
    protected var height = 1
    private var program = 0
    /**
     * -1 means no such attribute was found: draw() returns early while position is negative and
     * skips the texture coordinates while texCoord is negative.
     */
    private var position = -1
    private var texCoord = -1
    private val matrices = ArrayList<Int>()
    private val samplers = ArrayList<Int>()
    private val floats = ArrayList<Int>()
    private val textures = HashMap<String, Int>()
    private val identity = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
    /**
     * 64 bytes hold 16 floats, four vertices of x, y, u, v each, which is the interleaved layout
     * that draw() fills and that its 16-byte attribute stride expects.
     */
    private val vertices = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer()

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // A new surface brings a new program, so the cached texture ids and uniform locations from
        // the previous one are dropped before the program is linked again.
        textures.clear(); matrices.clear(); samplers.clear(); floats.clear()
        program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, vertexShader))
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, fragmentShader))
        GLES20.glLinkProgram(program)
        val count = IntArray(1)
        val size = IntArray(1)
        val type = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_ATTRIBUTES, count, 0)
        for (i in 0 until count[0]) {
            // The location is looked up by name because it need not equal the index i.
            val name = GLES20.glGetActiveAttrib(program, i, size, 0, type, 0) ?: continue
            val location = GLES20.glGetAttribLocation(program, name)
            // The name test ignores case, so names such as aTexCoord or vUv select texCoord; if
            // several other attributes exist, the last one found becomes position.
            if (name.contains("tex", true) || name.contains("uv", true)) texCoord = location else position = location
        }
        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_UNIFORMS, count, 0)
        for (i in 0 until count[0]) {
            val name = GLES20.glGetActiveUniform(program, i, size, 0, type, 0) ?: continue
            val location = GLES20.glGetUniformLocation(program, name)
            // Uniforms of any other type are not recorded, so draw() never sets them.
            when (type[0]) {
                GLES20.GL_FLOAT_MAT4 -> matrices.add(location)
                // Samplers of the external OES type go into the same list and are also pointed at
                // unit 0.
                GLES20.GL_SAMPLER_2D, GL_SAMPLER_EXTERNAL_OES -> samplers.add(location)
                GLES20.GL_FLOAT -> floats.add(location)
            }
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = width
        this.height = height
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Source-alpha blending lets the alpha uniform and transparent bitmap pixels fade over
        // whatever was drawn earlier in the same frame.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        drawFrame()
    }

    /** Draws one frame with [draw] calls. */
    protected abstract fun drawFrame()

    /** Draws [texture] (or its part u0..u1, v0..v1) into the pixel rectangle left..right, top..bottom. */
    protected fun draw(
        texture: Int, left: Float, top: Float, right: Float, bottom: Float, alpha: Float = 1f,
        u0: Float = 0f, v0: Float = 0f, u1: Float = 1f, v1: Float = 1f, target: Int = GLES20.GL_TEXTURE_2D
    ) {
        // Nothing is drawn for texture 0, which texture() returns for a missing or undecodable
        // image, or when the program has no position attribute.
        if (texture == 0 || position < 0) return
        // Pixel to clip space: x runs from -1 at the left edge, and y is flipped so that pixel row
        // 0 maps to +1; for example, with width 1080 and left 270, l = 270/1080*2-1 = -0.5.
        val l = left / width * 2 - 1
        val r = right / width * 2 - 1
        val t = 1 - top / height * 2
        val b = 1 - bottom / height * 2
        vertices.clear()
        // The strip order is bottom-left, bottom-right, top-left, top-right; v1 goes with the
        // bottom edge, so the bitmap's first row (v0) appears at the top.
        vertices.put(floatArrayOf(l, b, u0, v1, r, b, u1, v1, l, t, u0, v0, r, t, u1, v0))
        GLES20.glUseProgram(program)
        matrices.forEach { GLES20.glUniformMatrix4fv(it, 1, false, identity, 0) }
        samplers.forEach { GLES20.glUniform1i(it, 0) }
        floats.forEach { GLES20.glUniform1f(it, alpha) }
        // Unit 0 matches the value given to every sampler above, and target allows an external OES
        // texture to be bound in place of a 2D one.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(target, texture)
        vertices.position(0)
        GLES20.glEnableVertexAttribArray(position)
        // The position attribute reads floats 0 and 1 of each 16-byte vertex; the buffer's
        // position at the time of the call sets the starting offset.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices)
        if (texCoord >= 0) {
            // Starting two floats in, the same 16-byte stride makes the texture coordinates read u
            // and v of each vertex.
            vertices.position(2)
            GLES20.glEnableVertexAttribArray(texCoord)
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, vertices)
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /** The texture of the image file at [path], decoded once; 0 when there is none. */
    protected fun texture(path: String?): Int {
        if (path.isNullOrEmpty()) return 0
        // Only successful uploads are cached: a failed decode returns 0 from texture() itself
        // without storing anything, so the next call tries the file again.
        return textures.getOrPut(path) { upload(BitmapFactory.decodeFile(path) ?: return 0) }
    }

    /** The texture of the image bytes, cached under [key]. */
    protected fun texture(key: String, bytes: ByteArray?): Int {
        if (bytes == null || bytes.isEmpty()) return 0
        // Caching works as in the path variant but uses the caller's key, so new bytes passed
        // under a key that is already cached still return the old texture.
        return textures.getOrPut(key) { upload(BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return 0) }
    }

    private fun upload(bitmap: Bitmap): Int {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        // Linear filtering without mipmaps, together with edge clamping, keeps bitmaps whose sides
        // are not powers of two complete under GLES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        // The pixels now live in the GL texture, so the bitmap is recycled and cannot be drawn
        // from again.
        bitmap.recycle()
        return ids[0]
    }

    /** Drops the decoded textures (they are decoded again when next drawn). */
    protected fun clearTextures() {
        // This deletes the GL textures as well as the cache entries, so it has to run with the
        // context that created them current.
        if (textures.isNotEmpty()) GLES20.glDeleteTextures(textures.size, textures.values.toIntArray(), 0)
        textures.clear()
    }

    private fun shader(type: Int, source: String): Int = GLES20.glCreateShader(type).also {
        GLES20.glShaderSource(it, source)
        GLES20.glCompileShader(it)
    }

    companion object {
        /**
         * These are the OES external-image extension's sampler type, as reported by
         * glGetActiveUniform, and its texture target for draw(); GLES20 does not define them.
         */
        const val GL_SAMPLER_EXTERNAL_OES = 0x8D66
        const val GL_TEXTURE_EXTERNAL_OES = 0x8D65
    }
}
