package shop.tornado.base.chat.api.database.entities;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import shop.tornado.base.chat.api.database.converter.NoticeDialogHistoryConverter;
import shop.tornado.base.chat.notice.dialog.NoticeDialogHistory;

/**
 * Сохранённая история сообщений чата. На каждый orderId приходится одна запись: повторная вставка
 * с тем же orderId заменяет её.
 */
@Entity(tableName = "chat", indices = {@Index(value = {"orderId"}, unique = true)})
@TypeConverters(NoticeDialogHistoryConverter.class)
public class ChatEntity {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private Long orderId;
    private NoticeDialogHistory dialogHistory;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public NoticeDialogHistory getDialogHistory() {
        return dialogHistory;
    }

    public void setDialogHistory(NoticeDialogHistory dialogHistory) {
        this.dialogHistory = dialogHistory;
    }

    /**
     * Создаёт запись для сохранения истории; локальный id остаётся 0, ключ назначит база данных.
     *
     * @param orderId       номер ордера (диалога)
     * @param dialogHistory история сообщений
     * @return новая сущность
     */
    public static ChatEntity createEntity(Long orderId, NoticeDialogHistory dialogHistory) {
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.orderId = orderId;
        chatEntity.dialogHistory = dialogHistory;
        return chatEntity;
    }
}
