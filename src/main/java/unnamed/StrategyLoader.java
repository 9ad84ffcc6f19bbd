package unnamed;

/** Syncs the SDK config: fetches the global config, keeps it, and hands on the saved strategy index. */
public class StrategyLoader {
    private static final StrategyLoader INSTANCE = new StrategyLoader();

    public static StrategyLoader getInstance() {
        return INSTANCE;
    }

    public void load(ApiCallbacks.ResponseListener<PageIndex> listener, ApiCallbacks.ErrorListener errorListener) {
        new GlobalConfigFetcher(AppCore.getAppContext()).fetchGlobalConfig(config -> {
            AdConfigCache.saveStrategy(config);
            listener.onResponse(AdConfigCache.getSdkConfig());
        }, errorListener);
    }

    /** An index entry without groups (see RegionLookup). */
    public void reportEmpty(String title, String author) {
        StatsReporter.report(title, author);
    }

    /** AdStrategyManager's hook for one strategy file (author, title): no strategy files are served in this build. */
    public void load(String author, String title, ResultCallback2 callback) {
        callback.onFail(null);
    }

    public void onCacheMiss(String type, String title) {
    }
}
