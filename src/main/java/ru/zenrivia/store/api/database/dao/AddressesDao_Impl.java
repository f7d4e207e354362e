/*
 * Implements access to the addresses table on top of RoomDatabase. insert goes through an adapter
 * that binds the id and the JSON from ShipmentAddressesConverter. deleteAll reuses one shared
 * compiled statement. getAddresses builds a Single that reads every row when subscribed. Each
 * write wraps its statement in its own transaction and marks success only after the statement ran,
 * so a failure rolls it back.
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

import ru.zenrivia.store.api.database.converter.ShipmentAddressesConverter;
import ru.zenrivia.store.api.database.entities.AddressesEntity;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddresses;

/**
 * Room implementation of AddressesDao over the `addresses` table. Each write runs in its own
 * transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressesDao_Impl implements AddressesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AddressesEntity> __insertionAdapterOfAddressesEntity;

  // Built here rather than taken from the database, so it is ready from construction and is shared
  // by the insert binding and the read loop.
  private final ShipmentAddressesConverter __shipmentAddressesConverter = new ShipmentAddressesConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AddressesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressesEntity = new EntityInsertionAdapter<AddressesEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes any row that conflicts on a key and writes the new one, so
        // inserting id 1 again overwrites the stored addresses.
        return "INSERT OR REPLACE INTO `addresses` (`id`,`shipmentAddresses`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressesEntity value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = __shipmentAddressesConverter.toString(value.getShipmentAddresses());
        // A null from the converter becomes SQL NULL; a null ShipmentAddresses itself reaches the
        // column as the JSON text null, because Gson writes it that way.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    // Compiled once and handed out through acquire and release, so repeated deleteAll calls reuse
    // the same statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM addresses";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AddressesEntity entity) {
    // Room rejects this blocking call when it runs inside the context of a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAddressesEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful has run; when the adapter throws,
      // that call is skipped and the insert rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends and inside finally, so the shared statement is
      // returned even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<AddressesEntity>> getAddresses() {
    final String _sql = "SELECT * FROM addresses";
    // The query object comes from a pool and goes back only in finalize, so the Single can be
    // subscribed many times, and each run reads the table again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<AddressesEntity>>() {
      @Override
      public List<AddressesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfShipmentAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "shipmentAddresses");
          final List<AddressesEntity> _result = new ArrayList<AddressesEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AddressesEntity _item;
            _item = new AddressesEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final ShipmentAddresses _tmpShipmentAddresses;
            final String _tmp;
            // A NULL column reaches the converter as null, and Gson turns that into a null
            // ShipmentAddresses.
            if (_cursor.isNull(_cursorIndexOfShipmentAddresses)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfShipmentAddresses);
            }
            _tmpShipmentAddresses = __shipmentAddressesConverter.toMap(_tmp);
            _item.setShipmentAddresses(_tmpShipmentAddresses);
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
