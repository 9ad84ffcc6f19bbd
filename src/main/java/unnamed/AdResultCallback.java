package unnamed;

/** Hands a result on. */
public interface AdResultCallback<T> {
    void onResult(T result);
}
