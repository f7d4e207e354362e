/*
 * Binds the label, number and block-icon views of a loyalty card row onto its holder when
 * constructed, and unbind releases them. findRequiredViewAsType throws if any id is absent from
 * the row layout. A second call to unbind throws IllegalStateException, because the target is
 * cleared on the first call.
 */
package ru.zenrivia.store.profile.loyalty.add.renderer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class AddedLoyaltyCardRendererView$AddedLoyaltyCardRendererHolder_ViewBinding implements Unbinder {
  private AddedLoyaltyCardRendererView.AddedLoyaltyCardRendererHolder target;

  public AddedLoyaltyCardRendererView$AddedLoyaltyCardRendererHolder_ViewBinding(
      AddedLoyaltyCardRendererView.AddedLoyaltyCardRendererHolder target, View source) {
    this.target = target;

    target.mCardName = Utils.findRequiredViewAsType(source, R.id.loyalty_holder_card_label, "field 'mCardName'", TextView.class);
    target.mCardNumber = Utils.findRequiredViewAsType(source, R.id.loyalty_holder_card_number, "field 'mCardNumber'", TextView.class);
    target.mCardBlock = Utils.findRequiredViewAsType(source, R.id.loyalty_holder_card_block, "field 'mCardBlock'", ImageButton.class);
  }

  @Override
  public void unbind() {
    AddedLoyaltyCardRendererView.AddedLoyaltyCardRendererHolder target = this.target;
    // Guards against double unbinding; the target reference is dropped before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardName = null;
    target.mCardNumber = null;
    target.mCardBlock = null;
  }
}
