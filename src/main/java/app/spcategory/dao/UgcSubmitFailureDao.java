/*
 * Declares the Room insert, read-all and delete-by-id calls for the `ugc_submit_failure` table.
 */
package app.spcategory.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import entity.UgcSubmitFailure;

@Dao
public interface UgcSubmitFailureDao {
  /**
   * A row with a clashing key is replaced; the new row id is returned.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  long insert(UgcSubmitFailure f);

  @Query("select * from ugc_submit_failure")
  List<UgcSubmitFailure> getAll();

  @Query("delete from ugc_submit_failure where id = :failureId")
  void deleteById(long failureId);
}
