package unnamed;

public class MatrixHolder {

    public float[] matrix = new float[16];

    public MatrixHolder() {
        FloatArrayUtils.setIdentity(matrix, 0);
    }
}
