/*
 * Abstract predicate that subclasses implement to judge whether a StateInfo is enabled.
 */
package unnamed;

public abstract class SdkStateChecker {
    public abstract boolean isEnabled(StateInfo stateInfo);
}
