/*
 * Implements ChatDao over the chat table: insert binds a ChatEntity into an INSERT OR REPLACE
 * inside a transaction, and getChatEntity runs a select by order id and rebuilds the entity from
 * the first row. Both methods pass the dialog history through one shared
 * NoticeDialogHistoryConverter, with JSON text going in and out of the dialogHistory column.
 */
package shop.tornado.base.chat.api.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import shop.tornado.base.chat.api.database.converter.NoticeDialogHistoryConverter;
import shop.tornado.base.chat.api.database.entities.ChatEntity;
import shop.tornado.base.chat.notice.dialog.NoticeDialogHistory;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDao_Impl extends ChatDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatEntity> __insertionAdapterOfChatEntity;

  private final NoticeDialogHistoryConverter __noticeDialogHistoryConverter = new NoticeDialogHistoryConverter();

  public ChatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatEntity = new EntityInsertionAdapter<ChatEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, and OR REPLACE overwrites any row that clashes on a
        // unique key instead of failing.
        return "INSERT OR REPLACE INTO `chat` (`id`,`orderId`,`dialogHistory`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getOrderId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getOrderId());
        }
        final String _tmp;
        _tmp = __noticeDialogHistoryConverter.toString(value.getDialogHistory());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
  }

  @Override
  public void insert(final ChatEntity chatEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatEntity.insert(chatEntity);
      // Marking success before endTransaction commits the insert; if insert throws, this line is
      // skipped and endTransaction rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ChatEntity getChatEntity(final Long orderId) {
    final String _sql = "SELECT * FROM chat WHERE orderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null orderId binds SQL NULL, and orderId = NULL matches no row, so the method then returns
    // null.
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These lookups throw if the result lacks an id, orderId or dialogHistory column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfDialogHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "dialogHistory");
      final ChatEntity _result;
      // Only the first row is read; with several rows for one order the others are ignored, and
      // with none the result is null.
      if(_cursor.moveToFirst()) {
        _result = new ChatEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
        }
        _result.setOrderId(_tmpOrderId);
        final String _tmpDialogHistory;
        if (_cursor.isNull(_cursorIndexOfDialogHistory)) {
          _tmpDialogHistory = null;
        } else {
          _tmpDialogHistory = _cursor.getString(_cursorIndexOfDialogHistory);
        }
        final NoticeDialogHistory _tmpDialogHistory_1 = __noticeDialogHistoryConverter.toMap(_tmpDialogHistory);
        _result.setDialogHistory(_tmpDialogHistory_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement run even when reading fails.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because the history converter is created by this class itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
