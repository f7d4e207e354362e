/*
 * Supplies Room with a SQLite open helper for the scanned-product store by wrapping an anonymous
 * RoomOpenHelper.Delegate that holds all schema knowledge for `scanner_product`. The delegate
 * shares the base class's mDatabase and mCallbacks, so open, create and destructive-migration
 * events reach the listeners registered when the database was built. clearAllTables runs a fixed
 * sequence of delete, transaction end, WAL checkpoint and VACUUM.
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

import ru.zenrivia.store.api.database.dao.ScannerProductDao;
import ru.zenrivia.store.api.database.dao.ScannerProductDao_Impl;

/**
 * Room implementation of ScannerProductDatabase. It creates the `scanner_product` table on first
 * open, checks the stored schema against the entities on every open and hands out one DAO
 * instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScannerProductDatabase_Impl extends ScannerProductDatabase {
  // Volatile so the unlocked null check in mScannerProductDao sees a fully constructed DAO
  // published by another thread.
  private volatile ScannerProductDao _scannerProductDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must equal the @Database version; the first string after the delegate is
    // the identity hash the helper compares with room_master_table and is the same value
    // createAllTables writes, so the two must change together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT makes SQLite hand out ever-increasing ids that are not reused after
        // deletes; only id, mRating and send reject NULL, so every other column, including the
        // INTEGER mDiscount, may be empty.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scanner_product` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT, `productName` TEXT, `mPrice` TEXT, `mImagesUrl` TEXT, `mOldPrice` TEXT, `mQtyStep` TEXT, `mSku` TEXT, `mUrl` TEXT, `mUnit` TEXT, `amount` TEXT, `mAmount` TEXT, `mInStock` TEXT, `mComposition` TEXT, `mRating` REAL NOT NULL, `mDiscount` INTEGER, `barcode` TEXT, `mWeight` TEXT, `shopId` TEXT, `mType` TEXT, `mGuid` TEXT, `mCartId` TEXT, `send` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is fixed, so INSERT OR REPLACE leaves exactly one hash row even when this runs
        // against a file that already has one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '56d75b6f55d2680d16039dcc2a622fe9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this on destructive fallback: the table is dropped so it can be rebuilt
        // empty, and every callback is told that data was discarded.
        _db.execSQL("DROP TABLE IF EXISTS `scanner_product`");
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
        // The connection is stored before the invalidation tracker is initialised and before
        // callbacks run, so both already find a usable database.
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
        // Expected schema: 23 columns (hence the capacity), each with SQL type, NOT NULL flag and
        // primary-key position, 1 for id and 0 elsewhere, with no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsScannerProduct = new HashMap<String, TableInfo.Column>(23);
        _columnsScannerProduct.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("productName", new TableInfo.Column("productName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("mPrice", new TableInfo.Column("mPrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("mImagesUrl", new TableInfo.Column("mImagesUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("mOldPrice", new TableInfo.Column("mOldPrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("mQtyStep", new TableInfo.Column("mQtyStep", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("mSku", new TableInfo.Column("mSku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("mUrl", new TableInfo.Column("mUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("mUnit", new TableInfo.Column("mUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("mAmount", new TableInfo.Column("mAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("mInStock", new TableInfo.Column("mInStock", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("mComposition", new TableInfo.Column("mComposition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("mRating", new TableInfo.Column("mRating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("mDiscount", new TableInfo.Column("mDiscount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("barcode", new TableInfo.Column("barcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("mWeight", new TableInfo.Column("mWeight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("shopId", new TableInfo.Column("shopId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("mType", new TableInfo.Column("mType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("mGuid", new TableInfo.Column("mGuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("mCartId", new TableInfo.Column("mCartId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannerProduct.put("send", new TableInfo.Column("send", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScannerProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScannerProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScannerProduct = new TableInfo("scanner_product", _columnsScannerProduct, _foreignKeysScannerProduct, _indicesScannerProduct);
        // TableInfo.read describes the table as it exists in the file; equals compares columns,
        // foreign keys and indices, so a column turned nullable, for example mRating, fails the
        // check.
        final TableInfo _existingScannerProduct = TableInfo.read(_db, "scanner_product");
        if (! _infoScannerProduct.equals(_existingScannerProduct)) {
          // Both descriptions go into the message so the differing column can be spotted; Room
          // treats a false result as an invalid schema and raises an error carrying this text.
          return new RoomOpenHelper.ValidationResult(false, "scanner_product(ru.zenrivia.store.api.database.entities.ScannerProductEntity).\n"
                  + " Expected:\n" + _infoScannerProduct + "\n"
                  + " Found:\n" + _existingScannerProduct);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "56d75b6f55d2680d16039dcc2a622fe9", "2998aadb071ecd9d1487a6e6171a44fa");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the Room configuration picks the SQLite implementation; a null configuration
    // name gives an in-memory database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // scanner_product is the only observed table, with no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "scanner_product");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless main-thread queries were allowed, since the delete and
    // VACUUM block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE keeps the table and its AUTOINCREMENT counter, so if the last id was 57 the next
      // insert still gets 58.
      _db.execSQL("DELETE FROM `scanner_product`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even when the delete failed; VACUUM is skipped while an outer transaction
      // is open because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ScannerProductDao.class, ScannerProductDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ScannerProductDao mScannerProductDao() {
    // Double-checked locking: the first check skips the lock once the DAO exists, the second stops
    // two racing threads from each building one.
    if (_scannerProductDao != null) {
      return _scannerProductDao;
    } else {
      synchronized(this) {
        if(_scannerProductDao == null) {
          _scannerProductDao = new ScannerProductDao_Impl(this);
        }
        return _scannerProductDao;
      }
    }
  }
}
