/*
 * Carries the criteria of one cache lookup in private fields that only the nested Builder writes,
 * and readers get them through getters. Builder.key starts a new query, and each chained call sets
 * one field; fields left unset stay null or false.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** What AdLoaderCache.pollLoader(s) looks for under a key. */
public class AdQuery {
    private String key;
    private boolean peek;
    private String sourceId;
    private String subKey;
    private AdLoader currentLoader;
    private boolean checkLimit;
    private boolean allowUnusable;

    public String getKey() { return key; }
    public boolean isPeek() { return peek; }
    public String getSourceId() { return sourceId; }
    public String getSubKey() { return subKey; }
    public AdLoader getCurrentLoader() { return currentLoader; }
    public boolean isCheckLimit() { return checkLimit; }
    public boolean isAllowUnusable() { return allowUnusable; }

    /**
     * Holds a single AdQuery and returns that same object from build. Calling a setter after
     * build, or calling build twice, changes and shares the query already handed out.
     */
    public static class Builder {
        private final AdQuery query = new AdQuery();

        public static Builder key(String key) {
            Builder builder = new Builder();
            builder.query.key = key;
            return builder;
        }

        /**
         * The builder names differ from the fields: first sets peek, group sets sourceId, pool
         * sets subKey, parent sets currentLoader, check sets checkLimit and strict sets
         * allowUnusable, so strict(true) allows unusable entries.
         */
        public Builder first(boolean peek) { query.peek = peek; return this; }
        public Builder group(String sourceId) { query.sourceId = sourceId; return this; }
        public Builder pool(String subKey) { query.subKey = subKey; return this; }
        public Builder parent(AdLoader loader) { query.currentLoader = loader; return this; }
        public Builder check(boolean checkLimit) { query.checkLimit = checkLimit; return this; }
        public Builder strict(boolean allowUnusable) { query.allowUnusable = allowUnusable; return this; }
        public AdQuery build() { return query; }
    }
}
