package unnamed;

/** The result of paying an order in a pay app; a cancel is a failure. */
public interface PayListener {
    void onSuccess();

    void onFailure(int code, String message);

    default void onCancel() {
        onFailure(-1, null);
    }
}
