/*
 * Renderers draw one AdContent, and BaseAdView keeps one attached.
 */
package unnamed;

public abstract class BaseRenderer {
    public abstract void displayItem(AdContent<?> adContent);
}
