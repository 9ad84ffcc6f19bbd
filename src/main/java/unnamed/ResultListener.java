/*
 * A callback reporting success or failure together with a message.
 */
package unnamed;

public interface ResultListener {
    void onResult(boolean success, String message);
}
