package app.spcategory.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import entity.CacheRecord;

/**
 * The cached deal list replies in deal_list_cache, one JSON text per list key (deal category id).
 */
@Dao
public interface DealCache {
    /** The cached JSON of a list, or null when none is stored. */
    @Query("select data from deal_list_cache where deal_category_id = :key")
    String get(String key);

    /** Stores a reply, replacing the one kept under the same key. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(CacheRecord record);
}
