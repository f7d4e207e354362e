/*
 * Binds the category row's child views onto a CategoryViewHolder's fields and releases them on
 * unbind. The icon and name must exist in the layout, while the close icon and the selected
 * background may be missing and are then left null.
 */
package ru.zenrivia.store.category.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class CategoryRendererView$CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoryRendererView.CategoryViewHolder target;

  @UiThread
  public CategoryRendererView$CategoryViewHolder_ViewBinding(CategoryRendererView.CategoryViewHolder target,
      View source) {
    // The holder is kept so that unbind can clear the same fields later.
    this.target = target;

    target.mCategoryIcon = Utils.findRequiredViewAsType(source, R.id.category_icon, "field 'mCategoryIcon'", ImageView.class);
    target.mCategoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'mCategoryName'", TextView.class);
    // The optional lookup returns null when the id is absent, so layouts without a close icon
    // still bind.
    target.mCategoryCloseIcon = Utils.findOptionalViewAsType(source, R.id.category_close_icon, "field 'mCategoryCloseIcon'", ImageView.class);
    target.mCategoryBackground = source.findViewById(R.id.category_background_selected);
  }

  @Override
  public void unbind() {
    CategoryRendererView.CategoryViewHolder target = this.target;
    // A second unbind throws, because the target reference is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryIcon = null;
    target.mCategoryName = null;
    target.mCategoryCloseIcon = null;
    target.mCategoryBackground = null;
  }
}
