/*
 * Implements the loyalty-token queries on Android Room and SQLite. The constructor prepares an
 * insert adapter and two reusable delete statements on one database handle. Writes run
 * synchronously on the caller's thread. getCount and getTokens return RxJava Singles whose query
 * runs only when subscribed. Rows map to LoyaltyTokenEntity through the id and token columns, and
 * a null token is kept as SQL NULL in both directions.
 */
package ru.zenrivia.store.api.database.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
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

import ru.zenrivia.store.api.database.entities.LoyaltyTokenEntity;

/**
 * Room implementation of LoyaltyTokenDao over the `loyalty_token` table. Each write runs in its
 * own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LoyaltyTokenDao_Impl implements LoyaltyTokenDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LoyaltyTokenEntity> __insertionAdapterOfLoyaltyTokenEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteToken;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Each helper supplies its SQL through createQuery and hands out a statement that later calls on
  // __db share.
  public LoyaltyTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoyaltyTokenEntity = new EntityInsertionAdapter<LoyaltyTokenEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL, so an entity still holding the default 0 is not stored
        // with the literal key 0. OR REPLACE swaps out any row whose key conflicts.
        return "INSERT OR REPLACE INTO `loyalty_token` (`id`,`token`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoyaltyTokenEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
      }
    };
    this.__preparedStmtOfDeleteToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM loyalty_token WHERE token = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM loyalty_token";
        return _query;
      }
    };
  }

  // The whole list goes into one transaction, and setTransactionSuccessful is reached only if
  // every row inserts. If the third of five tokens fails, endTransaction rolls back the first two
  // as well.
  @Override
  public void insert(final List<LoyaltyTokenEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoyaltyTokenEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteToken(final String token) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteToken.acquire();
    int _argIndex = 1;
    // A null token is bound as NULL, and token = NULL is never true in SQL, so deleteToken(null)
    // removes no rows.
    if (token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, token);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in the finally block, so the shared statement is handed back
      // even when the delete throws.
      __preparedStmtOfDeleteToken.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The deleted-row count from executeUpdateDelete is dropped because the interface method
      // returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Nothing is read when getCount is called. The query runs on each subscription to the returned
  // Single, on the subscriber's scheduler, and emits the row count.
  @Override
  public Single<Integer> getCount() {
    final String _sql = "SELECT COUNT(*) FROM loyalty_token";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields one row. A missing row or a NULL value would leave _result null, and
          // the next check turns that into an EmptyResultSetException on the Single.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the tokens lowest id first. An empty table emits an empty list rather than an error.
  @Override
  public Single<List<LoyaltyTokenEntity>> getTokens() {
    final String _sql = "SELECT * FROM loyalty_token ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<LoyaltyTokenEntity>>() {
      @Override
      public List<LoyaltyTokenEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name once before the loop; a missing column throws
          // instead of being read at a wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final List<LoyaltyTokenEntity> _result = new ArrayList<LoyaltyTokenEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LoyaltyTokenEntity _item;
            _item = new LoyaltyTokenEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            _item.setToken(_tmpToken);
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is finalized, so it stays bound
      // across repeated subscriptions to the same Single.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because both columns map straight to long and String, so no converter is
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
