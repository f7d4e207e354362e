/*
 * Drives the profile-edit screen: it loads the profile on creation, checks and stores a new
 * password, sends profile updates and uploads an avatar, reporting each result through the view
 * state. All network work goes through the ProfileRepository taken from the facade, and every
 * subscription joins one CompositeDisposable that onDestroy disposes. checkPassword must succeed
 * before updateProfile for a new password to be sent. An avatar upload compresses the photo,
 * rotates the compressed copy, then posts it as multipart form data.
 */
package ru.zenrivia.store.profile.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import ru.zenrivia.base.utils.PhotoUtils;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.request.RegistrationRequest;
import ru.zenrivia.store.api.repository.ProfileRepository;
import ru.zenrivia.store.api.utils.PojoUtils;

import shop.tornado.base.api.exception.CodeException;
import shop.tornado.base.api.exception.RestException;

import timber.log.Timber;

public class ProfileEditMvpPresenter extends MvpPresenter<ProfileEditMvpView> {

    private final ProfileRepository mProfileRepository;
    /**
     * Holds every subscription the presenter starts; once disposed in onDestroy, any later add
     * disposes the new subscription at once.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Assigned only by checkPassword when both fields match; nothing here clears it, so a password
     * from an earlier successful check is still sent by later updates.
     */
    private String mNewPassword;

    public ProfileEditMvpPresenter(final RepositoriesFacade repositoriesFacade) {
        this.mProfileRepository = repositoriesFacade.getProfileRepository();
        // Loading starts in the constructor, before any view attaches; the view state queues the
        // results and replays them on attach.
        obtainProfile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.dispose();
    }

    /**
     * Copies the form values into a RegistrationRequest and sends it through register; the
     * indicator turns on at subscribe time, and on error it turns off and the throwable goes to
     * RestException.check with the view state.
     */
    public void updateProfile(String surname, String name, String patronymic, String birthDay, int gender, String phone, String email) {
        RegistrationRequest request = new RegistrationRequest();
        request.mFirstName = name;
        request.mLastName = surname;
        request.mSecondName = patronymic;
        request.mBirthday = birthDay;
        request.mEmail = email;
        request.mGender = gender;

        // The password goes on the request only when checkPassword has stored one.
        if (PojoUtils.isNotNull(this.mNewPassword)) {
            request.mPassword = this.mNewPassword;
        }

        mCompositeDisposable.add(mProfileRepository
                .register(request)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                // On success the view turns the indicator off, or keeps it on for the avatar upload.
                .subscribe(registrationResponse -> getViewState().onUpdateSuccess(), throwable -> {
                    getViewState().setLoadingIndicator(false);
                    RestException.check(throwable, getViewState());
                }));
    }

    /**
     * Returns true when the password field is null or empty, leaving the stored password as it
     * was. Example: abc with an empty repeat shows REPEAT_NEW_PASSWORD and returns false; abc with
     * abd shows PASSWORDS_NOT_EQUALS and returns false; abc with abc stores abc and returns true.
     */
    public boolean checkPassword(Editable password, Editable repeat) {
        boolean result = true;
        if (password != null && password.length() > 0) {
            if (repeat == null || repeat.length() == 0) {
                getViewState().showError(new RestException(CodeException.REPEAT_NEW_PASSWORD));
                result = false;
            } else if (!password.toString().equals(repeat.toString())) {
                getViewState().showError(new RestException(CodeException.PASSWORDS_NOT_EQUALS));
                result = false;
            } else {
                this.mNewPassword = password.toString();
            }
        }
        return result;
    }

    /**
     * When a cached profile exists it emits the cached copy and also starts a separate remote
     * fetch, so setCurrentValues can be called twice, once per source; without a cache only the
     * remote profile is fetched.
     */
    public void obtainProfile() {
        mCompositeDisposable.add(mProfileRepository.hasLocalProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(hasLocalProfile -> {
                    if (hasLocalProfile) {
                        obtainRemoteProfile();
                        return mProfileRepository.getLocalProfile();
                    } else {
                        return mProfileRepository.getRemoteProfile();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    getViewState().setCurrentValues(profile);
                }, throwable -> RestException.check(throwable, getViewState())));
    }

    private void obtainRemoteProfile() {
        mCompositeDisposable.add(mProfileRepository.getRemoteProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    getViewState().setCurrentValues(profile);
                }, throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * If compressPhotoFile returns null, nothing is sent and the view gets no callback. doFinally
     * turns the indicator off after both success and error.
     */
    public void uploadAvatar(File photo, File downloadFolder) {
        File file = PhotoUtils.compressPhotoFile(photo, downloadFolder);
        if (file != null) {
            // Pixels come from the compressed copy, while the rotation angle is read from the
            // original photo; the copy is overwritten in place.
            rotate(photo, file);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);

            mCompositeDisposable.add(mProfileRepository.uploadAvatar(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> getViewState().setLoadingIndicator(false))
                    .subscribe(() -> {
                        getViewState().onUploadPhotoSuccess();
                    }, throwable -> RestException.check(throwable, getViewState())));
        }
    }

    /**
     * Rotates the photo by the angle PhotoUtils reads from it and overwrites the same file as a
     * quality-100 JPEG. Only the compress and write steps sit inside the try, where exceptions are
     * logged and swallowed; decoding and rotating run before it.
     */
    public void rotateGallery(File photo) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap original = PhotoUtils.rotate(BitmapFactory.decodeFile(photo.getPath(), options), PhotoUtils.getRotationFromCamera(photo));
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            original.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(photo);
            try {
                fos.write(bitmapdata);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception ex) {
            Timber.e(ex, "error");
        }
    }

    private void rotate(File photo, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap original = PhotoUtils.rotate(BitmapFactory.decodeFile(file.getPath(), options), PhotoUtils.getRotationFromCamera(photo));
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            original.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bitmapdata);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception ex) {
            Timber.e(ex, "error");
        }
    }
}
