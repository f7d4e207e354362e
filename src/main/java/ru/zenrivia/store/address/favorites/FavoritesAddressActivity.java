/*
 * Shows the user's favourite addresses in a swipe-to-refresh list and routes list actions to
 * FavoritesAddressPresenter. The presenter comes from providePresenter and is injected into
 * mPresenter. onCreate builds the recycler and its adapter. onStart, a pull-to-refresh, a result
 * from the map screen and a new user location each ask the presenter to reload. Results come back
 * through onChangedList and setLoadingIndicator, which update the adapter and the refresh spinner.
 */
package ru.zenrivia.store.address.favorites;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.R;
import ru.zenrivia.store.address.shipment.renderer.ShipmentRendererView;
import ru.zenrivia.store.api.entities.enumeration.StoreListType;
import ru.zenrivia.store.location.LocationMvpView;
import ru.zenrivia.store.map.StoresMapActivity;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.utils.MetricaUtils;
import ru.zenrivia.store.utils.Utils;

public class FavoritesAddressActivity extends BaseStoreActivity implements FavoritesAddressMvpView, LocationMvpView {

    @BindView(R.id.shipment_address_recycler)
    RecyclerView mFavoritesAddressRecycler;
    @BindView(R.id.shipment_address_refresh)
    SwipeRefreshLayout mFavoritesAddressRefresh;

    @InjectPresenter
    FavoritesAddressPresenter mPresenter;

    private RendererRecyclerAdapter mAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FavoritesAddressActivity.class));
    }

    /**
     * Called through the presenter binder, not by this class directly; the repositories facade is
     * how the presenter reaches the addresses repository.
     */
    @ProvidePresenter
    FavoritesAddressPresenter providePresenter() {
        return new FavoritesAddressPresenter(getRepositoriesFacade());
    }

    @Override
    protected int getContentView() {
        return R.layout.shipment_address_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.screen_title_favorites_address);

        // The adapter is created once per activity instance; later reloads only replace its items.
        setupRecycler();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reloads on every start, so returning from another screen shows current favourites.
        mPresenter.obtainFavoritesAddresses();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected Integer getMenuId() {
        return R.menu.map;
    }

    @Override
    protected boolean onMenuItemClickListener(MenuItem item) {
        // The map item opens the map filtered to favourites and returning true consumes the click;
        // any other item returns false.
        if (item.getItemId() == R.id.menu_map) {
            MetricaUtils.openMap("Избранные магазины (все)");
            StoresMapActivity.start(this, StoreListType.FAVORITE);
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Favourites may have changed on the map screen, so a result carrying the map's request
        // code triggers a reload; other request codes are ignored.
        if (requestCode == StoresMapActivity.REQUEST_CODE) {
            mPresenter.obtainFavoritesAddresses();
        }
    }

    @Override
    public void onChangedList(List<RendererModel> list) {
        mAdapter.setItems(list, Utils.diffCallback);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);

        // Keeps the pull-to-refresh spinner in step with the presenter, so it stops when the
        // presenter's doFinally sends false.
        mFavoritesAddressRefresh.setRefreshing(active);
    }

    private void setupRecycler() {
        mAdapter = new RendererRecyclerAdapter();

        mAdapter.registerRenderer(new ShipmentRendererView(this, R.layout.shipment_address_holder, (view, shipmentAddress, adapterPosition) -> {

            // Dispatches on the tapped child view: the like button asks the presenter to remove
            // the address, and the list then reloads once the deletion completes. The row body
            // opens the map focused on that store. Any other id does nothing.
            switch (view.getId()) {
                case R.id.shipment_address_like:
                    mPresenter.deleteShipmentAddressFromFavorites(shipmentAddress.getId());
                    return;
                case R.id.shipment_address_layout:
                    MetricaUtils.openMap("Избранные магазины - магазин - " + shipmentAddress.getId());
                    StoresMapActivity.start(this, StoreListType.FAVORITE, shipmentAddress.getId());
                    return;
            }

        }));

        mFavoritesAddressRecycler.setAdapter(mAdapter);
        ((SimpleItemAnimator) mFavoritesAddressRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        // A swipe runs the same load as onStart; the spinner the swipe shows is cleared when the
        // presenter reports loading false.
        mFavoritesAddressRefresh.setOnRefreshListener(() -> mPresenter.obtainFavoritesAddresses());
    }

    @Override
    public void onLocationPermissionChanged(boolean granted) {
    }

    @Override
    public void onUserLocation(Location location) {
        // The location is stored before reloading so the request that follows carries it.
        mPresenter.setLocation(location);
        mPresenter.obtainFavoritesAddresses();
    }
}
