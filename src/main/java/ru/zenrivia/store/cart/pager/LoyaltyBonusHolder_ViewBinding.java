/*
 * Fills the eight view fields of LoyaltyBonusHolder from source and clears them again in unbind.
 * Each lookup requires the view to exist under its id with the given type, so a missing or
 * mismatched view fails during binding.
 */
package ru.zenrivia.store.cart.pager;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

import ru.zenrivia.base.ui.CustomRadioGroup;
import ru.zenrivia.store.R;

public class LoyaltyBonusHolder_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind; a null value means the bindings are already cleared.
   */
  private LoyaltyBonusHolder target;

  public LoyaltyBonusHolder_ViewBinding(LoyaltyBonusHolder target, View source) {
    this.target = target;

    target.mBonusGroup = Utils.findRequiredViewAsType(source, R.id.shopping_cart_loyalty_bonus, "field 'mBonusGroup'", CustomRadioGroup.class);
    target.mDontWriteOffRoot = Utils.findRequiredViewAsType(source, R.id.cart_dont_writeoff_bonus_root, "field 'mDontWriteOffRoot'", MaterialCardView.class);
    target.mChargeRoot = Utils.findRequiredViewAsType(source, R.id.cart_charge_bonus_root, "field 'mChargeRoot'", MaterialCardView.class);
    target.mChargeBonusCount = Utils.findRequiredViewAsType(source, R.id.cart_charge_bonus_count, "field 'mChargeBonusCount'", TextView.class);
    target.mChargeBonus = Utils.findRequiredViewAsType(source, R.id.cart_charge_bonus, "field 'mChargeBonus'", TextView.class);
    target.mWriteOffBonusCount = Utils.findRequiredViewAsType(source, R.id.cart_writeoff_bonus_count, "field 'mWriteOffBonusCount'", TextView.class);
    target.mWriteOffBonus = Utils.findRequiredViewAsType(source, R.id.cart_writeoff_bonus, "field 'mWriteOffBonus'", TextView.class);
    target.mWriteOffRoot = Utils.findRequiredViewAsType(source, R.id.cart_writeoff_bonus_root, "field 'mWriteOffRoot'", MaterialCardView.class);
  }

  @Override
  public void unbind() {
    LoyaltyBonusHolder target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only field references are cleared; no listeners are attached by this binding, so there is
    // nothing else to detach.
    target.mBonusGroup = null;
    target.mDontWriteOffRoot = null;
    target.mChargeRoot = null;
    target.mChargeBonusCount = null;
    target.mChargeBonus = null;
    target.mWriteOffBonusCount = null;
    target.mWriteOffBonus = null;
    target.mWriteOffRoot = null;
  }
}
