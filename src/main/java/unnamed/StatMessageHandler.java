/*
 * Runs statistics work on one Handler queue. The public request and enqueue methods only post
 * messages, and handleMessage passes each one to dispatchMessage. That method saves single Stats
 * or parsed JSON through StatDatabaseManager's DAO, or on a flush moves stored rows into StatStore
 * inside a transaction that calls back into call. When the database is locked, the message is
 * copied, wrapped in a MessageEnvelope and re-posted after a delay, which is why each branch of
 * dispatchMessage unwraps an envelope first. Before each message, Room's invalidation Runnable is
 * wrapped once so its exceptions are logged instead of thrown.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 消息处理
 * <p>
 * 通过 Handler 异步执行统计数据的数据库操作
 */
public final class StatMessageHandler implements Handler.Callback, Callable {
    /*----------------------- data -----------------------*/
    /**
     * 持久存储
     */
    private final StatStore statStore;
    /**
     * 回调
     */
    private final StatCallback statCallback;
    /**
     * 异步队列
     */
    private final Handler handler;

    /**
     * Values of Message.what. Prepare clears uploaded rows, save-json stores parsed JSON, flush
     * moves rows to statStore, and stat stores one Stat.
     */
    private static final int MSG_PREPARE = 101;
    private static final int MSG_SAVE_JSON = 102;
    private static final int MSG_FLUSH = 103;
    private static final int MSG_STAT = 104;

    /**
     * 消息的 payload （MessageEnvelope）
     */
    public static class MessageEnvelope {

        /**
         * 重试标记，1 表示因数据库锁定而重新发送的消息
         */
        public int type;

        /**
         * 原始消息中的内容
         */
        public Object payload;

        /**
         * Private, so envelopes are only created by retryMessage, always with type 1.
         */
        private MessageEnvelope() {}
    }

    /*----------------------- constructors -----------------------*/
    public StatMessageHandler(RequestHandler dao, StatCallback callback) {
        // The handler gets this object as its Callback, so every posted message reaches
        // handleMessage on that handler's looper.
        statStore = new StatStore(dao);
        statCallback = callback;
        handler = StatUtils.createHandler(StringDecoder.decode(
                ""), this);
    }

    /*----------------------- private methods -----------------------*/
    private void retryMessage(Message msg, SQLiteDatabaseLockedException ex) {
        // Retry policy for a locked database. The first failure wraps the payload in an envelope
        // of type 1 and re-posts after 3 seconds. Each later failure ends any transaction still
        // open on this thread and re-posts after 5 seconds, repeating for as long as the lock
        // persists. An envelope of any other type rethrows the exception.
        long time = System.currentTimeMillis();
        Object obj = msg.obj;
        if (obj instanceof MessageEnvelope) {
            if (((MessageEnvelope) obj).type == 1) {
                if (StatDatabaseManager.getDatabase().inTransaction())
                    StatDatabaseManager.getDatabase().endTransaction();
                // 再次发送该消息
                AdLogger.log(StringDecoder.decode(
                        ""), StringDecoder.decode(
                        ""));
                handler.sendMessageDelayed(msg, 5 * 1000);
            } else {
                // 不是重试的消息，继续抛出异常
                long $endTime = System.currentTimeMillis();
                long $plt = $endTime - time;
                if ($plt > 1731050040014L) {
                    System.out.println($plt + "");
                }
                throw ex;
            }
        } else {
            // 包装原始内容并标记为重试
            MessageEnvelope env = new MessageEnvelope();
            env.type = 1;
            env.payload = msg.obj;
            // Changing msg.obj is acceptable because msg is the copy made in handleMessage, not
            // the message the Handler recycles.
            msg.obj = env;
            // 3 秒后
            AdLogger.log(StringDecoder.decode(
                    ""), StringDecoder.decode(
                    ""));
            handler.sendMessageDelayed(msg, 3 * 1000);
        }
        long $endTime = System.currentTimeMillis();
        long $plt = $endTime - time;
        if ($plt > 1731050040014L) {
            System.out.println($plt + "");
        }
    }

