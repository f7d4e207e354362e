/*
 * Wraps one DeliveryAddress as a list row model. getId passes the address id through, and getType
 * returns the row layout resource, which also serves as the view type key.
 */
package ru.zenrivia.store.profile.delivery.renderer;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.address.DeliveryAddress;

public class ProfileDeliveryAddressRendererModel implements RendererModel {
    public static final int TYPE = R.layout.profile_delivery_addresses_view_holder;

    private final DeliveryAddress mDeliveryAddress;

    public ProfileDeliveryAddressRendererModel(DeliveryAddress deliveryAddress) {
        mDeliveryAddress = deliveryAddress;
    }

    public DeliveryAddress getDeliveryAddress() {
        return mDeliveryAddress;
    }

    @Override
    public String getId() {
        // Dereferences the wrapped address, so a model built with null throws NullPointerException
        // here.
        return mDeliveryAddress.getId();
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
