/*
 * Shows one image in a full-screen, zoomable PhotoView dialog, loaded with Picasso from a URL
 * given to newInstance. The URL travels in the fragment arguments and is read once the view
 * exists. A quick vertical fling that stays fairly straight dismisses the dialog.
 */
package shop.tornado.base.chat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import ru.zenrivia.base.navigation.BaseDialogFragment;

import shop.tornado.base.chat.R;
import shop.tornado.base.chat.R2;

public class PhotoDlg extends BaseDialogFragment {
    private final static String TAG = PhotoDlg.class.getName();

    private static final String URL = "URL";

    private String mUrl;

    /**
     * Fling limits: the distances are in pixels, and the velocity is compared with the value the
     * fling listener reports.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private static final int SWIPE_MAX_OFF_PATH = 250;

    @BindView(R2.id.photo_root)
    RelativeLayout mRoot;
    @BindView(R2.id.photo)
    PhotoView mPhotoIV;

    /**
     * The URL goes into the arguments, so it is still there when the fragment is recreated.
     */
    public static PhotoDlg newInstance(String url) {
        PhotoDlg photoDlg = new PhotoDlg();
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        photoDlg.setArguments(bundle);
        return photoDlg;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.photo_activity;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        setupViews();
    }

    private void initData() {
        //noinspection ConstantConditions
        mUrl = getArguments().getString(URL);
    }

    private void setupViews() {
        mPhotoIV.getAttacher().setOnSingleFlingListener((e1, e2, velocityX, velocityY) -> {
            // Example: 300 px down with 100 px sideways at velocity 500 closes the dialog; the
            // same fling with 260 px sideways is ignored here.
            if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH)
                return false;

            // a fast vertical swipe in either direction closes the dialog
            if (Math.abs(e2.getY() - e1.getY()) > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                dismiss();
                return true;
            } else {
                return false;
            }
        });
        if (mPhotoIV != null) {
            Picasso.get().load(mUrl).into(mPhotoIV);
        }
    }

    public void show(FragmentManager fragmentManager) {
        // Uses the class name as the fragment tag.
        show(fragmentManager, TAG);
    }

    @Override
    protected boolean isFullscreen() {
        return true;
    }
}
