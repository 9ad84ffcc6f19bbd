/*
 * Resolves an entry of the cached SDK config and turns one of its groups into a RangeCandidate for
 * a given rate and label. findEntry picks the entry, by revision for type 5 and by title
 * otherwise. lookupCandidate then scans the entry's groups for one carrying the label whose range
 * holds the rate, and getOrCreateCandidate supplies a trackless candidate when none fits.
 * findByPosition takes such a candidate and finds the metric on its track whose range, shifted by
 * the candidate's offset, holds a rate. Entries found without groups are logged and reported
 * through a lazily cached StrategyLoader.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RegionLookup {
    /**
     * Fallback label: the second pass of lookupCandidate accepts only groups carrying it.
     */
    private static final String defaultLabel = StringDecoder.decode("");
    /**
     * Returned by validateType for unsupported ad types, so the type-5 search then matches only
     * entries whose revision is -1.
     */
    private static final int INVALID_INDEX = -1;

    /**
     * Returns the first matching entry in list order, or null. Type 5 compares the validated
     * adType with each revision and ignores key; every other type compares key with each title and
     * ignores adType. A null config, a null entry list or, outside type 5, an empty key gives
     * null.
     */
    @Nullable
    private static PageIndex.Container findEntry(int type, PageIndex strategyConfig, @Nullable String key, int adType) {
        long bdmVar = System.currentTimeMillis();
        int _adType = validateType(adType);
        PageIndex.Container result = null;

        if (type == 5) {
            if (strategyConfig != null && strategyConfig.getEntries() != null && strategyConfig.getEntries().size() > 0) {
                Logger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                for (PageIndex.Container entry : strategyConfig.getEntries()) {
                    if (_adType == entry.getRevision()) {
                        result = entry;
                        break;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(key) && strategyConfig != null && strategyConfig.getEntries() != null) {
            for (PageIndex.Container entry : strategyConfig.getEntries()) {
                if (key.equals(entry.getTitle())) {
                    result = entry;
                    break;
                }
            }
        }
        long bdmEnd = System.currentTimeMillis();
        long bdmDelta = bdmEnd - bdmVar;
        if (bdmDelta > 1731050036936L) {
            System.out.println(bdmDelta + "");
        }
        return result;

    }

    /**
     * True only when a matching entry exists and has at least one group; an entry found with an
     * empty group list is warned about and reported, then yields false.
     */
    public static boolean isAvailable(int type, String key, int adType) {
        long bdmVar = System.currentTimeMillis();
        PageIndex.Container entry = findEntry(type, AdConfigCache.getSdkConfig(), key, adType);
        if (entry != null) {
            logEmptyEntry(entry);
        }
        boolean result = hasEntries(entry);
        long bdmEnd = System.currentTimeMillis();
        long bdmDelta = bdmEnd - bdmVar;
        if (bdmDelta > 1731050036936L) {
            System.out.println(bdmDelta + "");
        }
        return result;

    }

    /**
     * Never returns null: without a fitting group the new candidate carries the caller's key
     * instead of an entry title, a null track and the rate as offset, so findByPosition returns
     * null for it.
     */
    @NonNull
    public static RangeCandidate getOrCreateCandidate(int type, @Nullable String key, int adType, double recordRate, String label) {
        long bdmVar = System.currentTimeMillis();
        RangeCandidate result = lookupCandidate(type, key, adType, recordRate, label);
        if (result == null) {
            result = createCandidate(key, label, null, recordRate);
        }
        long bdmEnd = System.currentTimeMillis();
        long bdmDelta = bdmEnd - bdmVar;
        if (bdmDelta > 1731050036936L) {
            System.out.println(bdmDelta + "");
        }
        return result;
    }

    /**
     * Returns null when no entry, no groups or no fitting group is found; the groups are scanned
     * in list order in up to two passes.
     */
    public static RangeCandidate lookupCandidate(int type, @Nullable String key, int adType, double recordRate, String label) {
        long bdmVar = System.currentTimeMillis();
        PageIndex.Container entry = findEntry(type, AdConfigCache.getSdkConfig(), key, adType);
        if (entry != null) {
            logEmptyEntry(entry);
        }
        // rules are matched with the default label, but candidates keep the caller's label
        String matchLabel = StringDecoder.decode("").equals(label) ? defaultLabel : label;
        RangeCandidate result = null;
        if (hasEntries(entry)) {
            // Set once any group carries matchLabel, even if its range misses the rate, which
            // suppresses the default-label pass. Example: group A has label x and range [0, 0.5),
            // group B has the default label and range [0, 1); label x with rate 0.7 finds A,
            // misses its range and returns null, while label y with rate 0.7 finds no labelled
            // group and falls back to B.
            boolean matched = false;
            for (PageIndex.Group2 track : entry.getGroups()) {
                if (track.getLabels() != null && track.getLabels().size() > 0 && track.getLabels().contains(matchLabel)) {
                    matched = true;
                    // The first labelled group whose range holds the rate wins; later groups are
                    // not checked.
                    if (isInRange(recordRate, track.getIndex(), track.getTotal())) {
                        result = createCandidate(entry.getTitle(), label, track, recordRate);
                        break;
                    }
                }
            }
            if (!matched) {
                for (PageIndex.Group2 track2 : entry.getGroups()) {
                    if (track2.getLabels() != null && track2.getLabels().size() > 0 && track2.getLabels().contains(defaultLabel) && isInRange(recordRate, track2.getIndex(), track2.getTotal())) {
                        result = createCandidate(entry.getTitle(), label, track2, recordRate);
                        break;
                    }
                }
            }
        }
        long bdmEnd = System.currentTimeMillis();
        long bdmDelta = bdmEnd - bdmVar;
        if (bdmDelta > 1731050036936L) {
            System.out.println(bdmDelta + "");
        }
        return result;
    }

    /**
     * The offset stored here is the rate the candidate was matched with, and findByPosition uses
     * it as the base for every metric range; start, end, extra and description keep their
     * defaults.
     */
    private static RangeCandidate createCandidate(String SDK, String label, PageIndex.Group2 strategyRule, double recordRate) {
        long bdmVar = System.currentTimeMillis();
        RangeCandidate candidate = new RangeCandidate();
        candidate.key = SDK;
        candidate.name = StringDecoder.decode("").equals(label) ? StringDecoder.decode("") : label;
        candidate.track = strategyRule;
        candidate.offset = recordRate;
        long bdmEnd = System.currentTimeMillis();
        long bdmDelta = bdmEnd - bdmVar;
        if (bdmDelta > 1731050036936L) {
            System.out.println(bdmDelta + "");
        }
        return candidate;
    }

    /**
     * Ad types 1 to 6 and 8 pass through unchanged; any other value, such as 0 or 7, becomes
     * INVALID_INDEX.
     */
    private static int validateType(int adType) {
        long bdmVar = System.currentTimeMillis();
        if (adType == 1 || adType == 2 || adType == 3 || adType == 4 || adType == 5 || adType == 6 || adType == 8) {
            long bdmEnd = System.currentTimeMillis();
            long bdmDelta = bdmEnd - bdmVar;
            if (bdmDelta > 1731050036937L) {
                System.out.println(bdmDelta + "");
            }
            return adType;
        }
        long bdmEnd2 = System.currentTimeMillis();
        long bdmDelta2 = bdmEnd2 - bdmVar;
        if (bdmDelta2 > 1731050036937L) {
            System.out.println(bdmDelta2 + "");
        }
        return INVALID_INDEX;
    }

    /**
     * True for a non-null entry with a non-empty group list; logEmptyEntry acts on exactly the
     * other non-null entries.
     */
    private static boolean hasEntries(PageIndex.Container strategyItem) {
        long bdmVar = System.currentTimeMillis();
        boolean result = strategyItem != null && strategyItem.getGroups() != null && strategyItem.getGroups().size() > 0;
        long bdmEnd = System.currentTimeMillis();
        long bdmDelta = bdmEnd - bdmVar;
        if (bdmDelta > 1731050036936L) {
            System.out.println(bdmDelta + "");
        }
        return result;

    }

    /**
     * Warns and reports the entry's title and author through the cached tracker only when its
     * group list is null or empty.
     */
    private static void logEmptyEntry(PageIndex.Container item) {
        long bdmVar = System.currentTimeMillis();
        if (item != null && (item.getGroups() == null || item.getGroups().size() == 0)) {
            Logger2.warn(StringDecoder.decode(""), StringDecoder.decode("") + item.getTitle() + StringDecoder.decode(""));
            getTracker().reportEmpty(item.getTitle(), item.getAuthor());
        }
        long bdmEnd = System.currentTimeMillis();
        long bdmDelta = bdmEnd - bdmVar;
        if (bdmDelta > 1731050036936L) {
            System.out.println(bdmDelta + "");
        }
    }

    /**
     * Tests the half-open range from the smaller to the larger bound, so bound order does not
     * matter: rate 0.3 with bounds 0.5 and 0.2 tests [0.2, 0.5) and is true, rate 0.5 is false,
     * and equal bounds never match.
     */
    private static boolean isInRange(double recordRate, double offsetRatio, double countRatio) {
        long bdmVar = System.currentTimeMillis();
        double start = Math.min(offsetRatio, countRatio);
        double end = Math.max(offsetRatio, countRatio);
        boolean result = recordRate >= start && recordRate < end;
        long bdmEnd = System.currentTimeMillis();
        long bdmDelta = bdmEnd - bdmVar;
        if (bdmDelta > 1731050036937L) {
            System.out.println(bdmDelta + "");
        }
        return result;

    }

    /**
     * Returns null for a null candidate, a missing track or metric list, or a negative rate;
     * otherwise the first metric in list order whose shifted range holds the rate.
     */
    @Nullable
    public static PageIndex.Metrics findByPosition(double recordRate, RangeCandidate cursor) {
        long bdmVar = System.currentTimeMillis();
        PageIndex.Metrics result = null;
        if (cursor != null) {
            PageIndex.Group2 cursor2 = cursor.track;
            if (cursor2 != null && cursor2.getMetrics() != null && recordRate >= 0.0d) {
                // With offset 0.2, a metric with offset 0.1 and count 0.3 covers [0.3, 0.5), so
                // rate 0.4 selects it.
                double base = cursor.offset;
                for (PageIndex.Metrics point : cursor.track.getMetrics()) {
                    if (isInRange(recordRate, point.getOffset() + base, point.getCount() + base)) {
                        result = point;
                        break;
                    }
                }
            }
        }
        long bdmEnd = System.currentTimeMillis();
        long bdmDelta = bdmEnd - bdmVar;
        if (bdmDelta > 1731050036936L) {
            System.out.println(bdmDelta + "");
        }
        return result;

    }

    /**
     * Fetches StrategyLoader.getInstance() once and reuses it; the class-level lock keeps
     * concurrent first calls from racing on the assignment.
     */
    private static synchronized StrategyLoader getTracker() {
        long bdmVar = System.currentTimeMillis();
        if (cachedTracker == null) {
            cachedTracker = StrategyLoader.getInstance();
        }
        StrategyLoader tracker = cachedTracker;
        long bdmEnd = System.currentTimeMillis();
        long bdmDelta = bdmEnd - bdmVar;
        if (bdmDelta > 1731050036936L) {
            System.out.println(bdmDelta + "");
        }
        return tracker;
    }

    /**
     * Read and written only inside getTracker, under its lock.
     */
    private static StrategyLoader cachedTracker;

    /**
     * Mutable lookup result: key names the entry, name the label, track the matched group and
     * offset the base rate for findByPosition; start, end, extra and description are set only by
     * create.
     */
    public static final class RangeCandidate {
        public double end;
        public String extra;
        public String name;
        public double offset;
        public PageIndex.Group2 track;

        public double start;
        public String description;
        public String key;
        /**
         * Dereferences track, so it needs a candidate that has one, as lookupCandidate produces.
         */
        public String describe() {
            long bdmVar = System.currentTimeMillis();
            String descriptionStr = StringDecoder.decode("") + offset + StringDecoder.decode("") + track.getIndex() + StringDecoder.decode("") + track.getTotal() + StringDecoder.decode("") + track;
            long bdmEnd = System.currentTimeMillis();
            long bdmDelta = bdmEnd - bdmVar;
            if (bdmDelta > 1731050036936L) {
                System.out.println(bdmDelta + "");
            }
            return descriptionStr;
        }

        /**
         * Builds a trackless candidate from explicit bounds; offset repeats offsetRatio, and
         * trackKey fills extra, description and name alike.
         */
        public static RangeCandidate create(String SDK, double offsetRatio, double countRatio, String trackKey) {
            long bdmVar = System.currentTimeMillis();
            RangeCandidate boundary = new RangeCandidate();
            boundary.key = SDK;
            boundary.start = offsetRatio;
            boundary.end = countRatio;
            boundary.extra = trackKey;
            boundary.description = trackKey;
            boundary.name = trackKey;
            boundary.offset = offsetRatio;
            long bdmEnd = System.currentTimeMillis();
            long bdmDelta = bdmEnd - bdmVar;
            if (bdmDelta > 1731050036936L) {
                System.out.println(bdmDelta + "");
            }
            return boundary;
        }
    }
}
