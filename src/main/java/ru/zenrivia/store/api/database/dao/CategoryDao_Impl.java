/*
 * Runs the category queries against a RoomDatabase. Writes bind entity fields onto prepared SQL,
 * and reads map each cursor row into a new CategoryEntity column by column. The `mainImage` column
 * holds a string that RestMapImageConverter produces on write and turns back into a RestMapImage
 * on read, so both directions depend on that one converter. The synchronous methods release their
 * statements in finally. The Single-returning queries defer their work to subscription time and
 * keep their bound query until the callable is finalized.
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

import ru.zenrivia.store.api.database.converter.RestMapImageConverter;
import ru.zenrivia.store.api.database.entities.CategoryEntity;

import shop.tornado.base.api.entities.pojo.image.RestMapImage;

/**
 * Room implementation of CategoryDao over the `category` table. Each write runs in its own
 * transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDao_Impl implements CategoryDao {
  // Database that every statement and transaction in this class runs against; it is set once by
  // the constructor.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement used by insert; one adapter serves every
  // call.
  private final EntityInsertionAdapter<CategoryEntity> __insertionAdapterOfCategoryEntity;

  // One converter instance is shared by the insert binding and all three read paths, so
  // `mainImage` is written and read through the same conversion.
  private final RestMapImageConverter __restMapImageConverter = new RestMapImageConverter();

  // Reusable DELETE of every category row; each acquire must be followed by release so later calls
  // can reuse the statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable delete by categoryId; its single argument is rebound each time the statement is
  // acquired.
  private final SharedSQLiteStatement __preparedStmtOfRemoveCategory;

  // Wires the insert adapter and both delete statements to the same database; each only supplies
  // SQL text and binding, and the statements themselves are obtained through acquire.
  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryEntity = new EntityInsertionAdapter<CategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes any row that conflicts on a unique key and inserts the new
        // one. nullif turns an id of 0 into NULL, so an entity with id 0 is written with NULL in
        // `id`, while id 12 is written as 12.
        return "INSERT OR REPLACE INTO `category` (`id`,`categoryId`,`nameCategory`,`parentCategoryId`,`mainImage`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
        // Placeholders are 1-based and follow the column list: 1 id, 2 categoryId, 3 nameCategory,
        // 4 parentCategoryId, 5 mainImage.
        stmt.bindLong(1, value.getId());
        // Android's bindString does not accept null, so each nullable String is checked and bound
        // with bindNull instead.
        if (value.getCategoryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategoryId());
        }
        if (value.getNameCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNameCategory());
        }
        if (value.getParentCategoryId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getParentCategoryId());
        }
        final String _tmp;
        // The image is serialized first, and the resulting string, not the object, decides between
        // NULL and a text value.
        _tmp = __restMapImageConverter.toString(value.getMainImage());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM category";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM category WHERE categoryId = ?";
        return _query;
      }
    };
  }

  // Writes the whole list in one transaction. If any bind or insert throws, the transaction ends
  // without the success mark and no entity from the list is kept.
  @Override
  public void insert(final List<CategoryEntity> entities) {
    // Rejects use inside a suspending (coroutine) Room transaction before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even after an exception; without the success mark set just above, ending the
      // transaction rolls back the inserts.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released only after it ends, so the shared
    // statement is not handed to another caller while this delete still runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded because the interface method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns the number of rows that executeUpdateDelete removed, e.g. 0 when no row has this
  // categoryId and 2 when two rows share it.
  @Override
  public int removeCategory(final String categoryId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveCategory.acquire();
    int _argIndex = 1;
    // A null categoryId binds NULL, and `categoryId = NULL` is never true in SQL, so the call
    // deletes nothing and returns 0.
    if (categoryId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // Returning inside try still runs finally, which ends the transaction and releases the
      // statement after the count has been captured.
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveCategory.release(_stmt);
    }
  }

  // Blocking variant of getSubCategories: it runs on the calling thread and returns the rows
  // directly, sorted by ascending id.
  @Override
  public List<CategoryEntity> getSubCategoriesList(final String parentCategoryId) {
    final String _sql = "SELECT * FROM category WHERE parentCategoryId = ? ORDER BY id ASC";
    // Takes a pooled query object sized for one argument; release in finally returns it to the
    // pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null parentCategoryId yields an empty list, because `parentCategoryId = NULL` matches no
    // row, not even rows whose parent is NULL.
    if (parentCategoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentCategoryId);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal; the cursor must be closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop, and the lookup throws if the table
      // lacks a column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfNameCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "nameCategory");
      final int _cursorIndexOfParentCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCategoryId");
      final int _cursorIndexOfMainImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mainImage");
      // Presized to the row count; an empty result gives an empty list, not null.
      final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryEntity _item;
        _item = new CategoryEntity();
        final long _tmpId;
        // id is a primitive long, so it is read without a NULL check; each other column is checked
        // and mapped to null when it is SQL NULL.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpNameCategory;
        if (_cursor.isNull(_cursorIndexOfNameCategory)) {
          _tmpNameCategory = null;
        } else {
          _tmpNameCategory = _cursor.getString(_cursorIndexOfNameCategory);
        }
        _item.setNameCategory(_tmpNameCategory);
        final String _tmpParentCategoryId;
        if (_cursor.isNull(_cursorIndexOfParentCategoryId)) {
          _tmpParentCategoryId = null;
        } else {
          _tmpParentCategoryId = _cursor.getString(_cursorIndexOfParentCategoryId);
        }
        _item.setParentCategoryId(_tmpParentCategoryId);
        final RestMapImage _tmpMainImage;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMainImage)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMainImage);
        }
        // The raw string, or null for SQL NULL, goes through the same converter that insert uses,
        // to rebuild the RestMapImage.
        _tmpMainImage = __restMapImageConverter.toMap(_tmp);
        _item.setMainImage(_tmpMainImage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, both on normal return and on
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Builds and binds the query now, but runs it only when the returned Single is subscribed.
  @Override
  public Single<List<CategoryEntity>> getCategoryById(final String categoryId) {
    final String _sql = "SELECT * FROM category WHERE categoryId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    // createSingle defers the callable until subscription, so the query runs on the subscriber's
    // scheduler and any exception thrown inside reaches the subscriber as an error.
    return RxRoom.createSingle(new Callable<List<CategoryEntity>>() {
      @Override
      public List<CategoryEntity> call() throws Exception {
        // Runs on every subscription, so subscribing to the same Single again re-reads the table
        // with the same bound argument.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfNameCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "nameCategory");
          final int _cursorIndexOfParentCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCategoryId");
          final int _cursorIndexOfMainImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mainImage");
          final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CategoryEntity _item;
            _item = new CategoryEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            _item.setCategoryId(_tmpCategoryId);
            final String _tmpNameCategory;
            if (_cursor.isNull(_cursorIndexOfNameCategory)) {
              _tmpNameCategory = null;
            } else {
              _tmpNameCategory = _cursor.getString(_cursorIndexOfNameCategory);
            }
            _item.setNameCategory(_tmpNameCategory);
            final String _tmpParentCategoryId;
            if (_cursor.isNull(_cursorIndexOfParentCategoryId)) {
              _tmpParentCategoryId = null;
            } else {
              _tmpParentCategoryId = _cursor.getString(_cursorIndexOfParentCategoryId);
            }
            _item.setParentCategoryId(_tmpParentCategoryId);
            final RestMapImage _tmpMainImage;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMainImage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMainImage);
            }
            _tmpMainImage = __restMapImageConverter.toMap(_tmp);
            _item.setMainImage(_tmpMainImage);
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays bound so the Single can be
          // subscribed again.
          _cursor.close();
        }
      }

      // Returns the pooled query to the pool once the callable is garbage collected, because call
      // may run any number of times before that.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same filter and ascending-id order as getSubCategoriesList, but delivered through a deferred
  // Single instead of on the calling thread.
  @Override
  public Single<List<CategoryEntity>> getSubCategories(final String parentCategoryId) {
    final String _sql = "SELECT * FROM category WHERE parentCategoryId = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parentCategoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentCategoryId);
    }
    return RxRoom.createSingle(new Callable<List<CategoryEntity>>() {
      @Override
      public List<CategoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfNameCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "nameCategory");
          final int _cursorIndexOfParentCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCategoryId");
          final int _cursorIndexOfMainImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mainImage");
          final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CategoryEntity _item;
            _item = new CategoryEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            _item.setCategoryId(_tmpCategoryId);
            final String _tmpNameCategory;
            if (_cursor.isNull(_cursorIndexOfNameCategory)) {
              _tmpNameCategory = null;
            } else {
              _tmpNameCategory = _cursor.getString(_cursorIndexOfNameCategory);
            }
            _item.setNameCategory(_tmpNameCategory);
            final String _tmpParentCategoryId;
            if (_cursor.isNull(_cursorIndexOfParentCategoryId)) {
              _tmpParentCategoryId = null;
            } else {
              _tmpParentCategoryId = _cursor.getString(_cursorIndexOfParentCategoryId);
            }
            _item.setParentCategoryId(_tmpParentCategoryId);
            final RestMapImage _tmpMainImage;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMainImage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMainImage);
            }
            _tmpMainImage = __restMapImageConverter.toMap(_tmp);
            _item.setMainImage(_tmpMainImage);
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

  // Empty because the only converter this class needs is created directly in a field rather than
  // supplied to the database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
