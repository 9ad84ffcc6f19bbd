/*
 * Picks one cached ad entry for each ad position from two pools, then hands the picks to a
 * listener or to a single position's callback. A filter chain rejects entries that are used or too
 * old, priced under the position's configured floor, or invalid. Each filter asks its inner filter
 * first, so the innermost check runs first and a failure stops the outer ones. Two pool selectors
 * each take the first accepted entry of every sorted set, keyed by the loader's position type.
 * CompositeSelector merges their maps so the higher eCPM keeps each position, and the checkCache
 * flag passed from dispatchLoaded or requestAd decides how flagged entries and price ties are
 * handled.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * 广告池管理器：按过滤器链从各广告池中为每个广告位挑选最优条目。
 */
public class AdPoolManager {

    /** 策略包未下发时使用的默认过期分钟数。 */
    public static final int DEFAULT_MAX_RETRY = 10;

    /** 每分钟的毫秒数。 */
    public static final int DEFAULT_TIMEOUT_MS = 60 * 1000;

    /** 毫秒与秒的换算单位。 */
    public static final int MILLIS_PER_SECOND = 1000;

    /**
     * Tag used for Logger2 output by requestAd and logEntries; the selectors and filters pass
     * their own tag strings instead.
     */
    private static final String LOG_TAG = StringDecoder.decode("");

    /** 内置过滤器链，判定顺序：过期性 -> 价格阈值 -> 有效性。 */
    private final AdFilter filter;

    /** 选择器组合：Secondary + Priority，按广告位合并结果。 */
    private final LoaderSelector selector;

    /**
     * May be null; dispatchLoaded then still runs the selection and its logging but delivers
     * nothing.
     */
    private final AdListener3 listener;

    /**
     * Builds the chain from the inside out: ExpiryFilter gets a null next, PriceThresholdFilter
     * wraps it and ActiveFilter wraps that, so a single accept call on the outer filter walks
     * inward before each layer applies its own rule.
     */
    public AdPoolManager(AdListener3 listener) {
		this.listener = listener;
        // BaseFilter 责任链，判定顺序：过期性 -> 价格阈值 -> 有效性
        AdFilter priceFilter = new PriceThresholdFilter(new ExpiryFilter(null));
		filter = new ActiveFilter(priceFilter);
        // LoaderSelector 组合：Secondary(PK 池) + Priority(LK 池)
        LoaderSelector secondarySelector = new SecondaryPoolSelector();
        LoaderSelector priorityPoolSelector = new PriorityPoolSelector();
        // SecondaryPoolSelector is listed first, so its picks enter the merged map before
        // PriorityPoolSelector's; in a requestAd pick with equal eCPM and equal load time, the
        // secondary pool's entry therefore keeps the position.
        selector = new CompositeSelector(
                secondarySelector, priorityPoolSelector
        );
    }

    /**
     * Runs the full selection with checkCache true, so any position whose merged winner is flagged
     * is left out of the map given to onLoaded.
     */
    @WorkerThread
    public void dispatchLoaded() {
        // _s and _e bracket the call's wall-clock time in milliseconds; the difference _c is
        // printed to standard output only above the fixed limit, and the same pattern recurs in
        // every method below.
        long _s = System.currentTimeMillis();
        HashMap<Integer, AdEntry> loaders = selector.select(filter, true);
        if (listener != null) {
            // CompositeSelector always returns a map, but the interface type allows null, so a
            // null result is replaced to keep onLoaded from receiving null.
            if (loaders == null) {
                loaders = new HashMap<>();
            }
            listener.onLoaded(loaders);
        }
        long _e = System.currentTimeMillis();
        long _c = _e - _s;
        if (_c > 1731050036573L) {
            System.out.println(_c + "");
        }
    }

