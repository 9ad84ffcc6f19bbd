package unnamed;

/** A unit of work; {@link Operation} adds its priority and start time. */
public abstract class Task {
}
