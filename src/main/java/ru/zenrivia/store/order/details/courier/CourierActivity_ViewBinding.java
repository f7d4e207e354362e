/*
 * Binds the courier screen's map view and wait-time text into the activity after the base class's
 * bindings, and clears them before the base releases its own on unbind. A repeated unbind throws
 * because target is already null. @UiThread marks both constructors for the main thread, since
 * they touch views.
 */
package ru.zenrivia.store.order.details.courier;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.yandex.mapkit.mapview.MapView;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class CourierActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private CourierActivity target;

  @UiThread
  public CourierActivity_ViewBinding(CourierActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourierActivity_ViewBinding(CourierActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup checks the type, so a view with this id that is not a MapView throws.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.courier_map, "field 'mMapView'", MapView.class);
    target.mWaitTime = Utils.findRequiredViewAsType(source, R.id.courier_wait_time, "field 'mWaitTime'", TextView.class);
  }

  @Override
  public void unbind() {
    CourierActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mWaitTime = null;

    super.unbind();
  }
}
