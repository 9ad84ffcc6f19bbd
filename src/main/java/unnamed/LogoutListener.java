package unnamed;

/** Agreement check result; callers override either pair of names. */
public interface LogoutListener {
    default void onResult(boolean result) {
        onCheck(result);
    }

    default void onAgreed() {
        onLogout();
    }

    default void onCheck(boolean isLogout) {
    }

    default void onLogout() {
    }
}
