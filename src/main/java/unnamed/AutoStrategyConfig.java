/*
 * Holds a strategy id as a public nested field.
 */
package unnamed;

public class AutoStrategyConfig {
    public static class StrategyInfo {
        public String strategyId;
    }
}