	/**
     * 为 positionId 处选出可用条目，并通过 Scheduler 回调结果。
     * 
     * @param positionId 广告位 ID。
     * @param callback3 结果回调，无可用条目时收到 null。
     */
    @WorkerThread
	public void requestAd(int positionId, LoadCallback3 callback3) {
        long _s = System.currentTimeMillis();
        // Uses checkCache false, so flagged entries stay eligible and equal-eCPM ties go to the
        // later load time; every position is selected even though only one is read.
        HashMap<Integer, AdEntry> map = selector.select(filter, false);
        // Keys come from each loader's getPosType(), so positionId must use that numbering, not
        // getPositionId().
        AdEntry entry = map.get(positionId);
        if (entry == null) {
            Logger2.log(LOG_TAG, StringDecoder.decode("") + positionId + StringDecoder.decode(""));
            // Both branches deliver through Scheduler.post, so the callback never runs inside this
            // method, even when nothing was found.
            Scheduler.post(() -> {
                long _s1 = System.currentTimeMillis();
                callback3.onResult(null);
                long _e1 = System.currentTimeMillis();
                long _c1 = _e1 - _s1;
                if (_c1 > 1731050036573L) {
                    System.out.println(_c1 + "");
                }
            });
        } else {
            Scheduler.post(() -> {
                long _s1 = System.currentTimeMillis();
                // entry is captured by the lambda and the AdResult is built only when the posted
                // task runs, so the loader's position id and eCPM are read at that moment rather
                // than at selection time.
                callback3.onResult(new AdResult(
                        entry.loader.getPositionId()
                        , entry.loader.getEcpm()
                        , entry.getExtra()));
                long _e1 = System.currentTimeMillis();
                long _c1 = _e1 - _s1;
                if (_c1 > 1731050036573L) {
                    System.out.println(_c1 + "");
                }
            });
        }
        long _e = System.currentTimeMillis();
        long _c = _e - _s;
        if (_c > 1731050036573L) {
            System.out.println(_c + "");
        }
    }

    /**
     * CompositeSelector.select calls this after every merge, so each selection result, whether for
     * dispatchLoaded or requestAd, is logged once per position.
     */
    public static void logAll(HashMap<Integer, AdEntry> loaders) {
        long _s = System.currentTimeMillis();
        logEntries(loaders);
        long _e = System.currentTimeMillis();
        long _c = _e - _s;
        if (_c > 1731050036573L) {
            System.out.println(_c + "");
        }
    }

	/** 逐条输出各广告位选中条目的日志。 */
	private static void logEntries(HashMap<Integer, AdEntry> loaders) {
        long _s = System.currentTimeMillis();
        // An empty map produces one fixed message instead of per-position lines.
        if (loaders.size() > 0) {
			for (Integer position : loaders.keySet()) {
				AdEntry entry = loaders.get(position);
                // Positions mapped to a null entry, or to an entry without a loader, are skipped
                // without any log line.
                AdLoader loader = entry != null ? entry.loader : null;
                if (loader != null) {
                    StringBuilder source = new StringBuilder();
                    // The label has three cases checked in order: primary if isPrimarySource(),
                    // otherwise secondary if isSecondarySource(), otherwise a third label, so a
                    // loader reporting both counts as primary.
                    source.append(loader.isPrimarySource() ? StringDecoder.decode("") : (loader.isSecondarySource() ? StringDecoder.decode("") : StringDecoder.decode("")));
                    StringBuilder logger = new StringBuilder();
                    logger.append(StringDecoder.decode(""));
                    logger.append(source);
                    logger.append(StringDecoder.decode(""));
                    logger.append(position);
                    logger.append(StringDecoder.decode(""));
                    logger.append(loader.getSource());
                    logger.append(StringDecoder.decode(""));
                    logger.append(loader.getLoaderId());
                    logger.append(StringDecoder.decode(""));
                    logger.append(loader.getEcpm());
                    Logger2.log(
                            LOG_TAG,
                            logger.toString()
                    );
                }
			}
		} else {
            Logger2.log(
                    LOG_TAG,
                    StringDecoder.decode("")
            );
        }
        long _e = System.currentTimeMillis();
        long _c = _e - _s;
        if (_c > 1731050036573L) {
            System.out.println(_c + "");
        }
	}

	/**
	 * 从 LK 池中为每个广告位挑选第一个通过过滤器的条目。
     *
     * <p><ul>
     * <li>每个有序集合中，第一个通过过滤器的 entry 即为该集合的候选。</li>
     * <li>未通过的跳过，继续往后找。</li>
     * </ul></p>
     *
     */
	public static final class PriorityPoolSelector implements LoaderSelector {

