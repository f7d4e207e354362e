/*
 * Fills the five view fields of a loyalty history row holder from its item view, and sets them
 * back to null on unbind.
 */
package ru.zenrivia.store.profile.loyalty.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class LoyaltyRendererView$LoyaltyHolder_ViewBinding implements Unbinder {
  private LoyaltyRendererView.LoyaltyHolder target;

  public LoyaltyRendererView$LoyaltyHolder_ViewBinding(LoyaltyRendererView.LoyaltyHolder target,
      View source) {
    this.target = target;

    // Every lookup is required, so a row layout that is missing any of these ids, or holds a view
    // of another type, fails here when the holder is built.
    target.mLoyaltyItemImage = Utils.findRequiredViewAsType(source, R.id.loyalty_item_image, "field 'mLoyaltyItemImage'", ImageView.class);
    target.mLoyaltyAddText = Utils.findRequiredViewAsType(source, R.id.loyalty_add_text, "field 'mLoyaltyAddText'", TextView.class);
    target.mLoyaltyAddOrderNumber = Utils.findRequiredViewAsType(source, R.id.loyalty_add_order_number, "field 'mLoyaltyAddOrderNumber'", TextView.class);
    target.mLoyaltyDate = Utils.findRequiredViewAsType(source, R.id.loyalty_date, "field 'mLoyaltyDate'", TextView.class);
    target.mLoyaltyPoints = Utils.findRequiredViewAsType(source, R.id.loyalty_points, "field 'mLoyaltyPoints'", TextView.class);
  }

  @Override
  public void unbind() {
    LoyaltyRendererView.LoyaltyHolder target = this.target;
    // Because target is cleared first, a repeated unbind throws instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoyaltyItemImage = null;
    target.mLoyaltyAddText = null;
    target.mLoyaltyAddOrderNumber = null;
    target.mLoyaltyDate = null;
    target.mLoyaltyPoints = null;
  }
}
