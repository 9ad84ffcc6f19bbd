/*
 * Holds one 4x4 OpenGL float matrix, set to the identity when created.
 */
package unnamed;

import android.opengl.Matrix;

public class MatrixHolder {

    public float[] matrix = new float[16];

    public MatrixHolder() {
        Matrix.setIdentityM(matrix, 0);
    }
}