		/**
		 * Private, so only AdPoolManager creates instances, as its constructor does.
		 */
		private PriorityPoolSelector() {
		}

		/**
		 * Returns a new map from position type to one chosen entry, built fresh on every call from
		 * the LK provider's current sets.
		 */
		@Override
		public HashMap<Integer, AdEntry> select(AdFilter filter, boolean checkCache) {
            long _s = System.currentTimeMillis();
            Collection<? extends SortedSet<AdEntry>> all = AdLoaderRegistry.getLkProvider().getSets();
			// An empty pool is only logged; the loops then yield an empty map, which is still
			// returned rather than null.
			if (all.size() == 0) {
                Logger2.log(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                );
            }
			HashMap<Integer, AdEntry> loaders = new HashMap<>();
            for (SortedSet<AdEntry> set : all) {
				// Entries are visited in the set's sorted order and both branches below break, so
				// each set contributes at most its first accepted entry and later entries in that
				// set are never passed to the filter.
				for (AdEntry entry : set) {
					if (filter.accept(entry)) {
                        AdLoader loader = entry.loader;
                        int positionId = loader.getPosType();
                        // Without checkCache, or for an unflagged entry, the pick is stored only
                        // if no earlier set already filled that position, so among unflagged picks
                        // the earlier set wins.
                        if (!checkCache || !entry.isFlagged()) {
                            AdEntry old = loaders.get(positionId);
							if (old == null) {
                                Logger2.log(
                                        StringDecoder.decode(""),
                                        new StringBuilder()
                                                .append(StringDecoder.decode(""))
                                            .append(loader.getPositionId())
                                                .append(StringDecoder.decode(""))
                                            .append(loader.getLoaderId())
                                                .append(StringDecoder.decode(""))
                                            .append(loader.getEcpm())
                                                .toString()
                                );
								loaders.put(positionId, entry);
							}
							// Breaks even when the position was already filled, so a lower-ranked
							// entry of this set can never stand in for it.
							break;
                        } else {
                            // With checkCache and a flagged entry, the pick overwrites what an
                            // earlier set stored: if set S1 gave unflagged X for position 4 and
                            // set S2 gives flagged Y, Y replaces X, and CompositeSelector later
                            // drops position 4 entirely.
                            Logger2.log(
                                    StringDecoder.decode(""),
                                    new StringBuilder()
                                            .append(StringDecoder.decode(""))
                                            .append(loader.getPositionId())
                                            .append(StringDecoder.decode(""))
                                            .append(loader.getLoaderId())
                                            .append(StringDecoder.decode(""))
                                            .append(loader.getEcpm())
                                            .append(StringDecoder.decode(""))
                                            .toString()
                            );
                            loaders.put(positionId, entry);
                            break;
                        }
					}
				}
			}
            // Logging only; the map is not changed after this point.
            if (loaders.size() > 0) {
                for (Integer position1 : loaders.keySet()) {
                    AdEntry entry1 = loaders.get(position1);
                    AdLoader loader1 = entry1 != null ? entry1.loader : null;
                    if (loader1 != null) {
                        Logger2.log(
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                                        + position1
                                        + StringDecoder.decode("")
                                        + loader1.getLoaderId()
                                        + StringDecoder.decode("")
                                        + loader1.getEcpm()
                        );
                    }
                }
            } else {
                Logger2.log(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                );
            }
            long _e = System.currentTimeMillis();
            long _c = _e - _s;
            if (_c > 1731050036572L) {
                System.out.println(_c + "");
            }
			return loaders;
		}
	}

	/** 从 PK 池中为每个广告位挑选第一个通过过滤器的条目。 */
	public static final class SecondaryPoolSelector implements LoaderSelector {

		/**
		 * Private, so only AdPoolManager creates instances, as its constructor does.
		 */
		private SecondaryPoolSelector(
		) {
		}

