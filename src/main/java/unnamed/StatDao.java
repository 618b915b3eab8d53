package unnamed;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.List;

/** The stat cache's table (implemented by {@link StatCacheDao}). */
public interface StatDao {
    void insert(Stat stat);

    void insertAll(List<Stat> stats);

    void deleteByIds(List<String> ids);

    void deleteAll();

    void deleteByIdsBatch(List<String> ids);

    void clearAll();

    List<Stat> getAll();

    int count();
}
