/*
 * Registers a customer and uploads an avatar for the registration screen, and reports the results
 * through the Moxy view state. register fills a RegistrationRequest and calls the profile
 * repository. uploadAvatar compresses a photo, rotates the compressed copy by the original's
 * camera rotation and sends it as a multipart upload. Both subscriptions go into one
 * CompositeDisposable that onDestroy disposes, and both pass errors to RestException.check
 * together with the view state. rotateGallery rewrites a photo file in place so that it is
 * upright.
 */
package ru.zenrivia.store.auth.registration;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.arellomobile.mvp.InjectViewState;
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

import shop.tornado.base.api.exception.RestException;

import timber.log.Timber;

@InjectViewState
public class RegistrationMvpPresenter extends MvpPresenter<RegistrationMvpView> {

    /**
     * Holds every network subscription so that onDestroy can cancel them together. After dispose,
     * anything added later is disposed at once.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final ProfileRepository mProfileRepository;

    /**
     * The profile repository is looked up once here and reused for both requests.
     */
    public RegistrationMvpPresenter(RepositoriesFacade repositoriesFacade) {
        mProfileRepository = repositoriesFacade.getProfileRepository();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so that no result reaches the view state after the presenter is
        // gone.
        mCompositeDisposable.dispose();
    }

    /**
     * Each argument is copied unchanged into the request, and sex goes into mGender as given.
     */
    public void register(String lastName, String firstName, String secondName, String birthday,
                         int sex, String email, String password, String cardNumber) {
        RegistrationRequest request = new RegistrationRequest();
        request.mFirstName = firstName;
        request.mSecondName = secondName;
        request.mLastName = lastName;
        request.mBirthday = birthday;
        request.mEmail = email;
        request.mPassword = password;
        request.mCardNumber = cardNumber;
        request.mGender = sex;

        // The loading indicator is shown on subscribe and stays on after success (the view ends
        // it, or the avatar upload does). An error ends it and is passed to RestException.check.
        mCompositeDisposable.add(mProfileRepository.register(request)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doOnError(throwable -> getViewState().setLoadingIndicator(false))
                .subscribe(response -> getViewState().onRegistrationSuccess(),
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * When compression yields null, the method returns without any request or view call, so the
     * loading indicator is not changed.
     */
    public void uploadAvatar(File newPhoto, File fileDir) {
        File file = PhotoUtils.compressPhotoFile(newPhoto, fileDir);
        if (file != null) {
            // Overwrites the compressed file with a rotated copy before the file is read into the
            // request body.
            rotate(newPhoto, file);
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            // The server receives the file under the form field "avatar", named after the
            // compressed file and typed image/jpeg.
            MultipartBody.Part photo = MultipartBody.Part.createFormData("avatar", file.getName(), fileBody);

            mCompositeDisposable.add(mProfileRepository.uploadAvatar(photo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> getViewState().setLoadingIndicator(false))
                    .subscribe(() -> getViewState().onUploadPhotoSuccess(),
                            throwable -> RestException.check(throwable, getViewState())));
        }
    }

    /**
     * Decodes the photo as ARGB_8888, rotates it by the angle PhotoUtils reads from the same file,
     * and writes it back over that file as JPEG at quality 100. Any exception is logged and
     * swallowed, so the caller is not told when the file is left as it was.
     */
    public void rotateGallery(File photo) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap rotatedBitmap = PhotoUtils.rotate(BitmapFactory.decodeFile(photo.getPath(), options),
                PhotoUtils.getRotationFromCamera(photo));
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();

            try (FileOutputStream fos = new FileOutputStream(photo)) {
                fos.write(bitmapdata);
                fos.flush();
            }
        } catch (Exception e) {
            Timber.e(e, "error");
        }
    }

    /**
     * Works like rotateGallery, except that the angle is read from original while the pixels are
     * read from file, the compressed copy, and written back to it.
     */
    private void rotate(File original, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap rotatedBitmap = PhotoUtils.rotate(BitmapFactory.decodeFile(file.getPath(), options), PhotoUtils.getRotationFromCamera(original));
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();

            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bitmapdata);
                fos.flush();
            }
        } catch (Exception e) {
            Timber.e(e, "error");
        }
    }

}
