package unnamed;

/** Listener of the show of a loaded ad. */
public interface AdShowCallback extends AdListener {
}
