/*
 * Implements PreferencesDao on a RoomDatabase. A write binds the entity id and a string form of
 * its preferences map into an INSERT OR REPLACE, and a read turns each row back into a
 * PreferencesEntity. The map is turned to and from text by a PreferencesConverter that the class
 * builds itself, so the database does not have to supply one. insert runs at once on the calling
 * thread, while getPreferences returns a Single whose query runs only when it is subscribed.
 */
package ru.zenrivia.store.api.database.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.zenrivia.store.api.database.converter.PreferencesConverter;
import ru.zenrivia.store.api.database.entities.PreferencesEntity;

/**
 * Room implementation of PreferencesDao over the `preferences` table. Each write runs in its own
 * transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PreferencesDao_Impl implements PreferencesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PreferencesEntity> __insertionAdapterOfPreferencesEntity;

  // Built here with new rather than fetched from the database, and used by both the insert adapter
  // and the read callable.
  private final PreferencesConverter __preferencesConverter = new PreferencesConverter();

  public PreferencesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreferencesEntity = new EntityInsertionAdapter<PreferencesEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes a stored row whose key clashes and writes the new one, so two inserts
        // with the same key leave one row that holds the later map.
        return "INSERT OR REPLACE INTO `preferences` (`id`,`preferences`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PreferencesEntity value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // The map is stored as text, and a null string from the converter is bound as SQL NULL
        // because bindString does not accept null.
        _tmp = __preferencesConverter.toString(value.getPreferences());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
  }

  @Override
  public void insert(final PreferencesEntity entity) {
    // This is Room's check that a blocking call is not made from inside a suspending transaction.
    // The write itself blocks the caller.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the write back.
      __insertionAdapterOfPreferencesEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<PreferencesEntity>> getPreferences() {
    final String _sql = "SELECT * FROM preferences";
    // The query takes no arguments. The pooled statement is kept by the callable below and
    // released only in its finalize, so every subscription to the returned Single runs the same
    // SQL again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PreferencesEntity>>() {
      @Override
      public List<PreferencesEntity> call() throws Exception {
        // Runs only when the Single is subscribed. The cursor is closed in finally even when
        // reading or converting a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name. A missing column throws
          // IllegalArgumentException before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPreferences = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences");
          // An empty table gives an empty list and not an error, so zero settings rows is still a
          // successful result.
          final List<PreferencesEntity> _result = new ArrayList<PreferencesEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PreferencesEntity _item;
            _item = new PreferencesEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Map<String, Object> _tmpPreferences;
            final String _tmp;
            // A NULL column reaches the converter as null, so toMap decides what an unset
            // preferences value becomes.
            if (_cursor.isNull(_cursorIndexOfPreferences)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPreferences);
            }
            _tmpPreferences = __preferencesConverter.toMap(_tmp);
            _item.setPreferences(_tmpPreferences);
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

  // Returns an empty list, because this DAO asks the database for no type converter instances.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
