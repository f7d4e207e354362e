/*
 * Stands between callers and their views: each call is wrapped in a command, recorded in the
 * command queue according to its strategy, and then forwarded to every attached view. When no view
 * is attached, the call returns after recording, so the command waits in the queue and is applied
 * to a view that attaches later. Every command except the one for showError uses
 * AddToEndSingleStrategy, which keeps only the newest command per tag, so a reattached view gets
 * the latest value of each setting rather than the whole history. showError uses SkipStrategy and
 * reaches only views attached at that moment.
 */
package ru.zenrivia.store.scanner.scannerCartFragment;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.entities.pojo.scango.ScanGoCart;
import ru.zenrivia.store.api.entities.pojo.scango.ScanGoCartTotal;

import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.exception.RestException;

public class ScannerCartFragmentMvpView$$State extends MvpViewState<ScannerCartFragmentMvpView> implements ScannerCartFragmentMvpView {

    @Override
    public void onChangeProduct(List<Product> productList, double weightProducts) {
        OnChangeProductCommand command = new OnChangeProductCommand(productList, weightProducts);
        // beforeApply runs before the attached-view check, so the command is queued even when no
        // view can receive it; an earlier onChangeProduct command is replaced here.
        this.mViewCommands.beforeApply(command);

        // afterApply is skipped on this path, so the strategy sees the command as recorded but not
        // yet delivered.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ScannerCartFragmentMvpView view : this.mViews) {
            // The arguments go straight to each view; the queued command holds the same list
            // reference, not a copy.
            view.onChangeProduct(productList, weightProducts);
        }

        // Reached only when at least one view received the call.
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setProductsCount(int count) {
        SetProductsCountCommand command = new SetProductsCountCommand(count);
        // Example: setProductsCount(3) then setProductsCount(5) while detached leaves one queued
        // command with count 5, because both share the tag setProductsCount.
        this.mViewCommands.beforeApply(command);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ScannerCartFragmentMvpView view : this.mViews) {
            view.setProductsCount(count);
        }

