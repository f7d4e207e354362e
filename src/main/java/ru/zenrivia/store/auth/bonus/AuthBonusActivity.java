/*
 * Screen offering the user either registration or a skip after authentication. Both buttons close
 * this screen once the next one starts. Clicks reach the two handlers through the matching view
 * binding, and the presenter is injected through the matching presenter binder.
 */
package ru.zenrivia.store.auth.bonus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import ru.zenrivia.store.R;
import ru.zenrivia.store.auth.registration.RegistrationActivity;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.profile.ProfileActivity;

public class AuthBonusActivity extends BaseStoreActivity implements AuthBonusMvpView {

    @InjectPresenter
    AuthBonusMvpPresenter mPresenter;

    @ProvidePresenter
    AuthBonusMvpPresenter provideAuthBonusMvpPresenter() {
        return new AuthBonusMvpPresenter(getRepositoriesFacade());
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AuthBonusActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.auth_bonus_activity;
    }

    @Override
    protected Integer getMenuId() { return null; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.screen_title_auth);
    }

    @OnClick(R.id.auth_registration)
    public void onClickRegistration() {
        RegistrationActivity.start(this);
        // Finishing removes this screen, so Back from registration does not return here.
        finish();
    }

    @OnClick(R.id.auth_bonus_skip)
    public void onClickSkip() {
        // Calls syncWithServer on the inherited cart presenter before opening the profile.
        mShoppingCartPresenter.syncWithServer();
        ProfileActivity.start(this);
        finish();
    }
}
