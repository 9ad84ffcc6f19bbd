/*
 * Adds nothing to AdStrategy and only passes the controller to the base constructor.
 */
package unnamed;

/** Plain waterfall. */
public class DefaultStrategy extends AdStrategy {
    public DefaultStrategy(WaterfallAdController controller) {
        super(controller);
    }
}
