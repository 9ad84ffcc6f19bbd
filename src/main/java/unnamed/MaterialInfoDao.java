/*
 * Read, insert and delete operations on stored MaterialInfo rows, looked up by session id, source
 * id or the day of the year they were inserted.
 */
package unnamed;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.List;

/** Queries of the ad material table (implemented by {@link MaterialInfoDaoImpl}). */
public interface MaterialInfoDao {
    int countBySessionId(String sessionId);

    List<MaterialInfo> findBySessionId(String sessionId);

    int countBySourceId(String sourceId);

    List<MaterialInfo> findByInsertDayInYear(int dayInYear);

    void insert(MaterialInfo item);

    void insertAll(List<MaterialInfo> items);

    List<MaterialInfo> getAll();

    int deleteById(int id);
}
