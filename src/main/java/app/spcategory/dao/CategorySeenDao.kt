/*
 * Room access to sp_category_seen, which reads every row with the highest id first and inserts one
 * row at a time.
 */
package app.spcategory.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entity.CategorySeen

@Dao
interface CategorySeenDao {

    @Query("select * from sp_category_seen ORDER BY id DESC")
    fun getAll(): List<CategorySeen>

    /**
     * When a row's key already exists, that row is replaced. The returned Long is the inserted row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(category: CategorySeen): Long
}
