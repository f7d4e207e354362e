/*
 * Implements ScannerProductDao on a RoomDatabase, mapping ScannerProductEntity to the
 * scanner_product table and back. Writes (inserts, updates of amount and send, and deletes by
 * product id, barcode, shop or all rows) run at once on the calling thread, each in its own
 * transaction. Most writes reuse a pooled statement built in the constructor; the list form of the
 * send update compiles a new one because its placeholder count varies. Reads bind their arguments
 * straight away but return a Single whose query runs on subscription, except findByProductIds,
 * which queries synchronously. Decimal fields are stored as text through a BigDecimalConverter
 * fetched lazily from the database.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import ru.zenrivia.store.api.database.entities.ScannerProductEntity;

import shop.tornado.base.api.database.converter.BigDecimalConverter;

/**
 * Room implementation of ScannerProductDao over the `scanner_product` table. Each write runs in
 * its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScannerProductDao_Impl implements ScannerProductDao {
  // The database that every statement and query runs against. It is also where the shared
  // BigDecimalConverter comes from.
  private final RoomDatabase __db;

  // Writes whole entities with INSERT OR REPLACE, and both insert overloads use it.
  private final EntityInsertionAdapter<ScannerProductEntity> __insertionAdapterOfScannerProductEntity;

  // Not final and not set in the constructor. It stays null until the synchronized
  // __bigDecimalConverter() getter first fetches it from the database.
  private BigDecimalConverter __bigDecimalConverter;

  // Each shared statement compiles its SQL once and hands the same statement out through acquire.
  // The caller has to release it after use so that the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfRemoveByProductId;

  // Sets the amount column, which holds the entity's amountInCart field, on every row with a
  // matching barcode.
  private final SharedSQLiteStatement __preparedStmtOfUpdateAmountByBarcode;

  // The same amount update, keyed by productId instead of barcode.
  private final SharedSQLiteStatement __preparedStmtOfUpdateAmount;

  // Single-barcode form of the send flag update. The list form builds its own statement on each
  // call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSendByBarcode;

  // Deletes rows by barcode, and any number of rows may match.
  private final SharedSQLiteStatement __preparedStmtOfRemoveProductByBarcode;

  // Deletes the rows that belong to one shop.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAllByShopId;

  // Empties the whole table.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  // Only stores the database and creates the statement holders. No SQL is compiled here, because
  // each shared statement prepares its query on its first acquire and the converter is fetched on
  // first use.
  public ScannerProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScannerProductEntity = new EntityInsertionAdapter<ScannerProductEntity>(__db) {
      @Override
      public String createQuery() {
        // The 23 columns are listed in the same order as the bind indexes below, from id at 1 to
        // send at 23. Adding a column therefore means changing the column list, the placeholder
        // count and every later index together. nullif(?, 0) turns an id of 0 into NULL, so such
        // an entity is written with a NULL id.
        return "INSERT OR REPLACE INTO `scanner_product` (`id`,`productId`,`productName`,`mPrice`,`mImagesUrl`,`mOldPrice`,`mQtyStep`,`mSku`,`mUrl`,`mUnit`,`amount`,`mAmount`,`mInStock`,`mComposition`,`mRating`,`mDiscount`,`barcode`,`mWeight`,`shopId`,`mType`,`mGuid`,`mCartId`,`send`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScannerProductEntity value) {
        // id is a primitive long and is always bound. An id of 0 is turned into NULL by the nullif
        // in the SQL, not here.
        stmt.bindLong(1, value.getId());
        // Every String field follows this pattern: a null value is bound as SQL NULL, because
        // bindString rejects null.
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(4);
        } else {
          // The price fields are plain strings and are stored as given, with no decimal conversion
          // on the way in.
          stmt.bindString(4, value.getPrice());
        }
        if (value.getImagesUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImagesUrl());
        }
        if (value.getOldPrice() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOldPrice());
        }
        final String _tmp;
        // qtyStep is a BigDecimal. The shared converter turns it into text, and a null result is
        // stored as NULL.
        _tmp = __bigDecimalConverter().fromDecimal(value.getQtyStep());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getSku() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSku());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrl());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUnit());
        }
        final String _tmp_1;
        // Column 11 is named amount but carries getAmountInCart, while column 12, mAmount, carries
        // getAmount. The read methods map the two back the same way, so they must stay paired.
        _tmp_1 = __bigDecimalConverter().fromDecimal(value.getAmountInCart());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __bigDecimalConverter().fromDecimal(value.getAmount());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __bigDecimalConverter().fromDecimal(value.getInStock());
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        if (value.getComposition() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getComposition());
        }
        // rating is a primitive double and is always bound, so it has no NULL case.
        stmt.bindDouble(15, value.getRating());
        if (value.getDiscount() == null) {
          stmt.bindNull(16);
        } else {
          // discount is a boxed Integer, so unlike rating it can be stored as NULL. A present
          // value is widened to long for bindLong.
          stmt.bindLong(16, value.getDiscount());
        }
        if (value.getBarcode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBarcode());
        }
        final String _tmp_4;
        // weight goes through the same BigDecimal-to-text conversion as qtyStep, amountInCart,
        // amount and inStock.
        _tmp_4 = __bigDecimalConverter().fromDecimal(value.getWeight());
        if (_tmp_4 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_4);
        }
        if (value.getShopId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getShopId());
        }
        if (value.getType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getType());
        }
        if (value.getGuid() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getGuid());
        }
        if (value.getCartId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCartId());
        }
        // send is a primitive int bound as an integer. getUnsend selects only the rows where it is
        // 0.
        stmt.bindLong(23, value.getSend());
      }
    };
    this.__preparedStmtOfRemoveByProductId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row with the given productId is deleted, not just the first one.
        final String _query = "DELETE FROM scanner_product where productId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAmountByBarcode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new amount comes first in this SQL, so it takes index 1 and the barcode takes index
        // 2. That is the reverse of the method's parameter order.
        final String _query = "UPDATE scanner_product SET amount = ? WHERE barcode = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAmount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same placeholder order as the barcode update: the amount at index 1 and the
        // productId at index 2.
        final String _query = "UPDATE scanner_product SET amount = ? WHERE productId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSendByBarcode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // send is bound as an integer at index 1 and the barcode as text at index 2.
        final String _query = "UPDATE scanner_product SET send = ? WHERE barcode = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveProductByBarcode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scanner_product where barcode = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllByShopId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scanner_product where shopId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no placeholders, so removeAll binds nothing before executing.
        final String _query = "DELETE FROM scanner_product";
        return _query;
      }
    };
  }

  // All entities are written inside one transaction, so if any insert fails, none of the list is
  // kept. An empty list commits a transaction that writes no rows.
  @Override
  public void insert(final List<ScannerProductEntity> productEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScannerProductEntity.insert(productEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes one entity with INSERT OR REPLACE in its own transaction, and a key clash replaces the
  // stored row.
  @Override
  public void insert(final ScannerProductEntity productEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScannerProductEntity.insert(productEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeByProductId(final String productId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. It must be matched by the release in
    // finally, which runs even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveByProductId.acquire();
    int _argIndex = 1;
    // A null productId binds NULL, and productId = NULL is never true in SQL, so nothing is
    // deleted.
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    __db.beginTransaction();
    try {
      // The count of affected rows that executeUpdateDelete returns is dropped, so callers cannot
      // tell whether anything matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Gives the statement back to the shared slot. Without this, each later acquire would
      // compile a new statement instead of reusing this one.
      __preparedStmtOfRemoveByProductId.release(_stmt);
    }
  }

  // Sets the amount column (the entity's amountInCart) on every row with this barcode. The amount
  // text is stored exactly as passed, without BigDecimalConverter, and is later parsed by the
  // converter's toDecimal when rows are read.
  @Override
  public void updateAmountByBarcode(final String barcode, final String amount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAmountByBarcode.acquire();
    int _argIndex = 1;
    // A null amount sets the column to NULL, which reads back through toDecimal(null).
    if (amount == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, amount);
    }
    // Index 2 is the WHERE barcode placeholder. For example, updateAmountByBarcode("460", "2.5")
    // binds "2.5" at 1 and "460" at 2.
    _argIndex = 2;
    if (barcode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, barcode);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAmountByBarcode.release(_stmt);
    }
  }

  // The same update as updateAmountByBarcode, but every row with the given productId changes.
  @Override
  public void updateAmount(final String productId, final String amount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAmount.acquire();
    int _argIndex = 1;
    if (amount == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, amount);
    }
    _argIndex = 2;
    // A null productId binds NULL, so no row is updated.
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    // A failing update is rolled back because setTransactionSuccessful is then skipped.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAmount.release(_stmt);
    }
  }

  // Sets the send flag on every row with this barcode. Any int can be stored, and getUnsend picks
  // only the rows holding exactly 0.
  @Override
  public void updateSendByBarcode(final String barcode, final int send) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSendByBarcode.acquire();
    int _argIndex = 1;
    // send needs no null branch because it is a primitive int.
    _stmt.bindLong(_argIndex, send);
    _argIndex = 2;
    if (barcode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, barcode);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSendByBarcode.release(_stmt);
    }
  }

  // Deletes every row with this barcode, not only one.
  @Override
  public void removeProductByBarcode(final String barcode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveProductByBarcode.acquire();
    int _argIndex = 1;
    if (barcode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, barcode);
    }
    __db.beginTransaction();
    try {
      // Runs inside the transaction, so a failure leaves all matching rows in place.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveProductByBarcode.release(_stmt);
    }
  }

  // Deletes only the rows of the given shop. Rows with a NULL shopId are never matched, even when
  // shopId is null.
  @Override
  public void removeAllByShopId(final String shopId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllByShopId.acquire();
    int _argIndex = 1;
    if (shopId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, shopId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllByShopId.release(_stmt);
    }
  }

  // Clears the whole table in one transaction, with nothing to bind.
  @Override
  public void removeAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  // Returns every row, sorted by productName ascending. The Single runs the query each time it is
  // subscribed.
  @Override
  public Single<List<ScannerProductEntity>> getAll() {
    final String _sql = "SELECT * FROM scanner_product order by productName asc";
    // Kept by the callable and released in its finalize, so the same pooled statement serves every
    // subscription until the Single is garbage-collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ScannerProductEntity>>() {
      @Override
      public List<ScannerProductEntity> call() throws Exception {
        // Runs on whatever thread subscribes. The cursor is closed in finally even if a conversion
        // throws partway through a row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are found by name once per query, so the loop does not depend on the
          // column order of SELECT *. A renamed column makes getColumnIndexOrThrow throw before
          // any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          // The productName column fills setName, so the column name and the entity field name
          // differ here.
          final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          // Columns with an m prefix feed setters without it, for example mPrice into setPrice.
          final int _cursorIndexOfMPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "mPrice");
          final int _cursorIndexOfMImagesUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mImagesUrl");
          final int _cursorIndexOfMOldPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "mOldPrice");
          final int _cursorIndexOfMQtyStep = CursorUtil.getColumnIndexOrThrow(_cursor, "mQtyStep");
          final int _cursorIndexOfMSku = CursorUtil.getColumnIndexOrThrow(_cursor, "mSku");
          final int _cursorIndexOfMUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mUrl");
          final int _cursorIndexOfMUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "mUnit");
          // The amount column feeds amountInCart and mAmount feeds amount, mirroring the binds in
          // the insert adapter.
          final int _cursorIndexOfMAmountInCart = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfMAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "mAmount");
          final int _cursorIndexOfMInStock = CursorUtil.getColumnIndexOrThrow(_cursor, "mInStock");
          final int _cursorIndexOfMComposition = CursorUtil.getColumnIndexOrThrow(_cursor, "mComposition");
          final int _cursorIndexOfMRating = CursorUtil.getColumnIndexOrThrow(_cursor, "mRating");
          final int _cursorIndexOfMDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "mDiscount");
          final int _cursorIndexOfMBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfMWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mWeight");
          final int _cursorIndexOfMShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor, "mType");
          final int _cursorIndexOfMGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "mGuid");
          final int _cursorIndexOfMCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "mCartId");
          final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
          // Sized from the row count, and zero rows give an empty list rather than an error.
          final List<ScannerProductEntity> _result = new ArrayList<ScannerProductEntity>(_cursor.getCount());
          // Each row becomes a new entity that is filled field by field through its setters.
          while(_cursor.moveToNext()) {
            final ScannerProductEntity _item;
            _item = new ScannerProductEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpMProductId;
            // Text columns are checked with isNull first, so a NULL column becomes Java null
            // explicitly.
            if (_cursor.isNull(_cursorIndexOfMProductId)) {
              _tmpMProductId = null;
            } else {
              _tmpMProductId = _cursor.getString(_cursorIndexOfMProductId);
            }
            _item.setProductId(_tmpMProductId);
            final String _tmpMName;
            if (_cursor.isNull(_cursorIndexOfMName)) {
              _tmpMName = null;
            } else {
              _tmpMName = _cursor.getString(_cursorIndexOfMName);
            }
            _item.setName(_tmpMName);
            final String _tmpMPrice;
            if (_cursor.isNull(_cursorIndexOfMPrice)) {
              _tmpMPrice = null;
            } else {
              _tmpMPrice = _cursor.getString(_cursorIndexOfMPrice);
            }
            // Prices stay strings on read too, with no decimal parsing.
            _item.setPrice(_tmpMPrice);
            final String _tmpMImagesUrl;
            if (_cursor.isNull(_cursorIndexOfMImagesUrl)) {
              _tmpMImagesUrl = null;
            } else {
              _tmpMImagesUrl = _cursor.getString(_cursorIndexOfMImagesUrl);
            }
            _item.setImagesUrl(_tmpMImagesUrl);
            final String _tmpMOldPrice;
            if (_cursor.isNull(_cursorIndexOfMOldPrice)) {
              _tmpMOldPrice = null;
            } else {
              _tmpMOldPrice = _cursor.getString(_cursorIndexOfMOldPrice);
            }
            _item.setOldPrice(_tmpMOldPrice);
            final BigDecimal _tmpMQtyStep;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMQtyStep)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMQtyStep);
            }
            // toDecimal receives null for a NULL column, and what it returns then is up to the
            // converter.
            _tmpMQtyStep = __bigDecimalConverter().toDecimal(_tmp);
            _item.setQtyStep(_tmpMQtyStep);
            final String _tmpMSku;
            if (_cursor.isNull(_cursorIndexOfMSku)) {
              _tmpMSku = null;
            } else {
              _tmpMSku = _cursor.getString(_cursorIndexOfMSku);
            }
            _item.setSku(_tmpMSku);
            final String _tmpMUrl;
            if (_cursor.isNull(_cursorIndexOfMUrl)) {
              _tmpMUrl = null;
            } else {
              _tmpMUrl = _cursor.getString(_cursorIndexOfMUrl);
            }
            _item.setUrl(_tmpMUrl);
            final String _tmpMUnit;
            if (_cursor.isNull(_cursorIndexOfMUnit)) {
              _tmpMUnit = null;
            } else {
              _tmpMUnit = _cursor.getString(_cursorIndexOfMUnit);
            }
            _item.setUnit(_tmpMUnit);
            final BigDecimal _tmpMAmountInCart;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMAmountInCart)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMAmountInCart);
            }
            // Text from the amount column becomes the entity's amountInCart decimal.
            _tmpMAmountInCart = __bigDecimalConverter().toDecimal(_tmp_1);
            _item.setAmountInCart(_tmpMAmountInCart);
            final BigDecimal _tmpMAmount;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMAmount)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfMAmount);
            }
            _tmpMAmount = __bigDecimalConverter().toDecimal(_tmp_2);
            _item.setAmount(_tmpMAmount);
            final BigDecimal _tmpMInStock;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMInStock)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMInStock);
            }
            _tmpMInStock = __bigDecimalConverter().toDecimal(_tmp_3);
            _item.setInStock(_tmpMInStock);
            final String _tmpMComposition;
            if (_cursor.isNull(_cursorIndexOfMComposition)) {
              _tmpMComposition = null;
            } else {
              _tmpMComposition = _cursor.getString(_cursorIndexOfMComposition);
            }
            _item.setComposition(_tmpMComposition);
            final double _tmpMRating;
            // rating is read with getDouble and no isNull check, since the field is a primitive
            // double.
            _tmpMRating = _cursor.getDouble(_cursorIndexOfMRating);
            _item.setRating(_tmpMRating);
            final Integer _tmpMDiscount;
            if (_cursor.isNull(_cursorIndexOfMDiscount)) {
              _tmpMDiscount = null;
            } else {
              // discount keeps NULL as null because the field is a boxed Integer.
              _tmpMDiscount = _cursor.getInt(_cursorIndexOfMDiscount);
            }
            _item.setDiscount(_tmpMDiscount);
            final String _tmpMBarcode;
            if (_cursor.isNull(_cursorIndexOfMBarcode)) {
              _tmpMBarcode = null;
            } else {
              _tmpMBarcode = _cursor.getString(_cursorIndexOfMBarcode);
            }
            _item.setBarcode(_tmpMBarcode);
            final BigDecimal _tmpMWeight;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfMWeight)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfMWeight);
            }
            _tmpMWeight = __bigDecimalConverter().toDecimal(_tmp_4);
            _item.setWeight(_tmpMWeight);
            final String _tmpMShopId;
            if (_cursor.isNull(_cursorIndexOfMShopId)) {
              _tmpMShopId = null;
            } else {
              _tmpMShopId = _cursor.getString(_cursorIndexOfMShopId);
            }
            _item.setShopId(_tmpMShopId);
            final String _tmpMType;
            if (_cursor.isNull(_cursorIndexOfMType)) {
              _tmpMType = null;
            } else {
              _tmpMType = _cursor.getString(_cursorIndexOfMType);
            }
            _item.setType(_tmpMType);
            final String _tmpMGuid;
            if (_cursor.isNull(_cursorIndexOfMGuid)) {
              _tmpMGuid = null;
            } else {
              _tmpMGuid = _cursor.getString(_cursorIndexOfMGuid);
            }
            _item.setGuid(_tmpMGuid);
            final String _tmpMCartId;
            if (_cursor.isNull(_cursorIndexOfMCartId)) {
              _tmpMCartId = null;
            } else {
              _tmpMCartId = _cursor.getString(_cursorIndexOfMCartId);
            }
            _item.setCartId(_tmpMCartId);
            final int _tmpSend;
            // send is read as a plain int, matching the primitive field and the test for 0 used by
            // getUnsend.
            _tmpSend = _cursor.getInt(_cursorIndexOfSend);
            _item.setSend(_tmpSend);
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
        // Releasing only here keeps the bound statement alive for as long as the Single may be
        // subscribed again.
        _statement.release();
      }
    });
  }

  // Finds the product name of the row with this productId, then returns every row with that same
  // name, ordered by productId. If no row has the id, the subquery yields NULL, productName = NULL
  // matches nothing, and the list is empty.
  @Override
  public Single<List<ScannerProductEntity>> findByProductId(final String productId) {
    // The subquery has no LIMIT, so if several rows share the productId, SQLite uses the name from
    // the first row it finds. For example, with rows (p1, Milk), (p2, Milk) and (p3, Bread),
    // findByProductId("p1") returns p1 and then p2.
    final String _sql = "SELECT * FROM scanner_product WHERE productName = (select productName from scanner_product where productId = ?) order by productId asc";
    // One argument slot is reserved for the single productId placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null makes the subquery's productId = NULL never match, so the result is an empty
    // list.
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    return RxRoom.createSingle(new Callable<List<ScannerProductEntity>>() {
      @Override
      public List<ScannerProductEntity> call() throws Exception {
        // Each subscription reads the argument bound above, so subscribing again repeats the same
        // lookup against the current table contents.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Uses the same name-based column lookup as getAll. The SELECT * of the outer query
          // returns all 23 columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfMPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "mPrice");
          final int _cursorIndexOfMImagesUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mImagesUrl");
          final int _cursorIndexOfMOldPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "mOldPrice");
          final int _cursorIndexOfMQtyStep = CursorUtil.getColumnIndexOrThrow(_cursor, "mQtyStep");
          final int _cursorIndexOfMSku = CursorUtil.getColumnIndexOrThrow(_cursor, "mSku");
          final int _cursorIndexOfMUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mUrl");
          final int _cursorIndexOfMUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "mUnit");
          final int _cursorIndexOfMAmountInCart = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfMAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "mAmount");
          final int _cursorIndexOfMInStock = CursorUtil.getColumnIndexOrThrow(_cursor, "mInStock");
          final int _cursorIndexOfMComposition = CursorUtil.getColumnIndexOrThrow(_cursor, "mComposition");
          final int _cursorIndexOfMRating = CursorUtil.getColumnIndexOrThrow(_cursor, "mRating");
          final int _cursorIndexOfMDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "mDiscount");
          final int _cursorIndexOfMBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfMWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mWeight");
          final int _cursorIndexOfMShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor, "mType");
          final int _cursorIndexOfMGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "mGuid");
          final int _cursorIndexOfMCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "mCartId");
          final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
          final List<ScannerProductEntity> _result = new ArrayList<ScannerProductEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScannerProductEntity _item;
            _item = new ScannerProductEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpMProductId;
            if (_cursor.isNull(_cursorIndexOfMProductId)) {
              _tmpMProductId = null;
            } else {
              _tmpMProductId = _cursor.getString(_cursorIndexOfMProductId);
            }
            _item.setProductId(_tmpMProductId);
            final String _tmpMName;
            if (_cursor.isNull(_cursorIndexOfMName)) {
              _tmpMName = null;
            } else {
              _tmpMName = _cursor.getString(_cursorIndexOfMName);
            }
            // Every row returned here carries the same name, the one the subquery found.
            _item.setName(_tmpMName);
            final String _tmpMPrice;
            if (_cursor.isNull(_cursorIndexOfMPrice)) {
              _tmpMPrice = null;
            } else {
              _tmpMPrice = _cursor.getString(_cursorIndexOfMPrice);
            }
            _item.setPrice(_tmpMPrice);
            final String _tmpMImagesUrl;
            if (_cursor.isNull(_cursorIndexOfMImagesUrl)) {
              _tmpMImagesUrl = null;
            } else {
              _tmpMImagesUrl = _cursor.getString(_cursorIndexOfMImagesUrl);
            }
            _item.setImagesUrl(_tmpMImagesUrl);
            final String _tmpMOldPrice;
            if (_cursor.isNull(_cursorIndexOfMOldPrice)) {
              _tmpMOldPrice = null;
            } else {
              _tmpMOldPrice = _cursor.getString(_cursorIndexOfMOldPrice);
            }
            _item.setOldPrice(_tmpMOldPrice);
            final BigDecimal _tmpMQtyStep;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMQtyStep)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMQtyStep);
            }
            // qtyStep is parsed back from text by the shared converter, as in the other reads.
            _tmpMQtyStep = __bigDecimalConverter().toDecimal(_tmp);
            _item.setQtyStep(_tmpMQtyStep);
            final String _tmpMSku;
            if (_cursor.isNull(_cursorIndexOfMSku)) {
              _tmpMSku = null;
            } else {
              _tmpMSku = _cursor.getString(_cursorIndexOfMSku);
            }
            _item.setSku(_tmpMSku);
            final String _tmpMUrl;
            if (_cursor.isNull(_cursorIndexOfMUrl)) {
              _tmpMUrl = null;
            } else {
              _tmpMUrl = _cursor.getString(_cursorIndexOfMUrl);
            }
            _item.setUrl(_tmpMUrl);
            final String _tmpMUnit;
            if (_cursor.isNull(_cursorIndexOfMUnit)) {
              _tmpMUnit = null;
            } else {
              _tmpMUnit = _cursor.getString(_cursorIndexOfMUnit);
            }
            _item.setUnit(_tmpMUnit);
            final BigDecimal _tmpMAmountInCart;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMAmountInCart)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMAmountInCart);
            }
            _tmpMAmountInCart = __bigDecimalConverter().toDecimal(_tmp_1);
            _item.setAmountInCart(_tmpMAmountInCart);
            final BigDecimal _tmpMAmount;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMAmount)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfMAmount);
            }
            _tmpMAmount = __bigDecimalConverter().toDecimal(_tmp_2);
            _item.setAmount(_tmpMAmount);
            final BigDecimal _tmpMInStock;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMInStock)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMInStock);
            }
            _tmpMInStock = __bigDecimalConverter().toDecimal(_tmp_3);
            _item.setInStock(_tmpMInStock);
            final String _tmpMComposition;
            if (_cursor.isNull(_cursorIndexOfMComposition)) {
              _tmpMComposition = null;
            } else {
              _tmpMComposition = _cursor.getString(_cursorIndexOfMComposition);
            }
            _item.setComposition(_tmpMComposition);
            final double _tmpMRating;
            _tmpMRating = _cursor.getDouble(_cursorIndexOfMRating);
            _item.setRating(_tmpMRating);
            final Integer _tmpMDiscount;
            if (_cursor.isNull(_cursorIndexOfMDiscount)) {
              _tmpMDiscount = null;
            } else {
              // A stored discount comes back through getInt. A NULL stays null in the boxed field.
              _tmpMDiscount = _cursor.getInt(_cursorIndexOfMDiscount);
            }
            _item.setDiscount(_tmpMDiscount);
            final String _tmpMBarcode;
            if (_cursor.isNull(_cursorIndexOfMBarcode)) {
              _tmpMBarcode = null;
            } else {
              _tmpMBarcode = _cursor.getString(_cursorIndexOfMBarcode);
            }
            _item.setBarcode(_tmpMBarcode);
            final BigDecimal _tmpMWeight;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfMWeight)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfMWeight);
            }
            _tmpMWeight = __bigDecimalConverter().toDecimal(_tmp_4);
            _item.setWeight(_tmpMWeight);
            final String _tmpMShopId;
            if (_cursor.isNull(_cursorIndexOfMShopId)) {
              _tmpMShopId = null;
            } else {
              _tmpMShopId = _cursor.getString(_cursorIndexOfMShopId);
            }
            _item.setShopId(_tmpMShopId);
            final String _tmpMType;
            if (_cursor.isNull(_cursorIndexOfMType)) {
              _tmpMType = null;
            } else {
              _tmpMType = _cursor.getString(_cursorIndexOfMType);
            }
            _item.setType(_tmpMType);
            final String _tmpMGuid;
            if (_cursor.isNull(_cursorIndexOfMGuid)) {
              _tmpMGuid = null;
            } else {
              _tmpMGuid = _cursor.getString(_cursorIndexOfMGuid);
            }
            _item.setGuid(_tmpMGuid);
            final String _tmpMCartId;
            if (_cursor.isNull(_cursorIndexOfMCartId)) {
              _tmpMCartId = null;
            } else {
              _tmpMCartId = _cursor.getString(_cursorIndexOfMCartId);
            }
            _item.setCartId(_tmpMCartId);
            final int _tmpSend;
            _tmpSend = _cursor.getInt(_cursorIndexOfSend);
            _item.setSend(_tmpSend);
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          // Zero matches still emit a list, just an empty one.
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

  // Runs its query at once on the calling thread and returns the list directly. The SQL is built
  // for each call with one placeholder per id; for example, ["a","b","c"] gives "... WHERE
  // productId IN (?,?,?) order by productName asc" with a, b and c bound at indexes 1 to 3.
  @Override
  public List<ScannerProductEntity> findByProductIds(final List<String> productIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM scanner_product WHERE productId IN (");
    // productIds must not be null, since size() is called on it. Zero ids produce an empty IN
    // list.
    final int _inputSize = productIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by productName asc");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids, because the SQL has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order starting at index 1. A null id binds NULL, which IN never
    // matches, and a repeated id adds no duplicate rows.
    for (String _item : productIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The check comes right before the blocking query, since this read does not go through a
    // Single.
    __db.assertNotSuspendingTransaction();
    // No transaction is opened for this single read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfMPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "mPrice");
      final int _cursorIndexOfMImagesUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mImagesUrl");
      final int _cursorIndexOfMOldPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "mOldPrice");
      final int _cursorIndexOfMQtyStep = CursorUtil.getColumnIndexOrThrow(_cursor, "mQtyStep");
      final int _cursorIndexOfMSku = CursorUtil.getColumnIndexOrThrow(_cursor, "mSku");
      final int _cursorIndexOfMUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mUrl");
      final int _cursorIndexOfMUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "mUnit");
      final int _cursorIndexOfMAmountInCart = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfMAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "mAmount");
      final int _cursorIndexOfMInStock = CursorUtil.getColumnIndexOrThrow(_cursor, "mInStock");
      final int _cursorIndexOfMComposition = CursorUtil.getColumnIndexOrThrow(_cursor, "mComposition");
      final int _cursorIndexOfMRating = CursorUtil.getColumnIndexOrThrow(_cursor, "mRating");
      final int _cursorIndexOfMDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "mDiscount");
      final int _cursorIndexOfMBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
      final int _cursorIndexOfMWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mWeight");
      final int _cursorIndexOfMShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor, "mType");
      final int _cursorIndexOfMGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "mGuid");
      final int _cursorIndexOfMCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "mCartId");
      final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
      final List<ScannerProductEntity> _result = new ArrayList<ScannerProductEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // The loop variable is _item_1 because _item is already the name used while binding the
        // ids above.
        final ScannerProductEntity _item_1;
        _item_1 = new ScannerProductEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpMProductId;
        if (_cursor.isNull(_cursorIndexOfMProductId)) {
          _tmpMProductId = null;
        } else {
          _tmpMProductId = _cursor.getString(_cursorIndexOfMProductId);
        }
        _item_1.setProductId(_tmpMProductId);
        final String _tmpMName;
        if (_cursor.isNull(_cursorIndexOfMName)) {
          _tmpMName = null;
        } else {
          _tmpMName = _cursor.getString(_cursorIndexOfMName);
        }
        _item_1.setName(_tmpMName);
        final String _tmpMPrice;
        if (_cursor.isNull(_cursorIndexOfMPrice)) {
          _tmpMPrice = null;
        } else {
          _tmpMPrice = _cursor.getString(_cursorIndexOfMPrice);
        }
        _item_1.setPrice(_tmpMPrice);
        final String _tmpMImagesUrl;
        if (_cursor.isNull(_cursorIndexOfMImagesUrl)) {
          _tmpMImagesUrl = null;
        } else {
          _tmpMImagesUrl = _cursor.getString(_cursorIndexOfMImagesUrl);
        }
        _item_1.setImagesUrl(_tmpMImagesUrl);
        final String _tmpMOldPrice;
        if (_cursor.isNull(_cursorIndexOfMOldPrice)) {
          _tmpMOldPrice = null;
        } else {
          _tmpMOldPrice = _cursor.getString(_cursorIndexOfMOldPrice);
        }
        _item_1.setOldPrice(_tmpMOldPrice);
        final BigDecimal _tmpMQtyStep;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMQtyStep)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMQtyStep);
        }
        // Decimal columns are converted with the same shared converter as in the Single-based
        // reads.
        _tmpMQtyStep = __bigDecimalConverter().toDecimal(_tmp);
        _item_1.setQtyStep(_tmpMQtyStep);
        final String _tmpMSku;
        if (_cursor.isNull(_cursorIndexOfMSku)) {
          _tmpMSku = null;
        } else {
          _tmpMSku = _cursor.getString(_cursorIndexOfMSku);
        }
        _item_1.setSku(_tmpMSku);
        final String _tmpMUrl;
        if (_cursor.isNull(_cursorIndexOfMUrl)) {
          _tmpMUrl = null;
        } else {
          _tmpMUrl = _cursor.getString(_cursorIndexOfMUrl);
        }
        _item_1.setUrl(_tmpMUrl);
        final String _tmpMUnit;
        if (_cursor.isNull(_cursorIndexOfMUnit)) {
          _tmpMUnit = null;
        } else {
          _tmpMUnit = _cursor.getString(_cursorIndexOfMUnit);
        }
        _item_1.setUnit(_tmpMUnit);
        final BigDecimal _tmpMAmountInCart;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMAmountInCart)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMAmountInCart);
        }
        _tmpMAmountInCart = __bigDecimalConverter().toDecimal(_tmp_1);
        _item_1.setAmountInCart(_tmpMAmountInCart);
        final BigDecimal _tmpMAmount;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMAmount)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfMAmount);
        }
        _tmpMAmount = __bigDecimalConverter().toDecimal(_tmp_2);
        _item_1.setAmount(_tmpMAmount);
        final BigDecimal _tmpMInStock;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfMInStock)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfMInStock);
        }
        _tmpMInStock = __bigDecimalConverter().toDecimal(_tmp_3);
        _item_1.setInStock(_tmpMInStock);
        final String _tmpMComposition;
        if (_cursor.isNull(_cursorIndexOfMComposition)) {
          _tmpMComposition = null;
        } else {
          _tmpMComposition = _cursor.getString(_cursorIndexOfMComposition);
        }
        _item_1.setComposition(_tmpMComposition);
        final double _tmpMRating;
        _tmpMRating = _cursor.getDouble(_cursorIndexOfMRating);
        _item_1.setRating(_tmpMRating);
        final Integer _tmpMDiscount;
        if (_cursor.isNull(_cursorIndexOfMDiscount)) {
          _tmpMDiscount = null;
        } else {
          _tmpMDiscount = _cursor.getInt(_cursorIndexOfMDiscount);
        }
        _item_1.setDiscount(_tmpMDiscount);
        final String _tmpMBarcode;
        if (_cursor.isNull(_cursorIndexOfMBarcode)) {
          _tmpMBarcode = null;
        } else {
          _tmpMBarcode = _cursor.getString(_cursorIndexOfMBarcode);
        }
        _item_1.setBarcode(_tmpMBarcode);
        final BigDecimal _tmpMWeight;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfMWeight)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfMWeight);
        }
        _tmpMWeight = __bigDecimalConverter().toDecimal(_tmp_4);
        _item_1.setWeight(_tmpMWeight);
        final String _tmpMShopId;
        if (_cursor.isNull(_cursorIndexOfMShopId)) {
          _tmpMShopId = null;
        } else {
          _tmpMShopId = _cursor.getString(_cursorIndexOfMShopId);
        }
        _item_1.setShopId(_tmpMShopId);
        final String _tmpMType;
        if (_cursor.isNull(_cursorIndexOfMType)) {
          _tmpMType = null;
        } else {
          _tmpMType = _cursor.getString(_cursorIndexOfMType);
        }
        _item_1.setType(_tmpMType);
        final String _tmpMGuid;
        if (_cursor.isNull(_cursorIndexOfMGuid)) {
          _tmpMGuid = null;
        } else {
          _tmpMGuid = _cursor.getString(_cursorIndexOfMGuid);
        }
        _item_1.setGuid(_tmpMGuid);
        final String _tmpMCartId;
        if (_cursor.isNull(_cursorIndexOfMCartId)) {
          _tmpMCartId = null;
        } else {
          _tmpMCartId = _cursor.getString(_cursorIndexOfMCartId);
        }
        _item_1.setCartId(_tmpMCartId);
        final int _tmpSend;
        _tmpSend = _cursor.getInt(_cursorIndexOfSend);
        _item_1.setSend(_tmpSend);
        _result.add(_item_1);
      }
      // The list is returned as built and may be empty.
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right after use here, because no later subscription needs it.
      _statement.release();
    }
  }

  // Looks up the name of one row with this barcode and returns every row with that name, ordered
  // by barcode. LIMIT 1 makes the subquery pick a single name when several rows share the barcode.
  @Override
  public Single<List<ScannerProductEntity>> findByProductBarcode(final String barcode) {
    // For example, with rows (b1, Milk) and (b2, Milk), findByProductBarcode("b2") returns both
    // rows, b1 first. Rows that share the name but have a NULL barcode sort first, because NULL
    // orders before text in ascending order in SQLite.
    final String _sql = "SELECT * FROM scanner_product WHERE productName = (select productName from scanner_product where barcode = ? limit 1) order by barcode asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null barcode matches nothing, so the list is empty.
    if (barcode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barcode);
    }
    return RxRoom.createSingle(new Callable<List<ScannerProductEntity>>() {
      @Override
      public List<ScannerProductEntity> call() throws Exception {
        // The query runs each time the Single is subscribed, with the barcode bound above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          // productName is both the grouping key of the SQL and the source of the name field.
          final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfMPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "mPrice");
          final int _cursorIndexOfMImagesUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mImagesUrl");
          final int _cursorIndexOfMOldPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "mOldPrice");
          final int _cursorIndexOfMQtyStep = CursorUtil.getColumnIndexOrThrow(_cursor, "mQtyStep");
          final int _cursorIndexOfMSku = CursorUtil.getColumnIndexOrThrow(_cursor, "mSku");
          final int _cursorIndexOfMUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mUrl");
          final int _cursorIndexOfMUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "mUnit");
          final int _cursorIndexOfMAmountInCart = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfMAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "mAmount");
          final int _cursorIndexOfMInStock = CursorUtil.getColumnIndexOrThrow(_cursor, "mInStock");
          final int _cursorIndexOfMComposition = CursorUtil.getColumnIndexOrThrow(_cursor, "mComposition");
          final int _cursorIndexOfMRating = CursorUtil.getColumnIndexOrThrow(_cursor, "mRating");
          final int _cursorIndexOfMDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "mDiscount");
          final int _cursorIndexOfMBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfMWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mWeight");
          final int _cursorIndexOfMShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor, "mType");
          final int _cursorIndexOfMGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "mGuid");
          final int _cursorIndexOfMCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "mCartId");
          final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
          // Rows come back already ordered by barcode, and the list keeps that order.
          final List<ScannerProductEntity> _result = new ArrayList<ScannerProductEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScannerProductEntity _item;
            _item = new ScannerProductEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpMProductId;
            if (_cursor.isNull(_cursorIndexOfMProductId)) {
              _tmpMProductId = null;
            } else {
              _tmpMProductId = _cursor.getString(_cursorIndexOfMProductId);
            }
            _item.setProductId(_tmpMProductId);
            final String _tmpMName;
            if (_cursor.isNull(_cursorIndexOfMName)) {
              _tmpMName = null;
            } else {
              _tmpMName = _cursor.getString(_cursorIndexOfMName);
            }
            _item.setName(_tmpMName);
            final String _tmpMPrice;
            if (_cursor.isNull(_cursorIndexOfMPrice)) {
              _tmpMPrice = null;
            } else {
              _tmpMPrice = _cursor.getString(_cursorIndexOfMPrice);
            }
            _item.setPrice(_tmpMPrice);
            final String _tmpMImagesUrl;
            if (_cursor.isNull(_cursorIndexOfMImagesUrl)) {
              _tmpMImagesUrl = null;
            } else {
              _tmpMImagesUrl = _cursor.getString(_cursorIndexOfMImagesUrl);
            }
            _item.setImagesUrl(_tmpMImagesUrl);
            final String _tmpMOldPrice;
            if (_cursor.isNull(_cursorIndexOfMOldPrice)) {
              _tmpMOldPrice = null;
            } else {
              _tmpMOldPrice = _cursor.getString(_cursorIndexOfMOldPrice);
            }
            _item.setOldPrice(_tmpMOldPrice);
            final BigDecimal _tmpMQtyStep;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMQtyStep)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMQtyStep);
            }
            // Text stored by the insert adapter's qtyStep bind is parsed back here.
            _tmpMQtyStep = __bigDecimalConverter().toDecimal(_tmp);
            _item.setQtyStep(_tmpMQtyStep);
            final String _tmpMSku;
            if (_cursor.isNull(_cursorIndexOfMSku)) {
              _tmpMSku = null;
            } else {
              _tmpMSku = _cursor.getString(_cursorIndexOfMSku);
            }
            _item.setSku(_tmpMSku);
            final String _tmpMUrl;
            if (_cursor.isNull(_cursorIndexOfMUrl)) {
              _tmpMUrl = null;
            } else {
              _tmpMUrl = _cursor.getString(_cursorIndexOfMUrl);
            }
            _item.setUrl(_tmpMUrl);
            final String _tmpMUnit;
            if (_cursor.isNull(_cursorIndexOfMUnit)) {
              _tmpMUnit = null;
            } else {
              _tmpMUnit = _cursor.getString(_cursorIndexOfMUnit);
            }
            _item.setUnit(_tmpMUnit);
            final BigDecimal _tmpMAmountInCart;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMAmountInCart)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMAmountInCart);
            }
            _tmpMAmountInCart = __bigDecimalConverter().toDecimal(_tmp_1);
            _item.setAmountInCart(_tmpMAmountInCart);
            final BigDecimal _tmpMAmount;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMAmount)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfMAmount);
            }
            _tmpMAmount = __bigDecimalConverter().toDecimal(_tmp_2);
            _item.setAmount(_tmpMAmount);
            final BigDecimal _tmpMInStock;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMInStock)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMInStock);
            }
            _tmpMInStock = __bigDecimalConverter().toDecimal(_tmp_3);
            _item.setInStock(_tmpMInStock);
            final String _tmpMComposition;
            if (_cursor.isNull(_cursorIndexOfMComposition)) {
              _tmpMComposition = null;
            } else {
              _tmpMComposition = _cursor.getString(_cursorIndexOfMComposition);
            }
            _item.setComposition(_tmpMComposition);
            final double _tmpMRating;
            _tmpMRating = _cursor.getDouble(_cursorIndexOfMRating);
            _item.setRating(_tmpMRating);
            final Integer _tmpMDiscount;
            if (_cursor.isNull(_cursorIndexOfMDiscount)) {
              _tmpMDiscount = null;
            } else {
              // A stored discount comes back through getInt, and a NULL stays null.
              _tmpMDiscount = _cursor.getInt(_cursorIndexOfMDiscount);
            }
            _item.setDiscount(_tmpMDiscount);
            final String _tmpMBarcode;
            if (_cursor.isNull(_cursorIndexOfMBarcode)) {
              _tmpMBarcode = null;
            } else {
              _tmpMBarcode = _cursor.getString(_cursorIndexOfMBarcode);
            }
            _item.setBarcode(_tmpMBarcode);
            final BigDecimal _tmpMWeight;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfMWeight)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfMWeight);
            }
            _tmpMWeight = __bigDecimalConverter().toDecimal(_tmp_4);
            _item.setWeight(_tmpMWeight);
            final String _tmpMShopId;
            if (_cursor.isNull(_cursorIndexOfMShopId)) {
              _tmpMShopId = null;
            } else {
              _tmpMShopId = _cursor.getString(_cursorIndexOfMShopId);
            }
            _item.setShopId(_tmpMShopId);
            final String _tmpMType;
            if (_cursor.isNull(_cursorIndexOfMType)) {
              _tmpMType = null;
            } else {
              _tmpMType = _cursor.getString(_cursorIndexOfMType);
            }
            _item.setType(_tmpMType);
            final String _tmpMGuid;
            if (_cursor.isNull(_cursorIndexOfMGuid)) {
              _tmpMGuid = null;
            } else {
              _tmpMGuid = _cursor.getString(_cursorIndexOfMGuid);
            }
            _item.setGuid(_tmpMGuid);
            final String _tmpMCartId;
            if (_cursor.isNull(_cursorIndexOfMCartId)) {
              _tmpMCartId = null;
            } else {
              _tmpMCartId = _cursor.getString(_cursorIndexOfMCartId);
            }
            _item.setCartId(_tmpMCartId);
            final int _tmpSend;
            _tmpSend = _cursor.getInt(_cursorIndexOfSend);
            _item.setSend(_tmpSend);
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
        // As in the other Single reads, the pooled statement lives until this callable is
        // garbage-collected.
        _statement.release();
      }
    });
  }

  // Returns the rows whose send flag is 0, in no defined order because the SQL has no ORDER BY.
  // updateSendByBarcode, or a re-insert with another send value, changes which rows match.
  @Override
  public Single<List<ScannerProductEntity>> getUnsend() {
    // send = 0 is an exact test, so rows holding any other value, such as 1 or -1, are left out.
    final String _sql = "SELECT * FROM scanner_product WHERE send = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ScannerProductEntity>>() {
      @Override
      public List<ScannerProductEntity> call() throws Exception {
        // The query runs on each subscription, so rows whose flag changed in between are no longer
        // returned.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfMPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "mPrice");
          final int _cursorIndexOfMImagesUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mImagesUrl");
          final int _cursorIndexOfMOldPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "mOldPrice");
          final int _cursorIndexOfMQtyStep = CursorUtil.getColumnIndexOrThrow(_cursor, "mQtyStep");
          final int _cursorIndexOfMSku = CursorUtil.getColumnIndexOrThrow(_cursor, "mSku");
          final int _cursorIndexOfMUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mUrl");
          final int _cursorIndexOfMUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "mUnit");
          final int _cursorIndexOfMAmountInCart = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfMAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "mAmount");
          final int _cursorIndexOfMInStock = CursorUtil.getColumnIndexOrThrow(_cursor, "mInStock");
          final int _cursorIndexOfMComposition = CursorUtil.getColumnIndexOrThrow(_cursor, "mComposition");
          final int _cursorIndexOfMRating = CursorUtil.getColumnIndexOrThrow(_cursor, "mRating");
          final int _cursorIndexOfMDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "mDiscount");
          final int _cursorIndexOfMBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfMWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mWeight");
          final int _cursorIndexOfMShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor, "mType");
          final int _cursorIndexOfMGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "mGuid");
          final int _cursorIndexOfMCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "mCartId");
          final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
          final List<ScannerProductEntity> _result = new ArrayList<ScannerProductEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScannerProductEntity _item;
            _item = new ScannerProductEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpMProductId;
            if (_cursor.isNull(_cursorIndexOfMProductId)) {
              _tmpMProductId = null;
            } else {
              _tmpMProductId = _cursor.getString(_cursorIndexOfMProductId);
            }
            _item.setProductId(_tmpMProductId);
            final String _tmpMName;
            if (_cursor.isNull(_cursorIndexOfMName)) {
              _tmpMName = null;
            } else {
              _tmpMName = _cursor.getString(_cursorIndexOfMName);
            }
            _item.setName(_tmpMName);
            final String _tmpMPrice;
            if (_cursor.isNull(_cursorIndexOfMPrice)) {
              _tmpMPrice = null;
            } else {
              _tmpMPrice = _cursor.getString(_cursorIndexOfMPrice);
            }
            _item.setPrice(_tmpMPrice);
            final String _tmpMImagesUrl;
            if (_cursor.isNull(_cursorIndexOfMImagesUrl)) {
              _tmpMImagesUrl = null;
            } else {
              _tmpMImagesUrl = _cursor.getString(_cursorIndexOfMImagesUrl);
            }
            _item.setImagesUrl(_tmpMImagesUrl);
            final String _tmpMOldPrice;
            if (_cursor.isNull(_cursorIndexOfMOldPrice)) {
              _tmpMOldPrice = null;
            } else {
              _tmpMOldPrice = _cursor.getString(_cursorIndexOfMOldPrice);
            }
            _item.setOldPrice(_tmpMOldPrice);
            final BigDecimal _tmpMQtyStep;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMQtyStep)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMQtyStep);
            }
            // Decimal columns go through the shared converter, as in every other read.
            _tmpMQtyStep = __bigDecimalConverter().toDecimal(_tmp);
            _item.setQtyStep(_tmpMQtyStep);
            final String _tmpMSku;
            if (_cursor.isNull(_cursorIndexOfMSku)) {
              _tmpMSku = null;
            } else {
              _tmpMSku = _cursor.getString(_cursorIndexOfMSku);
            }
            _item.setSku(_tmpMSku);
            final String _tmpMUrl;
            if (_cursor.isNull(_cursorIndexOfMUrl)) {
              _tmpMUrl = null;
            } else {
              _tmpMUrl = _cursor.getString(_cursorIndexOfMUrl);
            }
            _item.setUrl(_tmpMUrl);
            final String _tmpMUnit;
            if (_cursor.isNull(_cursorIndexOfMUnit)) {
              _tmpMUnit = null;
            } else {
              _tmpMUnit = _cursor.getString(_cursorIndexOfMUnit);
            }
            _item.setUnit(_tmpMUnit);
            final BigDecimal _tmpMAmountInCart;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMAmountInCart)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMAmountInCart);
            }
            _tmpMAmountInCart = __bigDecimalConverter().toDecimal(_tmp_1);
            _item.setAmountInCart(_tmpMAmountInCart);
            final BigDecimal _tmpMAmount;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMAmount)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfMAmount);
            }
            _tmpMAmount = __bigDecimalConverter().toDecimal(_tmp_2);
            _item.setAmount(_tmpMAmount);
            final BigDecimal _tmpMInStock;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMInStock)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMInStock);
            }
            _tmpMInStock = __bigDecimalConverter().toDecimal(_tmp_3);
            _item.setInStock(_tmpMInStock);
            final String _tmpMComposition;
            if (_cursor.isNull(_cursorIndexOfMComposition)) {
              _tmpMComposition = null;
            } else {
              _tmpMComposition = _cursor.getString(_cursorIndexOfMComposition);
            }
            _item.setComposition(_tmpMComposition);
            final double _tmpMRating;
            _tmpMRating = _cursor.getDouble(_cursorIndexOfMRating);
            _item.setRating(_tmpMRating);
            final Integer _tmpMDiscount;
            if (_cursor.isNull(_cursorIndexOfMDiscount)) {
              _tmpMDiscount = null;
            } else {
              _tmpMDiscount = _cursor.getInt(_cursorIndexOfMDiscount);
            }
            _item.setDiscount(_tmpMDiscount);
            final String _tmpMBarcode;
            if (_cursor.isNull(_cursorIndexOfMBarcode)) {
              _tmpMBarcode = null;
            } else {
              _tmpMBarcode = _cursor.getString(_cursorIndexOfMBarcode);
            }
            _item.setBarcode(_tmpMBarcode);
            final BigDecimal _tmpMWeight;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfMWeight)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfMWeight);
            }
            _tmpMWeight = __bigDecimalConverter().toDecimal(_tmp_4);
            _item.setWeight(_tmpMWeight);
            final String _tmpMShopId;
            if (_cursor.isNull(_cursorIndexOfMShopId)) {
              _tmpMShopId = null;
            } else {
              _tmpMShopId = _cursor.getString(_cursorIndexOfMShopId);
            }
            _item.setShopId(_tmpMShopId);
            final String _tmpMType;
            if (_cursor.isNull(_cursorIndexOfMType)) {
              _tmpMType = null;
            } else {
              _tmpMType = _cursor.getString(_cursorIndexOfMType);
            }
            _item.setType(_tmpMType);
            final String _tmpMGuid;
            if (_cursor.isNull(_cursorIndexOfMGuid)) {
              _tmpMGuid = null;
            } else {
              _tmpMGuid = _cursor.getString(_cursorIndexOfMGuid);
            }
            _item.setGuid(_tmpMGuid);
            final String _tmpMCartId;
            if (_cursor.isNull(_cursorIndexOfMCartId)) {
              _tmpMCartId = null;
            } else {
              _tmpMCartId = _cursor.getString(_cursorIndexOfMCartId);
            }
            _item.setCartId(_tmpMCartId);
            final int _tmpSend;
            // Always 0 for the rows returned here, because of the WHERE clause.
            _tmpSend = _cursor.getInt(_cursorIndexOfSend);
            _item.setSend(_tmpSend);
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
        // Releases the pooled query statement once this callable is collected.
        _statement.release();
      }
    });
  }

  // Returns the rows of one shop. There is no ORDER BY, so their order is up to SQLite.
  @Override
  public Single<List<ScannerProductEntity>> getAllByShopId(final String shopId) {
    final String _sql = "SELECT * from scanner_product where shopId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null shopId matches no row, including rows whose shopId is NULL.
    if (shopId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopId);
    }
    return RxRoom.createSingle(new Callable<List<ScannerProductEntity>>() {
      @Override
      public List<ScannerProductEntity> call() throws Exception {
        // The query runs per subscription with the shopId bound above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfMPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "mPrice");
          final int _cursorIndexOfMImagesUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mImagesUrl");
          final int _cursorIndexOfMOldPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "mOldPrice");
          final int _cursorIndexOfMQtyStep = CursorUtil.getColumnIndexOrThrow(_cursor, "mQtyStep");
          final int _cursorIndexOfMSku = CursorUtil.getColumnIndexOrThrow(_cursor, "mSku");
          final int _cursorIndexOfMUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mUrl");
          final int _cursorIndexOfMUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "mUnit");
          final int _cursorIndexOfMAmountInCart = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfMAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "mAmount");
          final int _cursorIndexOfMInStock = CursorUtil.getColumnIndexOrThrow(_cursor, "mInStock");
          final int _cursorIndexOfMComposition = CursorUtil.getColumnIndexOrThrow(_cursor, "mComposition");
          final int _cursorIndexOfMRating = CursorUtil.getColumnIndexOrThrow(_cursor, "mRating");
          final int _cursorIndexOfMDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "mDiscount");
          final int _cursorIndexOfMBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfMWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mWeight");
          final int _cursorIndexOfMShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor, "mType");
          final int _cursorIndexOfMGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "mGuid");
          final int _cursorIndexOfMCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "mCartId");
          final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
          final List<ScannerProductEntity> _result = new ArrayList<ScannerProductEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScannerProductEntity _item;
            _item = new ScannerProductEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpMProductId;
            if (_cursor.isNull(_cursorIndexOfMProductId)) {
              _tmpMProductId = null;
            } else {
              _tmpMProductId = _cursor.getString(_cursorIndexOfMProductId);
            }
            _item.setProductId(_tmpMProductId);
            final String _tmpMName;
            if (_cursor.isNull(_cursorIndexOfMName)) {
              _tmpMName = null;
            } else {
              _tmpMName = _cursor.getString(_cursorIndexOfMName);
            }
            _item.setName(_tmpMName);
            final String _tmpMPrice;
            if (_cursor.isNull(_cursorIndexOfMPrice)) {
              _tmpMPrice = null;
            } else {
              _tmpMPrice = _cursor.getString(_cursorIndexOfMPrice);
            }
            _item.setPrice(_tmpMPrice);
            final String _tmpMImagesUrl;
            if (_cursor.isNull(_cursorIndexOfMImagesUrl)) {
              _tmpMImagesUrl = null;
            } else {
              _tmpMImagesUrl = _cursor.getString(_cursorIndexOfMImagesUrl);
            }
            _item.setImagesUrl(_tmpMImagesUrl);
            final String _tmpMOldPrice;
            if (_cursor.isNull(_cursorIndexOfMOldPrice)) {
              _tmpMOldPrice = null;
            } else {
              _tmpMOldPrice = _cursor.getString(_cursorIndexOfMOldPrice);
            }
            _item.setOldPrice(_tmpMOldPrice);
            final BigDecimal _tmpMQtyStep;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMQtyStep)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMQtyStep);
            }
            _tmpMQtyStep = __bigDecimalConverter().toDecimal(_tmp);
            _item.setQtyStep(_tmpMQtyStep);
            final String _tmpMSku;
            if (_cursor.isNull(_cursorIndexOfMSku)) {
              _tmpMSku = null;
            } else {
              _tmpMSku = _cursor.getString(_cursorIndexOfMSku);
            }
            _item.setSku(_tmpMSku);
            final String _tmpMUrl;
            if (_cursor.isNull(_cursorIndexOfMUrl)) {
              _tmpMUrl = null;
            } else {
              _tmpMUrl = _cursor.getString(_cursorIndexOfMUrl);
            }
            _item.setUrl(_tmpMUrl);
            final String _tmpMUnit;
            if (_cursor.isNull(_cursorIndexOfMUnit)) {
              _tmpMUnit = null;
            } else {
              _tmpMUnit = _cursor.getString(_cursorIndexOfMUnit);
            }
            _item.setUnit(_tmpMUnit);
            final BigDecimal _tmpMAmountInCart;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMAmountInCart)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMAmountInCart);
            }
            _tmpMAmountInCart = __bigDecimalConverter().toDecimal(_tmp_1);
            _item.setAmountInCart(_tmpMAmountInCart);
            final BigDecimal _tmpMAmount;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMAmount)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfMAmount);
            }
            _tmpMAmount = __bigDecimalConverter().toDecimal(_tmp_2);
            _item.setAmount(_tmpMAmount);
            final BigDecimal _tmpMInStock;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMInStock)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMInStock);
            }
            _tmpMInStock = __bigDecimalConverter().toDecimal(_tmp_3);
            _item.setInStock(_tmpMInStock);
            final String _tmpMComposition;
            if (_cursor.isNull(_cursorIndexOfMComposition)) {
              _tmpMComposition = null;
            } else {
              _tmpMComposition = _cursor.getString(_cursorIndexOfMComposition);
            }
            _item.setComposition(_tmpMComposition);
            final double _tmpMRating;
            _tmpMRating = _cursor.getDouble(_cursorIndexOfMRating);
            _item.setRating(_tmpMRating);
            final Integer _tmpMDiscount;
            if (_cursor.isNull(_cursorIndexOfMDiscount)) {
              _tmpMDiscount = null;
            } else {
              _tmpMDiscount = _cursor.getInt(_cursorIndexOfMDiscount);
            }
            _item.setDiscount(_tmpMDiscount);
            final String _tmpMBarcode;
            if (_cursor.isNull(_cursorIndexOfMBarcode)) {
              _tmpMBarcode = null;
            } else {
              _tmpMBarcode = _cursor.getString(_cursorIndexOfMBarcode);
            }
            _item.setBarcode(_tmpMBarcode);
            final BigDecimal _tmpMWeight;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfMWeight)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfMWeight);
            }
            _tmpMWeight = __bigDecimalConverter().toDecimal(_tmp_4);
            _item.setWeight(_tmpMWeight);
            final String _tmpMShopId;
            if (_cursor.isNull(_cursorIndexOfMShopId)) {
              _tmpMShopId = null;
            } else {
              _tmpMShopId = _cursor.getString(_cursorIndexOfMShopId);
            }
            // Equals the requested shopId for every row returned by this query.
            _item.setShopId(_tmpMShopId);
            final String _tmpMType;
            if (_cursor.isNull(_cursorIndexOfMType)) {
              _tmpMType = null;
            } else {
              _tmpMType = _cursor.getString(_cursorIndexOfMType);
            }
            _item.setType(_tmpMType);
            final String _tmpMGuid;
            if (_cursor.isNull(_cursorIndexOfMGuid)) {
              _tmpMGuid = null;
            } else {
              _tmpMGuid = _cursor.getString(_cursorIndexOfMGuid);
            }
            _item.setGuid(_tmpMGuid);
            final String _tmpMCartId;
            if (_cursor.isNull(_cursorIndexOfMCartId)) {
              _tmpMCartId = null;
            } else {
              _tmpMCartId = _cursor.getString(_cursorIndexOfMCartId);
            }
            _item.setCartId(_tmpMCartId);
            final int _tmpSend;
            _tmpSend = _cursor.getInt(_cursorIndexOfSend);
            _item.setSend(_tmpSend);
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
        // Releases the pooled statement when the callable is garbage-collected.
        _statement.release();
      }
    });
  }

  // Asks SQLite whether any row exists. EXISTS stops at the first row, so this does less work than
  // counting.
  @Override
  public Single<Boolean> isNotEmpty() {
    final String _sql = "SELECT EXISTS(SELECT * FROM scanner_product)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          // EXISTS always yields exactly one row, so the else branch only covers a cursor that has
          // no rows.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // EXISTS gives 1 or 0. With three rows it returns 1 and the Single emits true; with
            // none it returns 0 and the Single emits false.
            _result = _tmp == null ? null : _tmp != 0;
          } else {
            _result = null;
          }
          // A null result, from a NULL column or an empty cursor, fails the Single with
          // EmptyResultSetException instead of emitting null, which a Single cannot carry.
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

  // Sets send on every row whose barcode is in the list, with one statement and one transaction.
  // The SQL is built on each call because the IN list needs one placeholder per barcode, so it
  // cannot use a shared statement.
  @Override
  public void updateSendByBarcode(final List<String> barcode, final int send) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE scanner_product SET send = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE barcode IN (");
    // barcode must not be null, since size() is called on it, and an empty list gives an empty IN
    // list.
    final int _inputSize = barcode.size();
    // For example, ["b1","b2"] with send 1 gives "UPDATE scanner_product SET send = ? WHERE
    // barcode IN (?,?)", bound as 1, "b1" and "b2".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call rather than acquired from a shared slot.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // send takes index 1 because it comes before the IN list in the SQL, and the barcodes follow
    // from index 2.
    _stmt.bindLong(_argIndex, send);
    _argIndex = 2;
    for (String _item : barcode) {
      // A null barcode binds NULL, which never matches inside an IN list.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // If the update throws, endTransaction in finally rolls it back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Tells the database that this DAO needs a BigDecimalConverter instance. __bigDecimalConverter()
  // fetches that instance on first use.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.asList(BigDecimalConverter.class);
  }

  // Synchronized, so that concurrent first calls from different threads fetch and store the
  // converter only once, and later calls return the cached instance. Every read and write in this
  // class goes through this getter instead of reading the field directly.
  private synchronized BigDecimalConverter __bigDecimalConverter() {
    if (__bigDecimalConverter == null) {
      // Asks the database for its registered BigDecimalConverter instance and caches it in the
      // field.
      __bigDecimalConverter = __db.getTypeConverter(BigDecimalConverter.class);
    }
    return __bigDecimalConverter;
  }
}
