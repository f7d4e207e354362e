/*
 * Connects ShipmentRendererHolder's view fields to the views of one inflated address row, and
 * disconnects them again on unbind. The constructor looks up each id under the given source view
 * with Butter Knife's findRequiredViewAsType and assigns the result to the matching holder field.
 * unbind sets the same fields back to null.
 */
package ru.zenrivia.store.address.shipment.renderer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class ShipmentRendererView$ShipmentRendererHolder_ViewBinding implements Unbinder {
  private ShipmentRendererView.ShipmentRendererHolder target;

  public ShipmentRendererView$ShipmentRendererHolder_ViewBinding(
      ShipmentRendererView.ShipmentRendererHolder target, View source) {
    // The target is kept only so that unbind can reach it later.
    this.target = target;

    // Each lookup throws when the id is missing from the layout or the view has another type, and
    // the given field name appears in the message.
    target.mShipmentAddressName = Utils.findRequiredViewAsType(source, R.id.shipment_address_name, "field 'mShipmentAddressName'", TextView.class);
    target.mShipmentAddress = Utils.findRequiredViewAsType(source, R.id.shipment_address, "field 'mShipmentAddress'", TextView.class);
    target.mShipmentDistance = Utils.findRequiredViewAsType(source, R.id.shipment_address_distance, "field 'mShipmentDistance'", TextView.class);
    target.mShipmentAddressPhone = Utils.findRequiredViewAsType(source, R.id.shipment_address_phone, "field 'mShipmentAddressPhone'", TextView.class);
    target.mShipmentAddressTimeCollectionText = Utils.findRequiredViewAsType(source, R.id.shipment_address_time_collection_text, "field 'mShipmentAddressTimeCollectionText'", TextView.class);
    target.mShipmentAddressTimeCollection = Utils.findRequiredViewAsType(source, R.id.shipment_address_time_collection, "field 'mShipmentAddressTimeCollection'", TextView.class);
    target.mShipmentAddressTime = Utils.findRequiredViewAsType(source, R.id.shipment_address_time, "field 'mShipmentAddressTime'", TextView.class);
    target.mShipmentAddressFavourites = Utils.findRequiredViewAsType(source, R.id.shipment_address_like, "field 'mShipmentAddressFavourites'", CheckBox.class);
    target.mIsCar = Utils.findRequiredViewAsType(source, R.id.is_car, "field 'mIsCar'", ImageView.class);
    target.mIsBusStops = Utils.findRequiredViewAsType(source, R.id.is_bus_stops, "field 'mIsBusStops'", ImageView.class);
    target.mIsParking = Utils.findRequiredViewAsType(source, R.id.is_parking, "field 'mIsParking'", ImageView.class);
    target.mIsFood = Utils.findRequiredViewAsType(source, R.id.is_food, "field 'mIsFood'", ImageView.class);
    target.mIsBicycle = Utils.findRequiredViewAsType(source, R.id.is_bicycle, "field 'mIsBicycle'", ImageView.class);
    target.mIsWifi = Utils.findRequiredViewAsType(source, R.id.is_wifi, "field 'mIsWifi'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShipmentRendererView.ShipmentRendererHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the holder from keeping the row's views reachable.
    target.mShipmentAddressName = null;
    target.mShipmentAddress = null;
    target.mShipmentDistance = null;
    target.mShipmentAddressPhone = null;
    target.mShipmentAddressTimeCollectionText = null;
    target.mShipmentAddressTimeCollection = null;
    target.mShipmentAddressTime = null;
    target.mShipmentAddressFavourites = null;
    target.mIsCar = null;
    target.mIsBusStops = null;
    target.mIsParking = null;
    target.mIsFood = null;
    target.mIsBicycle = null;
    target.mIsWifi = null;
  }
}
