/*
 * Binds the delivery-address screen's views to DeliveryActivity fields and wires its create and
 * delete buttons to the activity's handlers. Unbinding reverses this. The constructor finds each
 * view by id and casts it to the field's type. It keeps the two clickable views so unbind can
 * detach their listeners. Unbind nulls the activity fields, clears the listeners and then lets the
 * base binding release its own views.
 */
package ru.zenrivia.store.address.delivery;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yandex.mapkit.mapview.MapView;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class DeliveryActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  /**
   * Held only until unbind. A null value marks the binding as cleared, so a second unbind fails.
   */
  private DeliveryActivity target;

  /**
   * Kept so unbind can remove the create button's click listener.
   */
  private View view7f090061;

  /**
   * Kept so unbind can remove the delete button's click listener.
   */
  private View view7f090063;

  @UiThread
  public DeliveryActivity_ViewBinding(DeliveryActivity target) {
    // Searches the whole window's decor view, so every id below must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryActivity_ViewBinding(final DeliveryActivity target, View source) {
    // The base binding runs first and binds its own fields from the same source view.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field in that error.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.add_delivery_map, "field 'mMapView'", MapView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.add_delivery_nested, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.add_delivery_address, "field 'mAddress'", EditText.class);
    target.mAddressRecycler = Utils.findRequiredViewAsType(source, R.id.add_delivery_address_recycler, "field 'mAddressRecycler'", RecyclerView.class);
    target.mPorch = Utils.findRequiredViewAsType(source, R.id.add_delivery_porch, "field 'mPorch'", EditText.class);
    target.mFloor = Utils.findRequiredViewAsType(source, R.id.add_delivery_floor, "field 'mFloor'", EditText.class);
    target.mFlat = Utils.findRequiredViewAsType(source, R.id.add_delivery_flat, "field 'mFlat'", EditText.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.add_delivery_comment, "field 'mComment'", EditText.class);
    // The create button needs both a field and a click handler, so it is found once as a plain
    // View and then cast.
    View view = Utils.findRequiredView(source, R.id.add_delivery_create, "field 'mCreate' and method 'onClickCreateDeliveryAddress'");
    target.mCreate = Utils.castView(view, R.id.add_delivery_create, "field 'mCreate'", Button.class);
    view7f090061 = view;
    // Butter Knife's debouncing listener drops rapid repeat taps, so one press starts one create
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateDeliveryAddress();
      }
    });
    target.mCreateProgress = Utils.findRequiredViewAsType(source, R.id.add_delivery_create_progress, "field 'mCreateProgress'", ProgressBar.class);
    target.mAddDeliveryAddressLabel = Utils.findRequiredViewAsType(source, R.id.add_delivery_address_label, "field 'mAddDeliveryAddressLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_delivery_delete, "field 'mAddDeliveryDelete' and method 'onViewClicked'");
    target.mAddDeliveryDelete = Utils.castView(view, R.id.add_delivery_delete, "field 'mAddDeliveryDelete'", Button.class);
    view7f090063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mAddDeliveryContainer = Utils.findRequiredViewAsType(source, R.id.add_delivery_container, "field 'mAddDeliveryContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    DeliveryActivity target = this.target;
    // Stops a double unbind, which would otherwise hit the already-nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mNestedScrollView = null;
    target.mAddress = null;
    target.mAddressRecycler = null;
    target.mPorch = null;
    target.mFloor = null;
    target.mFlat = null;
    target.mComment = null;
    target.mCreate = null;
    target.mCreateProgress = null;
    target.mAddDeliveryAddressLabel = null;
    target.mAddDeliveryDelete = null;
    target.mAddDeliveryContainer = null;

    // Detaching listeners keeps a late tap from calling into an activity whose fields are now
    // null.
    view7f090061.setOnClickListener(null);
    view7f090061 = null;
    view7f090063.setOnClickListener(null);
    view7f090063 = null;

    super.unbind();
  }
}