		/**
		 * Same selection rules as PriorityPoolSelector, including the first-accepted-per-set break
		 * and the flagged overwrite under checkCache, but reading the PK provider's sets.
		 */
		@Override
		public HashMap<Integer, AdEntry> select(
				AdFilter filter,
                boolean checkCache
		) {
            long _s = System.currentTimeMillis();
            Collection<? extends SortedSet<AdEntry>> all = AdLoaderRegistry.getPkProvider().getSets();
            if (all.size() == 0) {
                Logger2.log(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                );
            }
            HashMap<Integer, AdEntry> loaders = new HashMap<>();
            for (SortedSet<AdEntry> set : all) {
                for (AdEntry entry : set) {
                    if (filter.accept(entry)) {
                        AdLoader loader = entry.loader;
                        int positionId = loader.getPosType();
                        // Unflagged picks, or any pick without checkCache, fill a position only
                        // once; the first set to reach it keeps it.
                        if (!checkCache || !entry.isFlagged()) {
                            AdEntry old = loaders.get(positionId);
							if (old == null) {
                                Logger2.log(
                                        StringDecoder.decode(""),
                                        new StringBuilder()
                                                .append(StringDecoder.decode(""))
                                            .append(loader.getPositionId())
                                                .append(StringDecoder.decode(""))
                                            .append(loader.getLoaderId())
                                                .append(StringDecoder.decode(""))
                                            .append(loader.getEcpm())
                                                .toString()
                                );
								loaders.put(positionId, entry);
							}
							break;
                        } else {
                            // With checkCache, a flagged first-accepted entry replaces any earlier
                            // pick for its position, marking that position for removal after
                            // merging.
                            Logger2.log(
                                    StringDecoder.decode(""),
                                    new StringBuilder()
                                            .append(StringDecoder.decode(""))
                                            .append(loader.getPositionId())
                                            .append(StringDecoder.decode(""))
                                            .append(loader.getLoaderId())
                                            .append(StringDecoder.decode(""))
                                            .append(loader.getEcpm())
                                            .append(StringDecoder.decode(""))
                                            .toString()
                            );
                            loaders.put(positionId, entry);
                            break;
                        }
					}
				}
			}
            if (loaders.size() > 0) {
                for (Integer position1 : loaders.keySet()) {
                    AdEntry entry1 = loaders.get(position1);
                    AdLoader loader1 = entry1 != null ? entry1.loader : null;
                    if (loader1 != null) {
                        Logger2.log(
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                                        + position1
                                        + StringDecoder.decode("")
                                        + loader1.getLoaderId()
                                        + StringDecoder.decode("")
                                        + loader1.getEcpm()
                        );
                    }
                }
            } else {
                Logger2.log(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                );
            }
            long _e = System.currentTimeMillis();
            long _c = _e - _s;
            if (_c > 1731050036570L) {
                System.out.println(_c + "");
            }
			return loaders;
		}
	}

    /** LoaderSelector 组合实现 — 汇总多个选择器的结果，按广告位合并，eCPM 高者优先。 */
	public static final class CompositeSelector implements LoaderSelector {

        /**
         * Order fixed at construction; selectors are queried and their maps merged in this order,
         * which matters for ties.
         */
        private final List<LoaderSelector> selectors;

        /**
         * Arrays.asList wraps the varargs array in a fixed-size list, so selectors cannot be added
         * later.
         */
        private CompositeSelector(LoaderSelector... selectors) {
            this.selectors = Arrays.asList(selectors);
        }

        /**
         * Starts from an empty map, folds in each selector's result through mergeEntry, and only
         * then removes flagged winners when compareCache is true.
         */
        @Override
        public HashMap<Integer, AdEntry> select(AdFilter filter, boolean compareCache) {
            long _s = System.currentTimeMillis();
            HashMap<Integer, AdEntry> loaders = new HashMap<>();
            for (LoaderSelector selector : selectors) {
                // A selector returning null is skipped and contributes no positions.
                HashMap<Integer, AdEntry> list = selector.select(filter, compareCache);
                if (list != null) {
                    for (Map.Entry<Integer, AdEntry> entry : list.entrySet()) {
                        mergeEntry(loaders, entry.getKey(), entry.getValue(), compareCache);
                    }
                }
            }
            // Removal happens after all merging, so a flagged entry can still win a position and
            // then empty it: secondary gives unflagged A at 3.0 and priority gives flagged B at
            // 4.0 for the same position; B wins the merge, is removed, and A is not restored.
            if (compareCache) {
                removeFlagged(loaders);
            }
            logAll(loaders);
            long _e = System.currentTimeMillis();
            long _c = _e - _s;
            if (_c > 1731050036569L) {
                System.out.println(_c + "");
            }
            return loaders;
        }

