/*
 * Binds the views of a layout hierarchy into the fields of NearAddressMapActivity and routes
 * clicks on three buttons to its onClick(Button). The constructor first lets the parent binding
 * bind its own views. It then looks up each required view by id, and a missing view or one of the
 * wrong type throws an exception naming the field. unbind() undoes this in reverse: it clears the
 * activity's fields, detaches the click listeners and then unbinds the parent, and a second call
 * throws.
 */
package ru.zenrivia.store.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yandex.mapkit.mapview.MapView;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class NearAddressMapActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind(), so null here means the bindings were already
   * released.
   */
  private NearAddressMapActivity target;

  /**
   * Each clickable view is kept only so unbind() can take its listener off again.
   */
  private View view7f090429;

  private View view7f09036b;

  private View view7f090368;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set, or
   * the required lookups throw.
   */
  public NearAddressMapActivity_ViewBinding(NearAddressMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NearAddressMapActivity_ViewBinding(final NearAddressMapActivity target, View source) {
    // The parent binding runs first, so its views are bound before this class's views.
    super(target, source);

    this.target = target;

    View view;
    target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", ProgressBar.class);
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.near_address_bottom_sheet, "field 'mBottomSheet'", RelativeLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.near_address_shipment_map, "field 'mMapView'", MapView.class);
    target.mShipmentAddressName = Utils.findRequiredViewAsType(source, R.id.shipment_address_name, "field 'mShipmentAddressName'", TextView.class);
    target.mShipmentAddress = Utils.findRequiredViewAsType(source, R.id.shipment_address, "field 'mShipmentAddress'", TextView.class);
    target.mShipmentAddressPhone = Utils.findRequiredViewAsType(source, R.id.shipment_address_phone, "field 'mShipmentAddressPhone'", TextView.class);
    target.mShipmentAddressTimeCollectionText = Utils.findRequiredViewAsType(source, R.id.shipment_address_time_collection_text, "field 'mShipmentAddressTimeCollectionText'", TextView.class);
    target.mShipmentAddressTimeCollection = Utils.findRequiredViewAsType(source, R.id.shipment_address_time_collection, "field 'mShipmentAddressTimeCollection'", TextView.class);
    target.mShipmentAddressTime = Utils.findRequiredViewAsType(source, R.id.shipment_address_time, "field 'mShipmentAddressTime'", TextView.class);
    target.mShipmentAddressLike = Utils.findRequiredViewAsType(source, R.id.shipment_address_like, "field 'mShipmentAddressLike'", CheckBox.class);
    target.mShipmentAddressFunctions = Utils.findRequiredViewAsType(source, R.id.shipment_address_functions, "field 'mShipmentAddressFunctions'", LinearLayout.class);
    target.mStoreContainer = Utils.findRequiredViewAsType(source, R.id.near_address_container, "field 'mStoreContainer'", ViewGroup.class);
    target.mScanQrContainer = Utils.findRequiredViewAsType(source, R.id.near_address_scan_container, "field 'mScanQrContainer'", ViewGroup.class);
    target.mScannerQRFragment = Utils.findRequiredViewAsType(source, R.id.scanner_qr_fragment, "field 'mScannerQRFragment'", ViewGroup.class);
    // The three clickable views all call the same onClick, so the activity must tell them apart by
    // the Button it receives; the debouncing listener drops a click that comes right after another
    // one.
    view = Utils.findRequiredView(source, R.id.positive, "method 'onClick'");
    view7f090429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam throws if the clicked view is not a Button, so each of these ids must be a
        // Button in the layout.
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.negative, "method 'onClick'");
    view7f09036b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.near_address_scan_qr, "method 'onClick'");
    view7f090368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    NearAddressMapActivity target = this.target;
    // Guards against a double unbind, which would otherwise dereference a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoader = null;
    target.mBottomSheet = null;
    target.mMapView = null;
    target.mShipmentAddressName = null;
    target.mShipmentAddress = null;
    target.mShipmentAddressPhone = null;
    target.mShipmentAddressTimeCollectionText = null;
    target.mShipmentAddressTimeCollection = null;
    target.mShipmentAddressTime = null;
    target.mShipmentAddressLike = null;
    target.mShipmentAddressFunctions = null;
    target.mStoreContainer = null;
    target.mScanQrContainer = null;
    target.mScannerQRFragment = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    view7f090429.setOnClickListener(null);
    view7f090429 = null;
    view7f09036b.setOnClickListener(null);
    view7f09036b = null;
    view7f090368.setOnClickListener(null);
    view7f090368 = null;

    // The parent is released last, mirroring the constructor, where it was bound first.
    super.unbind();
  }
}
