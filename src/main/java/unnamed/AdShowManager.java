/*
 * Picks an ad loader from an AdLoaderManager2 and either shows it or reports why it cannot,
 * falling back in turn to bid loaders, replacement loaders, the parent handler, or the error
 * callback. performShow takes the manager's current loader, tries to make it ready, and may swap
 * it for a cached or next loader before a final show-or-report step. Along the way it changes the
 * manager's shared state: loaderList, pendingLoaded, logBuffer and the config entry stored under
 * sourceName. canLoadNow applies the same swap rules to decide whether a show can go ahead now,
 * calling itself again after each swap, and showAd hands its work to performShow.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * performShow is static and takes any AdLoaderManager2, so the same show flow can run against a
 * manager other than this instance.
 */
public class AdShowManager extends AdLoaderManager2 {
    public AdShowManager(ViewState2 viewState2) {
        super(viewState2);
        // adType and priority are read after the super call, so they hold whatever the superclass
        // constructor assigned.
        this.logPrefix = StringDecoder.decode("") + this.adType + StringDecoder.decode("") + viewState2.getLabel() + StringDecoder.decode("") + this.priority + StringDecoder.decode("");
    }

    public static void performShow(AdLoaderManager2 manager, Activity activity, int parentType) {
        long startTime = System.currentTimeMillis();
        AdLogger.d(manager.logTag, manager.logPrefix + StringDecoder.decode(""));
        // pickBestLoader runs on loaderList before any branch below changes it, so nextLoader
        // reflects the list as it was on entry.
        AdLoader loader = manager.fetchLoader(true);
        AdLoader nextLoader = pickBestLoader(manager.loaderList);
        if (manager.loaderList.size() > 0) {
            // The config entry for sourceName is cleared whenever the list has at least one
            // loader, whichever branch follows.
            manager.getAdConfig().removeKey(manager.sourceName);
        }
        // With no current loader, the first bid loader from AdSelector is used; pendingLoaded is
        // set and the loader is enqueued so the manager holds it from here on.
        if (loader == null) {
            AdLoader[] bidLoaders = AdSelector.pickBidLoaders(manager.adType, manager.adConfig, null, true, false);
            if (bidLoaders.length > 0) {
                loader = bidLoaders[0];
            }
            if (loader != null) {
                manager.pendingLoaded = true;
                manager.enqueueLoader(loader);
            } else {
                AdLogger.d(manager.logTag, manager.logPrefix + StringDecoder.decode(""));
            }
        }
        if (loader != null) {
            // The loader is attached to the manager before any readiness check, so callbacks
            // raised by tryLoadAd or show reach this manager.
            loader.attach(manager);
            AdLogger.d(manager.logTag, manager.logPrefix + StringDecoder.decode(""));
            boolean isReady = loader.isReady();
            boolean isExpired = AdEntry.isExpired(loader);
            // A load is only attempted for a loader that is neither ready nor expired and whose
            // position is enabled; the index-zero test is passed as the last argument. A
            // successful tryLoadAd is treated the same as ready.
            if (!isReady && !isExpired && AdLoadManager.isPositionEnabled(loader.getConfig().getTitle(), loader.getPosition(), loader.getIndex() == 0) && manager.tryLoadAd(loader)) {
                isReady = true;
            }
            // In this branch the loader itself is never shown: it is either replaced by another
            // loader and the show re-entered, or an error built from the ready and expired flags
            // is reported.
            if (isReady || isExpired) {
                AdError2 error = manager.buildErrorResult(loader, isReady, isExpired);
                AdLogger.d(manager.logTag, manager.logPrefix + error.getMessage() + StringDecoder.decode("") + loader.getName());
                // A best loader found on entry is taken out of loaderList and used; otherwise the
                // current loader is dropped and findNext is asked for one.
                if (nextLoader != null) {
                    manager.loaderList.remove(nextLoader);
                    AdLogger.w(manager.logTag, manager.logPrefix + StringDecoder.decode("") + nextLoader.getName(), manager.loaderLocked);
                } else {
                    manager.dropLoader(loader);
                    nextLoader = manager.findNext(loader, true);
                    // findNext handing back the same loader counts as no replacement, so the same
                    // loader is not enqueued and shown again.
                    if (nextLoader == loader) {
                        nextLoader = null;
                    }
                    if (nextLoader != null) {
                        AdLogger.w(manager.logTag, manager.logPrefix + StringDecoder.decode("") + nextLoader.getName(), manager.loaderLocked);
                    }
                }
                if (nextLoader != null) {
                    AdLogger.d(manager.logTag, manager.logPrefix + StringDecoder.decode("") + nextLoader.getName());
                    manager.logBuffer.append(StringDecoder.decode(""));
                    manager.removeLoaderLogged(loader, false);
                    manager.enqueueLoader(nextLoader);
                    // showAd runs performShow again with the replacement now enqueued, after the
                    // old loader is removed.
                    manager.showAd(activity, parentType);
                } else {
                    AdLogger.d(manager.logTag, manager.logPrefix + StringDecoder.decode(""));
                    // Code and message are joined into one string and stored on the loader through
                    // the config before the callback hears of the error.
                    String errorInfo = error.getCode() + StringDecoder.decode("") + error.getMessage();
                    loader.setError(manager.getAdConfig(), errorInfo);
                    AdErrorListener callback = manager.callback;
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050036873L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            AdLogger.i(manager.logTag, manager.logPrefix + StringDecoder.decode("") + loader.getName());
            // hasConfig is passed to findAll or findNext below as their second argument.
            boolean hasConfig = AdCacheManager.hasConfig(loader);
            if (manager.cacheEnabled) {
                // Slot 0 of the result is the replacement and slot 1 the fallback used only for
                // mediation, so the array needs at least two entries.
                AdLoader[] found = manager.findAll(loader, hasConfig);
                AdLoader chosenLoader = found[0];
                AdLoader fallbackLoader = found[1];
                if (chosenLoader != null) {
                    // A sticky loader is destroyed before it is dropped, while a non-sticky one is
                    // recorded under sourceName and its config key removed.
                    if (loader.isSticky()) {
                        loader.destroy();
                    }

                    manager.logBuffer.append(StringDecoder.decode(""));
                    manager.dropLoader(loader);
                    manager.enqueueLoader(chosenLoader);
                    if (!loader.isSticky()) {
                        manager.recordLoader(manager.sourceName, loader);
                        manager.getAdConfig().removeKey(manager.sourceName);
                    }

                    // The stats event is sent only when AdCacheManager reports the load as valid.
                    if (AdCacheManager.isLoadValid(loader)) {
                        StatsReporter.reportCodeEvent(loader.getReportData(), 1);
                    }

                    AdLogger.i(manager.logTag, manager.logPrefix + StringDecoder.decode("") + chosenLoader.getRank() + StringDecoder.decode("") + loader.getRank() + StringDecoder.decode(""));
                } else if (AdCacheManager.isLoadValid(loader)) {
                    StringDecoder.decode("");
                    AdLogger.e(manager.logTag, manager.logPrefix + StringDecoder.decode(""));
                    StatsReporter.reportCodeEvent(loader.getReportData(), 1);
                    if (!loader.isSticky()) {
                        manager.logBuffer.append(StringDecoder.decode(""));
                        manager.dropLoader(loader);
                        manager.recordLoader(manager.sourceName, loader);
                        manager.getAdConfig().removeKey(manager.sourceName);
                    } else {
                        AdLogger.i(manager.logTag, manager.logPrefix + StringDecoder.decode(""));
                        loader.destroy();
                    }

                    manager.pendingLoaded = false;
                    AdErrorListener callback = manager.callback;
                    if (callback != null) {
                        callback.onError(new AdError2(-500, StringDecoder.decode("")));
                    }

                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1731050036873L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                } else {
                    // No replacement and no valid load keeps the original loader as the chosen
                    // one.
                    AdLogger.i(manager.logTag, manager.logPrefix + StringDecoder.decode(""));
                    chosenLoader = loader;
                }
                // Mediation runs only when a config exists and it does not allow the chosen
                // loader; the fallback from slot 1 may be null.
                if (manager.getAdConfig() != null && !manager.getAdConfig().allows(null, chosenLoader)) {
                    AdMediator.mediate(chosenLoader, loader, fallbackLoader);
                }

                // From here the final show step works on the chosen loader, not the one fetched on
                // entry.
                loader = chosenLoader;
            } else {
                // Without the cache, findNext supplies at most one replacement and no mediation
                // step follows.
                AdLoader replacement = manager.findNext(loader, hasConfig);
                if (replacement != null) {
                    manager.logBuffer.append(StringDecoder.decode(""));
                    manager.dropLoader(loader);
                    manager.enqueueLoader(replacement);
                    if (!loader.isSticky()) {
                        manager.recordLoader(manager.sourceName, loader);
                        manager.getAdConfig().removeKey(manager.sourceName);
                    }
                    AdLogger.i(manager.logTag, manager.logPrefix + StringDecoder.decode("") + replacement.getRank() + StringDecoder.decode("") + loader.getRank() + StringDecoder.decode(""));
                    loader = replacement;
                } else if (!AdCacheManager.isLoadValid(loader)) {
                    AdLogger.i(manager.logTag, manager.logPrefix + StringDecoder.decode(""));
                } else {
                    StringDecoder.decode("");
                    AdLogger.e(manager.logTag, manager.logPrefix + StringDecoder.decode(""));
                    StatsReporter.reportCodeEvent(loader.getReportData(), 1);
                    if (!loader.isSticky()) {
                        manager.logBuffer.append(StringDecoder.decode(""));
                        manager.dropLoader(loader);
                        manager.recordLoader(manager.sourceName, loader);
                        manager.getAdConfig().removeKey(manager.sourceName);
                    } else {
                        AdLogger.i(manager.logTag, manager.logPrefix + StringDecoder.decode(""));
                        loader.destroy();
                    }
                    manager.pendingLoaded = false;
                    AdErrorListener callback = manager.callback;
                    if (callback != null) {
                        callback.onError(new AdError2(-500, StringDecoder.decode("")));
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1731050036873L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
            }
            // A missing config skips this branch and ends in reportError; a config that does not
            // allow the loader leads to a derived loader being built, attached and shown.
            if (manager.getAdConfig() != null && !manager.getAdConfig().allows(null, loader)) {
                AdLoader createNextLoader = loader.createNextLoader(manager.context, manager.getAdConfig(), manager.loaderStore, manager.slotId, manager.callback);
                createNextLoader.attach(manager);
                createNextLoader.show(activity, parentType);
            } else {
                manager.reportError(loader);
            }
        } else if (manager.parent != null) {
            AdLogger.d(manager.logTag, manager.logPrefix + StringDecoder.decode(""));
            manager.parent.showAd(activity, parentType);
        } else {
            AdLogger.d(manager.logTag, manager.logPrefix + StringDecoder.decode(""));
            manager.pendingLoaded = false;
            int errorCode;
            String errorInfo;
            // 509 is used when the config still reports the slot as valid and 500 when it does
            // not, so the callback can tell the two cases apart.
            if (manager.getAdConfig().isSlotValid(manager.slotId)) {
                errorCode = 509;
                errorInfo = StringDecoder.decode("");
            } else {
                errorCode = 500;
                errorInfo = StringDecoder.decode("");
            }
            AdErrorListener callback = manager.callback;
            if (callback != null) {
                callback.onError(new AdError2(errorCode, errorInfo));
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036873L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the loader with the highest rank, breaking ties by higher index and then by higher
     * weight; on a full tie the earlier loader stays, and an empty list gives null. For ranks and
     * indexes (2,0), (2,1), (1,5) the second wins, since it ties on rank and has the larger index.
     */
    private static AdLoader pickBestLoader(List<AdLoader> loaders) {
        long startTime = System.currentTimeMillis();
        AdLoader best = null;
        for (AdLoader loader : loaders) {
            best = best == null ? loader : best.getRank() == loader.getRank() ? best.getIndex() == loader.getIndex() ? best.getWeight() < loader.getWeight() ? loader : best : best.getIndex() < loader.getIndex() ? loader : best : best.getRank() < loader.getRank() ? loader : best;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036873L) {
            System.out.println(elapsed + "");
        }
        return best;
    }

    @Override // unnamed.AdShowHandler
    public boolean canLoadNow() {
        boolean canLoadNow = true;
        long startTime = System.currentTimeMillis();
        AdLoader peekReadyLoader = peekLoader(true);
        if (peekReadyLoader != null) {
            if (peekReadyLoader.isSticky() || peekReadyLoader.isLocked() || peekReadyLoader.isShowing()) {
                if (!peekReadyLoader.isReady() && !AdEntry.isExpired(peekReadyLoader)) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1731050036873L) {
                        System.out.println(elapsed + "");
                    }
                    return canLoadNow;
                }
                // The loader's showing flag is passed to findLoader when a replacement is looked
                // for.
                AdLoader findLoader = findLoader(peekReadyLoader.isShowing());
                if (findLoader != null) {
                    AdLogger.w(this.logTag, this.logPrefix + StringDecoder.decode("") + findLoader.getName(), this.loaderLocked);
                    this.logBuffer.append(StringDecoder.decode(""));
                    dropLoader(peekReadyLoader);
                    enqueueLoader(findLoader);
                    // After the swap the check runs again on the newly enqueued loader, so the
                    // result reflects the replacement rather than the dropped loader.
                    canLoadNow = canLoadNow();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1731050036873L) {
                        System.out.println(elapsed + "");
                    }
                    return canLoadNow;
                }
                canLoadNow = false;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050036873L) {
                    System.out.println(elapsed + "");
                }
                return canLoadNow;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050036873L) {
                System.out.println(elapsed + "");
            }
            return canLoadNow;
        }
        // With no loader, the parent's answer is used when a parent exists; otherwise the answer
        // is false.
        AbstractAdLoadQueue parentHandler = this.parent;
        if (parentHandler != null) {
            canLoadNow = parentHandler.canLoadNow();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050036873L) {
                System.out.println(elapsed + "");
            }
            return canLoadNow;
        }
        canLoadNow = false;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036873L) {
            System.out.println(elapsed + "");
        }
        return canLoadNow;
    }

    @Override // unnamed.AdShowHandler
    public void showAd(Activity activity, int i) {
        long startTime = System.currentTimeMillis();
        // The int argument is passed on as parentType, which performShow hands to the parent or
        // the derived loader's show call.
        performShow(this, activity, i);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036873L) {
            System.out.println(elapsed + "");
        }
    }
    public AdLoader peekLoader(boolean a0) { return null; }
}
