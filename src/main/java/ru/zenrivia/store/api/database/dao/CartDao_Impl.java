/*
 * Implements cart access on RoomDatabase. Inserts and list updates go through adapters that bind
 * every column of CartEntity: the BigDecimal amount becomes text through a BigDecimalConverter
 * fetched lazily from the database, and booleans become 1 or 0. Single-column updates reuse shared
 * compiled statements, and the two IN deletes compile fresh SQL sized to their list. Every write
 * runs in its own transaction, which commits only if the statement finished, and every read is a
 * Single that queries when subscribed and maps rows back with the same conversions.
 */
package ru.zenrivia.store.api.database.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import ru.zenrivia.store.api.database.entities.CartEntity;
import ru.zenrivia.store.api.entities.pojo.cart.ProductInCartIds;

import shop.tornado.base.api.database.converter.BigDecimalConverter;

/**
 * Room implementation of CartDao over the `cart` table. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CartDao_Impl extends CartDao {
  private final RoomDatabase __db;

  // Used by both insert overloads; the adapter compiles its INSERT OR REPLACE once.
  private final EntityInsertionAdapter<CartEntity> __insertionAdapterOfCartEntity;

  // Not final: it stays null until __bigDecimalConverter() first asks the database for its
  // registered instance, and every conversion goes through that accessor.
  private BigDecimalConverter __bigDecimalConverter;

  private final EntityDeletionOrUpdateAdapter<CartEntity> __updateAdapterOfCartEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAmount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCountPack;

  private final SharedSQLiteStatement __preparedStmtOfUpdateByCount;

  // Backs updateSendAndCartId, which updateSendAndCartIds calls once for each map entry.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSendAndCartId;

  public CartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds all seven columns in table order; the update adapter repeats the same binding, so a
    // new column has to be added to both.
    this.__insertionAdapterOfCartEntity = new EntityInsertionAdapter<CartEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new CartEntity with id 0 leaves its key
        // for SQLite to assign, while id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `cart` (`id`,`productId`,`cartId`,`amount`,`send`,`byCount`,`countPack`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartEntity value) {
        stmt.bindLong(1, value.getId());
        // Null strings are bound as SQL NULL explicitly, because bindString does not accept null.
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductId());
        }
        if (value.getCartId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCartId());
        }
        final String _tmp;
        // The amount is stored as the converter's text form, and that text is what the CAST(amount
        // AS REAL) filters later parse.
        _tmp = __bigDecimalConverter().fromDecimal(value.getAmount());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final int _tmp_1;
        // Booleans are written as 1 or 0 and read back with nonzero meaning true.
        _tmp_1 = value.isSend() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isByCount() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        stmt.bindLong(7, value.getCountPack());
      }
    };
    this.__updateAdapterOfCartEntity = new EntityDeletionOrUpdateAdapter<CartEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint clash. The exception then leaves
        // update(List) without committing, so earlier rows in the list roll back too.
        return "UPDATE OR ABORT `cart` SET `id` = ?,`productId` = ?,`cartId` = ?,`amount` = ?,`send` = ?,`byCount` = ?,`countPack` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductId());
        }
        if (value.getCartId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCartId());
        }
        final String _tmp;
        // The amount goes through the same lazy converter as on insert, so both paths store the
        // same text form.
        _tmp = __bigDecimalConverter().fromDecimal(value.getAmount());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.isSend() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isByCount() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        stmt.bindLong(7, value.getCountPack());
        // The eighth parameter repeats the id for the WHERE clause, so this adapter both sets and
        // selects on id and cannot move a row to a new key.
        stmt.bindLong(8, value.getId());
      }
    };
    // Each SharedSQLiteStatement compiles its query once; the matching method hands it out with
    // acquire and returns it with release.
    this.__preparedStmtOfUpdateAmount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE cart SET amount = ? WHERE productId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCountPack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE cart SET countPack = ? WHERE productId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateByCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE cart SET byCount = ? WHERE productId = ?";
        return _query;
      }
    };
    // The send flag is fixed to 1 in the SQL; only cartId and productId are bound.
    this.__preparedStmtOfUpdateSendAndCartId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE cart SET send = 1, cartId = ? WHERE productId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CartEntity entity) {
    // Room rejects this blocking call inside the context of a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCartEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful has run; an exception from the
      // adapter skips it, and the insert rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<CartEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in within one transaction, so a failure on the third of five leaves none
      // of them stored.
      __insertionAdapterOfCartEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<CartEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the update once per entity, all inside this one transaction.
      __updateAdapterOfCartEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSendAndCartIds(final ProductInCartIds cartIds) {
    // The outer transaction holds every per-entry update. Each inner updateSendAndCartId begins a
    // nested transaction that joins this one, so an exception partway through the loop rolls back
    // the entries already marked.
    __db.beginTransaction();
    try {
      // Calls the abstract class's loop, which in turn sends each entry to this class's
      // updateSendAndCartId.
      CartDao_Impl.super.updateSendAndCartIds(cartIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAmount(final String productId, final String amount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAmount.acquire();
    // Parameters are bound in their SQL order, not the method's: amount is ?1 and productId is ?2.
    int _argIndex = 1;
    // A null amount stores SQL NULL; such a row then passes neither CAST filter, because CAST(NULL
    // AS REAL) is NULL.
    if (amount == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, amount);
    }
    _argIndex = 2;
    // A null productId binds NULL, and productId = NULL matches no row, so nothing changes.
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the shared statement is returned even
      // when the update throws.
      __preparedStmtOfUpdateAmount.release(_stmt);
    }
  }

  @Override
  public void updateCountPack(final String productId, final int countPack) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCountPack.acquire();
    int _argIndex = 1;
    // countPack goes to ?1 and productId to ?2, following the SQL order.
    _stmt.bindLong(_argIndex, countPack);
    _argIndex = 2;
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCountPack.release(_stmt);
    }
  }

  @Override
  public void updateByCount(final String productId, final boolean byCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateByCount.acquire();
    int _argIndex = 1;
    final int _tmp;
    // The flag is stored as 1 or 0, the same as in the adapters.
    _tmp = byCount ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateByCount.release(_stmt);
    }
  }

  @Override
  public void updateSendAndCartId(final String productId, final String cartId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSendAndCartId.acquire();
    // cartId is ?1 because it comes first in the SET clause; productId fills the WHERE clause at
    // ?2.
    int _argIndex = 1;
    if (cartId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cartId);
    }
    _argIndex = 2;
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSendAndCartId.release(_stmt);
    }
  }

  @Override
  public Single<Boolean> isNotEmpty() {
    // EXISTS always returns exactly one row holding 0 or 1, so the Single emits false for an empty
    // table rather than an error.
    final String _sql = "SELECT EXISTS(SELECT * FROM cart)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp == null ? null : _tmp != 0;
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is released even if reading a column throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query object goes back to the pool only when this callable is garbage
        // collected, which is why subscribing again can rerun it.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<CartEntity>> getAll() {
    final String _sql = "SELECT * FROM cart";
    // The query takes no arguments, so it is acquired from the pool with a bind count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<CartEntity>>() {
      @Override
      public List<CartEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, not once per row, and an
          // exception is thrown if the table lacks a column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "cartId");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
          final int _cursorIndexOfByCount = CursorUtil.getColumnIndexOrThrow(_cursor, "byCount");
          final int _cursorIndexOfCountPack = CursorUtil.getColumnIndexOrThrow(_cursor, "countPack");
          // Sized from getCount so the list does not grow while filling; an empty table yields an
          // empty list, not an error.
          final List<CartEntity> _result = new ArrayList<CartEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CartEntity _item;
            _item = new CartEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            _item.setProductId(_tmpProductId);
            final String _tmpCartId;
            if (_cursor.isNull(_cursorIndexOfCartId)) {
              _tmpCartId = null;
            } else {
              _tmpCartId = _cursor.getString(_cursorIndexOfCartId);
            }
            _item.setCartId(_tmpCartId);
            final BigDecimal _tmpAmount;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAmount);
            }
            // The stored text, or null for SQL NULL, goes back through the same converter that
            // wrote it and becomes the BigDecimal amount.
            _tmpAmount = __bigDecimalConverter().toDecimal(_tmp);
            _item.setAmount(_tmpAmount);
            final boolean _tmpSend;
            final int _tmp_1;
            // send and byCount come back as integers and become booleans by testing for nonzero.
            _tmp_1 = _cursor.getInt(_cursorIndexOfSend);
            _tmpSend = _tmp_1 != 0;
            _item.setSend(_tmpSend);
            final boolean _tmpByCount;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfByCount);
            _tmpByCount = _tmp_2 != 0;
            _item.setByCount(_tmpByCount);
            final int _tmpCountPack;
            _tmpCountPack = _cursor.getInt(_cursorIndexOfCountPack);
            _item.setCountPack(_tmpCountPack);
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

  @Override
  public Single<List<CartEntity>> findByProductId(final String productId) {
    final String _sql = "SELECT * FROM cart WHERE productId = ?";
    // Acquired with room for one argument, the productId bound just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null productId binds NULL, which equals no row, so the Single emits an empty list.
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    return RxRoom.createSingle(new Callable<List<CartEntity>>() {
      @Override
      public List<CartEntity> call() throws Exception {
        // The query runs on each subscription, so it sees rows added after the Single was created.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "cartId");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
          final int _cursorIndexOfByCount = CursorUtil.getColumnIndexOrThrow(_cursor, "byCount");
          final int _cursorIndexOfCountPack = CursorUtil.getColumnIndexOrThrow(_cursor, "countPack");
          final List<CartEntity> _result = new ArrayList<CartEntity>(_cursor.getCount());
          // A product stored in several rows gives one CartEntity per row.
          while(_cursor.moveToNext()) {
            final CartEntity _item;
            _item = new CartEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            _item.setProductId(_tmpProductId);
            final String _tmpCartId;
            if (_cursor.isNull(_cursorIndexOfCartId)) {
              _tmpCartId = null;
            } else {
              _tmpCartId = _cursor.getString(_cursorIndexOfCartId);
            }
            _item.setCartId(_tmpCartId);
            final BigDecimal _tmpAmount;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAmount);
            }
            _tmpAmount = __bigDecimalConverter().toDecimal(_tmp);
            _item.setAmount(_tmpAmount);
            final boolean _tmpSend;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSend);
            _tmpSend = _tmp_1 != 0;
            _item.setSend(_tmpSend);
            final boolean _tmpByCount;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfByCount);
            _tmpByCount = _tmp_2 != 0;
            _item.setByCount(_tmpByCount);
            final int _tmpCountPack;
            _tmpCountPack = _cursor.getInt(_cursorIndexOfCountPack);
            _item.setCountPack(_tmpCountPack);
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

  @Override
  public Single<List<String>> getIdsByNotSendAndAmountPositive() {
    final String _sql = "SELECT productId FROM cart WHERE send = 0 AND CAST(amount AS REAL) > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // With only one column selected, the value sits at index 0; a row whose productId is
            // NULL adds a null entry to the list.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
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

  @Override
  public Single<List<CartEntity>> getEntitiesByNotSendAndAmountPositive() {
    // Uses the same filter as getIdsByNotSendAndAmountPositive but returns whole rows: amounts "1"
    // or "0.5" qualify, while "0", "-1" or text that does not start with a number do not.
    final String _sql = "SELECT * FROM cart WHERE send = 0 AND CAST(amount AS REAL) > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<CartEntity>>() {
      @Override
      public List<CartEntity> call() throws Exception {
        // Because send is filtered in SQL, every item built from this cursor has send set to
        // false.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "cartId");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
          final int _cursorIndexOfByCount = CursorUtil.getColumnIndexOrThrow(_cursor, "byCount");
          final int _cursorIndexOfCountPack = CursorUtil.getColumnIndexOrThrow(_cursor, "countPack");
          final List<CartEntity> _result = new ArrayList<CartEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CartEntity _item;
            _item = new CartEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            _item.setProductId(_tmpProductId);
            final String _tmpCartId;
            if (_cursor.isNull(_cursorIndexOfCartId)) {
              _tmpCartId = null;
            } else {
              _tmpCartId = _cursor.getString(_cursorIndexOfCartId);
            }
            _item.setCartId(_tmpCartId);
            final BigDecimal _tmpAmount;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAmount);
            }
            // The amount is converted from text only after the row passed the numeric filter in
            // SQL, so the stored text of every row here cast to a value above zero.
            _tmpAmount = __bigDecimalConverter().toDecimal(_tmp);
            _item.setAmount(_tmpAmount);
            final boolean _tmpSend;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSend);
            _tmpSend = _tmp_1 != 0;
            _item.setSend(_tmpSend);
            final boolean _tmpByCount;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfByCount);
            _tmpByCount = _tmp_2 != 0;
            _item.setByCount(_tmpByCount);
            final int _tmpCountPack;
            _tmpCountPack = _cursor.getInt(_cursorIndexOfCountPack);
            _item.setCountPack(_tmpCountPack);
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

  @Override
  public Single<Boolean> isNotEmptyIdsByNotSendAndAmountPositive() {
    // Returns one row like isNotEmpty, but counts only unsent rows whose amount casts to a value
    // above zero.
    final String _sql = "SELECT EXISTS(SELECT * FROM cart WHERE send = 0 AND CAST(amount AS REAL) > 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          // moveToFirst succeeds on the single EXISTS row; 1 maps to true and 0 to false.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp == null ? null : _tmp != 0;
          } else {
            _result = null;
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

  @Override
  public Single<List<String>> getCartIdsByNotSendAndAmountNegative() {
    // Picks unsent rows at or below zero that already have a server id: amount "0" with cartId
    // "c7" yields c7, the same row without a cartId is skipped, and NULL amounts match neither
    // this nor the positive filter.
    final String _sql = "SELECT cartId FROM cart WHERE send = 0 AND CAST(amount AS REAL) <= 0 AND cartId IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Rows without a cartId are filtered out in SQL, so unlike the productId list, no null
          // entries appear here.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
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

  @Override
  public void removeByCartIds(final List<String> cartIds) {
    __db.assertNotSuspendingTransaction();
    // The SQL is rebuilt on each call because the number of placeholders follows the list: three
    // ids give DELETE FROM cart WHERE cartId IN (?,?,?).
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM cart WHERE cartId IN (");
    // A null list throws here before any SQL runs; an empty list gives IN (), which SQLite accepts
    // and which matches nothing.
    final int _inputSize = cartIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call rather than shared, because the text changes with the list size; the
    // number of ids is bounded by SQLite's limit on bound parameters.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Each element takes the next placeholder, counting from 1; a null element binds NULL, which
    // no cartId equals.
    for (String _item : cartIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The single delete still runs in its own transaction, so it commits or rolls back in the same
    // way as the other writes.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeByProductIds(final List<String> productIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Expands the list the same way as removeByCartIds, but over productId; every row of each
    // listed product is deleted, whatever its send flag or amount.
    _stringBuilder.append("DELETE FROM cart WHERE productId IN (");
    final int _inputSize = productIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : productIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Names the one converter that this class fetches from the database through getTypeConverter.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.asList(BigDecimalConverter.class);
  }

  // synchronized so that concurrent first callers, such as a write on one thread and a query on
  // another, fetch and cache a single instance; later calls return the cached one.
  private synchronized BigDecimalConverter __bigDecimalConverter() {
    if (__bigDecimalConverter == null) {
      __bigDecimalConverter = __db.getTypeConverter(BigDecimalConverter.class);
    }
    return __bigDecimalConverter;
  }
}
