/*
 * Shader program for drawing a textured quad. Uniform and attribute locations are looked up once,
 * during construction, from the program built by ShaderProgram. applyTexture then uploads the
 * matrix and binds the texture to unit 0 before each draw.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20

import com.vellalia.dddtbz.R

class TextureShaderProgram(context: Context) :
    ShaderProgram(context, R.raw.df, R.raw.vo) {

    private val samplerName = SystemMsg.decode("")

    // Uniform 位置
    private var matrixLocation: Int = GLES20.glGetUniformLocation(program, matrixUniformName)
    /**
     * Property initializers run top to bottom, so samplerName must stay declared above this
     * lookup.
     */
    private var samplerLocation: Int = GLES20.glGetUniformLocation(program, samplerName)

    // Attribute 位置
    private var positionLocation: Int = GLES20.glGetAttribLocation(program, vertexAttribName)

    fun getPositionLocation(): Int {
        return positionLocation
    }

    fun applyTexture(matrix: FloatArray?, textureId: Int) {
        // 将矩阵传入着色器程序
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        // 将纹理传入着色器程序
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // The sampler is set to 0 to match GL_TEXTURE0, which was activated above.
        GLES20.glUniform1i(samplerLocation, 0)
    }

    fun getSamplerName(): String { return samplerName }
}
