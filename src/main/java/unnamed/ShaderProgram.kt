/*
 * Subclasses get the linked program handle, plus the uniform and attribute names that their
 * shaders are expected to declare.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20

// A GLES 2.0 program linked from a vertex and a fragment shader kept in res/raw.
abstract class ShaderProgram(context: Context, vertexShaderRes: Int, fragmentShaderRes: Int) {
    protected val matrixUniformName = "u_Matrix"
    protected val vertexAttribName = "a_Position"
    /**
     * Creation, attachment and linking all run during construction, so a subclass must be
     * instantiated on a thread with a current GL context.
     */
    protected val program: Int = GLES20.glCreateProgram().also {
        GLES20.glAttachShader(it, compile(context, GLES20.GL_VERTEX_SHADER, vertexShaderRes))
        GLES20.glAttachShader(it, compile(context, GLES20.GL_FRAGMENT_SHADER, fragmentShaderRes))
        GLES20.glLinkProgram(it)
    }

    private fun compile(context: Context, type: Int, res: Int): Int = GLES20.glCreateShader(type).also {
        // The raw resource is read whole as text, and use closes the stream before the source is
        // compiled.
        GLES20.glShaderSource(it, context.resources.openRawResource(res).bufferedReader().use { r -> r.readText() })
        GLES20.glCompileShader(it)
    }
}
