/*
 * Declares an empty interface that adds nothing to what it inherits from AdBaseInterface.
 */
package unnamed;

public interface AdSourceTag extends AdBaseInterface {

}
