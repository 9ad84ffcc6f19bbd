package unnamed;

/** A two-way byte encoding. */
public interface ByteCipher2 {
    byte[] encode(byte[] data);

    byte[] decode(byte[] data);
}
