/*
 * Screen where the user rates an order and writes a comment; it also shows up to two photos taken
 * with the camera or picked from the gallery. Photo capture goes through a choice dialog and a
 * Dexter permission check. A granted permission calls back onPermissionGranted, which starts the
 * camera or gallery, and the returned image loads into the next free slot. The Done button maps
 * the checked radio button to a rating and hands it with the text to OrderReviewPresenter. The
 * presenter reports back through setLoadingIndicator, showError and onSuccessCreateReview. The
 * camera file path survives recreation through the saved instance state.
 */
package ru.zenrivia.store.order.review;

import android.Manifest;
import android.app.Activity;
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
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import ru.zenrivia.base.ui.transform.MaskTransformation;
import ru.zenrivia.base.utils.FileUtils;
import ru.zenrivia.base.utils.PhotoUtils;
import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.base.utils.permission.PermissionGrantedListener;
import ru.zenrivia.base.utils.permission.SimplePermissionListener;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.navigation.BaseStoreActivity;

public class OrderReviewActivity extends BaseStoreActivity
        implements OrderReviewMvpView, PermissionGrantedListener {

    /**
     * Public so the starting activity can match this screen's result in its own onActivityResult.
     */
    public static final int REVIEW_REQUEST_CODE = 765;
    /**
     * Request codes handed to PhotoUtils and matched in onActivityResult to tell a camera result
     * from a gallery pick.
     */
    private static final int CAMERA = 67;
    private static final int GALLERY = 123;
    private static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    private static final String STATE_PHOTO_PATH = "STATE_PHOTO_PATH";

    @InjectPresenter
    OrderReviewPresenter mPresenter;

    @BindView(R.id.order_review_rate_text)
    EditText mOrderReviewRateText;

    @BindView(R.id.order_review_root)
    ConstraintLayout mRoot;

    @BindView(R.id.order_review_photo1)
    ImageView mPhoto1;

    @BindView(R.id.order_review_photo2)
    ImageView mPhoto2;

    @BindView(R.id.order_review_rate_group)
    RadioGroup mOrderReviewRateGroup;

    @BindView(R.id.order_review_done)
    Button mOrderReviewDone;

    @BindView(R.id.order_review_progress)
    ProgressBar mOrderReviewProgress;

    private PermissionListener mCameraPermissionListener;
    private PermissionListener mStoragePermissionListener;

    /**
     * Number of photos accepted so far. It decides which slot the next photo fills and which slots
     * are visible. It is not saved in instance state, so it starts again at 0 after recreation.
     */
    private int mCountPhoto = 0;
    private File mPhotoFile;
    /**
     * Absolute path of the file the camera writes into. It is set before the camera starts and
     * read when the result returns, which may come after the activity was recreated; that is why
     * it is saved.
     */
    private String mCurrentPhotoPath;

    public static void start(Activity context, String orderId) {
        Intent intent = new Intent(context, OrderReviewActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        // Started for a result; onSuccessCreateReview sets RESULT_OK so the caller learns that a
        // review was created.
        context.startActivityForResult(intent, REVIEW_REQUEST_CODE);
    }

    @ProvidePresenter
    OrderReviewPresenter provideOrderReviewPresenter() {
        String orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        return new OrderReviewPresenter(getRepositoriesFacade(), orderId);
    }

    @Override
    protected int getContentView() {
        return R.layout.order_review_activity;
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera path before any result is delivered, so onActivityResult can
            // still open the file if the activity was recreated while the camera was open.
            mCurrentPhotoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        }

        setTitle(R.string.order_review);
        createPermissionListeners();
        // Hides both photo slots at first, since the count starts at 0.
        onPhotosChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_PATH, mCurrentPhotoPath);
    }

    @Override
    public void onPermissionGranted(String namePermission) {
        // Both media permissions open the gallery. showChoiceDlg asks for READ_MEDIA_IMAGES on
        // Android 13 and later, and for READ_EXTERNAL_STORAGE before that.
        switch (namePermission) {
            case Manifest.permission.CAMERA:
                workWithCamera();
                break;
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                PhotoUtils.showGallery(this, GALLERY);
                break;
        }
    }

    @OnClick(R.id.order_review_create_photo)
    public void onClickCreatePhoto() {
        showChoiceDlg();
    }

    @OnClick(R.id.order_review_done)
    public void onClickDone() {
        String evaluation = null;
        // Radio buttons map to the rating strings 1, 3 and 5; for example, checking order_review2
        // sends "3". With nothing checked, the id matches no case and evaluation stays null.
        switch (mOrderReviewRateGroup.getCheckedRadioButtonId()) {
            case R.id.order_review1: evaluation="1"; break;
            case R.id.order_review2: evaluation="3"; break;
            case R.id.order_review3: evaluation="5"; break;
        }
        // A missing rating shows a local error and sends nothing; the comment text may be empty.
        if (PojoUtils.isNull(evaluation)) {
            showError(getString(R.string.order_review_evaluation_empty));
        } else {
            mPresenter.createReview(evaluation, mOrderReviewRateText.getText().toString());
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        // While a request runs, the progress bar is shown and the Done button hidden, and the
        // reverse when it ends, so Done cannot be pressed during the request.
        ViewCollections.set(mOrderReviewProgress, ViewUtils.VISIBLE, active);
        ViewCollections.set(mOrderReviewDone, ViewUtils.VISIBLE, !active);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or picker leaves the count and the slots unchanged.
        if (resultCode != RESULT_OK) return;
        // setCreatePhoto raises the count before the slot is chosen: the first accepted photo fills
        // mPhoto1 and the second fills mPhoto2.
        if (requestCode == CAMERA) {
            // The image is taken from the path chosen in workWithCamera, not from the result
            // intent.
            mPhotoFile = new File(mCurrentPhotoPath);
            setCreatePhoto();
        } else if (requestCode == GALLERY) {
            // Gallery results without an intent or without a URI are ignored.
            if (data != null) {
                Uri photoUri = data.getData();
                if (photoUri != null) {
                    mPhotoFile = FileUtils.getFile(this, photoUri);
                    setCreatePhoto();
                }
            }
        }
    }

    @Override
    public void onSuccessCreateReview() {
        setResult(RESULT_OK);
        finish();
    }

    private void setCreatePhoto() {
        // The count rises on every accepted photo, but only counts 1 and 2 load an image. A third
        // photo makes the count 3 and changes no slot.
        mCountPhoto++;
        // 110 dp is converted to pixels for the current screen, and both slots use the same square
        // size.
        int width = PixelUtils.getPixelsFromDp(this, 110);
        int height = PixelUtils.getPixelsFromDp(this, 110);
        if (mCountPhoto == 1) {
            Picasso.get().load(mPhotoFile)
                    .resize(width, height)
                    .transform(new MaskTransformation(this, R.drawable.background_round_corner_image))
                    .into(mPhoto1);
        } else if (mCountPhoto == 2) {
            Picasso.get().load(mPhotoFile)
                    .resize(width, height)
                    .transform(new MaskTransformation(this, R.drawable.background_round_corner_image))
                    .into(mPhoto2);
        }

        onPhotosChanged();
    }

    private void onPhotosChanged() {
        // Slot visibility follows the count: at 1 only mPhoto1 shows, and at 2 or more both show.
        ViewCollections.set(mPhoto1, ViewUtils.VISIBLE, mCountPhoto > 0);
        ViewCollections.set(mPhoto2, ViewUtils.VISIBLE, mCountPhoto > 1);
    }

    private void createPermissionListeners() {
        // Both listeners send a grant back to onPermissionGranted on this activity and differ only
        // in their denial message.
        mCameraPermissionListener = SimplePermissionListener.Builder.withContext(this)
                .withGrantedListener(this)
                .withMessage(R.string.profile_edit_camera_denied)
                .withButtonText(R.string.yes)
                .build();

        mStoragePermissionListener = SimplePermissionListener.Builder.withContext(this)
                .withGrantedListener(this)
                .withMessage(R.string.order_review_gallery_denied)
                .withButtonText(R.string.yes)
                .build();
    }

    private void showChoiceDlg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.profile_choice);
        builder.setPositiveButton(R.string.profile_choice_photo,
                (dialog, which) -> Dexter.withActivity(OrderReviewActivity.this)
                        .withPermission(Manifest.permission.CAMERA)
                        .withListener(mCameraPermissionListener)
                        .check());

        // Picked here so the gallery button asks for the permission that matches the running
        // Android version.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU?
                Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

        builder.setNegativeButton(R.string.profile_choice_gallery,
                (dialog, which) -> Dexter.withActivity(OrderReviewActivity.this)
                               .withPermission(permission)
                               .withListener(mStoragePermissionListener)
                               .check());

        builder.show();
    }

    private void workWithCamera() {
        // If the image file cannot be created, the camera is not started and the stored path keeps
        // its previous value.
        try {
            File imageFile = PhotoUtils.createImageFile(this);
            // Stored before the camera starts, so the result handler can find the file.
            mCurrentPhotoPath = imageFile.getAbsolutePath();
            PhotoUtils.startCamera(imageFile, this, CAMERA);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
