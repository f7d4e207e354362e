/*
 * Screen for creating, editing or deleting a delivery address, with a map and address search. An
 * existing address arriving as an intent extra puts the screen in edit mode; otherwise a point
 * must be resolved through search before an address can be created. Typing in the address field
 * sends suggestion queries to DeliveryMvpPresenter, which answers through the DeliveryMvpView
 * callbacks here, and picking a suggestion resolves it by URI and leads to a marker. Successful
 * creation or deletion returns RESULT_OK to the caller.
 */
package ru.zenrivia.store.address.delivery;

import static butterknife.ViewCollections.set;
import static ru.zenrivia.base.utils.ViewUtils.VISIBLE;
import static ru.zenrivia.store.api.utils.PojoUtils.isNotNull;
import static ru.zenrivia.store.api.utils.PojoUtils.isNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.yandex.mapkit.SpannableString;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.mapkit.search.SearchFactory;
import com.yandex.runtime.image.ImageProvider;

import java.util.Collections;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.KeyboardUtils;
import ru.zenrivia.base.utils.MapUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.address.delivery.renderer.SearchAddressRendererView;
import ru.zenrivia.store.api.entities.pojo.address.DeliveryAddress;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.map.MapFacade;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.location.City;

public class DeliveryActivity extends BaseStoreActivity implements DeliveryMvpView {

    public static final int DELIVERY_ACTIVITY_REQUEST_CODE = 23;
    public static final String CURRENT_DELIVERY_ADDRESS = "currentDeliveryAddress";

    @BindView(R.id.add_delivery_container)
    ConstraintLayout mAddDeliveryContainer;
    @BindView(R.id.add_delivery_address)
    EditText mAddress;
    @BindView(R.id.add_delivery_porch)
    EditText mPorch;
    @BindView(R.id.add_delivery_floor)
    EditText mFloor;
    @BindView(R.id.add_delivery_flat)
    EditText mFlat;
    @BindView(R.id.add_delivery_comment)
    EditText mComment;
    @BindView(R.id.add_delivery_create_progress)
    ProgressBar mCreateProgress;
    @BindView(R.id.add_delivery_create)
    Button mCreate;
    @BindView(R.id.add_delivery_address_recycler)
    RecyclerView mAddressRecycler;
    @BindView(R.id.add_delivery_map)
    MapView mMapView;
    @BindView(R.id.add_delivery_delete)
    Button mAddDeliveryDelete;
    @BindView(R.id.add_delivery_address_label)
    TextView mAddDeliveryAddressLabel;
    @BindView(R.id.add_delivery_nested)
    NestedScrollView mNestedScrollView;

    private RendererRecyclerAdapter mAddressAdapter;
    private MapFacade mMapFacade;
    private DeliveryAddress mCurrentDeliveryAddress;
    /**
     * Latest marker position from onChangeDeliveryMarker; it is required for a new address and
     * optional when editing.
     */
    private Point mPoint;

    /**
     * Set when a suggestion is picked, so that the next search-list update keeps the list hidden;
     * that update clears it.
     */
    private boolean mIsSuggestQuery = false;
    /**
     * When true, the next text change neither queries suggestions nor clears the marker, and the
     * flag then resets to false.
     */
    private boolean mIsTapMap = false;

    @InjectPresenter
    DeliveryMvpPresenter mPresenter;

    @ProvidePresenter
    DeliveryMvpPresenter provideDeliveryMvpPresenter() {
        return new DeliveryMvpPresenter(getRepositoriesFacade());
    }

