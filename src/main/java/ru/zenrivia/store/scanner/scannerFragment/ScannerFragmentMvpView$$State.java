/*
 * Records calls to the scanner view as replayable commands and forwards each call to every
 * attached view. Each interface method wraps its arguments in a nested ViewCommand, hands it to
 * mViewCommands.beforeApply, calls the same method on each view in mViews, and then calls
 * afterApply. Every command except ShowErrorCommand uses AddToEndSingleStrategy, which keeps only
 * the newest command of each kind in the queue. That queue lets a view that attaches later be
 * brought up to date. ShowErrorCommand uses SkipStrategy, so an error is delivered only to views
 * attached at the moment it is raised.
 */
package ru.zenrivia.store.scanner.scannerFragment;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.entities.pojo.scango.ScanGoProduct;
import shop.tornado.base.api.exception.RestException;

public class ScannerFragmentMvpView$$State
        extends MvpViewState<ScannerFragmentMvpView>
        implements ScannerFragmentMvpView {

    @Override
    public void onProductChanged(ScanGoProduct product) {
        OnProductChangedCommand command =
                new OnProductChangedCommand(product);
        // The command is queued before the empty-views check, so a product change made while no
        // view is attached is still kept and delivered to the view that attaches next.
        mViewCommands.beforeApply(command);

        // With no view attached, the method returns here and never reaches afterApply; the queued
        // command is the only trace of the call.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ScannerFragmentMvpView view : mViews) {
            view.onProductChanged(product);
        }

        // Strategy post-processing runs only after the call has reached at least one view.
        mViewCommands.afterApply(command);
    }

    @Override
    public void onProductNotFound() {
        OnProductNotFoundCommand command =
                new OnProductNotFoundCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ScannerFragmentMvpView view : mViews) {
            view.onProductNotFound();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void hideProduct() {
        // The command is recorded as a single entry, so hiding a product twice leaves one hide
        // command in the queue.
        HideProductCommand command =
                new HideProductCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ScannerFragmentMvpView view : mViews) {
            view.hideProduct();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setScannerSoundToggle(boolean soundOn) {
        // Only the newest sound setting survives in the queue: setScannerSoundToggle(true) and
        // then setScannerSoundToggle(false) replay as just false.
        SetScannerSoundToggleCommand command =
                new SetScannerSoundToggleCommand(soundOn);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ScannerFragmentMvpView view : mViews) {
            view.setScannerSoundToggle(soundOn);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setProductsCount(int productCount) {
        // For example, setProductsCount(3) and then setProductsCount(5), both with no view
        // attached, leave only the count-5 command queued, so a view that attaches later receives
        // setProductsCount(5) and never sees 3.
        SetProductsCountCommand command =
                new SetProductsCountCommand(productCount);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ScannerFragmentMvpView view : mViews) {
            view.setProductsCount(productCount);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setLoadingIndicator(boolean isLoading) {
        // Handled like the other state calls: the newest loading flag replaces any earlier queued
        // one.
        SetLoadingIndicatorCommand command =
                new SetLoadingIndicatorCommand(isLoading);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ScannerFragmentMvpView view : mViews) {
            view.setLoadingIndicator(isLoading);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showError(RestException restException) {
        // Because of SkipStrategy, beforeApply keeps nothing, so an error raised while mViews is
        // empty is dropped rather than shown later.
        ShowErrorCommand command =
                new ShowErrorCommand(restException);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ScannerFragmentMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Stores the call's tag, its strategy and its argument so that apply can repeat the exact call
     * on any view during replay.
     */
    public class OnProductChangedCommand extends ViewCommand<ScannerFragmentMvpView> {
        public final ScanGoProduct product;

        OnProductChangedCommand(ScanGoProduct product) {
            super("onProductChanged", AddToEndSingleStrategy.class);

            this.product = product;
        }

        @Override
        public void apply(ScannerFragmentMvpView mvpView) {
            // Replay passes the stored product reference, so it reflects whatever state that
            // object holds at replay time.
            mvpView.onProductChanged(product);
        }
    }

    public class OnProductNotFoundCommand extends ViewCommand<ScannerFragmentMvpView> {
        OnProductNotFoundCommand() {
            super("onProductNotFound", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ScannerFragmentMvpView mvpView) {
            mvpView.onProductNotFound();
        }
    }

    /**
     * Takes no arguments, so the tag and strategy alone decide whether an earlier instance is
     * replaced.
     */
    public class HideProductCommand extends ViewCommand<ScannerFragmentMvpView> {
        HideProductCommand() {
            super("hideProduct", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ScannerFragmentMvpView mvpView) {
            mvpView.hideProduct();
        }
    }

    public class SetScannerSoundToggleCommand extends ViewCommand<ScannerFragmentMvpView> {
        public final boolean soundOn;

        SetScannerSoundToggleCommand(boolean soundOn) {
            super("setScannerSoundToggle", AddToEndSingleStrategy.class);

            this.soundOn = soundOn;
        }

        @Override
        public void apply(ScannerFragmentMvpView mvpView) {
            mvpView.setScannerSoundToggle(soundOn);
        }
    }

    public class SetProductsCountCommand extends ViewCommand<ScannerFragmentMvpView> {
        /**
         * Holds the value given at construction, so replay reproduces the count from the moment of
         * the call.
         */
        public final int count;

        SetProductsCountCommand(int productCount) {
            super("setProductsCount", AddToEndSingleStrategy.class);

            this.count = productCount;
        }

        @Override
        public void apply(ScannerFragmentMvpView mvpView) {
            mvpView.setProductsCount(count);
        }
    }

    /**
     * The loading flag is held in the same way as the other arguments, so replay restores the last
     * shown indicator state.
     */
    public class SetLoadingIndicatorCommand extends ViewCommand<ScannerFragmentMvpView> {
        public final boolean isLoading;
        SetLoadingIndicatorCommand(boolean isLoading) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);

            this.isLoading = isLoading;
        }

        @Override
        public void apply(ScannerFragmentMvpView mvpView) {
            mvpView.setLoadingIndicator(isLoading);
        }
    }

    /**
     * Its strategy is SkipStrategy instead of AddToEndSingleStrategy, so this command is never
     * stored for replay.
     */
    public class ShowErrorCommand extends ViewCommand<ScannerFragmentMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            super("showError", SkipStrategy.class);

            this.restException = restException;
        }

        @Override
        public void apply(ScannerFragmentMvpView mvpView) {
            mvpView.showError(restException);
        }
    }
}
