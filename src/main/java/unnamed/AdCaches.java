/*
 * Each method asks AdLoaderPool for a pool by a fixed name, so repeated calls of one method always
 * pass the same name.
 */
package unnamed;

/** The loader pools the preload check looks in. */
public final class AdCaches {
    public static AdLoaderPool legacyPreloadCache() { return AdLoaderPool.named("legacyPreload"); }
    public static AdLoaderPool legacyServerCache() { return AdLoaderPool.named("legacyServer"); }
    public static AdLoaderPool preloadCache() { return AdLoaderPool.named("preload"); }
    public static AdLoaderPool serverCache() { return AdLoaderPool.named("server"); }
}
