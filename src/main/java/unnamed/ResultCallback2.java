package unnamed;

/** Result of an asynchronous ad-side request. */
public interface ResultCallback2<T> {
    void onSuccess(T result);

    default void onFail(String msg) {}
}