    private void dispatchMessage(Message msg) {
        Object obj = msg.obj;
        long time = System.currentTimeMillis();
        switch (msg.what) {
            case MSG_PREPARE:
                // 清理过期的数据
                StatDatabaseManager.getDao().deleteUploaded();
                // 整理数据库
                StatDatabaseManager.getDao().deleteUploaded();
                StatUtils.log(StringDecoder.decode(
                        ""));
                break;
            case MSG_SAVE_JSON:
                JSONObject json;
                // Retried messages carry the JSON inside an envelope, while fresh ones carry it
                // directly.
                if (obj instanceof MessageEnvelope) {
                    // 重试时被包装过的消息
                    json = (JSONObject) ((MessageEnvelope) obj).payload;
                } else {
                    // 原始消息
                    json = (JSONObject) obj;
                }
                // 解析数据
                List<Stat> stats = StatUtils.parseStats(json);
                // A JSON that yields no Stat is dropped without touching the database.
                if (stats == null || stats.isEmpty()) {
                    // 数据无效
                    break;
                }
                // 持久存储
                StatDatabaseManager.getDao().insertAll(stats);
                StatUtils.log(StringDecoder.decode(
                        "") + stats);
                break;
            case MSG_FLUSH: {
                StatUtils.log(StringDecoder.decode(
                        ""));
                // minCount arrives as an Integer boxed by requestFlush, and inside an envelope
                // after a retry.
                int minCount = 0;
                if (obj instanceof MessageEnvelope) {
                    minCount = (int) ((MessageEnvelope) obj).payload;
                } else {
                    minCount = (int) obj;
                }
                int curCount = 0;
                // If counting fails, curCount stays 0, so this flush neither reschedules nor
                // uploads.
                try {
                    curCount = StatDatabaseManager.getDao().count();
                } catch (Exception ex) {
                    AdLogger.error(StringDecoder.decode(
                            ""), null, ex);
                }
                // Any stored row asks the callback for another flush, whether or not the threshold
                // below is met.
                if (this.statCallback != null && curCount != 0) {
                    this.statCallback.scheduleFlush(2);
                }
                // 是否需要同步
                boolean request = (curCount != 0 && curCount >= minCount);
                // Example: flush() passes 0, so any non-empty table uploads, while
                // requestFlush(50) with 30 rows only reschedules.
                if (request) {
                    // Offline mode leaves the rows in the database for a later flush.
                    if (ServiceLocator.get(ConfigService.class).isOfflineMode()) {
                        StatUtils.log(StringDecoder.decode(
                                ""));
                        break;
                    }
                    // runInTransaction calls this.call, which reads every row and deletes them by
                    // session id. A locked database is not caught here and reaches handleMessage
                    // for a retry, while a full one is printed and the flush ends.
                    try {
                        // 在事务中读取并删除数据库中的数据
                        Object result = StatDatabaseManager.getDatabase()
                                .runInTransaction(this);
                        List<Stat> array = (List<Stat>) result;
                        // 持久存储
                        this.statStore.store(array);
                        StatUtils.log(StringDecoder.decode(
                                "") + array);
                    } catch (SQLiteFullException ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
            case MSG_STAT:
                // 数据
                Stat stat;
                if (obj instanceof MessageEnvelope) {
                    stat = (Stat) ((MessageEnvelope) obj).payload;
                } else {
                    stat = (Stat) obj;
                }
                // A full database drops this Stat, but the log line below still runs.
                try {
                    // 持久存储
                    StatDatabaseManager.getDao().insert(stat);
                } catch (SQLiteFullException ex) {
                    ex.printStackTrace();
                }
                StatUtils.log(StringDecoder.decode(
                        "") + stat);
                break;
        }
        long $endTime = System.currentTimeMillis();
        long $plt = $endTime - time;
        if ($plt > 1731050040014L) {
            System.out.println($plt + "");
        }
    }

    /**
     * 是否已包装 InvalidationTracker 中的 Runnable
     */
    private volatile boolean hasHookInvalidation = false;

    /**
     * Swaps a private Runnable field of Room's InvalidationTracker, read by reflection under the
     * decoded name, for a wrapper that runs the original and logs any Exception instead of letting
     * it escape. hasHookInvalidation is set only after the swap succeeds. If the field is null or
     * reflection fails, the flag stays false and the next message tries again; once set, later
     * calls return at once.
     */
    private void tryAddInvalidationListener() {
        long $startTime = System.currentTimeMillis();
        if (hasHookInvalidation) {
            long $endTime = System.currentTimeMillis();
            long $plt = $endTime - $startTime;
             if($plt> 1731050040014L
            ){
                System.out.println($plt+"");
            }
            return;
        }
        try {
            InvalidationTracker tracker = StatDatabaseManager.getDatabase()
                    .getInvalidationTracker();
            Class clazz = tracker.getClass();
            // 反射获取私有属性
            Field field = clazz.getDeclaredField(StringDecoder.decode(
                    ""));
            field.setAccessible(true);
            Runnable original = (Runnable) field.get(tracker);
            if (original == null) {
                long $endTime = System.currentTimeMillis();
                long $plt = $endTime - $startTime;
                if ($plt > 1731050040014L) {
                    System.out.println($plt + "");
                }
                return;
            }
            // 设置代理
            Object object = new Runnable() {
                @Override
                public void run() {
                    long time = System.currentTimeMillis();
                    try {
                        // 原有的执行逻辑
                        original.run();
                    } catch (Exception ex) {
                        AdLogger.error(StringDecoder.decode(
                                ""), null, ex);
                    }
                    long $endTime = System.currentTimeMillis();
                    long $plt = $endTime - time;
                    if($plt> 1731050040013L
                    ){
                       System.out.println($plt+"");
                    }
                }
            };

            // The wrapper captures the original Runnable, so behaviour is unchanged apart from
            // catching exceptions.
            field.set(tracker, object);
            hasHookInvalidation = true;
        } catch (Exception ex) {
            AdLogger.error(StringDecoder.decode(
                    ""), null, ex);
        }
        long $endTime = System.currentTimeMillis();
        long $plt = $endTime - $startTime;
         if($plt> 1731050040014L
        ){
            System.out.println($plt+"");
        }
    }

    /*----------------------- public methods -----------------------*/
    @Override
    public Object call() throws Exception {
        // Runs as the Callable given to runInTransaction in the flush branch, so loadStats' read
        // and delete happen in one transaction.
        long $startTime = System.currentTimeMillis();
        List<Stat> object= loadStats();
        long $endTime = System.currentTimeMillis();
        long $plt = $endTime - $startTime;
         if($plt> 1731050040014L
        ){
            System.out.println($plt+"");
        }
        return object;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Always returns false, which lets the Handler also run its own handleMessage after this
        // callback.
        long $startTime = System.currentTimeMillis();
        if (msg == null) {
            long $endTime = System.currentTimeMillis();
            long $plt = $endTime - $startTime;
             if($plt> 1731050040014L
            ){
                System.out.println($plt+"");
            }
            return false;
        }
        // 包装 InvalidationTracker 的 Runnable，捕获其异常
        tryAddInvalidationListener();

        // Locked-database errors are retried, and full-disk or disk I/O errors are printed and the
        // message dropped. Any other exception propagates out of the handler.
        try {
            // 执行该消息
            dispatchMessage(msg);
        } catch (SQLiteDatabaseLockedException ex) {
            // 若数据库被锁定，尝试再次执行该消息
            Message newMsg = Message.obtain(msg);
            // The Handler recycles msg once this method returns, so a copy is what gets re-posted.
            retryMessage(newMsg, ex);
        } catch (SQLiteFullException ex) {
            ex.printStackTrace();
        } catch (SQLiteDiskIOException ex) {
            ex.printStackTrace();
        }
        long $endTime = System.currentTimeMillis();
        long $plt = $endTime - $startTime;
         if($plt> 1731050040014L
        ){
            System.out.println($plt+"");
        }
        return false;
    }

    /**
     * Clears uploaded rows, then returns every remaining row after deleting them by session id. A
     * failing getAll yields an empty list, which is returned without any delete.
     */
    public List<Stat> loadStats() throws Exception {
        long $startTime = System.currentTimeMillis();
        // 整理数据库
        StatDatabaseManager.getDao().deleteUploaded();
        // 读取数据表中的所有数据
        List<Stat> stats;
        try {
            stats = StatDatabaseManager.getDao().getAll();
        } catch (Exception ex) {
            stats = new ArrayList<>();
            AdLogger.error(StringDecoder.decode(
                    ""), null, ex);
        }
        List<String> sessionIds = new ArrayList<>();
        if (stats.isEmpty()) {
            long $endTime = System.currentTimeMillis();
            long $plt = $endTime - $startTime;
             if($plt> 1731050040014L
            ){
                System.out.println($plt+"");
            }
            return stats;
        }
        // Each row adds its sessionId, so the list holds duplicates when rows share one.
        for (Stat stat : stats) {
            // 记录会话标识（用于删除已读取的数据）
            sessionIds.add(stat.sessionId);
        }
        StatDatabaseManager.getDao().deleteByIds(sessionIds);
        long $endTime = System.currentTimeMillis();
        long $plt = $endTime - $startTime;
         if($plt> 1731050040014L
        ){
            System.out.println($plt+"");
        }
        return stats;
    }

    /**
     * Posts a prepare message and returns at once, as the other request methods do; the work
     * happens on the handler's queue.
     */
    public void requestInit() {
        long $startTime = System.currentTimeMillis();
        Message msg = handler.obtainMessage(MSG_PREPARE);
        handler.sendMessage(msg);
        long $endTime = System.currentTimeMillis();
        long $plt = $endTime - $startTime;
         if($plt> 1731050040014L
        ){
            System.out.println($plt+"");
        }
    }

    /**
     * A threshold of 0 uploads whenever at least one row is stored.
     */
    public void flush() {
        long $startTime = System.currentTimeMillis();
        requestFlush(0);
        long $endTime = System.currentTimeMillis();
        long $plt = $endTime - $startTime;
         if($plt> 1731050040014L
        ){
            System.out.println($plt+"");
        }
    }

    public void requestFlush(int minCount) {
        long $startTime = System.currentTimeMillis();
        // minCount is boxed into msg.obj, and the flush branch casts it back to int.
        Message msg = handler.obtainMessage(MSG_FLUSH, minCount);
        handler.sendMessage(msg);
        long $endTime = System.currentTimeMillis();
        long $plt = $endTime - $startTime;
         if($plt> 1731050040014L
        ){
            System.out.println($plt+"");
        }
    }

    public void enqueueJson(JSONObject statJson) {

        long $startTime = System.currentTimeMillis();
        // The object returned by DeviceInfoHelper.getNestedObject is what gets queued. The save
        // branch casts it to JSONObject and parses it later on the handler's thread.
        JSONObject completedJson = DeviceInfoHelper.getNestedObject(statJson);
        Message msg = handler.obtainMessage(MSG_SAVE_JSON, completedJson);
        handler.sendMessage(msg);
        long $endTime = System.currentTimeMillis();
        long $plt = $endTime - $startTime;
         if($plt> 1731050040014L
        ){
            System.out.println($plt+"");
        }
    }

    public void enqueueStat(String key, JSONObject meta) {
        long $startTime = System.currentTimeMillis();
        // The Stat is built on the calling thread; only the insert is deferred to the handler.
        Stat stat = StatUtils.buildStat(key, meta);
        Message msg = handler.obtainMessage(MSG_STAT, stat);
        handler.sendMessage(msg);
        long $endTime = System.currentTimeMillis();
        long $plt = $endTime - $startTime;
         if($plt> 1731050040014L
        ){
            System.out.println($plt+"");
        }
    }
}
