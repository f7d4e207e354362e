/*
 * Attaches the used-coupon row holder to its label: the constructor finds the required used_coupon
 * TextView in the source view, and unbind throws if called twice, otherwise nulling the stored
 * target and the label.
 */
package ru.zenrivia.store.cart.renderer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class UsedCouponRendererView$UsedCouponRendererHolder_ViewBinding implements Unbinder {
  private UsedCouponRendererView.UsedCouponRendererHolder target;

  public UsedCouponRendererView$UsedCouponRendererHolder_ViewBinding(
      UsedCouponRendererView.UsedCouponRendererHolder target, View source) {
    this.target = target;

    target.mDescription = Utils.findRequiredViewAsType(source, R.id.used_coupon, "field 'mDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    UsedCouponRendererView.UsedCouponRendererHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescription = null;
  }
}
