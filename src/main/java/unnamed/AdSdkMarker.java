/*
 * Declares no members of its own, so implementing it means implementing AdBaseInterface and
 * nothing more.
 */
package unnamed;

public interface AdSdkMarker extends AdBaseInterface {
}
