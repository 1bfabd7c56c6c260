/*
 * Declares Room queries over the `user_history` table: insert, full and paged reads, keyword
 * search, counts, and deletes. Every list query sorts by `time`, newest first. Paged variants add
 * `limit` and `offset` on top of the same filter.
 */
package app.spcategory.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import entity.HistoryRecord;

@Dao
public interface UserHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(HistoryRecord historyRecord);

    @Query("select * from user_history order by time desc")
    List<HistoryRecord> getAll();

    /**
     * `offset` skips rows after sorting; for example limit 20 and offset 40 returns the 41st
     * through 60th newest rows.
     */
    @Query("select * from user_history order by time desc limit :limit offset :offset")
    List<HistoryRecord> findPage(int limit, int offset);

    /**
     * `keyword` is used as a LIKE pattern as given, so the caller adds any `%` wildcards, as in
     * `%news%`; one match in any of the four columns is enough.
     */
    @Query("select * from user_history where data_type in (:types) and (title like :keyword  or title_en like :keyword or subtitle like :keyword or description like :keyword) order by time desc")
    List<HistoryRecord> searchByTypes(String keyword, List<String> types);

    @Query("select * from user_history where data_type in (:types) and (title like :keyword or title_en like :keyword or subtitle like :keyword or description like :keyword) order by time desc limit :limit offset :offset")
    List<HistoryRecord> searchPageByTypes(String keyword, List<String> types, int limit, int offset);

    @Query("select * from user_history where title like :keyword or title_en like :keyword or subtitle like :keyword or description like :keyword order by time desc")
    List<HistoryRecord> searchAll(String keyword);

    @Query("select * from user_history where title like :keyword or title_en like :keyword or subtitle like :keyword or description like :keyword order by time desc limit :limit offset :offset")
    List<HistoryRecord> searchPage(String keyword, int limit, int offset);

    /**
     * `count(id)` counts rows whose `id` is not NULL.
     */
    @Query("select count(id) from user_history")
    int getCount();

    /**
     * In SQLite, `count()` with no argument counts every row, the same as `count(*)`.
     */
    @Query("select count() from user_history where data_type = :type")
    int countByType(String type);

    @Query("select * from user_history where data_type in (:types) order by time desc")
    List<HistoryRecord> findByTypes(List<String> types);

    @Query("select * from user_history where data_type in (:types) order by time desc limit :limit offset :offset")
    List<HistoryRecord> findPageByTypes(List<String> types, int limit, int offset);

    /**
     * Removes every history row, whatever its type.
     */
    @Query("delete from user_history")
    void deleteAll();

    @Query("delete from user_history where data_type = :type")
    void deleteByType(String type);
}
