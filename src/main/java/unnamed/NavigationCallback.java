package unnamed;

/** Result of the agreement (consent) page; callers override either pair of names. */
public interface NavigationCallback {
    default void onSuccess() {
        onComplete();
    }

    default void onFailure(int state) {
        onResult(state);
    }

    default void onComplete() {
    }

    default void onResult(int code) {
    }
}
