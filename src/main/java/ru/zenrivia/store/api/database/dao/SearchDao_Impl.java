/*
 * Implements SearchDao over a Room database for the `search` table with columns id, text and
 * mLastCallTime. Inserts go through an insertion adapter, and deleteAll goes through a shared
 * DELETE statement, each running synchronously in its own transaction. getAll returns an RxJava
 * Single that runs the query only when it is subscribed and maps every cursor row into a
 * SearchEntity. The three columns named in the insert SQL must match the names read back in
 * getAll.
 */
package ru.zenrivia.store.api.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.zenrivia.store.api.database.entities.SearchEntity;

public final class SearchDao_Impl implements SearchDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<SearchEntity> insertionAdapterOfSearchEntity;

  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  public SearchDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfSearchEntity = new EntityInsertionAdapter<SearchEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid, and OR REPLACE
        // overwrites any row with a matching id: id 0 adds a new row, while id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `search` (`id`,`text`,`mLastCallTime`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchEntity value) {
        stmt.bindLong(1, value.getId());
        // text is nullable, so the null case binds SQL NULL instead of passing null to bindString.
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        stmt.bindLong(3, value.getLastCallTime());
      }
    };
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SearchEntity searchEntity) {
    db.assertNotSuspendingTransaction();
    // setTransactionSuccessful runs only after the insert returns, so if insert throws,
    // endTransaction in the finally block ends the transaction without committing it.
    db.beginTransaction();
    try {
      insertionAdapterOfSearchEntity.insert(searchEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    db.assertNotSuspendingTransaction();
    // The pooled statement is taken before the transaction and given back in the finally block
    // after endTransaction, so it is released whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      // The count of deleted rows, which is 0 when the table was already empty.
      return _result;
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<SearchEntity>> getAll() {
    final String _sql = "SELECT * FROM search";
    // The query has no bind arguments. The statement is released in the Callable's finalize rather
    // than after call, so it stays usable if the Single is subscribed more than once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<SearchEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<SearchEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indexes are looked up once by name and throw if a column is missing, so the
          // loop reads each row by index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfMLastCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mLastCallTime");
          // The list is sized to the row count, and an empty table yields an empty list rather
          // than null.
          final List<SearchEntity> _result = new ArrayList<SearchEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchEntity _item;
            _item = new SearchEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            _item.setText(_tmpText);
            final long _tmpLastCallTime;
            _tmpLastCallTime = _cursor.getLong(_cursorIndexOfMLastCallTime);
            _item.setLastCallTime(_tmpLastCallTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping a row throws.
          _cursor.close();
        }
      }
    });
  }

  /**
   * No type converters are listed for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
