/*
 * Connects a DeliveryAddressViewHolder to its row. The constructor finds the address text, check
 * mark, comment text and root layout by id in the given root view and stores them in the holder.
 * unbind sets them back to null, so the holder no longer holds the views.
 */
package ru.zenrivia.store.cart.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class DeliveryAddressRendererView$DeliveryAddressViewHolder_ViewBinding implements Unbinder {
  private DeliveryAddressRendererView.DeliveryAddressViewHolder target;

  public DeliveryAddressRendererView$DeliveryAddressViewHolder_ViewBinding(
      DeliveryAddressRendererView.DeliveryAddressViewHolder target, View source) {
    this.target = target;

    // Every view is required, so a missing id or a wrong view class makes the lookup throw, with
    // the field name in the message.
    target.mDelivery = Utils.findRequiredViewAsType(source, R.id.delivery_selected, "field 'mDelivery'", TextView.class);
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.delivery_check, "field 'mCheck'", ImageView.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.delivery_comment_text, "field 'mComment'", TextView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.delivery_root, "field 'mRoot'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    DeliveryAddressRendererView.DeliveryAddressViewHolder target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDelivery = null;
    target.mCheck = null;
    target.mComment = null;
    target.mRoot = null;
  }
}
