/*
 * Sets up the store application's services when the process starts. Analytics, the repository
 * facade and Firebase come first. Then, only if a facade exists, it starts network monitoring,
 * maps, push channels, an RxJava error handler, activity lifecycle tracking, remote config,
 * Facebook events and a first-install timestamp. initRepositoriesFacade supplies a
 * RepositoriesFacade, and getRepositoriesFacade narrows the base class's facade back to that type.
 */
package ru.zenrivia.store;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.metrica.push.YandexMetricaPush;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import ru.zenrivia.base.BaseApplication;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.utils.FacebookUtils;
import ru.zenrivia.store.utils.PreferenceUtils;

import shop.tornado.base.api.IRepositoriesFacade;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.network.NetworkChangeReceiver;
import shop.tornado.base.notifications.PushUtils;

public class StoreApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        initAppMetrica(BuildConfig.YANDEX_METRICA_KEY, 600);
        createRepositoryFacade();
        com.google.firebase.FirebaseApp.initializeApp(this);

        // Without a facade the rest of setup is skipped, so only the steps above this check have
        // run.
        if (getRepositoriesFacade() == null) {
            return;
        }

        NetworkChangeReceiver.start(this);

        MapKitFactory.setApiKey(BuildConfig.MAPKIT_KEY);
        PushUtils.initChannels(this);
        YandexMetricaPush.init(getApplicationContext());
        // Errors that RxJava cannot deliver to a subscriber, such as one arriving after disposal,
        // are only reported. Any other error is passed to the current thread's uncaught handler,
        // as it would be without this hook.
        RxJavaPlugins.setErrorHandler(error -> {
            if (error instanceof UndeliverableException) {
                RestException.report("[ERROR] Caught undeliverable exception", error.getCause());
            } else {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
            }
        });

        registerActivityLifecycleCallbacks(new StoreLifecycleCallback());
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config);
        // The completion listener is empty, so fetched values become active without any further
        // action here.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(fetchAndActivate -> {
        });

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        FacebookUtils.init(this);
        // The timestamp is written only while the key is absent, so later launches keep the first
        // value.
        if (PreferenceUtils.getInstance().getLong("INSTALL_TIME") == null) {
            PreferenceUtils.getInstance().put("INSTALL_TIME", System.currentTimeMillis());
        }
    }

    @Override
    public IRepositoriesFacade initRepositoriesFacade() {
        return new RepositoriesFacade(this);
    }

    @Override
    public RepositoriesFacade getRepositoriesFacade() {
        return (RepositoriesFacade) super.getRepositoriesFacade();
    }

    @Override
    protected String getApplicationId() {
        return BuildConfig.APPLICATION_ID;
    }
}
