/*
 * Records each cart-screen callback as a command and forwards it to every attached view, so a view
 * that attaches later can be brought up to date. Each public method builds its command, passes it
 * to the command queue's beforeApply, where the command's strategy decides what stays queued, then
 * calls the same method on each live view and finally calls afterApply. The nested command classes
 * hold the call's argument and replay it through apply. Cart, local-product, synchronization,
 * forgot-to-buy and total updates use AddToEndSingleStrategy, so only the latest of each kind is
 * kept. Errors use SkipStrategy and are not kept for replay.
 */
package ru.zenrivia.store.cart;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;
import java.util.Set;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.entities.pojo.cart.ShoppingCart;

import shop.tornado.base.api.exception.RestException;

public class ShoppingCartMvpView$$State extends MvpViewState<ShoppingCartMvpView> implements ShoppingCartMvpView {

  /**
   * Replays onChangedCart with the cart it captured; under AddToEndSingleStrategy a newer command
   * of this kind replaces the queued one instead of stacking behind it.
   */
  public class OnChangedCartCommand extends ViewCommand<ShoppingCartMvpView> {
    public final ShoppingCart shoppingCart;

    OnChangedCartCommand(ShoppingCart shoppingCart) {
      super("onChangedCart", AddToEndSingleStrategy.class);
      this.shoppingCart = shoppingCart;
    }

    public void apply(ShoppingCartMvpView mvpView) {
      mvpView.onChangedCart(shoppingCart);
    }
  }

  /**
   * Stores the caller's set reference as is, so any later change the caller makes to that set
   * shows up when the command is replayed.
   */
  public class OnLocalChangedCartCommand extends ViewCommand<ShoppingCartMvpView> {
    public final Set<String> productsInLocal;

    OnLocalChangedCartCommand(Set<String> productsInLocal) {
      super("onLocalChangedCart", AddToEndSingleStrategy.class);
      this.productsInLocal = productsInLocal;
    }

    public void apply(ShoppingCartMvpView mvpView) {
      mvpView.onLocalChangedCart(productsInLocal);
    }
  }

  public class OnCartSynchronizedCommand extends ViewCommand<ShoppingCartMvpView> {
    public final ShoppingCart shoppingCart;

    OnCartSynchronizedCommand(ShoppingCart shoppingCart) {
      super("onCartSynchronized", AddToEndSingleStrategy.class);
      this.shoppingCart = shoppingCart;
    }

    public void apply(ShoppingCartMvpView mvpView) {
      mvpView.onCartSynchronized(shoppingCart);
    }
  }

  /**
   * Carries the list of renderer models for the forgot-to-buy section; replay hands the same list
   * instance back to the view.
   */
  public class OnChangeListForgotBuyCommand extends ViewCommand<ShoppingCartMvpView> {
    public final List<RendererModel> models;

    OnChangeListForgotBuyCommand(List<RendererModel> models) {
      super("onChangeListForgotBuy", AddToEndSingleStrategy.class);
      this.models = models;
    }

    public void apply(ShoppingCartMvpView mvpView) {
      mvpView.onChangeListForgotBuy(models);
    }
  }

  public class OnChangeCartTotalCommand extends ViewCommand<ShoppingCartMvpView> {
    public final ShoppingCart shoppingCart;

    OnChangeCartTotalCommand(ShoppingCart shoppingCart) {
      super("onChangeCartTotal", AddToEndSingleStrategy.class);
      this.shoppingCart = shoppingCart;
    }

    public void apply(ShoppingCartMvpView mvpView) {
      mvpView.onChangeCartTotal(shoppingCart);
    }
  }

  /**
   * SkipStrategy means the error reaches only the views attached at call time and is never
   * replayed to a view that attaches later.
   */
  public class ShowErrorCommand extends ViewCommand<ShoppingCartMvpView> {
    public final RestException restException;

    ShowErrorCommand(RestException restException) {
      super("showError", SkipStrategy.class);
      this.restException = restException;
    }

    public void apply(ShoppingCartMvpView mvpView) {
      mvpView.showError(restException);
    }
  }

  /**
   * Queueing happens before the attached-view check, so with no views the command is still kept
   * for replay on attach; the early return then also skips afterApply.
   */
  public void onChangedCart(ShoppingCart shoppingCart) {

    OnChangedCartCommand onChangedCartCommand = new OnChangedCartCommand(shoppingCart);
    this.mViewCommands.beforeApply(onChangedCartCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    // Calls the view method directly rather than through the command's apply; both reach the same
    // view method with the same argument.
    for(ShoppingCartMvpView view : mViews) {
      view.onChangedCart(shoppingCart);
    }

    this.mViewCommands.afterApply(onChangedCartCommand);
  }

  public void onLocalChangedCart(Set<String> productsInLocal) {

    OnLocalChangedCartCommand onLocalChangedCartCommand = new OnLocalChangedCartCommand(productsInLocal);
    this.mViewCommands.beforeApply(onLocalChangedCartCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ShoppingCartMvpView view : mViews) {
      view.onLocalChangedCart(productsInLocal);
    }

    this.mViewCommands.afterApply(onLocalChangedCartCommand);
  }

  /**
   * Same order as onChangedCart: queue, deliver to live views, then afterApply, with the
   * synchronized cart kept as the latest state of this kind.
   */
  public void onCartSynchronized(ShoppingCart shoppingCart) {

    OnCartSynchronizedCommand onCartSynchronizedCommand = new OnCartSynchronizedCommand(shoppingCart);
    this.mViewCommands.beforeApply(onCartSynchronizedCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ShoppingCartMvpView view : mViews) {
      view.onCartSynchronized(shoppingCart);
    }

    this.mViewCommands.afterApply(onCartSynchronizedCommand);
  }

  public void onChangeListForgotBuy(List<RendererModel> models) {

    OnChangeListForgotBuyCommand onChangeListForgotBuyCommand = new OnChangeListForgotBuyCommand(models);
    this.mViewCommands.beforeApply(onChangeListForgotBuyCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ShoppingCartMvpView view : mViews) {
      view.onChangeListForgotBuy(models);
    }

    this.mViewCommands.afterApply(onChangeListForgotBuyCommand);
  }

  public void onChangeCartTotal(ShoppingCart shoppingCart) {

    OnChangeCartTotalCommand onChangeCartTotalCommand = new OnChangeCartTotalCommand(shoppingCart);
    this.mViewCommands.beforeApply(onChangeCartTotalCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ShoppingCartMvpView view : mViews) {
      view.onChangeCartTotal(shoppingCart);
    }

    this.mViewCommands.afterApply(onChangeCartTotalCommand);
  }

  /**
   * Follows the same steps as the other methods, but beforeApply keeps nothing under SkipStrategy,
   * so an error raised while no view is attached is dropped.
   */
  public void showError(RestException restException) {

    ShowErrorCommand showErrorCommand = new ShowErrorCommand(restException);
    this.mViewCommands.beforeApply(showErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ShoppingCartMvpView view : mViews) {
      view.showError(restException);
    }

    this.mViewCommands.afterApply(showErrorCommand);
  }
}