		/**
		 * Drops every position whose kept entry reports isFlagged(), logging each removed loader
		 * with its source label.
		 */
		private void removeFlagged(HashMap<Integer, AdEntry> loaders) {
            long _s = System.currentTimeMillis();
            if (loaders != null && loaders.size() > 0) {
				// Keys are collected first and removed in a second pass, because removing from a
				// HashMap while iterating its entrySet would throw
				// ConcurrentModificationException.
				List<Integer> toDrop = new ArrayList<>();
				for (Map.Entry<Integer, AdEntry> entry : loaders.entrySet()) {
					if (entry.getValue().isFlagged()) {
						toDrop.add(entry.getKey());
					}
				}
				if (toDrop.size() > 0) {
                    for (Integer drop : toDrop) {
						AdEntry removed = loaders.remove(drop);
						if (removed != null) {
                            AdLoader loader = removed.loader;
                            StringBuilder source = new StringBuilder();
                            source.append(loader.isPrimarySource() ? StringDecoder.decode("") : (loader.isSecondarySource() ? StringDecoder.decode("") : StringDecoder.decode("")));
                            Logger2.log(
                                    StringDecoder.decode(""),
                                    new StringBuilder()
                                            .append(StringDecoder.decode(""))
                                            .append(source)
                                            .append(StringDecoder.decode(""))
                                            .append(drop)
                                            .append(StringDecoder.decode(""))
                                            .append(loader.getSource())
                                            .append(StringDecoder.decode(""))
                                            .append(loader.getLoaderId())
                                            .append(StringDecoder.decode(""))
                                            .append(loader.getEcpm())
                                            .append(StringDecoder.decode(""))
                                            .toString()
                            );
                        }
					}
					
				}
			}
            long _e = System.currentTimeMillis();
            long _c = _e - _s;
            if (_c > 1731050036569L) {
                System.out.println(_c + "");
            }
        }

        /**
         * First arrival for a position is kept; a later entry replaces it only with a strictly
         * higher eCPM, and equal eCPM is settled by compareCache as below.
         */
        private void mergeEntry(HashMap<Integer, AdEntry> loaders,
                                Integer position, AdEntry entry2, boolean compareCache) {
            long _s = System.currentTimeMillis();
            if (!loaders.containsKey(position)) {
				loaders.put(position, entry2);
            } else {
				AdEntry entry1 = loaders.get(position);
                // A null stored entry, or one without a loader, counts as eCPM 0.0, so any entry2
                // with a positive eCPM replaces it.
                double e1 = entry1 != null && entry1.loader != null ? entry1.loader.getEcpm() : 0.0d;
                double e2 = entry2.loader.getEcpm();
                // Double.compare gives res > 0 only when e2 is strictly greater; it also ranks NaN
                // above every number, so a NaN eCPM in entry2 replaces any numeric one.
                int res = Double.compare(e2, e1);
                // When entry2 is cheaper nothing changes and entry1 keeps the position.
                if (res > 0) {
					loaders.put(position, entry2);
                } else if (res == 0) {
                    if (compareCache) {
                        // compareCache=true：任一条目已标记，则标记该位置条目，交给 removeFlagged 整位移除
                        if (entry1.isFlagged() || entry2.isFlagged()) {
                            // Only entry1 is marked and it keeps the position: with A at 2.0
                            // unflagged stored and B at 2.0 flagged arriving, A gets flagged and
                            // removeFlagged drops the position; the flag stays on A after this
                            // call.
                            entry1.setFlagged(true);
                        }
                    } else {
                        // Without compareCache the strictly later load time wins, for example t1 =
                        // 5000 and t2 = 7000 gives entry2; equal times keep the entry merged
                        // first.
                        long t1 = entry1.getLoadTime();
                        long t2 = entry2.getLoadTime();
                        if (t1 < t2) loaders.put(position, entry2);
                    }
                }
            }
            long _e = System.currentTimeMillis();
            long _c = _e - _s;
            if (_c > 1731050036569L) {
                System.out.println(_c + "");
            }
        }
	}

	/** LoaderSelector 接口 — 从广告池中为每个广告位筛选条目。 */
    public interface LoaderSelector {

