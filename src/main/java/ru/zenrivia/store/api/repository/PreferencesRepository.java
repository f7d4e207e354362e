/*
 * Keeps the single preferences record in memory in a BehaviorProcessor and exposes it both as
 * streams and as a current value. The constructor starts a one-time background load from the DAO.
 * Until that load emits, getPreferencesEntity returns null, and savePreferences and
 * getSinglePreferences fail. savePreferences writes a transformed entity, reads it back, and
 * pushes it to subscribers only when its map has changed.
 */
package ru.zenrivia.store.api.repository;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.zenrivia.store.api.database.dao.PreferencesDao;
import ru.zenrivia.store.api.database.entities.PreferencesEntity;

import shop.tornado.base.api.entities.pojo.auth.IAuthToken;
import shop.tornado.base.api.exception.RestException;

public class PreferencesRepository {

    private final PreferencesDao mPreferencesDao;
    /**
     * Holds the latest preferences: new subscribers get the held value at once, then later saves.
     * It is fed only by the initial load and by savePreferences.
     */
    private BehaviorProcessor<PreferencesEntity> mBehaviorProcessor = BehaviorProcessor.create();

    public PreferencesRepository(DatabaseRepository databaseRepository) {
        this.mPreferencesDao = databaseRepository.getPreferencesDao();
        // The load runs asynchronously, so the constructor returns before any value exists.
        getPreferences();
    }

    public Flowable<PreferencesEntity> preferences() {
        return mBehaviorProcessor.onBackpressureLatest();
    }

    public Flowable<IAuthToken> authToken() {
        // The identity map only widens the type: PreferencesEntity is an IAuthToken, so token
        // observers receive the whole entity on every preferences change.
        return mBehaviorProcessor.onBackpressureLatest().map(preferencesEntity -> preferencesEntity);
    }


    public PreferencesEntity getPreferencesEntity() {
        return mBehaviorProcessor.getValue();
    }


    private void getPreferences() {
        // Errors are reported in doOnError and then dropped by the empty handler, which leaves the
        // processor without a value.
        mPreferencesDao.getPreferences()
                .map(this::apply)
                .doOnError(e -> RestException.report("PreferencesRepository.getPreferences(%s)", e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(mBehaviorProcessor::onNext, throwable -> {});
    }

    public Single<PreferencesEntity> savePreferences(Function<PreferencesEntity, PreferencesEntity> transformer) {
        // The current value is read when savePreferences is called, not when it is subscribed. If
        // called before the first load emits, it is null and an error Single is returned. The transformer changes
        // that held entity in place, so what subscribers last saw is copied aside first.
        PreferencesEntity current = mBehaviorProcessor.getValue();
        if (current == null) {
            return Single.error(new IllegalStateException("Preferences are not loaded"));
        }
        Map<String, Object> seen = new HashMap<>(current.getPreferences());
        return Single.just(current)
                .map(transformer)
                .map(preferencesEntity -> {
                    mPreferencesDao.insert(preferencesEntity);
                    return preferencesEntity;
                })
                .flatMap(preferencesEntity -> mPreferencesDao.getPreferences())
                .map(PreferencesRepository.this::apply)
                .doOnError(e -> RestException.report("PreferencesRepository.savePreferences(%s)", e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(preferencesEntity -> {
                    // Compared against the copy taken before the transformer ran. A save that
                    // leaves every key unchanged emits nothing, for example setting a key to the
                    // value it already had.
                    if (!preferencesEntity.getPreferences().equals(seen)) {
                        mBehaviorProcessor.onNext(preferencesEntity);
                    }
                    return preferencesEntity;
                });
    }

    /**
     * An empty table yields a fresh entity with id 1 and an empty map, which is not inserted here;
     * otherwise only the first row is used.
     */
    private PreferencesEntity apply(List<PreferencesEntity> preferencesEntityList) {
        if (preferencesEntityList.isEmpty()) {
            PreferencesEntity preferencesEntity = new PreferencesEntity();
            preferencesEntity.setId(1L);
            preferencesEntity.setPreferences(new HashMap<>());
            return preferencesEntity;
        } else {
            return preferencesEntityList.get(0);
        }
    }

    public Single<PreferencesEntity> getSinglePreferences() {
        // Same precondition as savePreferences: before the first load emits, the value is null and
        // an error Single is returned.
        PreferencesEntity current = mBehaviorProcessor.getValue();
        return (current == null
                ? Single.<PreferencesEntity>error(new IllegalStateException("Preferences are not loaded"))
                : Single.just(current))
                .doOnError(e -> RestException.report("PreferencesRepository.getPreferences(%s)", e))
                .subscribeOn(Schedulers.io());
    }


}
