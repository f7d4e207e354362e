/*
 * Drives the loyalty-bonus choice in the cart, with three radio options: write off bonuses, don't
 * write off, or earn a reward. Each option has a card whose stroke colour marks the selected one.
 * setOrderLoyalty supplies cart prices and the reward, and setBalance supplies the bonus balance.
 * Only when both are present does setWriteOffBalance compute the write-off amount and pre-select
 * an option. onCheckedChanged reports the chosen type to CartLoyaltyBonusTypeListener and
 * recolours the cards.
 */
package ru.zenrivia.store.cart.pager;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.ViewCollections;

import com.google.android.material.card.MaterialCardView;

import java.math.BigDecimal;

import ru.zenrivia.base.ui.CustomRadioGroup;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.enumeration.LoyaltyBonusType;
import ru.zenrivia.store.api.entities.pojo.cart.ICartPrices;

import shop.tornado.base.api.entities.pojo.order.OrderLoyalty;

public class LoyaltyBonusHolder implements CustomRadioGroup.OnCheckedChangeListener {
  private final CartLoyaltyBonusTypeListener mTypeListener;
  /**
   * Passed to getShippingCost, so the write-off ceiling includes the shipping cost for this
   * delivery mode.
   */
  private final int mShippingType;
  /**
   * Decides which option setWriteOffBalance pre-selects; changing it through setWriteOff takes
   * effect only on the next setWriteOffBalance call.
   */
  private boolean mWriteOff;
  @BindView(R.id.shopping_cart_loyalty_bonus) CustomRadioGroup mBonusGroup;
  @BindView(R.id.cart_dont_writeoff_bonus_root) MaterialCardView mDontWriteOffRoot;
  @BindView(R.id.cart_charge_bonus_root) MaterialCardView mChargeRoot;
  @BindView(R.id.cart_charge_bonus_count) TextView mChargeBonusCount;
  @BindView(R.id.cart_charge_bonus) TextView mChargeBonus;
  @BindView(R.id.cart_writeoff_bonus_count) TextView mWriteOffBonusCount;
  @BindView(R.id.cart_writeoff_bonus) TextView mWriteOffBonus;
  @BindView(R.id.cart_writeoff_bonus_root) MaterialCardView mWriteOffRoot;

  private OrderLoyalty mOrderLoyalty;
  private BigDecimal mBalance;
  /**
   * The amount shown on the write-off card: (subtotal + positive shipping − 1), capped at the
   * balance.
   */
  private BigDecimal mCountWriteOff;

  private ICartPrices mShoppingCart;

  public LoyaltyBonusHolder(View view, CartLoyaltyBonusTypeListener listener, boolean writeOff,
                     int shippingType) {
    mShippingType = shippingType;
    // Binding must happen before setupViews, which registers the listener on mBonusGroup.
    ButterKnife.bind(this, view);
    mTypeListener = listener;
    mWriteOff = writeOff;
    setupViews();
  }

  /**
   * A null shoppingCart throws here. Either this or setBalance may come first, because
   * setWriteOffBalance waits until both cart and balance are set.
   */
  public void setOrderLoyalty(ICartPrices shoppingCart) {
    mOrderLoyalty = shoppingCart.getLoyalty();
    mShoppingCart = shoppingCart;
    updateChargeView();
    setWriteOffBalance();
  }

  private void updateChargeView() {
    // The reward card is shown only for a reward above zero; with no loyalty data or a zero
    // reward, the don't-write-off card takes its place, so exactly one of the two is visible.
    boolean showCharge = mOrderLoyalty != null && mOrderLoyalty.getReward()
            .compareTo(BigDecimal.ZERO) > 0;
    ViewCollections.set(mDontWriteOffRoot, ViewUtils.VISIBLE, !showCharge);
    ViewCollections.set(mChargeRoot, ViewUtils.VISIBLE, showCharge);
    if (showCharge) {
      mChargeBonusCount.setText(String.valueOf(mOrderLoyalty.getReward()));
      mChargeBonus.setText(FormatUtils.declension(mOrderLoyalty.getReward(), false,
              mChargeBonus.getContext().getResources().getStringArray(R.array.bonus_declension)));
    }
  }

  public void setWriteOff(boolean writeOff) {
    mWriteOff = writeOff;
  }

  public void setBalance(BigDecimal balance) {
    mBalance = balance;
    setWriteOffBalance();
  }