        /**
         * 从池中筛选最优条目。
         *
         * @param filter 前置过滤器。
         * @param checkCache     {@code true} 时已标记条目直接入选，合并后整位移除已标记条目；{@code false} 时同价取加载时间较新的条目。
         */
		HashMap<Integer, AdEntry> select(AdFilter filter, boolean checkCache);
    }

	/** 前置过滤器抽象基类 — 支持责任链的 filter 串联模式。 */
    public static abstract class BaseFilter implements AdFilter {

		/**
		 * Inner filter that each subclass consults before its own rule; null ends the chain and
		 * counts as a pass.
		 */
		public AdFilter next;

		public BaseFilter(AdFilter filter) {
            next = filter;
		}

        /** 加载当前策略包配置数据，策略未就绪时返回 null。 */
		public AdConfig5.ConfigSettings getConfig() {
            long _s = System.currentTimeMillis();
			// Returns null when no strategy is loaded; callers then fall back, ExpiryFilter to
			// DEFAULT_MAX_RETRY minutes and PriceThresholdFilter to rejecting the entry.
			AdConfig5.ConfigSettings config = AdConfigCache.loadStrategy() != null ? AdConfigCache.loadStrategy().settings : null;
            long _e = System.currentTimeMillis();
            long _c = _e - _s;
            if (_c > 1731050036568L) {
                System.out.println(_c + "");
            }
            return config;
        }
	}

	/** 广告过滤器接口 — 对候选 entry 做业务校验，返回 true 表示通过。 */
    public interface AdFilter {

		/**
		 * Each implementation here checks next first, so once an inner filter returns false the
		 * outer ones return false without applying their own rule.
		 */
		boolean accept(AdEntry entry);
	}

	/** 有效性过滤器：剔除已失效的 loader。 */
    public static final class ActiveFilter extends BaseFilter {

        public ActiveFilter(AdFilter filter) {
            super(filter);
        }

        /**
         * Checks loader.isValid() only after the inner chain passes, so an entry already rejected
         * for age or price is never asked for validity and produces no log line here.
         */
        @Override
        public boolean accept(AdEntry entry) {
            long _s = System.currentTimeMillis();
            boolean pass = next == null || next.accept(entry);
            if (pass) {
                pass = entry.loader.isValid();
                // The logged flag is the negation of isValid(), and a line is logged only for
                // entries that reached this check.
                Logger2.log(
                        StringDecoder.decode(""),
                        new StringBuilder()
                                .append(StringDecoder.decode(""))
                            .append(entry.loader.getPositionId())
                                .append(StringDecoder.decode(""))
                            .append(entry.loader.getLoaderId())
                                .append(StringDecoder.decode(""))
                            .append(!entry.loader.isValid())
                                .append(StringDecoder.decode(""))
                                .append(pass ? StringDecoder.decode("") : StringDecoder.decode(""))
                                .toString()
                );
            }
            long _e = System.currentTimeMillis();
            long _c = _e - _s;
            if (_c > 1731050036570L) {
                System.out.println(_c + "");
            }
            return pass;
        }
    }

	/**
	 * 过期过滤器：判断广告是否过期。
     *
     * <p>时长来自 AdConfig5.ConfigSettings.expireMinutes，单位分钟。</p>
	 */
    public static final class ExpiryFilter extends BaseFilter {

		public ExpiryFilter(AdFilter filter) {
			super(filter);
		}

