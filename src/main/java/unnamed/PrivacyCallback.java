package unnamed;

/** Result of starting an ad platform SDK. */
public interface PrivacyCallback {
    void onResult(boolean success, String message);
}
