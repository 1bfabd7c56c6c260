package dao;

import androidx.room.Dao;

/**
 * The recently used emoji (table recently_used_emoji, created by the database's migrations; the
 * 16 newest are kept). Nothing reads it through this DAO yet.
 */
@Dao
public interface EmojiDao {
}
