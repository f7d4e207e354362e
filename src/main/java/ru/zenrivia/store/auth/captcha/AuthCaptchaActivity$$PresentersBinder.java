/*
 * Supplies the presenter framework with the one presenter field of the captcha activity. That
 * field is declared LOCAL with no tag, is created through the activity's provider method and is
 * written back into the activity.
 */
package ru.zenrivia.store.auth.captcha;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class AuthCaptchaActivity$$PresentersBinder extends PresenterBinder<AuthCaptchaActivity> {
    public class mAuthCaptchaMvpPresenterBinder extends PresenterField<AuthCaptchaActivity> {
        public mAuthCaptchaMvpPresenterBinder() {
            // The arguments give the field name, a LOCAL presenter type, no tag and the presenter
            // class.
            super("mAuthCaptchaMvpPresenter", PresenterType.LOCAL, null, AuthCaptchaMvpPresenter.class);
        }

        @Override
        public void bind(AuthCaptchaActivity target, MvpPresenter presenter) {
            target.mAuthCaptchaMvpPresenter = (ru.zenrivia.store.auth.captcha.AuthCaptchaMvpPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AuthCaptchaActivity delegated) {
            // Creation is handed to the activity so it can read its intent extra before it builds
            // the presenter.
            return delegated.provideAuthPasswordMvpPresenter();
        }
    }

    @Override
    public List<PresenterField<AuthCaptchaActivity>> getPresenterFields() {
        List<PresenterField<AuthCaptchaActivity>> list = new ArrayList<>();
        list.add(new mAuthCaptchaMvpPresenterBinder());
        return list;
    }
}
