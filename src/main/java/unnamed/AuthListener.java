package unnamed;

/** The result of signing in with a pay app's account. */
public interface AuthListener {
    void onSuccess(AuthResult result);

    void onError(String message);
}
