package unnamed;

/** Encryption of the SDK's server texts. Its key is not in the code: texts pass unchanged. */
public final class CryptoUtil {
    public static String encrypt(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }
}
