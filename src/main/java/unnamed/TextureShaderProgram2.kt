/*
 * Drives a textured shader program. Uniform and attribute locations are looked up once at
 * construction. Each draw then sets the matrix, alpha and texture sampler through applyUniforms.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.vellalia.dddtbz.R

class TextureShaderProgram2(context: Context) :
    ShaderProgram(context, R.raw.xo,
        R.raw.fo
    ){
    /**
     * Kotlin runs initializers in declaration order, so these names must stay above the lookups
     * that read them. The program handle is already set because the ShaderProgram constructor runs
     * first.
     */
    val textureUniformName = StringDecoder.decode("")
    val alphaUniformName = StringDecoder.decode("")
    val positionAttribName = StringDecoder.decode("")
    val texCoordAttribName = StringDecoder.decode("")
    val colorAttribName = StringDecoder.decode("")
    val matrixAttribName = StringDecoder.decode("")
    // 从着色器程序中获取uniform和attribute的位置
    private var matrixUniformLocation =
        GLES20.glGetUniformLocation(program, matrixUniformName)
    private var alphaUniformLocation =
        GLES20.glGetUniformLocation(program, alphaUniformName)
    private var textureUniformLocation =
        GLES20.glGetUniformLocation(program, textureUniformName)
    /**
     * Attribute locations are read-only outside this class so drawing code can bind vertex arrays
     * to them. GL reports -1 for a name the linked program lacks.
     */
    var vertexLocation =
        GLES20.glGetAttribLocation(program, vertexAttribName)
        private set
    var positionLocation =
        GLES20.glGetAttribLocation(program, positionAttribName)
        private set
    var texCoordLocation =
        GLES20.glGetAttribLocation(program, texCoordAttribName)
        private set
    var colorLocation =
        GLES20.glGetAttribLocation(program, colorAttribName)
        private set
    var matrixAttribLocation =
        GLES20.glGetAttribLocation(program, matrixAttribName)
        private set

    fun applyUniforms(projectionMatrix: FloatArray?, alpha: Float, textureId: Int) {
        // glUniform calls affect the program currently in use, so it must be active before this
        // runs.
        GLES20.glUniformMatrix4fv(matrixUniformLocation, 1, false, projectionMatrix, 0)
        // 设置alpha uniform
        GLES20.glUniform1f(alphaUniformLocation, alpha)
        // 设置纹理unit0，并将其绑定到这个着色器程序
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // Sampler 0 matches the GL_TEXTURE0 unit activated and bound just above.
        GLES20.glUniform1i(textureUniformLocation, 0)
    }
}
