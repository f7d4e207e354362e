/*
 * Tracks whether a user is logged in and reports it to the view as success or fail. The
 * constructor starts two jobs at once, before any view attaches: storing the push token and
 * watching preferences. The view-state buffers whatever they send until a view attaches. The
 * logged-in flag is derived from the stored auth token and re-sent on every preferences change and
 * after logout. All Rx subscriptions go into one CompositeDisposable that onDestroy clears.
 */
package ru.zenrivia.store.auth;

import com.arellomobile.mvp.MvpPresenter;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.repository.AuthRepository;
import ru.zenrivia.store.api.repository.PreferencesRepository;
import ru.zenrivia.store.rating.RatingUtils;
import ru.zenrivia.store.utils.EspressoTestingIdlingResource;

import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.repository.PushRepository;
import shop.tornado.base.api.settings.KVSettingsRepository;

import timber.log.Timber;

public class AuthPresenter extends MvpPresenter<AuthMvpView> {

    /**
     * Collects every subscription this presenter starts, including the nested preference saves, so
     * onDestroy can dispose them together.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final AuthRepository mAuthRepository;
    private final PreferencesRepository mPreferencesRepository;
    private final PushRepository mPushRepository;
    private final KVSettingsRepository mKVSettingsRepository;

    /**
     * True exactly when the last preferences emission carried a non-null auth token, or false
     * after a successful logout.
     */
    private boolean mUserLogged;

    public AuthPresenter(RepositoriesFacade repositoriesFacade) {
        this.mAuthRepository = repositoriesFacade.getAuthRepository();
        this.mPreferencesRepository = repositoriesFacade.getPreferencesRepository();
        this.mPushRepository = repositoriesFacade.getPushRepository();
        this.mKVSettingsRepository = repositoriesFacade.getKVSettingsRepository();
        obtainPushToken();
        subscribeChange();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Loads the auth settings once, on the first view attach, and hands their data to
        // RatingUtils. Errors are ignored, so a failed load changes nothing.
        mCompositeDisposable.add(mKVSettingsRepository.authSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authSettingsOptional -> RatingUtils.setKvSettings(authSettingsOptional.getData()), throwable -> {}));
    }

    private void obtainPushToken() {
        // Fetches the current push token once. On success it subscribes to a topic and writes the
        // token into preferences through an update function that edits and returns the entity.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(s -> {
            Timber.tag("sys_push").d("pushToken = %s", s);
            FirebaseMessaging.getInstance().subscribeToTopic("tornado.android");
            mCompositeDisposable.add(mPreferencesRepository.savePreferences(preferencesEntity -> {
                preferencesEntity.setPushToken(s);
                return preferencesEntity;
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe());
        });

        // Also follows later token changes from the push repository and saves each new token the
        // same way. Errors on this stream are ignored.
        mCompositeDisposable.add(mPushRepository.pushToken()
                .subscribe(s -> {
                    Timber.tag("sys_push").d("new pushToken = %s", s);
                    mCompositeDisposable.add(mPreferencesRepository.savePreferences(preferencesEntity -> {
                        preferencesEntity.setPushToken(s);
                        return preferencesEntity;
                    })
                            .subscribeOn(Schedulers.io())
                            .subscribe());
                }, throwable -> {}));
    }

    private void subscribeChange() {
        // The 100 ms debounce collapses a burst of preference writes, such as the token saves
        // above, into one emission. The view therefore gets one outcome per burst.
        mCompositeDisposable.add(mPreferencesRepository.preferences()
                .debounce(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(preferencesEntity -> {
                    mUserLogged = preferencesEntity.getAuthToken() != null;
                    // Every preferences emission re-sends the outcome, even when the flag did not
                    // change.
                    sendUserLogged();
                }, throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Sends the current flag without re-reading preferences, so its result is whatever the last
     * emission or logout set.
     */
    public void sendUserLogged() {
        if (mUserLogged) {
            getViewState().onAuthenticationSuccess();
        } else {
            getViewState().onAuthenticationFail();
        }
    }

    public void logout() {
        // The idling resource is decremented in both the success and the error branch below.
        EspressoTestingIdlingResource.increment();
        // The result is observed on the main thread, so the flag and the view-state are updated
        // there.
        mCompositeDisposable.add(mAuthRepository.logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            // The flag is cleared and reported straight away, without waiting for
                            // the preferences stream to emit.
                            mUserLogged = false;
                            sendUserLogged();
                            EspressoTestingIdlingResource.decrement();
                        },
                        throwable -> {
                            EspressoTestingIdlingResource.decrement();
                            RestException.check(throwable, getViewState());
                        }
                ));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every subscription collected above. Callbacks from streams still pending are
        // dropped.
        mCompositeDisposable.clear();
    }
}
