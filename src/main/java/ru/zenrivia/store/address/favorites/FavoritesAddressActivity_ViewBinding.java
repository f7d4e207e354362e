/*
 * Finds FavoritesAddressActivity's recycler and refresh layout in its view hierarchy and clears
 * them again on unbind, chaining to BaseStoreActivity_ViewBinding for the base screen's views.
 */
package ru.zenrivia.store.address.favorites;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class FavoritesAddressActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
    private FavoritesAddressActivity target;

    public FavoritesAddressActivity_ViewBinding(FavoritesAddressActivity target) {
        // With no source view given, the window's decor view is searched, since it holds the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public FavoritesAddressActivity_ViewBinding(FavoritesAddressActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout without these ids fails at bind time.
        target.mFavoritesAddressRecycler = Utils.findRequiredViewAsType(source, R.id.shipment_address_recycler, "field 'mFavoritesAddressRecycler'", RecyclerView.class);
        target.mFavoritesAddressRefresh = Utils.findRequiredViewAsType(source, R.id.shipment_address_refresh, "field 'mFavoritesAddressRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FavoritesAddressActivity target = this.target;
        // unbind may run only once: target is nulled here, so a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFavoritesAddressRecycler = null;
        target.mFavoritesAddressRefresh = null;

        // This class clears its own fields before the superclass clears its bindings.
        super.unbind();
    }
}
