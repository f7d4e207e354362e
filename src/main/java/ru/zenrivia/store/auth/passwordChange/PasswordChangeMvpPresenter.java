/*
 * Presenter for changing the password. On construction it starts loading the user's profile,
 * taking the local copy first with a background server refresh, and keeps the latest result in
 * mProfile. checkPassword validates and stores the new password, then updateProfile resends the
 * stored profile fields with that password through the repository's register call. All
 * subscriptions go into one composite that is disposed with the presenter, and every call to the
 * view goes through the view state.
 */
package ru.zenrivia.store.auth.passwordChange;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.request.RegistrationRequest;
import ru.zenrivia.store.api.repository.ProfileRepository;
import ru.zenrivia.store.api.utils.PojoUtils;

import shop.tornado.base.api.entities.pojo.profile.Profile;
import shop.tornado.base.api.exception.CodeException;
import shop.tornado.base.api.exception.RestException;

/**
 * Презентер смены пароля
 *
 */
@InjectViewState
public class PasswordChangeMvpPresenter extends MvpPresenter<PasswordChangeMvpView> {
  /**
   * Holds the profile subscriptions and the update request so onDestroy can cancel whichever are
   * still running.
   */
  private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

  private final ProfileRepository mProfileRepository;
  /**
   * Written on the main thread by both profile loads, so whichever emits last wins. It stays null
   * until one of them succeeds.
   */
  private Profile mProfile;
  /**
   * Set only by a passing checkPassword; updateProfile copies it into the request.
   */
  private String mNewPassword;

  PasswordChangeMvpPresenter(RepositoriesFacade repositoriesFacade) {
    mProfileRepository = repositoriesFacade.getProfileRepository();
    obtainProfile();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disposing cancels pending requests so their callbacks no longer reach the view state after
    // destruction.
    mCompositeDisposable.dispose();
  }

  boolean checkPassword(String newPassword, String newPasswordRepeat) {
    // Checks run in order and stop at the first failure. For ("", "x") the empty-password error
    // wins; for ("abc", "abd") both fields are filled, so the mismatch error is shown.
    if (newPassword == null || newPassword.length() <= 0) {
      getViewState().showError(new RestException(CodeException.PASSWORDS_IS_EMPTY));
      return false;
    }

    if (newPasswordRepeat == null || newPasswordRepeat.length() == 0) {
      getViewState().showError(new RestException(CodeException.REPEAT_NEW_PASSWORD));
      return false;
    }

    if (!newPassword.equals(newPasswordRepeat)) {
      getViewState().showError(new RestException(CodeException.PASSWORDS_NOT_EQUALS));
      return false;
    }

    // Nothing is stored when any check fails, so an earlier valid password stays in place.
    mNewPassword = newPassword;
    return true;
  }

  void updateProfile() {
    // Without a loaded profile the request cannot be built, so the call returns without showing a
    // loading indicator or an error.
    if (mProfile == null) {
      return;
    }
    // The request carries the whole current profile, so the register call gets the name, birthday,
    // email and gender unchanged alongside the new password.
    RegistrationRequest request = new RegistrationRequest();
    request.mFirstName = mProfile.getFirstName();
    request.mLastName = mProfile.getLastName();
    request.mSecondName = mProfile.getSecondName();
    request.mBirthday = mProfile.getBirthday();
    request.mEmail = mProfile.getEmail();
    request.mGender = mProfile.getGender();

    if (PojoUtils.isNotNull(mNewPassword)) {
      request.mPassword = mNewPassword;
    }

    // Выполняем запрос на регистрацию
    mCompositeDisposable.add(mProfileRepository.register(request)
                               .observeOn(AndroidSchedulers.mainThread())
                               .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                               .subscribe(response -> {
                                            // Both outcomes clear the indicator before reporting,
                                            // so the screen leaves its loading state either way.
                                            getViewState().setLoadingIndicator(false);
                                            getViewState().onUpdateSuccess();
                                          },
                                          throwable -> {
                                            getViewState().setLoadingIndicator(false);
                                            RestException.check(throwable, getViewState());
                                          }));
  }

  /**
   * Получаем профиль
   */
  private void obtainProfile() {
    // hasLocalProfile picks the source. The flatMap lambda runs on the main thread because of the
    // preceding observeOn, so obtainRemoteProfile subscribes from there.
    mCompositeDisposable.add(mProfileRepository.hasLocalProfile()
                               .observeOn(AndroidSchedulers.mainThread())
                               .flatMap(hasLocal -> {
                                 //Проверка на существую локального профиля
                                 if (hasLocal) {
                                   //Если существует, запускаем обновление с сервера
                                   obtainRemoteProfile();
                                   // The local profile is emitted right away while the server
                                   // refresh runs separately and may later overwrite mProfile.
                                   return mProfileRepository.getLocalProfile();
                                 } else {
                                   // Если нет локального, то запрашиваем по сети
                                   return mProfileRepository.getRemoteProfile();
                                 }
                               })
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(profile -> {
                                 // Запоминаем профиль
                                 mProfile = profile;
                               }, throwable -> RestException.check(throwable, getViewState())));
  }

  /**
   * Запускаем обновление профиля с сервера. При этом интерфейс не блокируем
   */
  private void obtainRemoteProfile() {
    // Errors from this background refresh are still reported through the view state, even when a
    // local profile was already loaded.
    mCompositeDisposable.add(mProfileRepository.getRemoteProfile()
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(profile -> {
                                 // Запоминаем профиль
                                 mProfile = profile;
                               }, throwable -> RestException.check(throwable, getViewState())));
  }
}
