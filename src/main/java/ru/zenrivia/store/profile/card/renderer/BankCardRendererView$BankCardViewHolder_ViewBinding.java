/*
 * Binds BankCardViewHolder's fields to views inside one inflated row and clears them again on
 * unbind. Eleven of the lookups are required, so every layout inflated for this holder must
 * contain all eleven ids. Only the checked mark may be absent.
 */
package ru.zenrivia.store.profile.card.renderer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

import ru.zenrivia.store.R;

public class BankCardRendererView$BankCardViewHolder_ViewBinding implements Unbinder {
  private BankCardRendererView.BankCardViewHolder target;

  /**
   * source is the row's root view, and every lookup searches below it.
   */
  public BankCardRendererView$BankCardViewHolder_ViewBinding(BankCardRendererView.BankCardViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout mismatch fails when the holder is created rather than at bind time.
    target.mNumberCard = Utils.findRequiredViewAsType(source, R.id.bank_card_number, "field 'mNumberCard'", TextView.class);
    target.mTypeCard = Utils.findRequiredViewAsType(source, R.id.bank_card_logo, "field 'mTypeCard'", ImageView.class);
    target.mTypeCardText = Utils.findRequiredViewAsType(source, R.id.bank_card_text, "field 'mTypeCardText'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.bank_card_delete, "field 'mDelete'", ImageButton.class);
    target.mCurrentCard = Utils.findRequiredViewAsType(source, R.id.bank_card_current_label, "field 'mCurrentCard'", TextView.class);
    // The card container must exist under this id in every layout, since bindData colours it for
    // each row.
    target.mBankCardRoot = Utils.findRequiredViewAsType(source, R.id.bank_card_horizontal_root, "field 'mBankCardRoot'", MaterialCardView.class);
    target.mBankCardChild = Utils.findRequiredViewAsType(source, R.id.bank_card_horizontal_child, "field 'mBankCardChild'", ViewGroup.class);
    target.mDeleteProgressBar = Utils.findRequiredViewAsType(source, R.id.bank_card_delete_progress, "field 'mDeleteProgressBar'", ProgressBar.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.bank_card_root, "field 'mRoot'", ViewGroup.class);
    target.mBankCardName = Utils.findRequiredViewAsType(source, R.id.bank_card_name, "field 'mBankCardName'", TextView.class);
    target.mBankCardThru = Utils.findRequiredViewAsType(source, R.id.bank_card_thru, "field 'mBankCardThru'", TextView.class);
    // Optional lookup: mChecked stays null in layouts without this id, which is why bindData
    // checks it before use.
    target.mChecked = Utils.findOptionalViewAsType(source, R.id.bank_card_checked, "field 'mChecked'", ImageView.class);
  }

  @Override
  public void unbind() {
    BankCardRendererView.BankCardViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberCard = null;
    target.mTypeCard = null;
    target.mTypeCardText = null;
    target.mDelete = null;
    target.mCurrentCard = null;
    target.mBankCardRoot = null;
    target.mBankCardChild = null;
    target.mDeleteProgressBar = null;
    target.mRoot = null;
    target.mBankCardName = null;
    target.mBankCardThru = null;
    target.mChecked = null;
  }
}
