/*
 * Persists OrderEntity objects in the orders table through Android Room and SQLite. Writing
 * flattens an entity into six positional parameters, turning shipping, status and total into
 * strings with converters. Reading rebuilds each entity from the same columns by name. Writes and
 * selectOrder block the caller, each write inside a single transaction, and getAll returns an
 * RxJava Single that queries only when subscribed.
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import ru.zenrivia.store.api.database.converter.OrderShippingConverter;
import ru.zenrivia.store.api.database.converter.OrderStatusConverter;
import ru.zenrivia.store.api.database.entities.OrderEntity;

import shop.tornado.base.api.database.converter.BigDecimalConverter;
import shop.tornado.base.api.entities.pojo.order.OrderShipping;
import shop.tornado.base.api.entities.pojo.order.OrderStatus;

/**
 * Room implementation of OrderDao over the `orders` table. Each write runs in its own transaction.
 * Room writes one such class per database that declares the DAO (OrderDatabase here).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderDao_OrderDatabase_Impl implements OrderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OrderEntity> __insertionAdapterOfOrderEntity;

  // Shipping and status converters are instantiated here per DAO and reused for every bind and
  // read.
  private final OrderShippingConverter __orderShippingConverter = new OrderShippingConverter();

  private final OrderStatusConverter __orderStatusConverter = new OrderStatusConverter();

  // Left null until the first call to __bigDecimalConverter(), which takes the instance the
  // database has registered.
  private BigDecimalConverter __bigDecimalConverter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCart;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // The database handle passed in is shared by the insert adapter and both delete statements built
  // below.
  public OrderDao_OrderDatabase_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderEntity = new EntityInsertionAdapter<OrderEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 passes through nullif as NULL, so an unsaved entity does not claim key 0. OR
        // REPLACE deletes any row that conflicts on a key or unique column before writing.
        return "INSERT OR REPLACE INTO `orders` (`id`,`orderId`,`shipping`,`status`,`total`,`totalAmount`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderEntity value) {
        // Bind positions follow the column list: 1 id, 2 orderId, 3 shipping, 4 status, 5 total, 6
        // totalAmount. Reordering one side without the other shifts values into the wrong columns.
        stmt.bindLong(1, value.getId());
        if (value.getOrderId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrderId());
        }
        final String _tmp;
        // When a converter returns null, the column gets SQL NULL, and a later read hands null
        // back to the same converter.
        _tmp = __orderShippingConverter.toString(value.getShipping());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __orderStatusConverter.toString(value.getStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __bigDecimalConverter().fromDecimal(value.getTotal());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        stmt.bindLong(6, value.getTotalAmount());
      }
    };
    this.__preparedStmtOfDeleteCart = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM orders WHERE orderId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM orders";
        return _query;
      }
    };
  }

  // The insert and its commit happen inside one transaction on the calling thread. An exception
  // skips setTransactionSuccessful, so endTransaction rolls back.
  @Override
  public void insert(final OrderEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOrderEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // One transaction covers the whole list: if the fourth of ten orders fails, none of the ten
  // remain.
  @Override
  public void insert(final List<OrderEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOrderEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Matches on orderId. Passing null binds NULL, and orderId = NULL never holds in SQL, so nothing
  // is deleted.
  @Override
  public void deleteCart(final String orderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCart.acquire();
    int _argIndex = 1;
    if (orderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, orderId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Handing the statement back in finally, after endTransaction, keeps it reusable even if the
      // delete failed.
      __preparedStmtOfDeleteCart.release(_stmt);
    }
  }

  // Yields the number of rows removed: 5 for a table of five orders, 0 when it was already empty.
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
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

  // Calling getAll reads nothing; each subscription runs the query. Without ORDER BY, row order is
  // whatever the database returns.
  @Override
  public Single<List<OrderEntity>> getAll() {
    final String _sql = "SELECT * FROM orders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<OrderEntity>>() {
      @Override
      public List<OrderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looking columns up by name once per run makes a missing column throw instead of
          // reading a wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfShipping = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAmount");
          // Capacity comes from the cursor's row count, and no rows produce an empty list, not an
          // error.
          final List<OrderEntity> _result = new ArrayList<OrderEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OrderEntity _item;
            _item = new OrderEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            }
            _item.setOrderId(_tmpOrderId);
            final OrderShipping _tmpShipping;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfShipping)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfShipping);
            }
            // Null or the stored string is handed to the converter as is, so that converter
            // decides what a null column becomes.
            _tmpShipping = __orderShippingConverter.toMap(_tmp);
            _item.setShipping(_tmpShipping);
            final OrderStatus _tmpStatus;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
            }
            _tmpStatus = __orderStatusConverter.toMap(_tmp_1);
            _item.setStatus(_tmpStatus);
            final BigDecimal _tmpTotal;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTotal)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfTotal);
            }
            _tmpTotal = __bigDecimalConverter().toDecimal(_tmp_2);
            _item.setTotal(_tmpTotal);
            final int _tmpTotalAmount;
            _tmpTotalAmount = _cursor.getInt(_cursorIndexOfTotalAmount);
            _item.setTotalAmount(_tmpTotalAmount);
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

      // Releasing the pooled query only at finalization keeps it bound while the Single may be
      // subscribed again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocks the calling thread. LIMIT 1 gives at most one row, and the method returns null when
  // orderId matches nothing.
  @Override
  public OrderEntity selectOrder(final String orderId) {
    final String _sql = "SELECT * FROM orders WHERE orderId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfShipping = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAmount");
      final OrderEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new OrderEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        _result.setOrderId(_tmpOrderId);
        final OrderShipping _tmpShipping;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfShipping)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfShipping);
        }
        _tmpShipping = __orderShippingConverter.toMap(_tmp);
        _result.setShipping(_tmpShipping);
        final OrderStatus _tmpStatus;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
        }
        _tmpStatus = __orderStatusConverter.toMap(_tmp_1);
        _result.setStatus(_tmpStatus);
        final BigDecimal _tmpTotal;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTotal)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfTotal);
        }
        _tmpTotal = __bigDecimalConverter().toDecimal(_tmp_2);
        _result.setTotal(_tmpTotal);
        final int _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getInt(_cursorIndexOfTotalAmount);
        _result.setTotalAmount(_tmpTotalAmount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the cursor closes, since the row was fully read before this point.
      _statement.release();
    }
  }

  // BigDecimalConverter is the only converter that must come from the database; the other two are
  // constructed in this class.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.asList(BigDecimalConverter.class);
  }

  // The lock makes concurrent first callers fetch the registered converter only once, and every
  // later call returns the cached instance.
  private synchronized BigDecimalConverter __bigDecimalConverter() {
    if (__bigDecimalConverter == null) {
      __bigDecimalConverter = __db.getTypeConverter(BigDecimalConverter.class);
    }
    return __bigDecimalConverter;
  }
}
