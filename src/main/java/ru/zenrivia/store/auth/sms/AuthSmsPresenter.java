/*
 * Drives the SMS login screen. The constructor starts a countdown from the given number of
 * seconds. sendPhone asks the server for a code and restarts the countdown with the server's value
 * when the answer type is "sms". sendSms sends the phone, the code and device details to obtain an
 * auth token. Every request and the countdown go into one CompositeDisposable that onDestroy
 * clears, and results reach the view through getViewState() on the main thread.
 */
package ru.zenrivia.store.auth.sms;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.request.AuthRequest;
import ru.zenrivia.store.api.repository.AuthRepository;
import ru.zenrivia.store.api.repository.PreferencesRepository;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.exception.CodeException;
import shop.tornado.base.api.exception.RestException;

public class AuthSmsPresenter extends MvpPresenter<AuthSmsMvpView> {
    /**
     * Holds the requests and the current countdown, so that one clear() in onDestroy cancels all
     * of them.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final AuthRepository mAuthRepository;
    private final PreferencesRepository mPreferencesRepository;
    /**
     * Current countdown subscription; null until the first startTimer and disposed when sendPhone
     * restarts the countdown.
     */
    private Disposable mTimer;
    /**
     * Seconds the countdown starts from. The running map lambda reads this field on every tick
     * rather than a copy.
     */
    private long mTimerTo;


    public AuthSmsPresenter(RepositoriesFacade repositoriesFacade, long timer) {
        mAuthRepository = repositoriesFacade.getAuthRepository();
        // Assigned before startTimer, so the first call sees equal values, skips the immediate
        // onWaitTime and only starts the ticks.
        mTimerTo = timer;
        startTimer(mTimerTo);
        mPreferencesRepository = repositoriesFacade.getPreferencesRepository();
    }

    public void sendSms(final Context context, final String phone, final String sms) {
        AuthRequest authRequest = new AuthRequest();
        authRequest.mPhone = phone;
        authRequest.mSms = sms;
        authRequest.mAppInfo = new AuthRequest.AppInfo();
        // Settings.Secure.ANDROID_ID is sent as the device identifier.
        authRequest.mAppInfo.mDeviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        authRequest.mAppInfo.mDeviceOs = Build.VERSION.RELEASE;
        authRequest.mAppInfo.mDeviceName = Utils.getDeviceName();
        authRequest.mAppInfo.mPushToken = mPreferencesRepository.getPreferencesEntity().getPushToken();


        // Loading is switched on at subscribe time and off in doFinally, which runs on success, on
        // error or on disposal. Errors go to RestException.check together with the view state.
        mCompositeDisposable.add(mAuthRepository.getAuthToken(authRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(
                        authResponse -> getViewState().onAuthSuccess(),
                        throwable -> RestException.check(throwable, getViewState()))
        );
    }

    public void sendPhone(final String phone){
        // Overload that sends neither cid nor code; both are passed on as null.
        sendPhone(phone, null, null);
    }

    public void sendPhone(final String phone, final String cid, final String code) {
        String formatPhone = FormatUtils.formatPhoneWithCodeContry(phone);

        mCompositeDisposable.add(mAuthRepository.sendPhone(formatPhone, cid, code)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(sendPhoneResponse -> {
                    // The answer type picks the next step: "sms" restarts the countdown,
                    // "password" leaves everything as it is, and any other value shows
                    // UNKNOWN_EXCEPTION.
                    switch (sendPhoneResponse.getType()){
                        case "sms":
                            // CompositeDisposable.remove also disposes the running countdown, so
                            // the isDisposed check in startTimer passes and a fresh countdown is
                            // built.
                            mCompositeDisposable.remove(mTimer);
                            startTimer(sendPhoneResponse.getTimer());
                            break;
                        case "password":
                            break;
                        default:
                            getViewState().showError(new RestException(CodeException.UNKNOWN_EXCEPTION));
                            break;
                    }
                }, throwable -> RestException.check(throwable, getViewState()))
        );
    }

    /**
     * A new target different from the current one is stored and pushed to the view at once. If a
     * live countdown exists, the method stops there; otherwise it builds one. With 60 seconds,
     * interval emits 0 to 59, take(60) ends the stream and the map turns these into 60 down to 1,
     * while the clamp keeps any value from going below zero.
     */
    private void startTimer(long to) {
        if (mTimerTo != to){
            mTimerTo = to;
            getViewState().onWaitTime(mTimerTo);
        }

        // This guard keeps a second countdown from running alongside a live one.
        if (mTimer != null && !mTimer.isDisposed())
            return;

        // counts down the remaining seconds, one per second
        mTimer = Flowable.interval(1, TimeUnit.SECONDS)
                .take(mTimerTo)
                .map(aLong -> mTimerTo -  aLong)
                .map(aLong -> aLong >= 0 ? aLong : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aLong -> getViewState().onWaitTime(aLong),
                        throwable -> RestException.check(throwable, getViewState())
                );

        // Added to the composite so that both sendPhone and onDestroy can dispose it.
        mCompositeDisposable.add(mTimer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes every pending request and the countdown, so no callback reaches the
        // view after destruction.
        mCompositeDisposable.clear();
    }
}
