/*
 * Finds the fragment's title, two action views and product list inside its root view and stores
 * them in the fragment's fields. Both action views get a click listener that calls deleteTemplate.
 * The two views are also kept in fields so unbind can detach the listeners. unbind clears all of
 * this and throws if called twice.
 */
package ru.zenrivia.store.favorites.template;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class CartTemplateFragment_ViewBinding implements Unbinder {
  private CartTemplateFragment target;

  private View deleteTemplateView;

  private View addInCartView;

  public CartTemplateFragment_ViewBinding(final CartTemplateFragment target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.template_title, "field 'mTitleTextView'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler. The same view is kept in
    // deleteTemplateView so its listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.delete_template, "field 'mDeleteButton' and method 'deleteTemplate'");
    target.mDeleteButton = Utils.castView(view, R.id.delete_template, "field 'mDeleteButton'", TextView.class);
    deleteTemplateView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so a double tap calls
    // deleteTemplate once instead of opening two dialogs or sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to Button and throws if it is another type, even though
        // the field holds it as a TextView.
        target.deleteTemplate(Utils.castParam(p0, "doClick", 0, "deleteTemplate", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.template_add_in_cart, "field 'mAddButton' and method 'deleteTemplate'");
    target.mAddButton = Utils.castView(view, R.id.template_add_in_cart, "field 'mAddButton'", TextView.class);
    addInCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteTemplate(Utils.castParam(p0, "doClick", 0, "deleteTemplate", 0, Button.class));
      }
    });
    target.mCartProductsRecycler = Utils.findRequiredViewAsType(source, R.id.template_cart_products_recycler, "field 'mCartProductsRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CartTemplateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mDeleteButton = null;
    target.mAddButton = null;
    target.mCartProductsRecycler = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // a fragment whose fields are now null.
    deleteTemplateView.setOnClickListener(null);
    deleteTemplateView = null;
    addInCartView.setOnClickListener(null);
    addInCartView = null;
  }
}
