/*
 * Full-screen, non-cancelable dialog that lets the user pick a city, either from a detected
 * location or by hand from a list. On open it checks whether location services are on and
 * permission is granted. It then either shows a prompt in the first views or switches to the info
 * views and starts the permission flow through the shared LocationPresenter. Locations it receives
 * are passed to ChangeLocationDialogPresenter, which answers through onNearestCityChange,
 * onCitiesLoaded and the other view callbacks. Continue saves the chosen city; on success the
 * dialog updates the activity's city, notifies the DismissListener and closes.
 */
package ru.zenrivia.store.location.dialog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.LocationUtils;
import ru.zenrivia.base.utils.Utils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.location.LocationMvpView;
import ru.zenrivia.store.location.LocationPresenter;
import ru.zenrivia.store.location.renderer.ChangeLocationRendererView;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.navigation.BaseStoreDialogFragment;
import ru.zenrivia.store.ui.PickerLayoutManager;

import shop.tornado.base.api.entities.pojo.location.City;

public class ChangeLocationDialog
        extends BaseStoreDialogFragment
       implements ChangeLocationDialogView, LocationMvpView {

    /**
     * Marks the return from the system location settings screen in onActivityResult.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 1;
    public final static String TAG_LOCATION = "TAG_LOCATION";
    public final static String TAG = "ChangeLocationDialogTag";

    /**
     * mInfoViews and mFirstViews are shown as opposites by changeVisibilityViews: prompt views
     * before location is available, city info afterwards.
     */
    @BindViews({R.id.change_location_dlg_title_city, R.id.change_location_dlg_current_city})
    List<View> mInfoViews;
    @BindViews({R.id.change_location_dlg_negative, R.id.change_location_dlg_positive, R.id.change_location_dlg_message})
    List<View> mFirstViews;
    @BindViews({R.id.change_location_dlg_title_city_change, R.id.change_location_dlg_title_city_change_image})
    List<View> mCityChange;
    @BindView(R.id.change_location_dlg_cities)
    RecyclerView mCitiesRecycler;
    @BindView(R.id.change_location_dlg_current_city)
    TextView mCurrentCity;
    @BindView(R.id.change_location_dlg_progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.change_location_dlg_continue)
    Button mContinue;
    @BindView(R.id.change_location_dlg_manually)
    Button mManually;
    @BindView(R.id.change_location_dlg_message)
    TextView mFirstMessage;

    @InjectPresenter
    ChangeLocationDialogPresenter mPresenter;

    @InjectPresenter(type = PresenterType.GLOBAL)
    LocationPresenter mLocationPresenter;

    /**
     * Called by the binder to build the local presenter with the repositories from the base
     * dialog.
     */
    @ProvidePresenter
    ChangeLocationDialogPresenter provideChangeLocationDialogPresenter() {
        return new ChangeLocationDialogPresenter(getRepositoriesFacade());
    }

    @ProvidePresenter(type = PresenterType.GLOBAL)
    LocationPresenter provideLocationPresenter() {
        return new LocationPresenter();
    }

    private RendererRecyclerAdapter mAdapter;
    private ChangeLocationRendererView mChangeLocationRendererView;
    private DismissListener mDismissListener;

    public static ChangeLocationDialog newInstance() {
        ChangeLocationDialog dialogFragment = new ChangeLocationDialog();
        dialogFragment.setArguments(new Bundle());

        return dialogFragment;
    }

    /**
     * Replaces any existing arguments with a bundle holding just this location, which initData
     * later hands to the presenter.
     */
    public void setArguments(Location location) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAG_LOCATION, location);
        setArguments(bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is set only when the host activity implements DismissListener; otherwise
        // onSuccessSave skips the callback.
        if(getActivity() instanceof DismissListener)
            this.mDismissListener = (DismissListener)getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();
        setupViews();
        setupRecycler();

        // The back button and outside taps do not close the dialog; it closes only through dismiss
        // in onSuccessSave or onCitiesError.
        setCancelable(false);
    }

    private void initData() {
        // A location passed through setArguments(Location) reaches the presenter first; with
        // newInstance the bundle is empty and this step is skipped.
        if(getArguments() != null) {
            if(getArguments().getParcelable(TAG_LOCATION) != null) {
                final Location currentLocation = getArguments().getParcelable(TAG_LOCATION);
                mPresenter.setCurrentLocation(currentLocation);
            }
        }
    }

    /**
     * There are three outcomes. With services off, the dialog shows the enable prompt. With
     * services on and permission held, it switches to the info views and runs the permission flow,
     * which reports the grant and fetches the location. With services on but no permission, it
     * shows the grant prompt and waits for the positive button.
     */
    private void setupViews() {
        if(!LocationUtils.isEnabled(getActivity())) {
            mFirstMessage.setText(R.string.change_location_enable_pls);
        } else {
            if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

                changeVisibilityViews(true);
                mLocationPresenter.checkAndRequestPermissions(getActivity());

            } else {
                mFirstMessage.setText(R.string.change_location_granted_pls);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the settings request is handled; if the user left services off, the prompt stays
        // and the positive button can open settings again.
        if(requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            if (LocationUtils.isEnabled(getActivity())) {
                changeVisibilityViews(true);
                mLocationPresenter.checkAndRequestPermissions(getActivity());
            }
        }
    }

    @OnClick({R.id.change_location_dlg_manually, R.id.change_location_dlg_continue
            , R.id.change_location_dlg_positive, R.id.change_location_dlg_negative
            , R.id.change_location_dlg_title_city_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_location_dlg_manually:
            case R.id.change_location_dlg_negative:
                // Posted so it runs after onLocationPermissionChanged(false) below has hidden
                // these views: the list and the continue button end up visible for a manual
                // choice, while the progress bar and the manual button stay hidden.
                mCitiesRecycler.post(() ->  {
                    ViewCollections.set(mCitiesRecycler, ViewUtils.VISIBLE, true);
                    ViewCollections.set(mContinue, ViewUtils.VISIBLE, true);
                });

                changeVisibilityViews(true);
                onLocationPermissionChanged(false);
                break;
            case R.id.change_location_dlg_continue:
                mPresenter.saveCity();
                break;
            case R.id.change_location_dlg_positive:
                // With services off the button opens system settings and the flow resumes in
                // onActivityResult; otherwise it starts the permission flow directly.
                if(!LocationUtils.isEnabled(getActivity())) {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_LOCATION_SETTINGS);
                } else {
                    changeVisibilityViews(true);
                    mLocationPresenter.checkAndRequestPermissions(getActivity());
                }
                break;
            case R.id.change_location_dlg_title_city_change:
                // Toggles the city list: a visible list is hidden, and a list in any other state
                // is made visible.
                ViewCollections.set(mCitiesRecycler, ViewUtils.VISIBLE, mCitiesRecycler.getVisibility() != View.VISIBLE);
                break;
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.change_location_dialog;
    }

    @Override
    protected boolean isFullscreen() {
        return true;
    }

    @Override
    public void onCitiesLoaded(List<RendererModel> cities) {
        mAdapter.setItems(cities, Utils.diffCallback);
    }

    @Override
    public void onNearestCityChange(City city) {
        // Expects a non-null city; shows its name with the change controls and the continue
        // button, and hides the prompt and the manual button.
        mCurrentCity.setText(city.getName());
        ViewCollections.set(mCityChange, ViewUtils.VISIBLE, true);
        ViewCollections.set(mContinue, ViewUtils.VISIBLE, true);
        ViewCollections.set(mInfoViews, ViewUtils.VISIBLE, true);
        ViewCollections.set(mFirstViews, ViewUtils.VISIBLE, false);
        ViewCollections.set(mManually, ViewUtils.VISIBLE, false);
    }

    @Override
    public void onSuccessSave(City city) {
        // The activity's city label is updated only when the host is a BaseStoreActivity, and the
        // listener is called before dismiss.
        if(getActivity() instanceof BaseStoreActivity)
            ((BaseStoreActivity)getActivity()).setCurrentCity(city.getName());

        if(mDismissListener != null)
            mDismissListener.onDismiss();

        dismiss();
    }

    @Override
    public void onCityEmpty() {
        // Shows the pick-a-city message through the base error display; the dialog stays open.
        showError(getString(R.string.change_location_choice_city));
    }

    @Override
    public void changeVisibilityViews(boolean isVisible) {
        ViewCollections.set(mInfoViews, ViewUtils.VISIBLE, isVisible);
        ViewCollections.set(mFirstViews, ViewUtils.VISIBLE, !isVisible);
    }

    @Override
    public void updateLocation() {
        // Reruns the permission flow, which on a grant delivers a location back through
        // onUserLocation.
        mLocationPresenter.checkAndRequestPermissions(getActivity());
    }

    @Override
    public void onCitiesError() {
        dismiss();
    }

    @Override
    public void onUserLocation(Location location) {
        // Each location, including null when permission is missing, goes to the dialog presenter
        // unchanged.
        mPresenter.setCurrentLocation(location);
    }

    @Override
    public void onLocationPermissionChanged(boolean isAllGranted) {
        // One flag drives the list, progress bar, manual button and continue button together, so a
        // grant shows all of them and a denial hides all of them.
        ViewCollections.set(mCitiesRecycler, ViewUtils.VISIBLE, isAllGranted);
        ViewCollections.set(mProgressBar, ViewUtils.VISIBLE, isAllGranted);
        ViewCollections.set(mManually, ViewUtils.VISIBLE, isAllGranted);
        ViewCollections.set(mContinue, ViewUtils.VISIBLE, isAllGranted);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        ViewCollections.set(mProgressBar, ViewUtils.VISIBLE, active);
    }

    private void setupRecycler() {
        mAdapter = new RendererRecyclerAdapter();

        // On a row click the label, the presenter's city and the renderer's selected position are
        // updated. The whole list is then redrawn so every row renders against the new selected
        // position.
        mChangeLocationRendererView = new ChangeLocationRendererView(getActivity(), R.layout.change_location_dialog_hollder, (city, position) -> {
            mCurrentCity.setText(city.getName());
            mPresenter.setCity(city);
            mChangeLocationRendererView.setSelectedPosition(position);
            mAdapter.notifyDataSetChanged();
            ViewCollections.set(mCityChange, ViewUtils.VISIBLE, true);
        });

        mAdapter.registerRenderer(mChangeLocationRendererView);

        PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mCitiesRecycler.setLayoutManager(pickerLayoutManager);
        mCitiesRecycler.setAdapter(mAdapter);
    }

    /**
     * Implemented by a host activity that needs to know when the city was saved and the dialog
     * closed.
     */
    public interface DismissListener {

        void onDismiss();

    }
}
