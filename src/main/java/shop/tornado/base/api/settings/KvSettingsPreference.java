package shop.tornado.base.api.settings;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.settings.database.entities.KVSettingsEntity;
import shop.tornado.base.api.settings.pojo.KeyValue;

/**
 * Хранилище настроек одного идентификатора: тип ("is_common", "user_id" или "aid") и значение.
 * <p>
 * При создании в фоне читает (или создаёт) локальную запись, накладывает на неё настройки с
 * сервера, публикует провайдер своего типа ("is_common" - {@link KvConfigProvider}, "user_id" и
 * "aid" - через {@link KVSettingsRepository}), следит за изменениями записи и отправляет на сервер
 * неотправленные изменения.
 * <p>
 * Флаги параметра: sendServer - значение ещё не отправлено на сервер, removeServer - параметр
 * удалён локально, но ещё не удалён на сервере (для чтения его уже нет). Пока флаг стоит,
 * локальное значение важнее серверного. Все изменения записи идут через базу данных под общей
 * блокировкой, поэтому ни одно не теряется.
 */
class KvSettingsPreference {

    private static final String IS_COMMON = "is_common";
    private static final String USER_ID = "user_id";
    private static final String AID = "aid";

    /**
     * Одна блокировка на все изменения записей настроек (чтение - изменение - запись).
     */
    private static final Object WRITE_LOCK = new Object();

    private final KVSettingsRepository mRepository;
    private final String mIdentifierType;
    private final String mId;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final Object mSyncLock = new Object();

    /**
     * Последнее известное содержимое записи; карта не изменяется, а заменяется целиком.
     */
    private volatile Map<String, KeyValue> mKeyValue = Collections.emptyMap();
    private boolean mReleased;

    KvSettingsPreference(KVSettingsRepository repository, String identifierType, String id) {
        mRepository = repository;
        mIdentifierType = identifierType;
        mId = id;

        mCompositeDisposable.add(Single.fromCallable(() -> mKeyValue = values(mRepository.getLocalSettings(mIdentifierType, mId)))
                .subscribeOn(Schedulers.io())
                .flatMap(local -> mRepository.getRemoteSettings(mIdentifierType, mId)
                        .map(this::applyRemote)
                        // Без сервера работаем с локальными настройками
                        .onErrorReturnItem(local))
                .subscribe(keyValue -> {
                    publish();
                    subscribeChanges();
                    Completable.fromAction(this::sync)
                            .subscribeOn(Schedulers.io())
                            .subscribe(() -> {
                            }, e -> RestException.report("KvSettingsPreference.sync(%s)", e));
                }, e -> RestException.report("KvSettingsPreference.load(%s)", e)));
    }

    /**
     * Прекращает загрузку и слежение за записью; провайдер после этого больше не публикуется, а
     * изменения через него больше не сохраняются.
     */
    void release() {
        synchronized (this) {
            mReleased = true;
        }
        mCompositeDisposable.dispose();
    }

    private synchronized boolean isReleased() {
        return mReleased;
    }

    boolean equals(String identifierType, String id) {
        return mIdentifierType.equals(identifierType) && (mId == null ? id == null : mId.equals(id));
    }

    /**
     * @return значение параметра или null, если его нет (или он удалён)
     */
    String get(String key) {
        final KeyValue keyValue = mKeyValue.get(key);
        return keyValue == null || keyValue.isRemoveServer() ? null : keyValue.getValue();
    }

    boolean contains(String key) {
        final KeyValue keyValue = mKeyValue.get(key);
        return keyValue != null && !keyValue.isRemoveServer();
    }

    void put(String key, String value) {
        final KeyValue keyValue = new KeyValue();
        keyValue.setParam(key);
        keyValue.setValue(value);
        keyValue.setSendServer(true);
        keyValue.setRemoveServer(false);
        changeInBackground(map -> map.put(key, keyValue), "KvSettingsPreference.put(%s)");
    }

    void remove(String key) {
        final KeyValue keyValue = new KeyValue();
        keyValue.setParam(key);
        keyValue.setSendServer(false);
        keyValue.setRemoveServer(true);
        changeInBackground(map -> map.put(key, keyValue), "KvSettingsPreference.remove(%s)");
    }

