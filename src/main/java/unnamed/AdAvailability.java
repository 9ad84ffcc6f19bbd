/*
 * Declares two boolean queries, isReady and canShow, with no implementation given.
 */
package unnamed;

public interface AdAvailability {
    boolean isReady();
    boolean canShow();
}
