package app.spcategory.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import entity.EventRecord;

/**
 * The logged analytics events in ga_log (the table keeps the 100 newest), newest first.
 */
@Dao
public interface EventDao {
    @Insert
    long insert(EventRecord record);

    @Query("select * from ga_log order by time desc")
    List<EventRecord> queryAll();

    /** offset counts skipped rows: with limit 20, page 3 (1-based) uses offset 40. */
    @Query("select * from ga_log order by time desc limit :limit offset :offset")
    List<EventRecord> queryPage(int limit, int offset);

    @Query("delete from ga_log")
    void clear();
}
