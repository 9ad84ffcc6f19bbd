/*
 * Holds an RGBA color as four Java bytes and sets it from explicit components, another Color2, or
 * a FloatColor's red, green and blue with full alpha.
 */
package unnamed;

public class Color2 {


    
    /**
     * Java bytes are signed, so channel values above 127 are stored as negatives; 255 reads back
     * as -1.
     */
    public byte red, green, blue, alpha;

    public boolean isZero() {
        return red == 0 && green == 0 && blue == 0 && alpha == 0;
    }

    public void copyFrom(Color2 color) {
        this.red = color.red;
        this.green = color.green;
        this.blue = color.blue;
        this.alpha = color.alpha;
    }

    public void setFromFloats(FloatColor color) {
        // The float-to-byte cast goes through int and keeps the low 8 bits: 0.5 becomes 127.5,
        // then 127, and 1.0 becomes 255, which is stored as -1. Inputs outside 0..1 wrap instead
        // of clamping.
        this.red = (byte) (color.red * 255f);
        this.green = (byte) (color.green * 255f);
        this.blue = (byte) (color.blue * 255f);
        this.alpha = (byte) (255);
    }

    public void setRgba(byte red, byte green, byte blue, byte alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public Color2(byte red, byte green, byte blue, byte alpha) {
        setRgba(red, green, blue, alpha);
    }

    /**
     * Creates a half-intensity color with a low alpha.
     */
    public Color2() {
        red = green = blue = 127;
        alpha = 50;
    }

    public Color2(FloatColor color) {
        setFromFloats(color);
    }
}
