/*
 * Backs the user profile, cars, bank cards and profile levels with four SQLite tables, each
 * storing one text-encoded object per row next to an integer id. The open helper from
 * createOpenHelper creates all four tables together, drops them together on destructive migration
 * and validates them in turn, returning on the first table whose layout differs.
 * createInvalidationTracker watches all four tables, profileDao returns one shared DAO for every
 * table, and clearAllTables deletes the rows of all four in a single transaction before
 * checkpointing and compacting.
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

import ru.zenrivia.store.api.database.dao.ProfileDao;
import ru.zenrivia.store.api.database.dao.ProfileDao_Impl;

/**
 * Room implementation of ProfileDatabase. It creates the `bankCard`, `car`, `profile`,
 * `profile_level` tables on first open, checks the stored schema against the entities on every
 * open and hands out one DAO instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDatabase_Impl extends ProfileDatabase {
  // Volatile backing field for profileDao; the lock there guards creation and volatile guards
  // visibility to lock-free readers.
  private volatile ProfileDao _profileDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 mirrors the @Database version; the two hash strings passed after the
    // delegate are what Room compares with the stored hash on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // profile has no AUTOINCREMENT, unlike the other three tables, so its rows are identified
        // by whatever id is stored, with PRIMARY KEY(id) blocking duplicates.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`id` INTEGER NOT NULL, `mProfile` TEXT, PRIMARY KEY(`id`))");
        // car and bankCard share one shape: an auto-numbered id plus a nullable text id and a
        // nullable text payload; neither carId nor bankCardId carries a unique index, so
        // duplicates are accepted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `car` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `carId` TEXT, `car` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bankCard` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bankCardId` TEXT, `bankCard` TEXT)");
        // AUTOINCREMENT keeps ids of deleted levels from being reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile_level` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mProfileLevel` TEXT, `keycode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // One fixed row, keyed 42, holds the hash for all four tables; INSERT OR REPLACE keeps it
        // a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a4e98ec6493ab5ef4ced036e0e3bf5ca')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // None of the four tables declares a foreign key, so the drop order carries no constraint.
        _db.execSQL("DROP TABLE IF EXISTS `profile`");
        _db.execSQL("DROP TABLE IF EXISTS `car`");
        _db.execSQL("DROP TABLE IF EXISTS `bankCard`");
        _db.execSQL("DROP TABLE IF EXISTS `profile_level`");
        // Destructive-migration callbacks run once, after all four tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables, so builder callbacks see all four tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored first so the tracker set up next works on it before user
        // callbacks run.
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
        // Removes any FTS content-sync triggers ahead of migration steps.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Tables are checked in the order profile, car, bankCard, profile_level, and the first
        // mismatch returns at once, so the error names only that table even if later ones also
        // differ.
        final HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<String, TableInfo.Column>(2);
        _columnsProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("mProfile", new TableInfo.Column("mProfile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfile = new TableInfo("profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
        final TableInfo _existingProfile = TableInfo.read(_db, "profile");
        if (! _infoProfile.equals(_existingProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "profile(ru.zenrivia.store.api.database.entities.ProfileEntity).\n"
                  + " Expected:\n" + _infoProfile + "\n"
                  + " Found:\n" + _existingProfile);
        }
        // For car, id is NOT NULL at primary-key position 1 while carId and car are nullable TEXT
        // at position 0, matching its CREATE TABLE statement.
        final HashMap<String, TableInfo.Column> _columnsCar = new HashMap<String, TableInfo.Column>(3);
        _columnsCar.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("carId", new TableInfo.Column("carId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("car", new TableInfo.Column("car", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCar = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCar = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCar = new TableInfo("car", _columnsCar, _foreignKeysCar, _indicesCar);
        final TableInfo _existingCar = TableInfo.read(_db, "car");
        if (! _infoCar.equals(_existingCar)) {
          return new RoomOpenHelper.ValidationResult(false, "car(ru.zenrivia.store.api.database.entities.CarEntity).\n"
                  + " Expected:\n" + _infoCar + "\n"
                  + " Found:\n" + _existingCar);
        }
        final HashMap<String, TableInfo.Column> _columnsBankCard = new HashMap<String, TableInfo.Column>(3);
        _columnsBankCard.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBankCard.put("bankCardId", new TableInfo.Column("bankCardId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBankCard.put("bankCard", new TableInfo.Column("bankCard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBankCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBankCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBankCard = new TableInfo("bankCard", _columnsBankCard, _foreignKeysBankCard, _indicesBankCard);
        final TableInfo _existingBankCard = TableInfo.read(_db, "bankCard");
        if (! _infoBankCard.equals(_existingBankCard)) {
          return new RoomOpenHelper.ValidationResult(false, "bankCard(ru.zenrivia.store.api.database.entities.BankCardEntity).\n"
                  + " Expected:\n" + _infoBankCard + "\n"
                  + " Found:\n" + _existingBankCard);
        }
        final HashMap<String, TableInfo.Column> _columnsProfileLevel = new HashMap<String, TableInfo.Column>(3);
        _columnsProfileLevel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileLevel.put("mProfileLevel", new TableInfo.Column("mProfileLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileLevel.put("keycode", new TableInfo.Column("keycode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileLevel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfileLevel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfileLevel = new TableInfo("profile_level", _columnsProfileLevel, _foreignKeysProfileLevel, _indicesProfileLevel);
        final TableInfo _existingProfileLevel = TableInfo.read(_db, "profile_level");
        // A failing profile_level check reports its own expected and found layouts; the three
        // tables before it have already passed at this point.
        if (! _infoProfileLevel.equals(_existingProfileLevel)) {
          return new RoomOpenHelper.ValidationResult(false, "profile_level(ru.zenrivia.store.api.database.entities.ProfileLevelEntity).\n"
                  + " Expected:\n" + _infoProfileLevel + "\n"
                  + " Found:\n" + _existingProfileLevel);
        }
        // Reached only when all four tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a4e98ec6493ab5ef4ced036e0e3bf5ca", "011c5718ec3cbbeeb94440d52e1d0dad");
    // Hands the database name and this Room callback to the configured factory; a null name gives
    // an in-memory database.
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
    // All four tables are registered, so a write to any one of them notifies observers of that
    // table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "profile","car","bankCard","profile_level");
  }

  @Override
  public void clearAllTables() {
    // Rejected on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes share one transaction, so if any of them throws, none is kept and all
      // four tables keep their rows.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `profile`");
      _db.execSQL("DELETE FROM `car`");
      _db.execSQL("DELETE FROM `bankCard`");
      _db.execSQL("DELETE FROM `profile_level`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint folds the write-ahead log into the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // When a caller already holds a transaction, VACUUM is skipped and the deletes wait for that
      // outer transaction to commit.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The single DAO serves all four tables, so one entry covers every converter the database
    // needs at setup.
    _typeConvertersMap.put(ProfileDao.class, ProfileDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ProfileDao profileDao() {
    // Returns the cached DAO without locking; the re-check under the lock makes sure racing first
    // calls share one instance.
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }
}
