/*
 * Holds the current captcha and turns it into image bytes for the view. The constructor parses the
 * JSON passed by the activity and decodes its image at once. refreshCaptcha replaces the captcha
 * from the repository, setCode reports the entered code with the current captcha's id, and
 * onDestroy cancels pending requests.
 */
package ru.zenrivia.store.auth.captcha;

import android.util.Base64;

import com.arellomobile.mvp.MvpPresenter;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.repository.AuthRepository;

import shop.tornado.base.api.entities.pojo.auth.AuthCaptcha;
import shop.tornado.base.api.entities.pojo.auth.AuthCaptchaAdditional;
import shop.tornado.base.api.exception.RestException;

public class AuthCaptchaMvpPresenter extends MvpPresenter<AuthCaptchaMvpView> {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private final AuthRepository mAuthRepository;

    private final String mAdditionalCaptcha;
    /**
     * Replaced on each successful refresh before its image is shown, so setCode pairs the code
     * with the id of the latest captcha.
     */
    private AuthCaptcha mCaptcha;

    public AuthCaptchaMvpPresenter(RepositoriesFacade repositoriesFacade, String additionalCaptcha) {
        mAuthRepository = repositoriesFacade.getAuthRepository();

        mAdditionalCaptcha = additionalCaptcha;

        // Runs before any view is attached, so the resulting onChangeImage is held by the view
        // state and delivered on attach.
        parseCaptcha();
    }

    private void parseCaptcha() {
        Gson gson = new Gson();

        AuthCaptchaAdditional captchaAdditional = gson.fromJson(mAdditionalCaptcha, AuthCaptchaAdditional.class);
        mCaptcha = captchaAdditional.getCaptcha();

        decodeImage();
    }

    private void decodeImage() {
        String decoded = decodeCaptcha(mCaptcha.getCode(), mCaptcha.getNumber());
        // The shifted-back text is Base64, and flag 0 is Base64.DEFAULT.
        byte[] decodedBytes = Base64.decode(decoded, 0);

        getViewState().onChangeImage(decodedBytes);
    }

    public void refreshCaptcha() {
        // The loading indicator turns on at subscription and off in doFinally, after either
        // success or error. Errors go to RestException.check with the view state.
        mCompositeDisposable.add(mAuthRepository.getCaptcha()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(captchaAdditional -> {
                    mCaptcha = captchaAdditional.getCaptcha();
                    decodeImage();
                }, throwable -> RestException.check(throwable, getViewState())));
    }

    @Override
    public void onDestroy() {
        // Disposes pending refresh requests so their callbacks do not reach the view after
        // destruction.
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    public void setCode(String code) {
        getViewState().onCode(mCaptcha.getCid(), code);
    }

    // Shifts every Latin letter back by the given number (Caesar cipher); other characters stay as they are.
    private String decodeCaptcha(String code, int number) {
        StringBuilder result = new StringBuilder();

        int shift;
        for (char c : code.toCharArray()) {
            if (Character.isLetter(c)) {
                if (Character.isUpperCase(c)) {
                    shift = 'A';
                } else {
                    shift = 'a';
                }

                // Adding 26 keeps the value non-negative before the modulo. For example, 'B' with
                // number 3 gives 1 - 3 + 26 = 24, which is 'Y'.
                result.append((char)((c - shift - number + 26) % 26 + shift));
            } else {
                result.append(c);
            }
        }

        return result.toString();
    }

}
