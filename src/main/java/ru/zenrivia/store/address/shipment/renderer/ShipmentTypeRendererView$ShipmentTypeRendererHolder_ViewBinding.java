/*
 * Finds the required view with the shipment type text id in the item view and assigns it to the
 * holder's text field, then clears that field again when unbound.
 */
package ru.zenrivia.store.address.shipment.renderer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class ShipmentTypeRendererView$ShipmentTypeRendererHolder_ViewBinding implements Unbinder {
  private ShipmentTypeRendererView.ShipmentTypeRendererHolder target;

  public ShipmentTypeRendererView$ShipmentTypeRendererHolder_ViewBinding(
      ShipmentTypeRendererView.ShipmentTypeRendererHolder target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.shipment_type_text, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ShipmentTypeRendererView.ShipmentTypeRendererHolder target = this.target;
    // Unbinding twice is an error: the first call nulls the target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