    /**
     * The fragment entry always opens create mode, since it adds no address extra.
     */
    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), DeliveryActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, DeliveryAddress deliveryAddress, int requestCode) {
        Intent intent = new Intent(activity, DeliveryActivity.class);
        // A null address leaves the extra out, which initData reads as create mode.
        if (isNotNull(deliveryAddress)) {
            intent.putExtra(CURRENT_DELIVERY_ADDRESS, deliveryAddress);
        }
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SearchFactory.initialize(this);
        super.onCreate(savedInstanceState);
        setTitle(R.string.delivery_address);
        MapUtils.checkLocationPermissions(this);
        // The address is loaded before the views are configured, because setCurrentValues and
        // setLoadingIndicator branch on it.
        initData();
        setupViews();
        setupRecycler();
    }

    @Override
    protected int getContentView() {
        return R.layout.add_delivery_address;
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Swaps the create button for the progress bar while busy. The delete button is touched
        // only in edit mode, so it stays hidden for a new address.
        super.setLoadingIndicator(active);
        set(mCreate, VISIBLE, !active);
        set(mCreateProgress, VISIBLE, active);
        if (isNotNull(mCurrentDeliveryAddress)) {
            set(mAddDeliveryDelete, VISIBLE, !active);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapFacade.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapFacade.onStop();
    }

    @OnClick(R.id.add_delivery_create)
    public void onClickCreateDeliveryAddress() {

        if (isNull(mAddress.getText().toString())) {
            showError(getString(R.string.delivery_empty_address));
            return;
        }

        // Edit mode updates the stored address in place. Create mode needs a marker point and
        // sends the field texts separately.
        if (isNotNull(mCurrentDeliveryAddress)) {
            // Without a new marker, the edited address keeps its original latitude and longitude.
            if (mPoint != null) {
                mCurrentDeliveryAddress.setLatitude(mPoint.getLatitude());
                mCurrentDeliveryAddress.setLongitute(mPoint.getLongitude());
            }
            mCurrentDeliveryAddress.setPorch(mPorch.getText().toString());
            mCurrentDeliveryAddress.setFloor(mFloor.getText().toString());
            mCurrentDeliveryAddress.setFlat(mFlat.getText().toString());
            mCurrentDeliveryAddress.setComment(mComment.getText().toString());
            mPresenter.updateDeliveryAddress(mCurrentDeliveryAddress);

        } else {
            // A typed address with no resolved point cannot be created, so the same empty-address
            // error is shown.
            if (mPoint == null) {
                showError(getString(R.string.delivery_empty_address));
                return;
            }
            mPresenter.createDeliveryAddress(mPoint, mPorch.getText().toString(), mFloor.getText().toString(),
                    mFlat.getText().toString(), mComment.getText().toString());
        }

    }

    @Override
    public void onSuccessCreateDeliveryAddress() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onChangeSearchList(List<RendererModel> data) {
        // The list shows only if it has items and did not arrive right after a suggestion pick.
        // For example, a pick sets mIsSuggestQuery, so the following non-empty update stays hidden
        // and resets the flag.
        mAddressAdapter.setItems(data, Utils.diffCallback);
        set(mAddressRecycler, VISIBLE, !data.isEmpty() && !mIsSuggestQuery);
        mIsSuggestQuery = false;
    }

    @Override
    public void onChangeAddress(String deliveryAddress) {
        // A plain address string also reveals the detail fields, because setValuesInEditText shows
        // them when deliveryAddress is non-null.
        setValuesInEditText(null, deliveryAddress);
        set(mCreate, VISIBLE, true);
    }

    @Override
    public void onChangeDeliveryMarker(Point point) {
        mPoint = point;
        // Only one marker is kept: the old one is removed before the new one is added, then the
        // map moves to the point.
        mMapFacade.clearPlacemark();
        mMapFacade.addPlacemark(point, ImageProvider.fromResource(this, R.drawable.markers), null);
        mMapFacade.moveToPoint(point, 17, false);
    }

    @Override
    public void setCurrentValues() {
        set(mAddDeliveryDelete, VISIBLE, PojoUtils.isNotNull(mCurrentDeliveryAddress));

        if (isNotNull(mCurrentDeliveryAddress)) {
            mAddDeliveryAddressLabel.setText("Адрес");
            mAddress.setText(mCurrentDeliveryAddress.getOriginalAddress());
            mCreate.setText("Редактировать");
            mComment.setText(mCurrentDeliveryAddress.getComment());
            mFlat.setText(mCurrentDeliveryAddress.getFlat());
            mFloor.setText(mCurrentDeliveryAddress.getFloor());
            mPorch.setText(mCurrentDeliveryAddress.getPorch());
            Point point = new Point(mCurrentDeliveryAddress.getLatitude(), mCurrentDeliveryAddress.getLongitude());
            mMapFacade.addPlacemark(point, ImageProvider.fromResource(this, R.drawable.markers), null);
            // Posted so that the move runs later on the UI thread rather than during this call.
            mCreate.post(() -> mMapFacade.moveToPoint(point, 17, false));
        }
        mAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that isNull accepts ends handling here, leaving the fields and the marker
                // as they are.
                if (isNull(mAddress.getText().toString())) {
                    return;
                }

                // start and count both zero means no characters were inserted at the start, as in
                // a deletion at position 0. Any other edit hides the detail fields and, unless it
                // came from a map tap, queries suggestions again and drops the marker.
                if (start != 0 || count != 0) {
                    setVisibilityFields(false);
                    if(!mIsTapMap){
                        mPresenter.suggestQuery(mAddress.getText().toString(), mMapFacade.getUserPoint());
                        mMapFacade.clearPlacemark();
                    }
                    mIsTapMap = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onSuccessDeleteAddress() {
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onCurrentCityChange(City currentCity) {
        mMapFacade.setCurrentCity(currentCity);
    }

    @OnClick(R.id.add_delivery_delete)
    public void onViewClicked() {
        if (isNotNull(mCurrentDeliveryAddress)) {
            mPresenter.deleteDeliveryAddress(mCurrentDeliveryAddress);
        }
    }

    private void setupViews() {
        mMapFacade = new MapFacade(this, mMapView, null);
        mMapFacade.setTransitionToUserPoint(false);
        mMapFacade.initObjectListener();
        mMapFacade.setNestedScrollingEnabled(true);

        mAddress.setOnEditorActionListener((v, actionId, event) -> {
            // The search key runs a query immediately and hides the keyboard; returning false
            // keeps the default editor action handling as well.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mPresenter.suggestQuery(mAddress.getText().toString(), mMapFacade.getUserPoint());
                KeyboardUtils.hideKeyboard(this);
            }
            return false;
        });
    }

    private void setupRecycler() {
        mAddressAdapter = new RendererRecyclerAdapter();
        mAddressAdapter.registerRenderer(new SearchAddressRendererView(this,
                R.layout.simple_dropdown_item_2line, (item, index) -> {
            setValuesInEditText(item.getTitle(), null);
            mPresenter.searchByUri(item.getUri());
            mAddressAdapter.setItems(Collections.emptyList());
            mIsSuggestQuery = true;
            setVisibilityFields(true);
            mPorch.requestFocus();
            set(mCreate, VISIBLE, true);
        }));
        mAddressRecycler.setAdapter(mAddressAdapter);
    }

    /**
     * Shows the suggestion title when one is given, otherwise the plain string, and puts the
     * cursor at the end. Detail fields are revealed here only for the string case, since the
     * suggestion path reveals them itself.
     */
    private void setValuesInEditText(SpannableString title, String deliveryAddress) {
        String address = deliveryAddress;
        if (title != null) {
            address = title.getText();
        }
        mAddress.setText(address);
        mAddress.setSelection(mAddress.getText().length());
        if (deliveryAddress != null) {
            setVisibilityFields(true);
        }
    }

    private void setVisibilityFields(boolean value) {
        set(mAddDeliveryContainer, VISIBLE, value);
        set(mCreate, VISIBLE, value);
    }

    private void initData() {
        // Without the extra the screen stays in create mode, with mCurrentDeliveryAddress null.
        if (getIntent().hasExtra(CURRENT_DELIVERY_ADDRESS)) {
            mCurrentDeliveryAddress = getIntent().getParcelableExtra(CURRENT_DELIVERY_ADDRESS);
        }
    }
}