  private void setWriteOffBalance() {
    // Returns quietly until both the cart and the balance have been supplied.
    if (mShoppingCart == null || mBalance == null) {
      return;
    }
    boolean showCharge = mOrderLoyalty != null && mOrderLoyalty.getReward()
            .compareTo(BigDecimal.ZERO) > 0;
    // A null or non-positive shipping cost is treated as no shipping.
    boolean shipping = mShoppingCart.getShippingCost(mShippingType) != null &&
            mShoppingCart.getShippingCost(mShippingType)
                    .compareTo(BigDecimal.ZERO) > 0;
    BigDecimal subtotal = mShoppingCart.getSubtotal();
    mCountWriteOff = shipping ?
            subtotal.add(mShoppingCart.getShippingCost(mShippingType)) :
            subtotal;
    // Example: subtotal 1000 and shipping 200 give 1199. A balance of 500 is less than that, so
    // 500 is shown; a balance of 2000 shows 1199.
    mCountWriteOff = mCountWriteOff.subtract(new BigDecimal("1"));
    if (mBalance.compareTo(mCountWriteOff) < 0) {
      mCountWriteOff = mBalance;
    }
    mWriteOffBonusCount.setText(FormatUtils.formatPriceWithoutUnit(mCountWriteOff));
    mWriteOffBonus.setText(FormatUtils.declension(mCountWriteOff, false,
            mChargeBonus.getContext().getResources().getStringArray(R.array.bonus_declension)));
    // Pre-selection priority is write-off when requested, otherwise charge when a reward exists,
    // otherwise don't-write-off.
    if (mWriteOff) {
      mBonusGroup.check(R.id.cart_writeoff_radio);
    } else if (showCharge) {
      mBonusGroup.check(R.id.cart_charge_radio);
    } else {
      mBonusGroup.check(R.id.cart_dont_writeoff_radio);
    }
  }

  @Override
  public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
    switch (checkedId) {
      case R.id.cart_writeoff_radio:
        // compareTo is used so a zero balance with any scale, such as 0.00, counts as empty;
        // write-off is then ignored and the cards are not recoloured.
        if (mBalance == null || mBalance.compareTo(BigDecimal.ZERO) == 0) {
          return;
        } else {
          // The full balance, not the capped mCountWriteOff, is passed as the discount, and only
          // write-off passes the cart.
          mTypeListener.onLoyaltyBonusTypeChange(LoyaltyBonusType.WRITEOFF, mBalance, mShoppingCart);
        }
        break;
      case R.id.cart_dont_writeoff_radio:
        mTypeListener.onLoyaltyBonusTypeChange(LoyaltyBonusType.DONT_WRITEOFF, BigDecimal.ZERO, null);
        break;
      case R.id.cart_charge_radio:
        mTypeListener.onLoyaltyBonusTypeChange(LoyaltyBonusType.CHARGE, BigDecimal.ZERO, null);
        break;
    }
    if (checkedId == R.id.cart_writeoff_radio &&
            mBalance.compareTo(BigDecimal.ZERO) == 0) {
      return;
    }
    CustomRadioGroup.OnCheckedChangeListener listener = mBonusGroup.getOnCheckedChangeListener();
    // The listener is detached while the group is re-checked, so that if check notifies listeners
    // this handler is not re-entered; it is then restored.
    mBonusGroup.setOnCheckedChangeListener(null);
    mBonusGroup.check(checkedId);
    mBonusGroup.setOnCheckedChangeListener(listener);
    // Exactly one card gets the selected stroke colour and the other two get the border colour.
    changeSelected(mDontWriteOffRoot, checkedId == R.id.cart_dont_writeoff_radio);
    changeSelected(mChargeRoot, checkedId == R.id.cart_charge_radio);
    changeSelected(mWriteOffRoot, checkedId == R.id.cart_writeoff_radio);
  }

  private void setupViews() {
    mBonusGroup.setOnCheckedChangeListener(this);
  }

  private void changeSelected(MaterialCardView materialCardView, boolean selected) {
    int color = selected ?
            ContextCompat.getColor(materialCardView.getContext(), R.color.color_assets_13) :
            ContextCompat.getColor(materialCardView.getContext(), R.color.border);
    materialCardView.setStrokeColor(color);
  }

  @Override
  public void onCheckedTap(int checkedId) {
  }

  public interface CartLoyaltyBonusTypeListener {
    void onLoyaltyBonusTypeChange(int bonusType, BigDecimal discount, ICartPrices shoppingCart);
  }
}
