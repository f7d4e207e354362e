/*
 * Keeps key-value settings in a local table and on the server. Each set is identified by a type
 * such as aid, user_id or is_common, plus an identifier. On construction the class creates the
 * common preference and follows auth tokens to open, replace or drop the user preference. On the
 * io thread it builds the aid identifier, updates the local aid row and opens the aid preference.
 * The package-private methods expose row access, remote calls and the setters that publish
 * providers.
 */
package shop.tornado.base.api.settings;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

import shop.tornado.base.api.entities.Optional;
import shop.tornado.base.api.entities.pojo.auth.IAuthToken;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.settings.database.dao.KVSettingsDao;
import shop.tornado.base.api.settings.database.entities.KVSettingsEntity;
import shop.tornado.base.api.settings.pojo.KeyValue;
import shop.tornado.base.api.utils.PojoUtils;

public class KVSettingsRepository {

    private final KVSettingsDao mDao;
    private final IKvSettingsApiFacade mApi;
    /**
     * Each processor holds the current provider for its subscribers, and an empty Optional means
     * there is none.
     */
    private BehaviorProcessor<Optional<KvSettingsProvider>> mAuthBehavior = BehaviorProcessor.create();
    private BehaviorProcessor<Optional<KvSettingsProvider>> mAidBehavior = BehaviorProcessor.create();

    private final Context mContext;

    /**
     * Holds the user-scoped preference for the current token, or null when logged out. It is only
     * touched inside the token subscription.
     */
    private KvSettingsPreference mAuthSettings;

    public KVSettingsRepository(Context context,
                                KVSettingsDao dao,
                                IKvSettingsApiFacade api,
                                String aid,
                                Flowable<IAuthToken> authTokens) {
        mContext = context;
        this.mDao = dao;
        this.mApi = api;
        init(aid, authTokens);
    }

    private void init(String aid, Flowable<IAuthToken> authTokens) {
        // The instance is not kept here; it receives this repository, so anything it sets up
        // happens through its constructor.
        new KvSettingsPreference(this, "is_common", null);

        // auth token changes are handled one after another on the single thread
        authTokens.subscribeOn(Schedulers.single())
                .subscribe(token -> {
                           final String userToken = token.getAuthToken();
                           // On logout the old preference is released and an empty provider is
                           // published. Further null tokens do nothing while the field is already
                           // null.
                           if (userToken == null) {
                               if (null != mAuthSettings) {
                                   mAuthSettings.release();
                                   mAuthSettings = null;
                                   mAuthBehavior.onNext(new Optional<KvSettingsProvider>(null));
                               }
                           } else if (null != mAuthSettings) {
                               // The same user keeps the existing preference. A different token
                               // releases it and opens a new one, so token A followed by token B
                               // leaves only B's preference.
                               if (!mAuthSettings.equals("user_id", userToken)) {
                                   mAuthSettings.release();
                                   mAuthSettings = new KvSettingsPreference(this, "user_id", userToken);
                               }
                           } else {
                               mAuthSettings = new KvSettingsPreference(this, "user_id", userToken);
                           }
                       }, throwable -> {
                       }
                );

        // advertising id lookup and database access run on the io thread
        Single.just(aid)
                .subscribeOn(Schedulers.io())
                .subscribe(aidPrefix -> {
                           String id;
                           try {
                               // The identifier falls back from the advertising id to ANDROID_ID,
                               // then to a random UUID. The UUID is drawn afresh on each run, so
                               // while the first two keep failing, the stored identifier changes
                               // on every run.
                               id = AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
                           } catch (Throwable e) {
                               id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                               if (PojoUtils.isNull(id)) {
                                   id = UUID.randomUUID().toString();
                               }
                           }
                           // The id is prefixed with the given aid: aid app and id 1234 give
                           // app-1234.
                           id = aidPrefix.concat("-").concat(id);

                           // Reads the aid row stored with a null identifier, creating it if
                           // absent. Its identifier is rewritten only when it differs from the
                           // computed id.
                           KVSettingsEntity kvSettingsEntity = getLocalSettings("aid", null);
                           if (kvSettingsEntity != null && !id.equals(kvSettingsEntity.getIdentifier())) {
                               kvSettingsEntity.setIdentifier(id);
                               updateSettings(kvSettingsEntity);
                           }

                           new KvSettingsPreference(KVSettingsRepository.this, "aid", id);
                       },
                        throwable -> {
                        });
    }

    void setAuthBehavior(KvSettingsProvider authSettings) {
        mAuthBehavior.onNext(new Optional<>(authSettings));
    }

    void setAidBehavior(KvSettingsProvider aidSettings) {
        mAidBehavior.onNext(new Optional<>(aidSettings));
    }

    public Flowable<Optional<KvSettingsProvider>> authSettings() {
        return mAuthBehavior.onBackpressureLatest();
    }

    public Flowable<Optional<KvSettingsProvider>> aidSettings() {
        return mAidBehavior.onBackpressureLatest();
    }

    Single<Response<Map<String, KeyValue>>> getRemoteSettings(String identifierType, String id) {
        // For user_id the identifier becomes null, so only by is sent. For example, (user_id, 42)
        // gives by=user_id, while (aid, app-1234) gives by=aid&aid=app-1234. The type match
        // ignores case.
        final String identifier = "user_id".equalsIgnoreCase(identifierType)
                ? null
                : id;

        // doOnError only reports; the error still reaches the subscriber.
        return mApi.getKeyValueSettingsRemoteApi()
                .getSettings(identifierType, identifier)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("KVSettingsRepository.getRemoteSettings(%s)", e));
    }

    Flowable<KVSettingsEntity> subscribeChanges(String identifierType, String id) {
        return mDao.subscribeChanges(identifierType, id);
    }

    /**
     * Runs DAO queries synchronously, and init calls this on the io thread. A missing row is
     * inserted with an empty map and then read back, so callers get the stored row rather than the
     * built object.
     */
    KVSettingsEntity getLocalSettings(String identifierType, String id) {
        KVSettingsEntity entity = mDao.getKvSettingsNow(identifierType, id);
        if (entity == null) {
            createSettings(identifierType, id);
            return mDao.getKvSettingsNow(identifierType, id);
        }

        return entity;
    }

    void updateSettings(KVSettingsEntity kvSettings) {
        mDao.insert(kvSettings);
    }

    private void createSettings(String identifierType, String id) {
        KVSettingsEntity entity = new KVSettingsEntity(identifierType);
        entity.setIdentifier(id);
        entity.setKeyValue(new HashMap<>());
        mDao.insert(entity);
    }

    /**
     * Uses the same null-identifier rule as getRemoteSettings. The returned Call is not executed
     * here.
     */
    Call<Void> updateRemoteParamNow(String identifierType, String id, KeyValue keyValue) {
        final String identifier = "user_id".equalsIgnoreCase(identifierType)
                ? null
                : id;

        return mApi.getKeyValueSettingsRemoteApi().updateParam(identifierType, identifier, keyValue);
    }

    Call<Void> removeRemoteParamNow(String identifierType, String id, String param) {
        final String identifier = "user_id".equalsIgnoreCase(identifierType)
                ? null
                : id;

        return mApi.getKeyValueSettingsRemoteApi().removeParam(identifierType, identifier, param);
    }
}
