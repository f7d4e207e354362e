/*
 * Screen where the user enters and repeats a new password. The save button, the Done action and
 * the hardware Enter key all run the same check-then-update path through the presenter. The
 * presenter validates the two fields and, when they pass, sends the update. The screen only
 * toggles its loading state and, on onUpdateSuccess, opens the profile and closes itself. The back
 * button is swallowed, so leaving happens through a successful update.
 */
package ru.zenrivia.store.auth.passwordChange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.android.material.textfield.TextInputEditText;

import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.profile.ProfileActivity;

/**
 * Активити смены пароля
 *
 */
public class PasswordChangeActivity extends BaseStoreActivity implements PasswordChangeMvpView {
  @BindView(R.id.password_change_password) TextInputEditText mPassword;
  @BindView(R.id.password_change_password_repeat) TextInputEditText mPasswordRepeat;

  @BindView(R.id.password_change_save) Button mButtonSave;
  @BindView(R.id.password_change_progress) ProgressBar mProgressBar;

  @InjectPresenter PasswordChangeMvpPresenter mPasswordChangeMvpPresenter;

  public static void start(Context context) {
    Intent intent = new Intent(context, PasswordChangeActivity.class);
    context.startActivity(intent);
  }

  @ProvidePresenter
  PasswordChangeMvpPresenter mPasswordChangeMvpPresenter() {
    // The presenter starts loading the profile as soon as it is constructed, so creating it here
    // also begins that request.
    return new PasswordChangeMvpPresenter(getRepositoriesFacade());
  }

  @Override protected int getContentView() {
    return R.layout.password_change_activity;
  }

  @Override protected Integer getMenuId() {
    return null;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.screen_password_recover);
    setupViews();
  }

  @Override
  public void setLoadingIndicator(boolean active) {
    super.setLoadingIndicator(active);

    // While loading, the save button is hidden and disabled so a second request cannot be started
    // from it, and the progress bar shows in its place.
    ViewCollections.set(mButtonSave, ViewUtils.VISIBLE_ENABLED, !active);
    ViewCollections.set(mProgressBar, ViewUtils.VISIBLE, active);
  }

  @OnClick(R.id.password_change_save)
  public void onClickSave() {
    updatePassword();
  }

  @OnEditorAction(R.id.password_change_password_repeat)
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      // Returns whether the update was started, so a failed check leaves the Done action
      // unconsumed.
      return updatePassword();
    }

    return false;
  }

  @Override public void onUpdateSuccess() {
    ProfileActivity.start(this);
    // Finishing keeps this screen out of the back stack behind the profile.
    finish();
  }

  @SuppressLint("ClickableViewAccessibility")
  private void setupViews() {
    mPasswordRepeat.setOnKeyListener((view, keyCode, event) -> {
      // Only the key-down Enter is handled, so the matching key-up does not trigger a second
      // attempt. The event is consumed even when the check fails.
      if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
        updatePassword();
        return true;
      }
      return false;
    });
  }

  private boolean updatePassword() {
    // A passing check stores the new password in the presenter, and updateProfile then reads it,
    // so these two calls must stay in this order.
    if (!mPasswordChangeMvpPresenter.checkPassword(mPassword.getText().toString(), mPasswordRepeat.getEditableText().toString())) {
      return false;
    }

    mPasswordChangeMvpPresenter.updateProfile();
    return true;
  }

  @Override public void onBackPressed() {
    // Нельзя выйти не изменив пароль
  }
}
