/*
 * Runs the favorites queries against a RoomDatabase, binding each FavoriteEntity onto prepared SQL
 * and mapping cursor rows back into new FavoriteEntity objects. Shared statements are acquired and
 * released around every write. Each Single-returning query binds its argument up front, runs only
 * on subscription and releases its pooled query when the callable is finalized. findByProductId is
 * the one read that turns an empty result into an EmptyResultSetException; the list reads emit
 * empty lists.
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

import ru.zenrivia.store.api.database.entities.FavoriteEntity;

/**
 * Room implementation of FavoritesDao over the `favorites` table. Each write runs in its own
 * transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoritesDao_Impl implements FavoritesDao {
  // Database that all statements and transactions here run against.
  private final RoomDatabase __db;

  // One INSERT OR REPLACE adapter, reused by every insert call.
  private final EntityInsertionAdapter<FavoriteEntity> __insertionAdapterOfFavoriteEntity;

  // Reusable DELETE of all favorites; each use pairs acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable delete by productId; its argument is rebound on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFavorite;

  public FavoritesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteEntity = new EntityInsertionAdapter<FavoriteEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif writes an id of 0 as NULL, e.g. a new entity with id 0 stores NULL in `id` while
        // id 5 stores 5. A row that conflicts on a unique key is replaced.
        return "INSERT OR REPLACE INTO `favorites` (`id`,`productId`,`favoriteId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductId());
        }
        // favoriteId is a boxed Long: null becomes SQL NULL, and any other value is unboxed into
        // bindLong, e.g. 42 is bound as 42.
        if (value.getFavoriteId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getFavoriteId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorites";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorites WHERE productId = ?";
        return _query;
      }
    };
  }

  // All entities go in one transaction; if any insert throws, endTransaction runs without the
  // success mark and the whole list is rolled back.
  @Override
  public void insert(final List<FavoriteEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoriteEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows were removed, e.g. 3 when the table held three favorites and 0 when it
  // was already empty.
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it ends, inside finally, so the shared
    // statement comes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteFavorite(final String productId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavorite.acquire();
    int _argIndex = 1;
    // A null productId binds NULL, and since `productId = NULL` never matches in SQL, nothing is
    // deleted.
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    __db.beginTransaction();
    try {
      // The row count is dropped, so callers cannot tell whether any favorite was removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFavorite.release(_stmt);
    }
  }

  // The query has no arguments, so the pooled object is acquired with zero slots and nothing is
  // bound before the work is deferred to the Single.
  @Override
  public Single<List<FavoriteEntity>> getAll() {
    final String _sql = "SELECT * FROM favorites";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<FavoriteEntity>>() {
      @Override
      public List<FavoriteEntity> call() throws Exception {
        // Runs on each subscription, with cursor copying off and no cancellation signal; the
        // cursor is closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          // Columns are resolved once, and a missing column throws before any row is read.
          final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteId");
          final List<FavoriteEntity> _result = new ArrayList<FavoriteEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavoriteEntity _item;
            _item = new FavoriteEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            _item.setProductId(_tmpProductId);
            final Long _tmpFavoriteId;
            if (_cursor.isNull(_cursorIndexOfFavoriteId)) {
              _tmpFavoriteId = null;
            } else {
              // SQL NULL in favoriteId maps to a null Long and any other value to the stored
              // number, so the entity keeps the same null-or-value distinction that insert wrote.
              _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
            }
            _item.setFavoriteId(_tmpFavoriteId);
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

      // The query object is released only when the callable is finalized, because the Single may
      // call it again on each subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads at most one row via LIMIT 1; if a product has several favorites, the query has no ORDER
  // BY, so which row comes back is up to SQLite.
  @Override
  public Single<FavoriteEntity> findByProductId(final String productId) {
    final String _sql = "SELECT * FROM favorites WHERE productId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    return RxRoom.createSingle(new Callable<FavoriteEntity>() {
      @Override
      public FavoriteEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteId");
          final FavoriteEntity _result;
          // moveToFirst is false on an empty cursor, which leaves _result null; that is the case
          // that raises EmptyResultSetException below.
          if(_cursor.moveToFirst()) {
            _result = new FavoriteEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            _result.setProductId(_tmpProductId);
            final Long _tmpFavoriteId;
            if (_cursor.isNull(_cursorIndexOfFavoriteId)) {
              _tmpFavoriteId = null;
            } else {
              _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
            }
            _result.setFavoriteId(_tmpFavoriteId);
          } else {
            _result = null;
          }
          if(_result == null) {
            // The exception message carries the SQL text, so the failing lookup can be identified
            // from the error.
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

  // Same filter without LIMIT, so every matching row is returned; no match gives an empty list.
  @Override
  public Single<List<FavoriteEntity>> findListByProductId(final String productId) {
    final String _sql = "SELECT * FROM favorites WHERE productId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    return RxRoom.createSingle(new Callable<List<FavoriteEntity>>() {
      @Override
      public List<FavoriteEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteId");
          final List<FavoriteEntity> _result = new ArrayList<FavoriteEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavoriteEntity _item;
            _item = new FavoriteEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            _item.setProductId(_tmpProductId);
            final Long _tmpFavoriteId;
            if (_cursor.isNull(_cursorIndexOfFavoriteId)) {
              _tmpFavoriteId = null;
            } else {
              _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
            }
            _item.setFavoriteId(_tmpFavoriteId);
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Empty because this DAO binds and reads only strings and longs, so it needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
