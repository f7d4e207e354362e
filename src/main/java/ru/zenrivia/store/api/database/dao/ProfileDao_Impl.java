/*
 * Stores a user profile, cars, bank cards and profile levels in the SQLite tables profile, car,
 * bankCard and profile_level through Room. Each entity's object payload goes into one text column,
 * converted to a string on write and parsed back on read. The constructor builds one reusable
 * insert, update or delete statement per operation. Each write method asserts it is not inside a
 * suspending transaction, opens a transaction, runs its statement, marks the transaction
 * successful and ends it in a finally block, so an exception rolls the change back. Each read
 * returns an RxJava Single whose callable queries the table, maps every cursor row into a new
 * entity and closes the cursor.
 */
package ru.zenrivia.store.api.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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

import ru.zenrivia.store.api.database.converter.BankCardConverter;
import ru.zenrivia.store.api.database.converter.CarConverter;
import ru.zenrivia.store.api.database.converter.ProfileConverter;
import ru.zenrivia.store.api.database.converter.ProfileLevelConverter;
import ru.zenrivia.store.api.database.entities.BankCardEntity;
import ru.zenrivia.store.api.database.entities.CarEntity;
import ru.zenrivia.store.api.database.entities.ProfileEntity;
import ru.zenrivia.store.api.database.entities.ProfileLevelEntity;

