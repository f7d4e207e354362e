/*
 * Collects the new user's profile form, sends it through RegistrationMvpPresenter and, after
 * success, either opens the profile or first uploads a chosen photo. A dialog picks camera or
 * gallery, Dexter checks the matching permission, onPermissionGranted starts the intent, and
 * onActivityResult stores the picked file in mPhotoFile and loads it into the avatar view. The
 * camera file path lives in mCurrentPhotoPath and in the saved state, so the result can be found
 * after recreation. The presenter reports back through the RegistrationMvpView methods.
 */
package ru.zenrivia.store.auth.registration;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.android.material.textfield.TextInputEditText;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.zenrivia.base.ui.transform.CircleTransform;
import ru.zenrivia.base.utils.FileUtils;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.PhotoUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.base.utils.permission.PermissionGrantedListener;
import ru.zenrivia.base.utils.permission.SimplePermissionListener;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.profile.ProfileActivity;

import shop.tornado.base.api.entities.enumiration.Gender;

/**
 * Экран регистрации: заполнение профиля после первого входа (ФИО, дата рождения, пол, почта,
 * пароль и фото). После сохранения открывается профиль.
 */
public class RegistrationActivity extends BaseStoreActivity
        implements RegistrationMvpView, PermissionGrantedListener {
    /**
     * These request codes tell camera results apart from gallery results in onActivityResult.
     */
    private static final int CAMERA = 67;
    private static final int GALLERY = 123;
    /**
     * Bundle key under which mCurrentPhotoPath survives recreation of the activity.
     */
    private static final String PHOTO_PATH = "PHOTO_PATH";

    /**
     * Moxy fills this through the generated presenters binder, which calls
     * provideRegistrationMvpPresenter.
     */
    @InjectPresenter
    RegistrationMvpPresenter mRegistrationMvpPresenter;

    @BindView(R.id.registration_photo)
    ImageView mPhoto;
    @BindView(R.id.registration_lastname)
    EditText mLastName;
    @BindView(R.id.registration_firstname)
    EditText mFirstName;
    @BindView(R.id.registration_secondname)
    EditText mSecondName;
    @BindView(R.id.registration_birthday)
    EditText mBirthday;
    @BindView(R.id.registration_gender)
    RadioGroup mGender;
    @BindView(R.id.registration_email)
    EditText mEmail;
    @BindView(R.id.registration_password)
    TextInputEditText mPassword;
    @BindView(R.id.registration_save)
    Button mButtonSave;
    @BindView(R.id.registration_progress)
    ProgressBar mProgressBar;

    /**
     * The image to upload after registration: null until a camera or gallery result arrives, and
     * while it is null onRegistrationSuccess skips the upload.
     */
    private File mPhotoFile;
    /**
     * Absolute path of the file handed to the camera app; workWithCamera sets it and the camera
     * branch of onActivityResult reads it.
     */
    private String mCurrentPhotoPath;

    /**
     * Both are built once in onCreate and reused for every permission check started from the
     * choice dialog.
     */
    private PermissionListener mCameraPermissionListener;
    private PermissionListener mStoragePermissionListener;

    @ProvidePresenter
    RegistrationMvpPresenter provideRegistrationMvpPresenter() {
        return new RegistrationMvpPresenter(getRepositoriesFacade());
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, RegistrationActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.registration_activity;
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.screen_title_registration);
        createPermissionListeners();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The activity can be recreated while the camera app is open.
        mCurrentPhotoPath = savedInstanceState.getString(PHOTO_PATH);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved even when null, in which case the restore step also yields null.
        outState.putString(PHOTO_PATH, mCurrentPhotoPath);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);

        // The button is hidden and disabled while a request runs, which blocks repeated submits.
        ViewCollections.set(mButtonSave, ViewUtils.VISIBLE_ENABLED, !active);
        // The progress bar is shown exactly while the save button is hidden, so one of them is
        // always visible.
        ViewCollections.set(mProgressBar, ViewUtils.VISIBLE, active);
    }

    /**
     * The profile is saved; a chosen photo is uploaded next, otherwise the profile opens at once.
     */
    @Override
    public void onRegistrationSuccess() {
        // For a File this amounts to a null check, since a file is neither a string, a collection
        // nor a map.
        if (PojoUtils.isNull(mPhotoFile)) {
            setLoadingIndicator(false);
            toProfile();
        } else {
            // The loading indicator stays on until the upload ends.
            mRegistrationMvpPresenter.uploadAvatar(mPhotoFile, getCacheDir());
        }
    }

    @Override
    public void onUploadPhotoSuccess() {
        toProfile();
    }

    /**
     * Only the password is checked; the other fields go to the presenter as typed, even if empty,
     * while the password is trimmed, so " abc1 " is sent as "abc1".
     */
    @OnClick(R.id.registration_save)
    public void onClickRegistration() {
        // The account gets its password here, so it cannot be left empty.
        if (PojoUtils.isNull(mPassword.getText()) || mPassword.getText().toString().trim().length() == 0) {
            // The request is not sent; the message asks for a password.
            showError(getString(R.string.registration_input_password));
            return;
        }

        // Gender codes: 1 is man, 2 is woman, 0 when neither is checked.
        int sex = 0;
        // No checked button returns -1, which, like any other id, falls to default and leaves sex
        // at 0.
        switch (mGender.getCheckedRadioButtonId()) {
            case R.id.registration_man:
                sex = Gender.MAN;
                break;
            case R.id.registration_woman:
                sex = Gender.WOMAN;
                break;
            default:
                break;
        }

        // The form has no card number: loyalty cards are added on their own screen.
        mRegistrationMvpPresenter.register(
                mLastName.getText().toString(),
                mFirstName.getText().toString(),
                mSecondName.getText().toString(),
                mBirthday.getText().toString(),
                sex,
                mEmail.getText().toString(),
                mPassword.getText().toString().trim(),
                null);
    }

    @OnClick(R.id.registration_create_photo)
    public void onClickTakePhoto() {
        showChoiceDlg();
    }

    /**
     * The date is written as dd.MM.yyyy, e.g. 5 March 1990 as "05.03.1990".
     */
    @OnClick(R.id.registration_birthday)
    public void onClickBirthday() {
        // The Calendar starts at the current date, so the picker opens on today rather than on a
        // date already typed.
        Calendar calendar = Calendar.getInstance();
        // The listener reuses the same Calendar and sets only year, month and day; monthOfYear is
        // zero-based like Calendar.MONTH, so it is passed through unchanged.
        DatePickerDialog.OnDateSetListener listener = (view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // The locale is fixed by FormatUtils.LOCALE_RU rather than taken from the device.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", FormatUtils.LOCALE_RU);
            mBirthday.setText(sdf.format(calendar.getTime()));
        };

        new DatePickerDialog(
                RegistrationActivity.this,
                listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves mPhotoFile as it was, so an earlier choice is kept.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The camera branch reads the file from the stored path, not from data, so it does not
        // depend on the result intent.
        if (requestCode == CAMERA) {
            // The camera writes to the file prepared in workWithCamera.
            mPhotoFile = new File(mCurrentPhotoPath);

            // Picasso loads the file in the background and puts it into the avatar view through
            // CircleTransform.
            Picasso.get()
                    .load(mPhotoFile)
                    .transform(new CircleTransform())
                    .into(mPhoto);
        } else if (requestCode == GALLERY && data != null) {
            // A gallery result without a Uri is ignored and any earlier photo is kept.
            Uri selectedImage = data.getData();

            if (selectedImage == null) {
                return;
            }

            // The Uri is turned into a File, which becomes the upload candidate and is also passed
            // to the presenter's rotateGallery before display.
            File file = FileUtils.getFile(this, selectedImage);
            mPhotoFile = file;
            mRegistrationMvpPresenter.rotateGallery(file);

            Picasso.get()
                    .load(mPhotoFile)
                    .transform(new CircleTransform())
                    .into(mPhoto);
        }
    }

    @Override
    public void onPermissionGranted(String name) {
        // Both storage permission names open the gallery because showChoiceDlg asks for
        // READ_MEDIA_IMAGES from Android 13 on and for READ_EXTERNAL_STORAGE before it.
        switch (name) {
            case Manifest.permission.CAMERA:
                workWithCamera();
                break;

            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.READ_MEDIA_IMAGES:
                PhotoUtils.deleteImageFiles(this);
                PhotoUtils.showGallery(this, GALLERY);
                break;

            default:
                break;
        }
    }

    /**
     * The filled profile opens and this screen closes, so back does not return to the form.
     */
    private void toProfile() {
        ProfileActivity.start(this);
        finish();
    }

    /**
     * Both listeners report a grant to onPermissionGranted, which tells them apart by permission
     * name; they differ only in their message resource.
     */
    private void createPermissionListeners() {
        mCameraPermissionListener =
                SimplePermissionListener.Builder
                        .withContext(this)
                        .withGrantedListener(this)
                        .withMessage(R.string.profile_edit_camera_denied)
                        .withButtonText(R.string.yes)
                        .build();

        mStoragePermissionListener =
                SimplePermissionListener.Builder
                        .withContext(this)
                        .withGrantedListener(this)
                        .withMessage(R.string.profile_edit_gallery_denied)
                        .withButtonText(R.string.yes)
                        .build();
    }

    private void showChoiceDlg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button opens the camera and the negative button opens the gallery, each
        // after its permission is granted.
        builder.setMessage(R.string.profile_choice)
                .setPositiveButton(R.string.profile_choice_photo, (dialogInterface, i) ->
                        Dexter.withContext(this)
                                .withPermission(Manifest.permission.CAMERA)
                                .withListener(mCameraPermissionListener).check());

        String permission;
        // TIRAMISU is Android 13, from which image reading uses READ_MEDIA_IMAGES instead of the
        // old storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        builder.setNegativeButton(R.string.profile_choice_gallery, (dialog, which) -> Dexter.withContext(this)
                .withPermission(permission)
                .withListener(mStoragePermissionListener).check());

        builder.show();
    }

    private void workWithCamera() {
        try {
            PhotoUtils.deleteImageFiles(this);
            File file = PhotoUtils.createImageFile(this);

            // The path is stored before the camera starts; onActivityResult and the saved state
            // rely on it.
            mCurrentPhotoPath = file.getAbsolutePath();
            // The CAMERA request code sends the result to the camera branch of onActivityResult.
            PhotoUtils.startCamera(file, this, CAMERA);
        } catch (IOException e) {
            // If the file cannot be created the error is only printed, no camera starts, and
            // mCurrentPhotoPath keeps its previous value.
            e.printStackTrace();
        }
    }
}
