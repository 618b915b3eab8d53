/*
 * Declares the material-record queries plus two day-based defaults. queryByDay reads through
 * findByCode, and deleteNotOfDay passes the day number straight to deleteById as its argument.
 */
package unnamed;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;
import java.util.List;

/**
 * 广告素材记录的读写（MaterialInfoDaoImpl）。
 */
public interface MaterialInfoDao {

    void insert(MaterialInfo info);

    void insertAll(List<MaterialInfo> infos);

    int deleteById(int id);

    List<MaterialInfo> findAll();

    List<MaterialInfo> findByCode(int code);

    List<MaterialInfo> findByKey(String key);

    int countByKey(String key);

    int countByTag(String tag);

    /** 某一天（一年中的第几天）写入的记录 */
    default List<MaterialInfo> queryByDay(int day) {
        return findByCode(day);
    }

    /** 删除不是这一天写入的记录（DAO 唯一的删除语句，实现名为 deleteById） */
    default int deleteNotOfDay(int day) {
        return deleteById(day);
    }

}
