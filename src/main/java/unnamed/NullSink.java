/*
 * Declares a final Sink implementation that adds no members of its own.
 */
package unnamed;

public final class NullSink implements Sink {
}
