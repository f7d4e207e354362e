/*
 * Connects a VariantRendererHolder to its layout for ButterKnife. The constructor finds the
 * variants CheckBox by id and stores it in the holder. unbind nulls the field and throws if the
 * bindings were already cleared.
 */
package ru.zenrivia.store.category.filter.renderer;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class VariantsRendererView$VariantRendererHolder_ViewBinding implements Unbinder {
  private VariantsRendererView.VariantRendererHolder target;

  public VariantsRendererView$VariantRendererHolder_ViewBinding(VariantsRendererView.VariantRendererHolder target, View source) {
    this.target = target;

    target.mVariants = Utils.findRequiredViewAsType(source, R.id.variants, "field \'mVariants\'", CheckBox.class);
  }

  @Override
  public void unbind() {
    VariantsRendererView.VariantRendererHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVariants = null;
  }
}