		/**
		 * As the innermost filter in the chain built by AdPoolManager, its next is null, so this
		 * rule runs first for every entry.
		 */
		@Override
		public boolean accept(AdEntry entry) {
            long _s = System.currentTimeMillis();
			boolean pass = next == null || next.accept(entry);
            if (pass) {
				AdConfig5.ConfigSettings config = getConfig();
                // Minutes come from the strategy's expireMinutes when a strategy is loaded, else
                // DEFAULT_MAX_RETRY.
                int minutes = config != null ? config.expireMinutes : DEFAULT_MAX_RETRY;
                long loadTime = entry.getLoadTime();
                // loadTime is subtracted from SystemClock.elapsedRealtime(), so it must be
                // recorded on that same clock for the age to be meaningful.
                long elapsed = SystemClock.elapsedRealtime() - loadTime;
                int positionId = entry.loader.getPosType();
                String loaderId = entry.loader.getLoaderId();
                // A used entry fails regardless of its age, and only the elapsed whole seconds are
                // logged for it.
                if (entry.isUsed()) {
                        Logger2.log(
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                                        + positionId
                                        + StringDecoder.decode("")
                                        + loaderId
                                        + StringDecoder.decode("")
                                        + elapsed / MILLIS_PER_SECOND
                                        + StringDecoder.decode("")
                        );
					pass = false;
                } else {
                        // Strict bound in milliseconds: with 10 minutes the limit is 600000, so an
                        // entry loaded at 1000000 passes when checked at 1550000 (elapsed 550000)
                        // and fails at 1600000; the long cast keeps minutes times 60000 from
                        // overflowing int.
                        pass = elapsed < minutes * (long) DEFAULT_TIMEOUT_MS;
                    Logger2.log(
                            StringDecoder.decode(""),
                            new StringBuilder()
                                    .append(StringDecoder.decode(""))
                                    .append(positionId)
                                    .append(StringDecoder.decode(""))
                                    .append(loaderId)
                                    .append(StringDecoder.decode(""))
                                    .append(elapsed / MILLIS_PER_SECOND)
                                    .append(StringDecoder.decode(""))
                                    .append(minutes)
                                    .append(StringDecoder.decode(""))
                                    .append(pass ? StringDecoder.decode("") : StringDecoder.decode(""))
                                    .toString()
                    );
				}
            }
            long _e = System.currentTimeMillis();
            long _c = _e - _s;
            if (_c > 1731050036571L) {
                System.out.println(_c + "");
            }
			return pass;
		}
	}

	/** 价格门槛过滤器：按策略包中该广告位的阈值规则判定，无规则则拒绝。 */
    public static final class PriceThresholdFilter extends BaseFilter {

		public PriceThresholdFilter(AdFilter filter) {
            super(filter);
		}

        /**
         * Looks up the first threshold rule matching the loader's position type and passes the
         * entry only when its eCPM reaches that rule's minimum.
         */
        @Override
        public boolean accept(AdEntry entry) {
            long _s = System.currentTimeMillis();
            boolean pass = next == null || next.accept(entry);
            if (pass) {
                AdLoader loader = entry.loader;
                int positionId = loader.getPosType();
                double price = loader.getEcpm();
                // A null config or a null rule list leaves thresholdRule null, which leads to
                // rejection below.
                List<AdConfig5.ThresholdRule> rules = getConfig() != null ? getConfig().thresholdRules : null;
                AdConfig5.ThresholdRule thresholdRule = null;
                if (rules != null) {
                    // Matches on getPosType(), and the first matching rule is used, so later rules
                    // for the same position are ignored.
                    for (AdConfig5.ThresholdRule tmp : rules) {
                        if (positionId == tmp.positionId) {
                            thresholdRule = tmp;
                            break;
                        }
                    }
                }
                if (thresholdRule != null) {
                    // Inclusive bound: with minEcpm 2.5, an eCPM of exactly 2.5 passes and 2.49
                    // fails.
                    pass = price >= thresholdRule.minEcpm;
                    Logger2.log(
                            StringDecoder.decode(""),
                            new StringBuilder()
                                    .append(StringDecoder.decode(""))
                                    .append(positionId)
                                    .append(StringDecoder.decode(""))
                                    .append(loader.getLoaderId())
                                    .append(StringDecoder.decode(""))
                                    .append(price)
                                    .append(StringDecoder.decode(""))
                                    .append(thresholdRule.minEcpm)
                                    .append(StringDecoder.decode(""))
                                    .append(StringDecoder.decode(pass ? "" : ""))
                                    .toString()
                    );
                } else {
                    Logger2.log(
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                                    + positionId
                                    + StringDecoder.decode("")
                                    + loader.getLoaderId()
                                    + StringDecoder.decode("")
                                    + price
                                    + StringDecoder.decode("")
                    );
                    // A position with no configured rule never passes, whatever its eCPM.
                    pass = false;
                }
            }
            long _e = System.currentTimeMillis();
            long _c = _e - _s;
            if (_c > 1731050036568L) {
                System.out.println(_c + "");
            }
            return pass;
        }
    }

}
