/*
 * Declares the Room queries over the `ugc_draft` table, which Room turns into SQL at build time.
 * Most reads are scoped to one author and sorted by `update_time`, newest first. State changes are
 * plain UPDATEs keyed by id, data id, or a current state. Inserts and updates replace clashing
 * rows.
 */
package app.spcategory.dao;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import entity.DraftEntity;

@Dao
public interface UgcDraftDao {
    /**
     * Each value passed in `state` becomes its own placeholder in the `in (...)` list, so calling
     * with states 0 and 2 matches either.
     */
    @Query("select * from ugc_draft where author_id = :authorId and state in (:state) ORDER BY update_time DESC")
    List<DraftEntity> findAllByStates(@NonNull String authorId, int... state);

    @Query("select * from ugc_draft where author_id = :authorId and data_id in (:uuid)")
    List<DraftEntity> findAllByDataIds(@NonNull String authorId, @NonNull String... uuid);

    /**
     * `limit 1` with descending `update_time` gives the newest match; Room returns null when no
     * row matches.
     */
    @Query("select * from ugc_draft where author_id = :authorId and state = :state ORDER BY update_time DESC limit 1")
    DraftEntity findLatestByState(@NonNull String authorId, int state);

    @Query("select * from ugc_draft where author_id = :authorId and sub_state = :sub_state ORDER BY update_time DESC limit 1")
    DraftEntity findLatestBySubState(@NonNull String authorId, int sub_state);

    @Query("select count(id) from ugc_draft where author_id = :authorId and state in (:state)")
    int countByStates(@NonNull String authorId, int... state);

    /**
     * Only rows in state 0 or 2 count here, and both the extra id and its type must match.
     */
    @Query("select * from ugc_draft where author_id = :authorId and extra_id = :extraId and (state == 0 or state == 2) and extra_id_type = :extraIdType ORDER BY update_time DESC limit 1")
    DraftEntity findLatestDraft(@NonNull String authorId, @NonNull String extraId, int extraIdType);

    @Query("select * from ugc_draft where author_id = :authorId and extra_id = :publicTestId and extra_id_type = :extraIdType and data_type = :type and (state == 0 or state == 2) ORDER BY update_time DESC limit 1")
    DraftEntity findLatestPublicTest(@NonNull String authorId, @NonNull String publicTestId, int extraIdType, @NonNull String type);

    /**
     * The match is on `data_id` alone, so rows of every author with that data id change.
     */
    @Query("update ugc_draft set state = :newState where data_id = :uuid")
    void updateStateByDataId(String uuid, int newState);

    @Query("update ugc_draft set state = :newState where id = :draftId")
    void updateStateById(long draftId, int newState);

    /**
     * Moves every row of one author that is in `oldState` to `newState`.
     */
    @Query("update ugc_draft set state = :newState where state = :oldState and author_id = :authorId")
    void updateStateByOldState(@NonNull String authorId, int newState, int oldState);

    @Query("update ugc_draft set state = :newState where state = :oldState and author_id = :authorId and data_type = :type")
    void updateStateByType(@NonNull String authorId, @NonNull String type, int newState, int oldState);

    /**
     * On a key clash the old row is deleted and the new one inserted; the returned value is the
     * new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(DraftEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DraftEntity> entities);

    /**
     * Returns how many rows were changed, matched on the entity's primary key; 0 means no such
     * row.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(DraftEntity entity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateAll(List<DraftEntity> entities);

    @Query("delete from ugc_draft where id = :draftId")
    void deleteById(long draftId);

    /**
     * Each list element becomes one placeholder in the `in (...)` list.
     */
    @Query("delete from ugc_draft where data_id in (:uuids)")
    void deleteByDataIds(List<String> uuids);

    @Query("delete from ugc_draft where data_id = :uuid")
    void deleteByDataId(String uuid);

    @Query("select * from ugc_draft where author_id = :authorId and data_id = :uuid limit 1")
    DraftEntity findByDataId(@NonNull String authorId, @NonNull String uuid);

}
