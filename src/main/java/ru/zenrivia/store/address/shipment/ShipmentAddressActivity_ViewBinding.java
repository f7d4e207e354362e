/*
 * Butter Knife binding that fills the activity's recycler and refresh-layout fields from the view
 * tree after the base binding has run. unbind clears those fields. The one-argument constructor
 * uses the window's decor view as the root to search.
 */
package ru.zenrivia.store.address.shipment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class ShipmentAddressActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
    private ShipmentAddressActivity target;

    public ShipmentAddressActivity_ViewBinding(ShipmentAddressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShipmentAddressActivity_ViewBinding(ShipmentAddressActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or of another type, naming the field
        // in the message.
        target.mShipmentAddressRecycler = Utils.findRequiredViewAsType(source, R.id.shipment_address_recycler, "field 'mShipmentAddressRecycler'", RecyclerView.class);
        target.mShipmentAddressRefresh = Utils.findRequiredViewAsType(source, R.id.shipment_address_refresh, "field 'mShipmentAddressRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ShipmentAddressActivity target = this.target;
        // A second unbind fails fast; target is nulled first so that repeat call is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShipmentAddressRecycler = null;
        target.mShipmentAddressRefresh = null;

        // The parent's bindings are released after this class's own, reversing the order used in
        // the constructor.
        super.unbind();
    }
}
