/*
 * Stores and reads records of seen categories in the `sp_category_seen` table through Room's
 * database object. The constructor builds reusable SQL objects once, and each call then borrows
 * them against the same `__db`. `insert` writes one row inside a transaction and returns its row
 * id. `getAll` reads every row back newest id first and maps each column onto a fresh
 * `CategorySeen`, keeping SQL NULLs as Java nulls.
 */
package app.spcategory.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import entity.CategorySeen;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategorySeenDaoImpl implements CategorySeenDao {
  // Shared by every method here; all statements, cursors and transactions go through this one
  // database object.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CategorySeen> __insertionAdapterOfCategorySeen;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public CategorySeenDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategorySeen = new EntityInsertionAdapter<CategorySeen>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so SQLite assigns a new row id; for example
        // an unsaved entity with id 0 gets the next free id. A row with a clashing key is replaced
        // rather than failing.
        return "INSERT OR REPLACE INTO `sp_category_seen` (`id`,`sp_category_id`,`sp_category_name`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategorySeen value) {
        // The id is a primitive and is always bound; the two string columns are bound as SQL NULL
        // when the getters return null.
        stmt.bindLong(1, value.getId());
        if (value.getSpCategoryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSpCategoryId());
        }
        if (value.getSpCategoryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSpCategoryName());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from sp_category_seen where sp_category_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final CategorySeen entity) {
    // Room throws here if the call runs inside a suspending transaction on this thread, so this
    // blocking call is not mixed with one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row. If this throws, the commit mark below is
      // skipped and `endTransaction` rolls the write back.
      final long _result = __insertionAdapterOfCategorySeen.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CategorySeen> getAll() {
    // Descending id order puts the most recently assigned ids first.
    final String _sql = "select * from sp_category_seen ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The `false` means the cursor is not copied into memory first, and `null` means the query
    // takes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop and throw if a column is absent from
      // the table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSpCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "sp_category_id");
      final int _cursorIndexOfSpCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "sp_category_name");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<CategorySeen> _result = new ArrayList<CategorySeen>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategorySeen _item;
        _item = new CategorySeen();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSpCategoryId;
        if (_cursor.isNull(_cursorIndexOfSpCategoryId)) {
          _tmpSpCategoryId = null;
        } else {
          _tmpSpCategoryId = _cursor.getString(_cursorIndexOfSpCategoryId);
        }
        _item.setSpCategoryId(_tmpSpCategoryId);
        final String _tmpSpCategoryName;
        if (_cursor.isNull(_cursorIndexOfSpCategoryName)) {
          _tmpSpCategoryName = null;
        } else {
          _tmpSpCategoryName = _cursor.getString(_cursorIndexOfSpCategoryName);
        }
        _item.setSpCategoryName(_tmpSpCategoryName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on any exception, so the cursor is closed and the pooled query object
      // goes back to Room.
      _cursor.close();
      _statement.release();
    }
  }

  // The entity maps only longs and strings, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
