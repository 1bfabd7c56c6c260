/*
 * Implements the submit-failure DAO as plain Room calls on the `ugc_submit_failure` table. The
 * constructor prepares an insert adapter and a delete statement once, and these are reused on
 * every call. `insert` and `deleteById` each run in their own transaction that commits only when
 * the statement finishes without throwing. `getAll` reads every row and copies each of the six
 * columns into a new `UgcSubmitFailure`, keeping NULL `code` and `version` as null.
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

import entity.UgcSubmitFailure;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UgcSubmitFailureDaoImpl implements UgcSubmitFailureDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UgcSubmitFailure> __insertionAdapterOfUgcSubmitFailure;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public UgcSubmitFailureDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUgcSubmitFailure = new EntityInsertionAdapter<UgcSubmitFailure>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is turned into NULL so SQLite picks a new row id; rows with a clashing key
        // are replaced.
        return "INSERT OR REPLACE INTO `ugc_submit_failure` (`id`,`resType`,`state`,`code`,`version`,`time`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UgcSubmitFailure value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getResType());
        stmt.bindLong(3, value.getState());
        // `code` is a nullable `Integer`, so null is stored as SQL NULL instead of being unboxed,
        // which would throw.
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCode());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVersion());
        }
        // `resType`, `state` and `time` are primitives and are always bound.
        stmt.bindLong(6, value.getTime());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from ugc_submit_failure where id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final UgcSubmitFailure f) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives the row id of the written row; if this throws, the transaction ends without the
      // success mark and rolls back.
      final long _result = __insertionAdapterOfUgcSubmitFailure.insertAndReturnId(f);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long failureId) {
    __db.assertNotSuspendingTransaction();
    // The statement is shared and reused; it is bound before the transaction starts and must be
    // released after use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, failureId);
    __db.beginTransaction();
    try {
      // The number of deleted rows is not returned; deleting an id that does not exist just
      // removes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the shared statement is not handed to another
      // caller while still running.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<UgcSubmitFailure> getAll() {
    // Without ORDER BY, rows come back in whatever order SQLite reads them.
    final String _sql = "select * from ugc_submit_failure";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "resType");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // Presized to the row count; an empty table gives an empty list.
      final List<UgcSubmitFailure> _result = new ArrayList<UgcSubmitFailure>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UgcSubmitFailure _item;
        _item = new UgcSubmitFailure();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpResType;
        _tmpResType = _cursor.getInt(_cursorIndexOfResType);
        _item.setResType(_tmpResType);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        // A NULL `code` stays null instead of reading as 0, which is what `getInt` would return.
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        _item.setVersion(_tmpVersion);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the query object goes back to
      // Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
