/*
 * Looks up the cart screen's views in a root view, assigns them to the activity's bound fields,
 * and routes taps on the save button to onClickSaveCart. The base class binds the
 * bottom-navigation views first; unbind clears this class's bindings before handing over to the
 * base class. unbind can run only once per binding.
 */
package ru.zenrivia.store.cart;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import ru.zenrivia.base.ui.CustomViewPager;
import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BottomNavigationActivity_ViewBinding;

/**
 * Binds the cart screen's app bar, product list root, tabs, pager and empty view, and the save
 * button of the product list to onClickSaveCart.
 */
public class ShoppingCartActivity_ViewBinding extends BottomNavigationActivity_ViewBinding {
  private ShoppingCartActivity target;

  private View mCartProductsSaveView;

  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target) {
    // Uses the window's decor view as the root, so it only finds the views after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public ShoppingCartActivity_ViewBinding(final ShoppingCartActivity target, View source) {
    // Inherited views are bound before this screen's own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or of another type, naming the quoted
    // field in the message, so a layout without these views fails here rather than later.
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.shopping_cart_app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mProductsRoot = Utils.findRequiredViewAsType(source, R.id.shopping_cart_products, "field 'mProductsRoot'", ViewGroup.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.shopping_cart_tabs, "field 'mTabs'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.shopping_cart_pager, "field 'mPager'", CustomViewPager.class);
    target.mEmpty = Utils.findRequiredView(source, R.id.shopping_cart_empty, "field 'mEmpty'");
    view = Utils.findRequiredView(source, R.id.cart_products_save, "method 'onClickSaveCart'");
    // Kept so unbind can detach the listener.
    mCartProductsSaveView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a double tap opens the save dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveCart();
      }
    });
  }

  @Override
  public void unbind() {
    ShoppingCartActivity target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind hits the check above.
    this.target = null;

    target.mAppBar = null;
    target.mProductsRoot = null;
    target.mTabs = null;
    target.mPager = null;
    target.mEmpty = null;

    // Detaching the listener stops the view from holding the activity through its target.
    mCartProductsSaveView.setOnClickListener(null);
    mCartProductsSaveView = null;

    // Base bindings are released after this screen's own.
    super.unbind();
  }
}
