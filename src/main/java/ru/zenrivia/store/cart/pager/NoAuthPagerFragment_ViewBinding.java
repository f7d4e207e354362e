/*
 * Connects the signed-out cart page to its layout: it assigns the purchase list to the fragment's
 * field and sends taps on the sign-in view to onViewClicked. unbind clears both, and a repeated
 * unbind throws.
 */
package ru.zenrivia.store.cart.pager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

/**
 * Binds the cost list of the signed-out cart page and the click on its sign-in button.
 */
public class NoAuthPagerFragment_ViewBinding implements Unbinder {
  private NoAuthPagerFragment target;

  private View authView;

  public NoAuthPagerFragment_ViewBinding(final NoAuthPagerFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or it is not a RecyclerView.
    target.mShoppingCartPurchase = Utils.findRequiredViewAsType(source, R.id.cart_no_auth_purchase, "field 'mShoppingCartPurchase'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cart_no_auth, "method 'onViewClicked'");
    authView = view;
    // A quick second tap is dropped, so the sign-in action starts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NoAuthPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShoppingCartPurchase = null;

    // Removing the listener releases the fragment the listener captured.
    authView.setOnClickListener(null);
    authView = null;
  }
}
