/*
 * Declares a callback that receives one primitive float value, so no boxing occurs.
 */
package unnamed;

public interface FloatConsumer {
    void accept(float value);
}
