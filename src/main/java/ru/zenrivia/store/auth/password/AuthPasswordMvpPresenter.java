/*
 * Runs the password screen's two network requests and reports their outcome through the view
 * state. Each request is observed on the main thread, turns the loading indicator on at subscribe
 * and off in doFinally. Success maps to onAuthSuccess or onEnterBySmsSuccess, and errors go to
 * RestException.check together with the view state. All subscriptions are collected in one
 * CompositeDisposable, which onDestroy clears.
 */
package ru.zenrivia.store.auth.password;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.request.AuthRequest;
import ru.zenrivia.store.api.repository.AuthRepository;
import ru.zenrivia.store.api.repository.PreferencesRepository;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.exception.RestException;

public class AuthPasswordMvpPresenter extends MvpPresenter<AuthPasswordMvpView> {
    /**
     * Holds every running request so onDestroy can cancel all of them at once.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private final AuthRepository mAuthRepository;
    private final PreferencesRepository mPreferencesRepository;

    public AuthPasswordMvpPresenter(RepositoriesFacade repositoriesFacade) {
        this.mAuthRepository = repositoriesFacade.getAuthRepository();
        this.mPreferencesRepository = repositoriesFacade.getPreferencesRepository();
    }

    /**
     * Builds the request from the phone passed through formatPhoneWithCodeContry, the password,
     * and device details: the Android ID, the OS release, the device name and the stored push
     * token. The context is used only to read the Android ID.
     */
    public void sendPassword(Context context, String phone, String password){
        AuthRequest authRequest = new AuthRequest();
        authRequest.mPhone = FormatUtils.formatPhoneWithCodeContry(phone);
        authRequest.mPassword = password;
        authRequest.mAppInfo = new AuthRequest.AppInfo();
        authRequest.mAppInfo.mDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        authRequest.mAppInfo.mDeviceOs = Build.VERSION.RELEASE;
        authRequest.mAppInfo.mDeviceName = Utils.getDeviceName();
        authRequest.mAppInfo.mPushToken = mPreferencesRepository.getPreferencesEntity().getPushToken();
        mCompositeDisposable.add( mAuthRepository.getAuthToken(authRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(
                        authEntity -> getViewState().onAuthSuccess(),
                        error -> RestException.check(error, getViewState())
                ));
    }

    /**
     * Plain SMS login request without captcha values, so cid and code are sent as null.
     */
    public void enterBySms(String phone){
        enterBySms(phone, null, null);
    }

    /**
     * Same flow as sendPassword, except that the success value is ignored and the view moves to
     * the SMS step. The activity's captcha hook calls this form with cid and code.
     */
    public void enterBySms(String phone, String cid, String code){
        mCompositeDisposable.add( mAuthRepository.getEnterBySms(FormatUtils.formatPhoneWithCodeContry(phone), cid, code)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(
                        empty -> getViewState().onEnterBySmsSuccess(),
                        error -> RestException.check(error, getViewState())
                ));
    }

    @Override
    public void onDestroy() {
        // Clearing before super disposes pending requests, so no callback reaches the view state
        // after the presenter is destroyed.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
