/*
 * Lazily builds one Room StatDatabase per process and hands out the database and its DAO. The
 * database file name comes from the process name, so processes with different names open separate
 * files.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;

import com.talratra.guang.statistics.cache.StatCacheManager;
import com.talratra.guang.statistics.cache.repository.StatDatabase;

public class StatDatabaseManager {

    private static volatile StatDatabaseManager instance;
    private final StatDatabase database;

    private StatDatabaseManager() {
        ConfigService service = ServiceLocator.getService(ConfigService.class);
        Context ctx;
        if (service != null) {
            ctx = service.getApplication();
        } else {
            ctx = StatCacheManager.getContext();
        }
        String processName = AppHelper.getProcessName(ctx);
        // Falls back to the package name when AppHelper yields no process name.
        String pkgName = processName == null ? ctx.getPackageName() : processName;
        // replaceAll treats its first argument as a regular expression.
        String dataPath = pkgName.replaceAll(StringDecoder.decode(""), StringDecoder.decode("")).replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        database = Room.databaseBuilder(ctx, StatDatabase.class, StringDecoder.decode("") + dataPath).build();

    }

    public static StatDao getDao() {
        return getDatabase().statDao();
    }

    public static StatDatabase getDatabase() {
        // Double-checked locking; volatile ensures other threads see a fully built instance.
        if (instance == null) {
            synchronized (StatDatabaseManager.class) {
                if (instance == null) {
                    instance = new StatDatabaseManager();
                }
            }
        }
        return instance.database;
    }
}