        this.mViewCommands.afterApply(command);
    }

    @Override
    public void onChangeListBankCards(List<RendererModel> bankCardList, int position) {
        OnChangeListBankCardsCommand command = new OnChangeListBankCardsCommand(bankCardList, position);
        // The list and the selected position travel together in one command, so a replayed view
        // never gets a list without its matching position.
        this.mViewCommands.beforeApply(command);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ScannerCartFragmentMvpView view : this.mViews) {
            view.onChangeListBankCards(bankCardList, position);
        }

        this.mViewCommands.afterApply(command);
    }

    @Override
    public void onSuccessPay() {
        // Carries no data; it stays queued under AddToEndSingleStrategy, so a view that attaches
        // after payment still receives onSuccessPay.
        OnSuccessPayCommand command = new OnSuccessPayCommand();
        this.mViewCommands.beforeApply(command);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ScannerCartFragmentMvpView view : this.mViews) {
            view.onSuccessPay();
        }

        this.mViewCommands.afterApply(command);
    }

    @Override
    public void onOrderCreated(String orderId, BankCard bankCard) {
        // Order id and bank card are stored as given; a null bankCard is kept and forwarded
        // unchanged.
        OnOrderCreatedCommand command = new OnOrderCreatedCommand(orderId, bankCard);
        this.mViewCommands.beforeApply(command);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ScannerCartFragmentMvpView view : this.mViews) {
            view.onOrderCreated(orderId, bankCard);
        }

        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setLoadingOrder(boolean loading) {
        // Example: setLoadingOrder(true) then setLoadingOrder(false) while detached leaves only
        // the false command, so the attaching view never receives the stale true.
        SetLoadingOrderCommand command = new SetLoadingOrderCommand(loading);
        this.mViewCommands.beforeApply(command);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ScannerCartFragmentMvpView view : this.mViews) {
            view.setLoadingOrder(loading);
        }

        this.mViewCommands.afterApply(command);
    }

    @Override
    public void onChangeCartTotal(ScanGoCartTotal scanGoCartTotal) {
        // The total object is stored by reference, so changes made to it after this call are seen
        // when the command is replayed.
        OnChangeCartTotalCommand command = new OnChangeCartTotalCommand(scanGoCartTotal);
        this.mViewCommands.beforeApply(command);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ScannerCartFragmentMvpView view : this.mViews) {
            view.onChangeCartTotal(scanGoCartTotal);
        }

        this.mViewCommands.afterApply(command);
    }

    @Override
    public void onChangeCart(ScanGoCart scanGoCart) {
        // Cart and cart total are separate commands with separate tags, so a replay applies the
        // newest of each independently.
        OnChangeCartCommand command = new OnChangeCartCommand(scanGoCart);
        this.mViewCommands.beforeApply(command);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ScannerCartFragmentMvpView view : this.mViews) {
            view.onChangeCart(scanGoCart);
        }

        this.mViewCommands.afterApply(command);
    }

    @Override
    public void onTotalLoading(boolean isLoading) {
        // onTotalLoading and setLoadingIndicator have separate tags, so each keeps its own latest
        // value in the queue.
        OnTotalLoadingCommand command = new OnTotalLoadingCommand(isLoading);
        this.mViewCommands.beforeApply(command);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ScannerCartFragmentMvpView view : this.mViews) {
            view.onTotalLoading(isLoading);
        }

        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setLoadingIndicator(boolean loading) {
        SetLoadingIndicatorCommand command = new SetLoadingIndicatorCommand(loading);
        this.mViewCommands.beforeApply(command);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ScannerCartFragmentMvpView view : this.mViews) {
            view.setLoadingIndicator(loading);
        }

        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showError(RestException restException) {
        // Recorded through SkipStrategy, so the error is shown only by views attached now; if none
        // is attached, the error is dropped rather than replayed later.
        ShowErrorCommand command = new ShowErrorCommand(restException);
        this.mViewCommands.beforeApply(command);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ScannerCartFragmentMvpView view : this.mViews) {
            view.showError(restException);
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * Replays onChangeProduct; the field named price holds the weightProducts value passed to
     * onChangeProduct.
     */
    public class OnChangeProductCommand extends ViewCommand<ScannerCartFragmentMvpView> {
        public final List<Product> products;
        public final double price;

        OnChangeProductCommand(List<Product> products, double price) {
            // The tag equals the method name; AddToEndSingleStrategy uses it to find and remove
            // the previous command of this kind.
            super("onChangeProduct", AddToEndSingleStrategy.class);
            this.products = products;
            this.price = price;
        }

        @Override
        public void apply(ScannerCartFragmentMvpView mvpView) {
            mvpView.onChangeProduct(products, price);
        }
    }

    /**
     * Like every command here, this is an inner class, so each queued instance also references
     * this state object.
     */
    public class SetProductsCountCommand extends ViewCommand<ScannerCartFragmentMvpView> {
        public final int count;

        SetProductsCountCommand(int count) {
            super("setProductsCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(ScannerCartFragmentMvpView mvpView) {
            mvpView.setProductsCount(count);
        }
    }

    public class OnChangeListBankCardsCommand extends ViewCommand<ScannerCartFragmentMvpView> {
        /**
         * defaultPosition receives the position argument of onChangeListBankCards.
         */
        public final List<RendererModel> models;
        public final int defaultPosition;

        OnChangeListBankCardsCommand(List<RendererModel> models, int defaultPosition) {
            super("onChangeListBankCards", AddToEndSingleStrategy.class);
            this.models = models;
            this.defaultPosition = defaultPosition;
        }

        @Override
        public void apply(ScannerCartFragmentMvpView mvpView) {
            mvpView.onChangeListBankCards(models, defaultPosition);
        }
    }

    public class OnSuccessPayCommand extends ViewCommand<ScannerCartFragmentMvpView> {
        OnSuccessPayCommand() {
            super("onSuccessPay", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ScannerCartFragmentMvpView mvpView) {
            mvpView.onSuccessPay();
        }
    }

    public class OnOrderCreatedCommand extends ViewCommand<ScannerCartFragmentMvpView> {
        public final String orderId;
        public final BankCard bankCard;

        OnOrderCreatedCommand(String orderId, BankCard bankCard) {
            super("onOrderCreated", AddToEndSingleStrategy.class);
            this.orderId = orderId;
            this.bankCard = bankCard;
        }

        @Override
        public void apply(ScannerCartFragmentMvpView mvpView) {
            mvpView.onOrderCreated(orderId, bankCard);
        }
    }

    public class SetLoadingOrderCommand extends ViewCommand<ScannerCartFragmentMvpView> {
        public final boolean loading;

        SetLoadingOrderCommand(boolean loading) {
            super("setLoadingOrder", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(ScannerCartFragmentMvpView mvpView) {
            mvpView.setLoadingOrder(loading);
        }
    }

    public class OnChangeCartTotalCommand extends ViewCommand<ScannerCartFragmentMvpView> {
        public final ScanGoCartTotal scanGoCartTotal;

        OnChangeCartTotalCommand(ScanGoCartTotal scanGoCartTotal) {
            super("onChangeCartTotal", AddToEndSingleStrategy.class);
            this.scanGoCartTotal = scanGoCartTotal;
        }

        @Override
        public void apply(ScannerCartFragmentMvpView mvpView) {
            mvpView.onChangeCartTotal(scanGoCartTotal);
        }
    }

    public class OnChangeCartCommand extends ViewCommand<ScannerCartFragmentMvpView> {
        public final ScanGoCart scanGoCart;

        OnChangeCartCommand(ScanGoCart scanGoCart) {
            super("onChangeCart", AddToEndSingleStrategy.class);
            this.scanGoCart = scanGoCart;
        }

        @Override
        public void apply(ScannerCartFragmentMvpView mvpView) {
            mvpView.onChangeCart(scanGoCart);
        }
    }

    public class OnTotalLoadingCommand extends ViewCommand<ScannerCartFragmentMvpView> {
        public final boolean loading;

        OnTotalLoadingCommand(boolean loading) {
            super("onTotalLoading", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(ScannerCartFragmentMvpView mvpView) {
            mvpView.onTotalLoading(loading);
        }
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<ScannerCartFragmentMvpView> {
        public final boolean loading;

        SetLoadingIndicatorCommand(boolean loading) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(ScannerCartFragmentMvpView mvpView) {
            mvpView.setLoadingIndicator(loading);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ScannerCartFragmentMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            // The only command in this class built with SkipStrategy instead of the
            // AddToEndSingleStrategy used by the others.
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(ScannerCartFragmentMvpView mvpView) {
            mvpView.showError(restException);
        }
    }
}
