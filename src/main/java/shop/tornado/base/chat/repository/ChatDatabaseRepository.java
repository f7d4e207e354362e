/*
 * Wraps a Room database of chat entities keyed by dialog id. It offers blocking DAO calls, plus
 * RxJava wrappers that run them on the io scheduler and report failures through RestException.
 */
package shop.tornado.base.chat.repository;

import android.content.Context;

import androidx.room.Room;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.chat.api.database.ChatDatabase;
import shop.tornado.base.chat.api.database.dao.ChatDao;
import shop.tornado.base.chat.api.database.entities.ChatEntity;
import shop.tornado.base.chat.notice.dialog.NoticeDialogHistory;

public class ChatDatabaseRepository {
    private static final String DB_CHAT = "chat";

    private final ChatDatabase mChatDatabase;

    public ChatDatabaseRepository(Context className) {
        // With destructive fallback, a schema version change that has no migration drops and
        // recreates the tables, discarding stored chats.
        mChatDatabase = Room.databaseBuilder(className, ChatDatabase.class, DB_CHAT).fallbackToDestructiveMigration().build();
    }

    private ChatDao getChatDao() {
        return mChatDatabase.getChatDao();
    }

    /**
     * Blocking, so it must run off the main thread: Room rejects main-thread queries unless the
     * builder allows them.
     */
    public ChatEntity getChatEntityBlocking(Long dialogId) {
        final ChatEntity chatEntity = getChatDao().getChatEntity(dialogId);
        // A missing row yields a fresh ChatEntity rather than null, so callers need no null check.
        return chatEntity == null ? new ChatEntity() : chatEntity;
    }

    public Single<ChatEntity> getChatEntity(Long dialogId) {
        return Single.just(dialogId)
            .subscribeOn(Schedulers.io())
            .map(this::getChatEntityBlocking)
            .doOnError(e -> RestException.report("ChatDatabaseRepository.getChatEntity(%s)", e));
    }

    public void insertBlocking(ChatEntity chatEntity) {
        getChatDao().insert(chatEntity);
    }

    /**
     * Fire-and-forget: builds the entity from the history notice and inserts it on an io thread.
     * Failures are only reported, never returned to the caller.
     */
    public void insert(Long dialogId, NoticeDialogHistory dialogHistory) {
        Single.fromCallable(() -> ChatEntity.createEntity(dialogId, dialogHistory))
            .subscribeOn(Schedulers.io())
            .doOnSuccess(this::insertBlocking)
            .subscribe(chatEntity -> { }, e -> RestException.report("ChatDatabaseRepository.insert(%s)", e));
    }
}
