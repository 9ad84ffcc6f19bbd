package unnamed;

/** The byte cipher of the server's encoded texts. Its key is not in the code: bytes pass unchanged. */
public final class ByteCipher {
    public static byte[] transform(byte[] data, int mode) {
        return data;
    }

    public static byte[] decrypt(byte[] data) {
        return transform(data, javax.crypto.Cipher.DECRYPT_MODE);
    }
}