    /**
     * Сохраняет изменение в фоне и отправляет изменения на сервер. Сразу после put или remove
     * геттеры ещё видят прежнее значение.
     */
    private void changeInBackground(Consumer<Map<String, KeyValue>> update, String tag) {
        Completable.fromAction(() -> {
                    change(update);
                    sync();
                })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, e -> RestException.report(tag, e));
    }

    /**
     * Настройки с сервера заменяют локальные, кроме ещё не отправленных локальных изменений
     * (параметры, которых нет на сервере и которые не ждут отправки, удаляются). Неудачный ответ
     * сервера ничего не меняет.
     */
    private Map<String, KeyValue> applyRemote(Response<Map<String, KeyValue>> response) throws Exception {
        final Map<String, KeyValue> remote = response.body();
        if (!response.isSuccessful() || remote == null) {
            return mKeyValue;
        }
        return mKeyValue = change(map -> {
            final Map<String, KeyValue> local = new HashMap<>(map);
            map.clear();
            for (Map.Entry<String, KeyValue> entry : remote.entrySet()) {
                // Значение с сервера уже на сервере: отправлять его не нужно
                entry.getValue().setSendServer(false);
                entry.getValue().setRemoveServer(false);
                map.put(entry.getKey(), entry.getValue());
            }
            for (KeyValue keyValue : local.values()) {
                if (keyValue.isSendServer() || keyValue.isRemoveServer()) {
                    map.put(keyValue.getParam(), keyValue);
                }
            }
        });
    }

    private void publish() {
        synchronized (this) {
            if (mReleased) {
                return;
            }
            if (IS_COMMON.equals(mIdentifierType)) {
                KvConfigProvider.setPreference(this);
            } else if (USER_ID.equals(mIdentifierType)) {
                mRepository.setAuthBehavior(new KvSettingsProvider(this));
            } else if (AID.equals(mIdentifierType)) {
                mRepository.setAidBehavior(new KvSettingsProvider(this));
            }
        }
    }

    private void subscribeChanges() {
        mCompositeDisposable.add(mRepository.subscribeChanges(mIdentifierType, mId)
                .subscribe(entity -> mKeyValue = values(entity),
                        e -> RestException.report("KvSettingsPreference.subscribeChanges(%s)", e)));
    }

    /**
     * Отправляет на сервер неотправленные значения и удаления по одному. Успешно отправленный
     * параметр отмечается отправленным, если его не изменили за это время. При ошибке сети
     * отправка прекращается до следующего изменения или следующего запуска.
     */
    private void sync() throws Exception {
        synchronized (mSyncLock) {
            if (isReleased()) {
                return;
            }
            final List<KeyValue> pending = new ArrayList<>();
            for (KeyValue keyValue : values(mRepository.getLocalSettings(mIdentifierType, mId)).values()) {
                if (keyValue.isSendServer() || keyValue.isRemoveServer()) {
                    pending.add(keyValue);
                }
            }

            for (KeyValue keyValue : pending) {
                final Response<Void> response;
                try {
                    response = keyValue.isRemoveServer()
                            ? mRepository.removeRemoteParamNow(mIdentifierType, mId, keyValue.getParam()).execute()
                            : mRepository.updateRemoteParamNow(mIdentifierType, mId, keyValue).execute();
                } catch (IOException e) {
                    RestException.report("KvSettingsPreference.sync(%s)", e);
                    return;
                }
                if (!response.isSuccessful()) {
                    continue;
                }
                change(map -> {
                    final KeyValue current = map.get(keyValue.getParam());
                    if (current == null || !isSame(current, keyValue)) {
                        return;
                    }
                    if (keyValue.isRemoveServer()) {
                        map.remove(keyValue.getParam());
                    } else {
                        final KeyValue sent = new KeyValue();
                        sent.setParam(keyValue.getParam());
                        sent.setValue(keyValue.getValue());
                        map.put(keyValue.getParam(), sent);
                    }
                });
            }
        }
    }

    /**
     * Читает запись, меняет её параметры и сохраняет. После освобождения запись не трогается: она
     * могла уже перейти к другому идентификатору того же типа.
     *
     * @return новое содержимое записи
     */
    private Map<String, KeyValue> change(Consumer<Map<String, KeyValue>> update) throws Exception {
        synchronized (WRITE_LOCK) {
            if (isReleased()) {
                return mKeyValue;
            }
            final KVSettingsEntity entity = mRepository.getLocalSettings(mIdentifierType, mId);
            final Map<String, KeyValue> keyValue = new HashMap<>(values(entity));
            update.accept(keyValue);
            entity.setKeyValue(keyValue);
            mRepository.updateSettings(entity);
            return keyValue;
        }
    }

    private static Map<String, KeyValue> values(KVSettingsEntity entity) {
        return entity.getKeyValue() == null ? Collections.emptyMap() : entity.getKeyValue();
    }

    private static boolean isSame(KeyValue first, KeyValue second) {
        return first.isSendServer() == second.isSendServer()
                && first.isRemoveServer() == second.isRemoveServer()
                && (first.getValue() == null ? second.getValue() == null : first.getValue().equals(second.getValue()));
    }
}
