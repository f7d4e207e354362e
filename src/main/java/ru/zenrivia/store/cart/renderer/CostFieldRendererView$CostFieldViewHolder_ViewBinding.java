/*
 * Connects a CostFieldViewHolder to the views of its row. The constructor finds the title, help
 * button, amount and divider views in the given root view and stores them in the holder's fields,
 * and unbind clears those fields again.
 */
package ru.zenrivia.store.cart.renderer;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class CostFieldRendererView$CostFieldViewHolder_ViewBinding implements Unbinder {
  private CostFieldRendererView.CostFieldViewHolder target;

  public CostFieldRendererView$CostFieldViewHolder_ViewBinding(
      CostFieldRendererView.CostFieldViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class fails here, and the
    // quoted field name goes into that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.amount_title, "field 'mTitle'", AppCompatTextView.class);
    target.mFaq = Utils.findRequiredViewAsType(source, R.id.faq, "field 'mFaq'", AppCompatImageButton.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.amount_value, "field 'mValue'", TextView.class);
    target.mSplit = Utils.findRequiredView(source, R.id.split, "field 'mSplit'");
  }

  @Override
  public void unbind() {
    CostFieldRendererView.CostFieldViewHolder target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mFaq = null;
    target.mValue = null;
    target.mSplit = null;
  }
}
