/*
 * Connects the settings schema to Room's open lifecycle. createOpenHelper wraps a RoomOpenHelper
 * delegate that Room calls to create the tables, drop them, validate them and report opens. The
 * invalidation tracker links writes on kv_settings to observers, which lets DAO Flowables
 * re-query. clearAllTables empties the one table in a transaction and then compacts the file. The
 * DAO is built lazily on first request and is bound to this database instance.
 */
package shop.tornado.base.api.settings.database;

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

import shop.tornado.base.api.settings.database.dao.KVSettingsDao;
import shop.tornado.base.api.settings.database.dao.KVSettingsDao_Impl;

/**
 * Room implementation of KVSettingsDatabase. It creates the `kv_settings` table on first open,
 * checks the stored schema against the entities on every open and hands out one DAO instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KVSettingsDatabase_Impl extends KVSettingsDatabase {
  // Volatile so that a DAO published inside the synchronized block is seen fully built by threads
  // that read it without the lock.
  private volatile KVSettingsDao _kVSettingsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version. The two hash strings passed after the
    // delegate are compared with what room_master_table holds, to detect a schema change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // identifierType is the primary key, so the table holds at most one row per identifier
        // type; identifier and keyValue may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `kv_settings` (`identifierType` TEXT NOT NULL, `identifier` TEXT, `keyValue` TEXT, PRIMARY KEY(`identifierType`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema's identity hash under row id 42, which RoomOpenHelper reads back on
        // later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8592943eec2efcfaf3d0c6469cd6ec39')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room performs a destructive migration. Registered callbacks are told after the
        // table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `kv_settings`");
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
        // The database handle has to be stored and the tracker initialised before user callbacks
        // run, so that queries made from onOpen work.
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
        // Removes full-text-search sync triggers before a migration runs; this schema declares no
        // FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape: identifierType is TEXT NOT NULL at primary-key position 1, and the other
        // two columns are nullable TEXT outside the key.
        final HashMap<String, TableInfo.Column> _columnsKvSettings = new HashMap<String, TableInfo.Column>(3);
        _columnsKvSettings.put("identifierType", new TableInfo.Column("identifierType", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKvSettings.put("identifier", new TableInfo.Column("identifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKvSettings.put("keyValue", new TableInfo.Column("keyValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKvSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKvSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKvSettings = new TableInfo("kv_settings", _columnsKvSettings, _foreignKeysKvSettings, _indicesKvSettings);
        final TableInfo _existingKvSettings = TableInfo.read(_db, "kv_settings");
        // Any difference in columns, keys or indices, for example a NOT NULL added to identifier,
        // makes validation fail, and the open reports this Expected/Found text.
        if (! _infoKvSettings.equals(_existingKvSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "kv_settings(shop.tornado.base.api.settings.database.entities.KVSettingsEntity).\n"
                  + " Expected:\n" + _infoKvSettings + "\n"
                  + " Found:\n" + _existingKvSettings);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8592943eec2efcfaf3d0c6469cd6ec39", "4d870f175d174b3e7b3157d25f40810f");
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
    // Only kv_settings is tracked; there are no shadow or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "kv_settings");
  }

  @Override
  public void clearAllTables() {
    // Clearing runs blocking SQL, so it is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `kv_settings`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint writes pending pages into the main file first. VACUUM runs only when no
      // outer transaction is open, because SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(KVSettingsDao.class, KVSettingsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public KVSettingsDao getKVSettingsDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each creating one.
    if (_kVSettingsDao != null) {
      return _kVSettingsDao;
    } else {
      synchronized(this) {
        if(_kVSettingsDao == null) {
          _kVSettingsDao = new KVSettingsDao_Impl(this);
        }
        return _kVSettingsDao;
      }
    }
  }
}
