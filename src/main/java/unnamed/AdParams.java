/*
 * Holds four float values that the constructor sets to 0, 0, 0 and 1 through inherited setters,
 * and prints them in getX, getY, getZ, getW order.
 */
package unnamed;

public class AdParams extends AdConfigBase{
    public AdParams(){
        super();
        new AdConfigBase();
        new MatrixHolder();
        initFields();
    }
    private void initFields(){
        setX(0f);
        setY(0f);
        setZ(0f);
        setW(1f);
    }
    @Override
    public String toString() {
        return  StringDecoder.decode("") + getX() + StringDecoder.decode("") + getY() + StringDecoder.decode("") + getZ() + StringDecoder.decode("") + getW() + StringDecoder.decode("");
    }
}
