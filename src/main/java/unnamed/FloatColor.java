package unnamed;

/** A colour with channels from 0 to 1. */
public class FloatColor {
    public float red, green, blue;
}
