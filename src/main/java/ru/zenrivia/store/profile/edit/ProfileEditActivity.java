/*
 * Lets the user edit their profile and optionally replace the avatar, then returns RESULT_OK to
 * the caller once saving completes. The presenter fills the fields through setCurrentValues. The
 * save button checks the two password fields and, if they pass, sends every field to
 * updateProfile. On onUpdateSuccess the screen finishes at once when no new photo is held;
 * otherwise it first uploads mPhotoFile and finishes in onUploadPhotoSuccess. A new photo comes
 * from the camera or the gallery, each behind a runtime permission check: the grant arrives in
 * onPermissionGranted and the picked image in onActivityResult.
 */
package ru.zenrivia.store.profile.edit;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.android.material.textfield.TextInputEditText;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.PermissionListener;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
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

import shop.tornado.base.api.entities.enumiration.Gender;
import shop.tornado.base.api.entities.pojo.profile.Profile;

public class ProfileEditActivity
        extends BaseStoreActivity
        implements ProfileEditMvpView, PermissionGrantedListener {
    /**
     * Request code that start passes to startActivityForResult, and that callers match in their
     * own onActivityResult.
     */
    public static final int PROFILE_EDIT_CODE = 145;
    /**
     * CAMERA and GALLERY are request codes that onActivityResult uses to tell the two photo
     * sources apart.
     */
    private static final int CAMERA = 67;
    private static final int GALLERY = 123;
    /**
     * Bundle key under which the camera target path survives the activity being recreated.
     */
    private static final String PHOTO_PATH = "PHOTO_PATH";

    @InjectPresenter
    ProfileEditMvpPresenter mProfileEditPresenter;

    @BindView(R.id.profile_edit_container)
    ConstraintLayout mConstraintLayout;
    @BindView(R.id.profile_edit_lastname)
    EditText mLastName;
    @BindView(R.id.profile_edit_firstname)
    EditText mFirstName;
    @BindView(R.id.profile_edit_secondname)
    EditText mSecondName;
    @BindView(R.id.profile_edit_birthday)
    EditText mBirthday;
    @BindView(R.id.profile_edit_phone_number)
    EditText mPhoneNumber;
    @BindView(R.id.profile_edit_email)
    EditText mEmail;
    @BindView(R.id.profile_edit_gender)
    RadioGroup mGender;
    @BindView(R.id.profile_edit_man)
    RadioButton mMan;
    @BindView(R.id.profile_edit_woman)
    RadioButton mWoman;
    @BindView(R.id.profile_edit_photo)
    ImageView mPhoto;
    @BindView(R.id.profile_edit_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.profile_edit_password)
    TextInputEditText mPassword;
    @BindView(R.id.profile_edit_save)
    Button mButtonSave;
    @BindView(R.id.profile_edit_password_repeat)
    TextInputEditText mPasswordRepeat;

    /**
     * Image to upload after the profile update; null means the avatar is left unchanged on save.
     */
    private File mPhotoFile;
    /**
     * Absolute path of the file handed to the camera. It is kept as a string so it can go into the
     * saved instance state.
     */
    private String mCurrentPhotoPath;

    private PermissionListener mCameraPermissionListener;
    private PermissionListener mStoragePermissionListener;

    /**
     * Called through the presenter binder to build the presenter on top of the activity's
     * repositories facade.
     */
    @ProvidePresenter
    ProfileEditMvpPresenter provideProfileEditMvpPresenter() {
        return new ProfileEditMvpPresenter(getRepositoriesFacade());
    }

    public static void start(Activity activity) {
        Intent starter = new Intent(activity, ProfileEditActivity.class);

        activity.startActivityForResult(starter, PROFILE_EDIT_CODE);
    }

    @Override
    protected int getContentView() {
        return R.layout.profile_edit_activity;
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.screen_title_profile_edit);
        setupViews();
        // The listeners must exist before the photo dialog runs a permission check, because the
        // dialog passes them to Dexter.
        createPermissionListeners();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores the camera target path, so a camera result that arrives after recreation can
        // still rebuild mPhotoFile.
        mCurrentPhotoPath = savedInstanceState.getString(PHOTO_PATH);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(PHOTO_PATH, mCurrentPhotoPath);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);

        // While loading, the save button is hidden and disabled and the progress bar is shown, so
        // a second save cannot start mid-request.
        ViewCollections.set(mButtonSave, ViewUtils.VISIBLE_ENABLED, !active);
        ViewCollections.set(mProgressBar, ViewUtils.VISIBLE, active);
    }

    @Override
    public void setCurrentValues(Profile profile) {
        mLastName.setText(profile.getLastName());
        mFirstName.setText(profile.getFirstName());
        mSecondName.setText(profile.getSecondName());
        mBirthday.setText(profile.getBirthday());
        mPhoneNumber.setText(profile.getPhone());
        mEmail.setText(profile.getEmail());

        // A gender matching neither constant leaves both radio buttons unchecked; onClickSave then
        // sends 0 unless the user picks one.
        switch (profile.getGender()) {
            case Gender.MAN:
                mMan.setChecked(true);
                break;
            case Gender.WOMAN:
                mWoman.setChecked(true);
                break;
            default:
                break;
        }

        // The current avatar loads only when the profile has one, and it is cropped to a circle
        // like newly picked photos.
        if (PojoUtils.isNotNull(profile.getAvatar())) {
            Picasso.get()
                    .load(profile.getAvatar())
                    .transform(new CircleTransform())
                    .into(mPhoto);
        }
    }

    @Override
    public void onUpdateSuccess() {
        // no new photo chosen: nothing to upload, finish right away
        if (PojoUtils.isNull(mPhotoFile)) {
            setLoadingIndicator(false);
            setResult(RESULT_OK);
            finish();
        } else {
            // Finishing waits for onUploadPhotoSuccess, so the caller gets RESULT_OK only after
            // both the profile update and the avatar upload succeed.
            mProfileEditPresenter.uploadAvatar(mPhotoFile, getCacheDir());
        }
    }

    @Override
    public void onUploadPhotoSuccess() {
        setLoadingIndicator(false);
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.profile_edit_save)
    public void onClickSave() {
        // Stays 0 when neither radio button is checked.
        int gender = 0;

        switch (mGender.getCheckedRadioButtonId()) {
            case R.id.profile_edit_man:
                gender = Gender.MAN;
                break;
            case R.id.profile_edit_woman:
                gender = Gender.WOMAN;
                break;
            default:
                break;
        }

        // Nothing is sent if the presenter rejects the password pair. Both password fields are
        // passed as their editable text, not as strings.
        if (mProfileEditPresenter.checkPassword(mPassword.getText(), mPasswordRepeat.getEditableText())) {
            mProfileEditPresenter.updateProfile(
                    mLastName.getText().toString(),
                    mFirstName.getText().toString(),
                    mSecondName.getText().toString(),
                    mBirthday.getText().toString(),
                    gender,
                    mPhoneNumber.getText().toString(),
                    mEmail.getText().toString());
        }
    }

    @OnClick(R.id.profile_edit_create_photo)
    public void onClickTakePhoto() {
        showChoiceDlg();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves mPhotoFile as it was when the pick started. Starting a pick
        // deletes earlier image files and clears mPhotoFile.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CAMERA) {
            // The camera wrote into the file created in workWithCamera, so the saved path is
            // enough to rebuild it.
            mPhotoFile = new File(mCurrentPhotoPath);

            Picasso.get()
                    .load(mPhotoFile)
                    .transform(new CircleTransform())
                    .into(mPhoto);
        } else if (requestCode == GALLERY && data != null) {
            Uri selectedImage = data.getData();

            if (selectedImage == null) {
                return;
            }

            // The content Uri is resolved to a File, which is passed to the presenter's
            // rotateGallery and then loaded as the preview.
            File file = FileUtils.getFile(this, selectedImage);
            mPhotoFile = file;
            mProfileEditPresenter.rotateGallery(file);

            Picasso.get()
                    .load(mPhotoFile)
                    .transform(new CircleTransform())
                    .into(mPhoto);
        }
    }

    @OnClick(R.id.profile_edit_birthday)
    public void onClickBirthday(View v) {
        // The picker opens on today's date, and the same Calendar is reused by the callback to
        // build the chosen date.
        Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged and the
            // formatter prints it one higher. The pattern matches the birthday input mask.
            String myFormat = "dd.MM.yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, FormatUtils.LOCALE_RU);

            mBirthday.setText(sdf.format(myCalendar.getTime()));
        };

        new DatePickerDialog(
                ProfileEditActivity.this,
                date,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    @Override
    public void onPermissionGranted(String name) {
        // A camera grant starts the capture. Either storage permission, depending on API level,
        // first deletes earlier image files and forgets the previous pick, then opens the gallery.
        // Any other name does nothing.
        switch (name) {
            case Manifest.permission.CAMERA:
                workWithCamera();
                break;

            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.READ_MEDIA_IMAGES:
                PhotoUtils.deleteImageFiles(this);
                mPhotoFile = null;
                PhotoUtils.showGallery(this, GALLERY);
        }
    }

    private void setupViews() {
        // Phone input is held to a +7 prefix followed by ten digits. The hint is the mask's
        // placeholder with each 0 replaced by an underscore.
        MaskedTextChangedListener phoneListener = new MaskedTextChangedListener("+7 ([000]) [000]-[00]-[00]", mPhoneNumber);

        mPhoneNumber.addTextChangedListener(phoneListener);
        mPhoneNumber.setHint(phoneListener.placeholder().replace("0", "_"));

        // Typed birthdays follow the same dd.MM.yyyy shape that the date picker writes.
        MaskedTextChangedListener birthdayListener = new MaskedTextChangedListener("[00].[00].[0000]", mBirthday);
        mBirthday.addTextChangedListener(birthdayListener);
    }

    private void createPermissionListeners() {
        // Both listeners report grants to onPermissionGranted through this activity; they differ
        // only in their message resource.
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
        // The positive button chooses the camera and the negative button the gallery. Each runs a
        // Dexter permission check before anything opens.
        builder.setMessage(R.string.profile_choice)
                .setPositiveButton(R.string.profile_choice_photo, (dialogInterface, i) ->
                        Dexter.withContext(this)
                                .withPermission(Manifest.permission.CAMERA)
                                .withListener(mCameraPermissionListener).check());

        String permission;
        // From API 33 (TIRAMISU) the gallery asks for READ_MEDIA_IMAGES, and before that
        // READ_EXTERNAL_STORAGE. onPermissionGranted accepts either one.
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
            mPhotoFile = null;
            File file = PhotoUtils.createImageFile(this);

            // The path is stored before the camera starts, because onActivityResult rebuilds the
            // file from it.
            mCurrentPhotoPath = file.getAbsolutePath();
            PhotoUtils.startCamera(file, this, CAMERA);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
