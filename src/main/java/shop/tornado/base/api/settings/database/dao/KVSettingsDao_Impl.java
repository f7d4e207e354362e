/*
 * Runs the kv_settings queries and writes for one RoomDatabase. Writes go through an insertion
 * adapter that binds entity fields to an INSERT OR REPLACE statement, with the map column
 * serialised by KeyValueConverter. The two reads bind the same three parameters and map at most
 * the first matching row back into an entity. The Flowable variant hands its query to RxRoom,
 * which re-runs it each time the invalidation tracker reports a change to kv_settings.
 */
package shop.tornado.base.api.settings.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import shop.tornado.base.api.settings.database.converter.KeyValueConverter;
import shop.tornado.base.api.settings.database.entities.KVSettingsEntity;
import shop.tornado.base.api.settings.pojo.KeyValue;

/**
 * Room implementation of KVSettingsDao over the `kv_settings` table. Each write runs in its own
 * transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KVSettingsDao_Impl implements KVSettingsDao {
  // Database shared with the invalidation tracker; every query and transaction in this class goes
  // through it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused, so the insert statement is compiled once and then
  // re-bound for each entity.
  private final EntityInsertionAdapter<KVSettingsEntity> __insertionAdapterOfKVSettingsEntity;

  // One converter instance serves both the write bind and the read mapping, keeping the JSON
  // format the same in both directions.
  private final KeyValueConverter __keyValueConverter = new KeyValueConverter();

  public KVSettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKVSettingsEntity = new EntityInsertionAdapter<KVSettingsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE combined with the identifierType primary key means a second insert for the
        // same type overwrites the whole row, including its whole keyValue map.
        return "INSERT OR REPLACE INTO `kv_settings` (`identifierType`,`identifier`,`keyValue`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KVSettingsEntity value) {
        // A null identifierType is bound as NULL, and the NOT NULL column then rejects the row
        // when the statement executes.
        if (value.getIdentifierType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdentifierType());
        }
        if (value.getIdentifier() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdentifier());
        }
        final String _tmp;
        // The entity's whole map is serialised into one JSON string; Gson writes a null map as the
        // text "null", which is bound as a string here.
        _tmp = __keyValueConverter.toString(value.getKeyValue());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
  }

  @Override
  public void insert(final KVSettingsEntity entity) {
    // Blocking inserts are refused while a suspending transaction is active on this database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfKVSettingsEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<KVSettingsEntity> subscribeChanges(final String identifierType, final String id) {
    // The id placeholder appears twice in the SQL, so it takes two bind slots (2 and 3) with the
    // same value; binding NULL makes "? IS NULL" true and removes the identifier filter.
    final String _sql = "SELECT * FROM kv_settings WHERE identifierType = ? AND (? IS NULL OR identifier = ?)";
    // The statement comes from Room's shared pool and has to be released once it is no longer
    // needed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (identifierType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, identifierType);
    }
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 3;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The query re-runs on every change to kv_settings, including writes that do not touch the
    // matching row, so identical entities can be emitted again.
    return RxRoom.createFlowable(__db, false, new String[]{"kv_settings"}, new Callable<KVSettingsEntity>() {
      @Override
      public KVSettingsEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdentifierType = CursorUtil.getColumnIndexOrThrow(_cursor, "identifierType");
          final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
          final int _cursorIndexOfKeyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "keyValue");
          final KVSettingsEntity _result;
          // Only the first row is read. Because identifierType is the primary key, at most one row
          // can match anyway.
          if(_cursor.moveToFirst()) {
            final String _tmpIdentifierType;
            if (_cursor.isNull(_cursorIndexOfIdentifierType)) {
              _tmpIdentifierType = null;
            } else {
              _tmpIdentifierType = _cursor.getString(_cursorIndexOfIdentifierType);
            }
            // identifierType goes through the constructor; the other fields are set afterwards
            // through setters.
            _result = new KVSettingsEntity(_tmpIdentifierType);
            final String _tmpIdentifier;
            if (_cursor.isNull(_cursorIndexOfIdentifier)) {
              _tmpIdentifier = null;
            } else {
              _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
            }
            _result.setIdentifier(_tmpIdentifier);
            final Map<String, KeyValue> _tmpKeyValue;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfKeyValue)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfKeyValue);
            }
            // A NULL keyValue column gives a null map on the entity rather than an empty one.
            _tmpKeyValue = __keyValueConverter.toMap(_tmp);
            _result.setKeyValue(_tmpKeyValue);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement serves every re-query of the Flowable, so it goes back to the pool only
        // when the Callable itself is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public KVSettingsEntity getKvSettingsNow(final String identifierType, final String id) {
    final String _sql = "SELECT * FROM kv_settings WHERE identifierType = ? AND (? IS NULL OR identifier = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (identifierType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, identifierType);
    }
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 3;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread; the empty-result case returns null instead of
    // throwing.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdentifierType = CursorUtil.getColumnIndexOrThrow(_cursor, "identifierType");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfKeyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "keyValue");
      final KVSettingsEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpIdentifierType;
        if (_cursor.isNull(_cursorIndexOfIdentifierType)) {
          _tmpIdentifierType = null;
        } else {
          _tmpIdentifierType = _cursor.getString(_cursorIndexOfIdentifierType);
        }
        _result = new KVSettingsEntity(_tmpIdentifierType);
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        _result.setIdentifier(_tmpIdentifier);
        final Map<String, KeyValue> _tmpKeyValue;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfKeyValue)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfKeyValue);
        }
        _tmpKeyValue = __keyValueConverter.toMap(_tmp);
        _result.setKeyValue(_tmpKeyValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the pooled statement is released, and both happen even if
      // mapping throws.
      _statement.release();
    }
  }

  // The DAO needs no converters supplied at runtime; KeyValueConverter is created directly as a
  // field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
