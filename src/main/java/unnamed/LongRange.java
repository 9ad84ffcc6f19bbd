package unnamed;

/**
 * Holds a start and an end value.
 */
public final class LongRange  {

    public final long start;

    public final long end;

    public LongRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

}
