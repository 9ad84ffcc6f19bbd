/*
 * Keeps a per-day tally of ad impressions and their summed eCPM, derives an ARPU figure from that
 * sum, and tells an event listener when the figure changes. A loaded ad enters through onAdLoaded,
 * passes its eCPM through notifyRevenue as a BigDecimal, and reaches accumulate. Under a write
 * lock, accumulate resets the tally on a new day, updates it, compares the new ARPU with the
 * stored one and writes a JSON snapshot to MMKV. The single instance restores that snapshot in its
 * constructor, so counts survive restarts within the same day.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueTracker implements AdListener2 {

    private static final String logTag = StringDecoder.decode("");
    private static final String ecpmKey = StringDecoder.decode("");
    private static final String dateKey = StringDecoder.decode("");
    private static final String dataKey = StringDecoder.decode("");

    /**
     * Only accumulate takes this lock, using its write side, so concurrent ad events update the
     * tally one at a time.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Turns timestamps into the day strings that isDateToday and checkFirstToday compare for
     * equality and that are saved as lastDate; each of its uses happens inside accumulate, under
     * the write lock.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    /**
     * MMKV store holding both the JSON snapshot and the first-day date read by checkFirstToday.
     */
    private final MMKV storage = MmkvProvider2.getMmkv(StringDecoder.decode(""));

    /**
     * Impressions counted today; set back to zero when accumulate detects a day change.
     */
    private int showCount = 0;
    /**
     * Sum of the eCPM values received today, persisted as accumulativeEcpm.
     */
    private BigDecimal accumulatedRevenue;
    /**
     * Despite the name, holds the last computed ARPU. The next ARPU is compared against it to
     * decide whether to notify, and it is persisted as accumulativeARPU.
     */
    private BigDecimal lastEcpm;
    /**
     * Day string of the last update; null or empty makes the next accumulate reset the tally.
     */
    private String lastDate;

    public static class InstanceHolder {
        /**
         * The JVM initializes this holder class once, on first use, so the private constructor and
         * its cache read run once.
         */
        private static final AdRevenueTracker instance = new AdRevenueTracker();

        private InstanceHolder() {}

        public static AdRevenueTracker getInstance() {
            // 记录方法开始执行的时间戳（以毫秒为单位）
            long startTime = System.currentTimeMillis();
            try {
                return instance;
            } finally {
                // 获取结束时间的时间戳（以毫秒为单位）
                long endTime = System.currentTimeMillis();
                // 计算方法执行时间（毫秒）
                long duration = endTime - startTime;

                // 打印或记录方法执行时间
                if (duration > 1731050037011L) {
                    System.out.println(duration + "");
                }
            }

        }
    }

    public static AdRevenueTracker getInstance() {
        // 记录方法开始执行的时间戳（以毫秒为单位）
        long startTime = System.currentTimeMillis();
        try {
            // Delegates to the holder, so the instance is created on the first call rather than
            // when this class loads.
            return InstanceHolder.getInstance();
        } finally {
            // 获取结束时间的时间戳（以毫秒为单位）
            long endTime = System.currentTimeMillis();
            // 计算方法执行时间（毫秒）
            long duration = endTime - startTime;

            // 打印或记录方法执行时间
            if (duration > 1731050037012L) {
                System.out.println(duration + "");
            }
        }

    }

    /**
     * Restores the tally from the cached snapshot, pairing fields as RevenueSnapshot.toJsonString
     * writes them; for example, accumulativeARPU goes back into lastEcpm. The stored decimal
     * strings are parsed with new BigDecimal, so they must hold decimal text.
     */
    private AdRevenueTracker() {
        // 读取缓存
        String data = storage.getString(StringDecoder.decode(""), null);
        if (!TextUtils.isEmpty(data)) {
            RevenueSnapshot revenueSnapshot = JSON.parseObject(data, RevenueSnapshot.class);
            if (revenueSnapshot != null) {
                this.showCount = revenueSnapshot.currentAdShowCount;
                this.accumulatedRevenue = new BigDecimal(revenueSnapshot.accumulativeEcpm);
                this.lastEcpm = new BigDecimal(revenueSnapshot.accumulativeARPU);
                this.lastDate = revenueSnapshot.cacheDayARPU;
            }
        }

        // Without a snapshot both sums start at zero, so accumulate can call add and compareTo on
        // them. lastDate stays null, which makes the first accumulate reset the tally.
        if (accumulatedRevenue == null) {
            accumulatedRevenue = new BigDecimal(0);
        }
        if (lastEcpm == null) {
            lastEcpm = new BigDecimal(0);
        }
    }

    @Override
    public int getPriority() {
        // 记录方法开始执行的时间戳（以毫秒为单位）
        long startTime = System.currentTimeMillis();
        try {
            return 10;
        } finally {
            // 获取结束时间的时间戳（以毫秒为单位）
            long endTime = System.currentTimeMillis();
            // 计算方法执行时间（毫秒）
            long duration = endTime - startTime;

            // 打印或记录方法执行时间
            if (duration > 1731050037012L) {
                System.out.println(duration + "");
            }
        }

    }

    @Override
    public void onAdLoaded(AdLoader adLoader, AdEventListener listener) {
        // 记录方法开始执行的时间戳（以毫秒为单位）
        long startTime = System.currentTimeMillis();
        try {
            // A null loader is ignored, so nothing is counted or persisted for it.
            if (adLoader == null) {
                return;
            }
            recordRevenue(adLoader.getRevenueKey(), adLoader.getEcpm(), listener);
        } finally {
            // 获取结束时间的时间戳（以毫秒为单位）
            long endTime = System.currentTimeMillis();
            // 计算方法执行时间（毫秒）
            long duration = endTime - startTime;

            // 打印或记录方法执行时间
            if (duration > 1731050037012L) {
                System.out.println(duration + "");
            }
        }

    }

    /**
     * Receives the eCPM as a BigDecimal; recordRevenue uses it to reach accumulate.
     */
    public interface RevenueCallback {
        void onRevenue(BigDecimal revenue);
    }

    /**
     * 通知收益变化
     */
    public void notifyRevenue(double ecpm, RevenueCallback callback) {
        // 记录方法开始执行的时间戳（以毫秒为单位）
        long startTime = System.currentTimeMillis();
        try {
            // BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 becomes
            // exactly 0.1 rather than its binary expansion. The callback runs synchronously on the
            // caller's thread.
            callback.onRevenue(BigDecimal.valueOf(ecpm));
        } finally {
            // 获取结束时间的时间戳（以毫秒为单位）
            long endTime = System.currentTimeMillis();
            // 计算方法执行时间（毫秒）
            long duration = endTime - startTime;

            // 打印或记录方法执行时间
            if (duration > 1731050037012L) {
                System.out.println(duration + "");
            }
        }

    }

    /**
     * A dismissal leaves the tally and the stored snapshot untouched.
     */
    @Override
    public void onAdDismissed(AdEventListener listener) {
        // 记录方法开始执行的时间戳（以毫秒为单位）
        long startTime = System.currentTimeMillis();
        try {
        } finally {
            // 获取结束时间的时间戳（以毫秒为单位）
            long endTime = System.currentTimeMillis();
            // 计算方法执行时间（毫秒）
            long duration = endTime - startTime;

            // 打印或记录方法执行时间
            if (duration > 1731050037012L) {
                System.out.println(duration + "");
            }
        }

    }

    /**
     * 记录广告收益
     */
    private void recordRevenue(String providerKey, double revenue, AdEventListener listener) {
        // 记录方法开始执行的时间戳（以毫秒为单位）
        long startTime = System.currentTimeMillis();
        try {
            // The lambda carries providerKey and listener through notifyRevenue, so accumulate
            // finishes before recordRevenue returns.
            notifyRevenue(revenue, ecpm -> accumulate(providerKey, listener, ecpm));
        } finally {
            // 获取结束时间的时间戳（以毫秒为单位）
            long endTime = System.currentTimeMillis();
            // 计算方法执行时间（毫秒）
            long duration = endTime - startTime;

            // 打印或记录方法执行时间
            if (duration > 1731050037012L) {
                System.out.println(duration + "");
            }
        }

    }

    /**
     * Returns true in two cases: no date is stored yet, in which case today's date is first saved
     * under dateKey, or the stored date equals today. The stored date is written only when it is
     * absent.
     */
    private boolean checkFirstToday() {
        // 记录方法开始执行的时间戳（以毫秒为单位）
        long startTime = System.currentTimeMillis();
        try {
            String currentDate = storage.getString(dateKey, null);
            if (TextUtils.isEmpty(currentDate)) {
                storage.putString(dateKey, dateFormat.format(System.currentTimeMillis()));
                return true;
            } else {
                return currentDate.equals(dateFormat.format(System.currentTimeMillis()));
            }
        } finally {
            // 获取结束时间的时间戳（以毫秒为单位）
            long endTime = System.currentTimeMillis();
            // 计算方法执行时间（毫秒）
            long duration = endTime - startTime;

            // 打印或记录方法执行时间
            if (duration > 1731050037012L) {
                System.out.println(duration + "");
            }
        }

    }

    private void accumulate(String providerKey, AdEventListener listener, BigDecimal ecpm) {
        // 记录方法开始执行的时间戳（以毫秒为单位）
        long startTime = System.currentTimeMillis();
        try {
            // The lock is taken before the inner try, so the inner finally releases only a lock
            // that was acquired.
            lock.writeLock().lock();
            try {
                Logger2.log(logTag, StringDecoder.decode("") + providerKey);
                Logger2.log(logTag, StringDecoder.decode("") + ecpm);

                // 更新今天的广告数据
                boolean isToday = isDateToday(lastDate);
                // A lastDate other than today's string means the counters belong to another day,
                // so they are zeroed before this impression is added.
                if (!isToday) {
                    // 这次是新的一天
                    showCount = 0;
                    accumulatedRevenue = new BigDecimal(0);
                    lastEcpm = new BigDecimal(0);
                }
                Logger2.log(logTag, StringDecoder.decode("") + this.showCount);
                Logger2.log(logTag, StringDecoder.decode("") + this.accumulatedRevenue.toString());
                Logger2.log(logTag, StringDecoder.decode("") + this.lastEcpm.toString());

                // 更新广告数据
                this.showCount++;
                this.accumulatedRevenue = this.accumulatedRevenue.add(ecpm);

                Logger2.log(logTag, StringDecoder.decode("") + this.showCount);
                Logger2.log(logTag, StringDecoder.decode("") + this.accumulatedRevenue.toString());
                // 计算 arpu：收益 * 100 / 1000
                BigDecimal arpu = this.accumulatedRevenue
                        .multiply(BigDecimal.valueOf(100))
                        .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
                // Scale 3 with RoundingMode.UP rounds away from zero. An accumulatedRevenue of
                // 12.345 gives 1234.5 after ×100, then 1.2345 after ÷1000, stored as 1.235.
                Logger2.log(logTag, StringDecoder.decode("") + arpu.toString());
                // 计算今天的 arpu 是否相等
                if (checkFirstToday()) {
                    Logger2.log(logTag, StringDecoder.decode(""));
                    // 判断是否相等
                    if (arpu.compareTo(this.lastEcpm) != 0) {
                        Logger2.log(logTag, StringDecoder.decode(""));
                        // 不相等
                        if (listener != null) {
                            // The listener receives the ARPU as text, for example "1.235"; with a
                            // null listener the notice is skipped but the tally is still saved.
                            listener.onRevenueChanged(arpu.toString());
                        }
                    }
                } else {
                    Logger2.log(logTag, StringDecoder.decode(""));
                }
                Logger2.log(logTag, StringDecoder.decode(""));
                // 记录今天的 arpu
                this.lastEcpm = arpu;
                this.lastDate = dateFormat.format(System.currentTimeMillis());

                // Argument order matches the constructor's read: the count, the eCPM sum, the ARPU
                // and today's date.
                String revenueJson = RevenueSnapshot.toJsonString(
                        this.showCount,
                        this.accumulatedRevenue.toString(),
                        this.lastEcpm.toString(),
                        this.lastDate
                );
                // Written on every impression while the lock is held, so the stored snapshot
                // matches the fields just updated.
                storage.putString(dataKey, revenueJson);
            } finally {
                lock.writeLock().unlock();
            }
        } finally {
            // 获取结束时间的时间戳（以毫秒为单位）
            long endTime = System.currentTimeMillis();
            // 计算方法执行时间（毫秒）
            long duration = endTime - startTime;

            // 打印或记录方法执行时间
            if (duration > 1731050037012L) {
                System.out.println(duration + "");
            }
        }

    }

    /**
     * 判断日期是否是今天
     * date为空、非今天都返回false
     *
     * @param date 一个日期
     * @return true 表示 date 是今天
     */
    private boolean isDateToday(String date) {
        // 记录方法开始执行的时间戳（以毫秒为单位）
        long startTime = System.currentTimeMillis();
        try {
            if (TextUtils.isEmpty(date)) {
                return false;
            }
            return date.equals(dateFormat.format(System.currentTimeMillis()));
        } finally {
            // 获取结束时间的时间戳（以毫秒为单位）
            long endTime = System.currentTimeMillis();
            // 计算方法执行时间（毫秒）
            long duration = endTime - startTime;

            // 打印或记录方法执行时间
            if (duration > 1731050037012L) {
                System.out.println(duration + "");
            }
        }

    }

    /**
     * Returns the last ARPU: scale 3 after any accumulate, otherwise the restored or zero value.
     */
    public BigDecimal getLastEcpm() {
        // 记录方法开始执行的时间戳（以毫秒为单位）
        long startTime = System.currentTimeMillis();
        try {
            return lastEcpm;
        } finally {
            // 获取结束时间的时间戳（以毫秒为单位）
            long endTime = System.currentTimeMillis();
            // 计算方法执行时间（毫秒）
            long duration = endTime - startTime;

            // 打印或记录方法执行时间
            if (duration > 1731050037012L) {
                System.out.println(duration + "");
            }
        }

    }

    /**
     * JSON shape of the persisted tally. The JSONField names fix the keys, so renaming the Java
     * fields leaves the stored data readable.
     */
    public static class RevenueSnapshot {

        @JSONField(name = "currentAdShowCount")
        public int currentAdShowCount;
        @JSONField(name = "cacheDayARPU")
        public String cacheDayARPU;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeARPU;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        private RevenueSnapshot() {}

        public static String toJsonString(int showCount, String totalEcpm, String arpu, String date) {
            // 记录方法开始执行的时间戳（以毫秒为单位）
            long startTime = System.currentTimeMillis();
            try {
                RevenueSnapshot revenueSnapshot = new RevenueSnapshot();
                revenueSnapshot.currentAdShowCount = showCount;
                revenueSnapshot.accumulativeEcpm = totalEcpm;
                revenueSnapshot.accumulativeARPU = arpu;
                revenueSnapshot.cacheDayARPU = date;
                return JSON.toJSONString(revenueSnapshot);
            } finally {
                // 获取结束时间的时间戳（以毫秒为单位）
                long endTime = System.currentTimeMillis();
                // 计算方法执行时间（毫秒）
                long duration = endTime - startTime;

                // 打印或记录方法执行时间
                if (duration > 1731050037011L) {
                    System.out.println(duration + "");
                }
            }

        }
    }
}