import shop.tornado.base.api.entities.pojo.card.BankCard;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDao_Impl extends ProfileDao {
  // Database that every adapter and shared statement below is bound to, and that opens and ends
  // each transaction.
  private final RoomDatabase __db;

  // Used by insert; INSERT OR REPLACE overwrites a profile row that has the same key.
  private final EntityInsertionAdapter<ProfileEntity> __insertionAdapterOfProfileEntity;

  // Converts the profile payload to the mProfile text on write (toString) and back on read
  // (toMap); getProfile uses the same instance as the insert adapter.
  private final ProfileConverter profileConverter = new ProfileConverter();

  // Used by insertCar and insertCars; conflicting car rows are replaced.
  private final EntityInsertionAdapter<CarEntity> __insertionAdapterOfCarEntity;

  private final CarConverter carConverter = new CarConverter();

  // Used by insertBankCard; OR IGNORE keeps an existing conflicting row untouched.
  private final EntityInsertionAdapter<BankCardEntity> __insertionAdapterOfBankCardEntity;

  // Used by insertBankCards; identical binding to the adapter above, but OR REPLACE overwrites the
  // conflicting row.
  private final EntityInsertionAdapter<BankCardEntity> __insertionAdapterOfBankCardEntityReplace;

  // Shared by both bank card insert adapters, the update adapter, updateBankCard and
  // getAllBankCards, so every path writes and reads the same text form.
  private final BankCardConverter bankCardConverter = new BankCardConverter();

  // Used by insertProfileLevels; conflicting level rows are replaced.
  private final EntityInsertionAdapter<ProfileLevelEntity> __insertionAdapterOfProfileLevelEntity;

  private final ProfileLevelConverter profileLevelConverter = new ProfileLevelConverter();

  // Used by updateBankCards to rewrite whole bank card rows matched by id.
  private final EntityDeletionOrUpdateAdapter<BankCardEntity> __updateAdapterOfBankCardEntity;

  // Each shared statement is compiled once and handed out by acquire; every caller releases it in
  // a finally block so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCars;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCarById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBankCard;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBankCardId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBankCards;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProfileLevels;

  private final SharedSQLiteStatement __preparedStmtOfDeleteProfile;

  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfileEntity = new EntityInsertionAdapter<ProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as is, without nullif, so a profile with id 0 is stored under key 0 and
        // a later insert with the same id replaces that row.
        return "INSERT OR REPLACE INTO `profile` (`id`,`mProfile`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileEntity value) {
        stmt.bindLong(1, value.getId());
        final String _tmp = profileConverter.toString(value.getProfile());
        // A null converter result is bound as SQL NULL, because bindString does not accept null.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__insertionAdapterOfCarEntity = new EntityInsertionAdapter<CarEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL; if id is an INTEGER PRIMARY KEY, SQLite then
        // picks a new key. For example, id 0 adds a new row while id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `car` (`id`,`carId`,`car`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CarEntity value) {
        stmt.bindLong(1, value.getId());
        // A null carId is bound as NULL instead of going through bindString.
        if (value.getCarId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCarId());
        }
        final String _tmp = carConverter.toString(value.getCar());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__insertionAdapterOfBankCardEntity = new EntityInsertionAdapter<BankCardEntity>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts on a unique or primary key is skipped and the stored row is kept.
        return "INSERT OR IGNORE INTO `bankCard` (`id`,`bankCardId`,`bankCard`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BankCardEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getBankCardId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBankCardId());
        }
        final String _tmp = bankCardConverter.toString(value.getBankCard());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__insertionAdapterOfBankCardEntityReplace = new EntityInsertionAdapter<BankCardEntity>(__db) {
      @Override
      public String createQuery() {
        // Differs from the adapter above only in the conflict clause.
        return "INSERT OR REPLACE INTO `bankCard` (`id`,`bankCardId`,`bankCard`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BankCardEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getBankCardId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBankCardId());
        }
        final String _tmp = bankCardConverter.toString(value.getBankCard());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__insertionAdapterOfProfileLevelEntity = new EntityInsertionAdapter<ProfileLevelEntity>(__db) {
      @Override
      public String createQuery() {
        // Same nullif rule as the car adapter: an entity with id 0 gets a key chosen by SQLite.
        return "INSERT OR REPLACE INTO `profile_level` (`id`,`keycode`,`mProfileLevel`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileLevelEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getKeycode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeycode());
        }
        final String _tmp = profileLevelConverter.toString(value.getProfileLevel());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__updateAdapterOfBankCardEntity = new EntityDeletionOrUpdateAdapter<BankCardEntity>(__db) {
      @Override
      public String createQuery() {
        // If the update collides with another row on a uniqueness constraint, OR REPLACE deletes
        // that other row so this update succeeds.
        return "UPDATE OR REPLACE `bankCard` SET `id` = ?,`bankCardId` = ?,`bankCard` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BankCardEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getBankCardId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBankCardId());
        }
        final String _tmp = bankCardConverter.toString(value.getBankCard());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // Parameter 4 is the WHERE key. Binding the same id as parameter 1 leaves the key
        // unchanged. An entity whose id matches no row updates nothing.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllCars = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM car";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCarById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a NULL argument, carId = ? is never true, so deleteCarById(null) removes no rows.
        final String _query = "DELETE FROM car where carId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBankCard = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the bankCard column changes, and rows are chosen by bankCardId, not by id.
        final String _query = "UPDATE bankCard SET bankCard = ? WHERE bankCardId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBankCardId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bankCard where bankCardId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllBankCards = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bankCard";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllProfileLevels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM profile_level";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM profile";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ProfileEntity profileEntity) {
    // Runs before the transaction is opened, so a call made inside a suspending transaction is
    // rejected before any statement executes.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfileEntity.insert(profileEntity);
      // Reached only when the insert returns normally; if it throws, endTransaction in the finally
      // block rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCar(final CarEntity carEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCarEntity.insert(carEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertCars(final List<CarEntity> carEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one rowid per input entity, in list order. All rows share one transaction, so a
      // failure partway through rolls back every row. An empty list gives an empty result.
      List<Long> _result = __insertionAdapterOfCarEntity.insertAndReturnIdsList(carEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertBankCard(final BankCardEntity bankCardEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because this adapter uses OR IGNORE, a conflicting card is not written; Android's
      // executeInsert then reports -1 instead of a rowid.
      long _result = __insertionAdapterOfBankCardEntity.insertAndReturnId(bankCardEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertBankCards(final List<BankCardEntity> bankCardEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Unlike insertBankCard, this uses the REPLACE adapter, so cards that already exist are
      // overwritten rather than skipped.
      List<Long> _result = __insertionAdapterOfBankCardEntityReplace.insertAndReturnIdsList(bankCardEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertProfileLevels(final List<ProfileLevelEntity> profileLevelEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts every entity in one transaction; no ids are returned.
      __insertionAdapterOfProfileLevelEntity.insert(profileLevelEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBankCards(final List<BankCardEntity> bankCardEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per entity inside the single transaction; the count of changed rows
      // is discarded.
      __updateAdapterOfBankCardEntity.handleMultiple(bankCardEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllCars() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction in the finally block, so
    // the shared statement goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCars.acquire();
    __db.beginTransaction();
    try {
      // Deleting from an empty table succeeds with a count of 0, which is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCars.release(_stmt);
    }
  }

  @Override
  public void deleteCarById(final String carId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCarById.acquire();
    // The carId is bound before the transaction starts; a null id binds NULL and matches no row.
    if (carId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, carId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCarById.release(_stmt);
    }
  }

  @Override
  public void updateBankCard(final BankCard bankCard, final String bankCardId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBankCard.acquire();
    // Arguments are bound by position: 1 is the new card text for SET, 2 is the bankCardId for
    // WHERE.
    int _argIndex = 1;
    final String _tmp = bankCardConverter.toString(bankCard);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // A null bankCardId binds NULL, which no row's bankCardId can equal, so nothing is updated.
    if (bankCardId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bankCardId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBankCard.release(_stmt);
    }
  }

  @Override
  public void deleteBankCardId(final String bankCardId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBankCardId.acquire();
    // As in deleteCarById, a null id binds NULL and deletes no rows.
    if (bankCardId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, bankCardId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBankCardId.release(_stmt);
    }
  }

  @Override
  public void deleteAllBankCards() {
    __db.assertNotSuspendingTransaction();
    // Removes every row of bankCard, whichever insert adapter wrote it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBankCards.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllBankCards.release(_stmt);
    }
  }

  @Override
  public void deleteAllProfileLevels() {
    __db.assertNotSuspendingTransaction();
    // Clears profile_level completely; new levels must be written again with insertProfileLevels.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProfileLevels.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProfileLevels.release(_stmt);
    }
  }

  @Override
  public void deleteProfile() {
    __db.assertNotSuspendingTransaction();
    // Deletes all profile rows, not only the one getProfile reads.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProfile.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProfile.release(_stmt);
    }
  }

  @Override
  public Single<List<ProfileEntity>> getProfile() {
    // LIMIT 1 keeps the list at zero or one element; an empty table gives an empty list. With no
    // ORDER BY, which row is returned when several exist is left to SQLite.
    final String _sql = "SELECT * FROM profile LIMIT 1";
    // The query has no bind arguments, hence the count 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs inside the callable, so it runs when the Single is subscribed, not when
    // getProfile is called. Each subscription reuses the same _statement.
    return RxRoom.createSingle(new Callable<List<ProfileEntity>>() {
      @Override
      public List<ProfileEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Throws if the column is missing, so a schema mismatch fails the Single instead of
          // reading the wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "mProfile");
          // The cursor's row count is used only as the list's initial capacity.
          final List<ProfileEntity> _result = new ArrayList<ProfileEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProfileEntity _item;
            _item = new ProfileEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpProfile;
            // A NULL mProfile column passes null to the converter, and the converter decides the
            // resulting profile value.
            if (_cursor.isNull(_cursorIndexOfProfile)) {
              _tmpProfile = null;
            } else {
              _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
            }
            _item.setProfile(profileConverter.toMap(_tmpProfile));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in the finally block even when a converter throws partway through the rows.
          _cursor.close();
        }
      }

      // The pooled query object is handed back to Room only when this callable is finalized,
      // because every subscription needs it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<CarEntity>> getAllCars() {
    // Returns every car row, in no guaranteed order.
    final String _sql = "SELECT * FROM car";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<CarEntity>>() {
      @Override
      public List<CarEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "carId");
          final int _cursorIndexOfCar = CursorUtil.getColumnIndexOrThrow(_cursor, "car");
          final List<CarEntity> _result = new ArrayList<CarEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CarEntity _item;
            _item = new CarEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCarId;
            // carId and car may each be NULL independently, so each column is checked before it is
            // read.
            if (_cursor.isNull(_cursorIndexOfCarId)) {
              _tmpCarId = null;
            } else {
              _tmpCarId = _cursor.getString(_cursorIndexOfCarId);
            }
            _item.setCarId(_tmpCarId);
            final String _tmpCar;
            if (_cursor.isNull(_cursorIndexOfCar)) {
              _tmpCar = null;
            } else {
              _tmpCar = _cursor.getString(_cursorIndexOfCar);
            }
            _item.setCar(carConverter.toMap(_tmpCar));
            _result.add(_item);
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

  @Override
  public Single<List<BankCardEntity>> getAllBankCards() {
    // Returns all bank cards, including those written by either insert adapter.
    final String _sql = "SELECT * FROM bankCard";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<BankCardEntity>>() {
      @Override
      public List<BankCardEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBankCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "bankCardId");
          final int _cursorIndexOfBankCard = CursorUtil.getColumnIndexOrThrow(_cursor, "bankCard");
          final List<BankCardEntity> _result = new ArrayList<BankCardEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BankCardEntity _item;
            _item = new BankCardEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpBankCardId;
            if (_cursor.isNull(_cursorIndexOfBankCardId)) {
              _tmpBankCardId = null;
            } else {
              _tmpBankCardId = _cursor.getString(_cursorIndexOfBankCardId);
            }
            _item.setBankCardId(_tmpBankCardId);
            final String _tmpBankCard;
            if (_cursor.isNull(_cursorIndexOfBankCard)) {
              _tmpBankCard = null;
            } else {
              _tmpBankCard = _cursor.getString(_cursorIndexOfBankCard);
            }
            // The same converter that serialized the card on write parses it back here.
            _item.setBankCard(bankCardConverter.toMap(_tmpBankCard));
            _result.add(_item);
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

  @Override
  public Single<List<ProfileLevelEntity>> getProfileLevels() {
    // Returns every level row, in no guaranteed order.
    final String _sql = "SELECT * FROM profile_level";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ProfileLevelEntity>>() {
      @Override
      public List<ProfileLevelEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfKeycode = CursorUtil.getColumnIndexOrThrow(_cursor, "keycode");
          final int _cursorIndexOfProfileLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "mProfileLevel");
          final List<ProfileLevelEntity> _result = new ArrayList<ProfileLevelEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProfileLevelEntity _item;
            _item = new ProfileLevelEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpKeycode;
            if (_cursor.isNull(_cursorIndexOfKeycode)) {
              _tmpKeycode = null;
            } else {
              _tmpKeycode = _cursor.getString(_cursorIndexOfKeycode);
            }
            _item.setKeycode(_tmpKeycode);
            final String _tmpProfileLevel;
            if (_cursor.isNull(_cursorIndexOfProfileLevel)) {
              _tmpProfileLevel = null;
            } else {
              _tmpProfileLevel = _cursor.getString(_cursorIndexOfProfileLevel);
            }
            // Uses toProfileLevel rather than toMap; this converter returns a profile level
            // object.
            _item.setProfileLevel(profileLevelConverter.toProfileLevel(_tmpProfileLevel));
            _result.add(_item);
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

  // Returns an empty list: all four converters are created directly as fields, so none has to be
  // supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
