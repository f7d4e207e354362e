/*
 * Wires the views of the store map screen into the fields of StoresMapActivity, and later clears
 * them. The constructor first lets the base binding fill the inherited toolbar views. It then
 * looks up each map, bottom-sheet and amenity-icon view by resource id inside the given source
 * view and assigns it to the matching activity field. unbind reverses this: it nulls every field
 * set here and then hands off to the base unbind. The target reference is the only state, so a
 * binding can be unbound once; a second call throws.
 */
package ru.zenrivia.store.map;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.yandex.mapkit.mapview.MapView;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class StoresMapActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  /**
   * Activity whose fields are filled; set to null by the first unbind, which is how a repeated
   * unbind is detected.
   */
  private StoresMapActivity target;

  /**
   * Looks ids up in the window's decor view, i.e. the whole activity hierarchy, so the activity
   * must already have its content view set or the required lookups fail.
   */
  public StoresMapActivity_ViewBinding(StoresMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StoresMapActivity_ViewBinding(StoresMapActivity target, View source) {
    // Base binding runs first, so the inherited toolbar fields are bound before the map-specific
    // ones below.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted field description ends up in that error message.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.shipment_map, "field 'mMapView'", MapView.class);
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.map_bottom_sheet, "field 'mBottomSheet'", RelativeLayout.class);
    // Untyped lookup: the field receives the view as a plain View, so any widget class in the
    // layout is accepted.
    target.mPickupChooseButton = Utils.findRequiredView(source, R.id.map_bottom_check, "field 'mPickupChooseButton'");
    target.mShipmentAddressName = Utils.findRequiredViewAsType(source, R.id.shipment_address_name, "field 'mShipmentAddressName'", TextView.class);
    target.mShipmentAddress = Utils.findRequiredViewAsType(source, R.id.shipment_address, "field 'mShipmentAddress'", TextView.class);
    target.mShipmentAddressPhone = Utils.findRequiredViewAsType(source, R.id.shipment_address_phone, "field 'mShipmentAddressPhone'", TextView.class);
    target.mShipmentAddressTimeCollectionText = Utils.findRequiredViewAsType(source, R.id.shipment_address_time_collection_text, "field 'mShipmentAddressTimeCollectionText'", TextView.class);
    target.mShipmentAddressTimeCollection = Utils.findRequiredViewAsType(source, R.id.shipment_address_time_collection, "field 'mShipmentAddressTimeCollection'", TextView.class);
    // Recycler for the bottom sheet; only the view is bound here, its adapter and layout manager
    // are left to the activity.
    target.mProductNotAvailRecycler = Utils.findRequiredViewAsType(source, R.id.map_bottom_product_not_avail, "field 'mProductNotAvailRecycler'", RecyclerView.class);
    target.mShipmentAddressTime = Utils.findRequiredViewAsType(source, R.id.shipment_address_time, "field 'mShipmentAddressTime'", TextView.class);
    target.mShipmentAddressLike = Utils.findRequiredViewAsType(source, R.id.shipment_address_like, "field 'mShipmentAddressLike'", CheckBox.class);
    target.mIsCar = Utils.findRequiredViewAsType(source, R.id.is_car, "field 'mIsCar'", ImageView.class);
    target.mIsBusStops = Utils.findRequiredViewAsType(source, R.id.is_bus_stops, "field 'mIsBusStops'", ImageView.class);
    target.mIsParking = Utils.findRequiredViewAsType(source, R.id.is_parking, "field 'mIsParking'", ImageView.class);
    target.mIsFood = Utils.findRequiredViewAsType(source, R.id.is_food, "field 'mIsFood'", ImageView.class);
    target.mIsBicycle = Utils.findRequiredViewAsType(source, R.id.is_bicycle, "field 'mIsBicycle'", ImageView.class);
    target.mIsWifi = Utils.findRequiredViewAsType(source, R.id.is_wifi, "field 'mIsWifi'", ImageView.class);
  }

  @Override
  public void unbind() {
    StoresMapActivity target = this.target;
    // Guards against a double unbind; the target is read into a local first so the field can be
    // cleared before the views are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling drops the activity's references to this layout's views; only the fields bound in
    // this class are cleared here.
    target.mMapView = null;
    target.mBottomSheet = null;
    target.mPickupChooseButton = null;
    target.mShipmentAddressName = null;
    target.mShipmentAddress = null;
    target.mShipmentAddressPhone = null;
    target.mShipmentAddressTimeCollectionText = null;
    target.mShipmentAddressTimeCollection = null;
    target.mProductNotAvailRecycler = null;
    target.mShipmentAddressTime = null;
    target.mShipmentAddressLike = null;
    target.mIsCar = null;
    target.mIsBusStops = null;
    target.mIsParking = null;
    target.mIsFood = null;
    target.mIsBicycle = null;
    target.mIsWifi = null;

    // Inherited fields are cleared last, by the base class, mirroring the constructor's order in
    // reverse.
    super.unbind();
  }
}
