package ru.zenrivia.store.auth.phone;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.repository.AuthRepository;

import shop.tornado.base.api.exception.CodeException;
import shop.tornado.base.api.exception.RestException;

/**
 * Sends the phone number and tells the view which auth step comes next: the SMS code or the
 * password. A captcha request arrives as error 91, which the screen handles itself.
 */
@InjectViewState
public class AuthPhonePresenter extends MvpPresenter<AuthPhoneMvpView> {
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final AuthRepository mAuthRepository;

    public AuthPhonePresenter(RepositoriesFacade repositoriesFacade) {
        mAuthRepository = repositoriesFacade.getAuthRepository();
    }

    /**
     * A request without a captcha answer; cid and code go out as null and are left out of the
     * query.
     */
    public void sendPhone(final String phone) {
        sendPhone(phone, null, null);
    }

    /**
     * The phone is sent as 7 followed by its digits, e.g. "(900) 123-45-67" as "79001234567".
     */
    public void sendPhone(final String phone, final String cid, final String code) {
        String formatPhone = FormatUtils.formatPhoneWithCodeContry(phone);

        mCompositeDisposable.add(mAuthRepository.sendPhone(formatPhone, cid, code)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(sendPhoneResponse -> {
                    switch (sendPhoneResponse.getType()) {
                        case "sms":
                            getViewState().onSmsSent(sendPhoneResponse.getTimer());
                            break;
                        case "password":
                            getViewState().onEnterPassword();
                            break;
                        default:
                            // Any other type is reported as a generic error with code -1.
                            getViewState().showError(new RestException(CodeException.UNKNOWN_EXCEPTION));
                            break;
                    }
                }, throwable -> RestException.check(throwable, getViewState()))
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }
}
