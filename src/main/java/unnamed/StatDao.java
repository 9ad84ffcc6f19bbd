package unnamed;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.List;

/** Queries of the statistics table (implemented by {@link StatDaoImpl}). */
public interface StatDao {
    int count();

    void deleteByIds(List<String> ids);

    void insertAll(List<Stat> stats);

    List<Stat> getAll();

    void insert(Stat data);

    void deleteAll();

    void removeByIds(List<String> ids);

    void deleteUploaded();
}
