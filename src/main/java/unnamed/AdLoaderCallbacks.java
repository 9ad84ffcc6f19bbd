/*
 * Adds no members to AdLoaderListener; it only gives that listener another type name.
 */
package unnamed;

public interface AdLoaderCallbacks extends AdLoaderListener {
}
