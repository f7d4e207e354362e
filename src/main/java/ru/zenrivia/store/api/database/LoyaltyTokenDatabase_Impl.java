/*
 * Backs the loyalty-token store with one SQLite table of auto-numbered rows, each holding a
 * nullable text token. Room calls createOpenHelper once to build a helper whose delegate creates,
 * drops, validates and opens that schema, and createInvalidationTracker registers the table so
 * observers hear about writes. The DAO is built on first request and then shared, and
 * clearAllTables empties the table in one transaction before compacting the file.
 */
package ru.zenrivia.store.api.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.zenrivia.store.api.database.dao.LoyaltyTokenDao;
import ru.zenrivia.store.api.database.dao.LoyaltyTokenDao_Impl;

/**
 * Room implementation of LoyaltyTokenDatabase. It creates the `loyalty_token` table on first open,
 * checks the stored schema against the entities on every open and hands out one DAO instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LoyaltyTokenDatabase_Impl extends LoyaltyTokenDatabase {
  // Volatile so that a thread skipping the lock in getLoyaltyTokenDao still sees a DAO fully
  // constructed by another thread.
  private volatile LoyaltyTokenDao _loyaltyTokenDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version and decides whether SQLite runs create,
    // upgrade or a plain open; the first hash string passed at the end must equal the one written
    // into room_master_table, and on open Room fails if the stored hash matches neither string.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows, so ids only grow; token may
        // be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `loyalty_token` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `token` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps room_master_table at a single row, keyed 42, however often this
        // runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b3901185520408bac04a355eefa1b5a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `loyalty_token`");
        // mCallbacks holds the callbacks added through the Room builder and is null when none were
        // added, hence the check before each loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Assigned before the tracker and callbacks run, so both already work on this open
        // connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, type, NOT NULL flag, position in the primary key (0 means
        // outside it) and default, so id is a required INTEGER at key position 1 and token an
        // optional TEXT outside the key.
        final HashMap<String, TableInfo.Column> _columnsLoyaltyToken = new HashMap<String, TableInfo.Column>(2);
        _columnsLoyaltyToken.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoyaltyToken.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoyaltyToken = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoyaltyToken = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoyaltyToken = new TableInfo("loyalty_token", _columnsLoyaltyToken, _foreignKeysLoyaltyToken, _indicesLoyaltyToken);
        final TableInfo _existingLoyaltyToken = TableInfo.read(_db, "loyalty_token");
        // Any difference, such as an added column, a changed type or an extra index, fails the
        // check, and the message carries both layouts.
        if (! _infoLoyaltyToken.equals(_existingLoyaltyToken)) {
          return new RoomOpenHelper.ValidationResult(false, "loyalty_token(ru.zenrivia.store.api.database.entities.LoyaltyTokenEntity).\n"
                  + " Expected:\n" + _infoLoyaltyToken + "\n"
                  + " Found:\n" + _existingLoyaltyToken);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0b3901185520408bac04a355eefa1b5a", "b9745b8a8039613843d0b9a8e49b786a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The two empty maps mean no FTS shadow tables and no views; only loyalty_token is watched.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "loyalty_token");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `loyalty_token`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint moves the write-ahead log into the main file so VACUUM can rebuild it
      // and give freed pages back.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; when this call is nested in a caller's open
      // transaction, the delete commits only with that outer transaction and the file is not
      // compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LoyaltyTokenDao.class, LoyaltyTokenDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public LoyaltyTokenDao getLoyaltyTokenDao() {
    // The unlocked check avoids locking once the DAO exists; the second check inside the lock
    // stops two racing threads from each building one.
    if (_loyaltyTokenDao != null) {
      return _loyaltyTokenDao;
    } else {
      synchronized(this) {
        if(_loyaltyTokenDao == null) {
          _loyaltyTokenDao = new LoyaltyTokenDao_Impl(this);
        }
        return _loyaltyTokenDao;
      }
    }
  }
}
