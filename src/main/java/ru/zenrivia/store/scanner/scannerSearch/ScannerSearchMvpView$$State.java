/*
 * Records each view call the presenter makes on ScannerSearchMvpView and forwards it to the views
 * attached at that moment. Each public method wraps its arguments in a ViewCommand and lets
 * mViewCommands apply that command's strategy through beforeApply. It then calls the same method
 * on every attached view and only afterwards calls afterApply. When no view is attached, the loop
 * and afterApply are skipped, so the strategy alone decides the command's fate: replayed later,
 * run once on the next attach, or dropped. The nested command classes keep the arguments and
 * replay them through apply.
 */
package ru.zenrivia.store.scanner.scannerSearch;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Iterator;
import java.util.List;

import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.exception.RestException;

/**
 * Stands in for the real view inside the presenter by implementing ScannerSearchMvpView; the
 * attached views (mViews) and the command queue (mViewCommands) come from MvpViewState.
 */
public class ScannerSearchMvpView$$State extends MvpViewState<ScannerSearchMvpView> implements ScannerSearchMvpView {
    public ScannerSearchMvpView$$State() {
    }

    public void onProductNotFound() {
        ScannerSearchMvpView$$State.OnProductNotFoundCommand onProductNotFoundCommand = new ScannerSearchMvpView$$State.OnProductNotFoundCommand();
        // beforeApply runs first so the strategy can update the stored queue, for example by
        // replacing an older command with the same tag, whether or not any view is attached.
        this.mViewCommands.beforeApply(onProductNotFoundCommand);
        // With a null or empty view set nothing is dispatched and afterApply is skipped, so a
        // one-execution command stays queued for the next view instead of being removed.
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                ScannerSearchMvpView mvpView = (ScannerSearchMvpView)iterator.next();
                mvpView.onProductNotFound();
            }

            // afterApply runs only after every attached view has received the call; for this
            // one-execution command, the strategy then removes it from the queue.
            this.mViewCommands.afterApply(onProductNotFoundCommand);
        }
    }

    public void onProductSearched(Product product) {
        // The same Product reference is delivered now or, if no view was attached, later when the
        // queued command is applied.
        ScannerSearchMvpView$$State.OnProductSearchedCommand onProductSearchedCommand = new ScannerSearchMvpView$$State.OnProductSearchedCommand(product);
        this.mViewCommands.beforeApply(onProductSearchedCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                ScannerSearchMvpView mvpView = (ScannerSearchMvpView)iterator.next();
                mvpView.onProductSearched(product);
            }

            this.mViewCommands.afterApply(onProductSearchedCommand);
        }
    }

    public void onProductsSearched(List<Product> models) {
        // The command keeps the list reference it was given, so a delayed delivery sees the list
        // as it is at that later moment.
        ScannerSearchMvpView$$State.OnProductsSearchedCommand onProductsSearchedCommand = new ScannerSearchMvpView$$State.OnProductsSearchedCommand(models);
        this.mViewCommands.beforeApply(onProductsSearchedCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                ScannerSearchMvpView mvpView = (ScannerSearchMvpView)iterator.next();
                mvpView.onProductsSearched(models);
            }

            this.mViewCommands.afterApply(onProductsSearchedCommand);
        }
    }

    public void setScannerSoundToggle(boolean soundOn) {
        // Repeated calls leave only the latest value queued: calling with true and then false
        // keeps a single command holding false, which is replayed when a view reattaches.
        ScannerSearchMvpView$$State.SetScannerSoundToggleCommand setScannerSoundToggleCommand = new ScannerSearchMvpView$$State.SetScannerSoundToggleCommand(soundOn);
        this.mViewCommands.beforeApply(setScannerSoundToggleCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                ScannerSearchMvpView mvpView = (ScannerSearchMvpView)iterator.next();
                mvpView.setScannerSoundToggle(soundOn);
            }

            this.mViewCommands.afterApply(setScannerSoundToggleCommand);
        }
    }

    public void setProductsCount(int productsCount) {
        // As with the sound toggle, only the most recent count is kept; setProductsCount(0)
        // followed by setProductsCount(3) replays just 3.
        ScannerSearchMvpView$$State.SetProductsCountCommand setProductsCountCommand = new ScannerSearchMvpView$$State.SetProductsCountCommand(productsCount);
        this.mViewCommands.beforeApply(setProductsCountCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                ScannerSearchMvpView mvpView = (ScannerSearchMvpView)iterator.next();
                mvpView.setProductsCount(productsCount);
            }

            this.mViewCommands.afterApply(setProductsCountCommand);
        }
    }

    public void setLoadingIndicator(boolean active) {
        // Only the last loading state survives in the queue, so a reattached view shows whether a
        // search is still running.
        ScannerSearchMvpView$$State.SetLoadingIndicatorCommand setLoadingIndicatorCommand = new ScannerSearchMvpView$$State.SetLoadingIndicatorCommand(active);
        this.mViewCommands.beforeApply(setLoadingIndicatorCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                ScannerSearchMvpView mvpView = (ScannerSearchMvpView)iterator.next();
                mvpView.setLoadingIndicator(active);
            }

            this.mViewCommands.afterApply(setLoadingIndicatorCommand);
        }
    }

    public void showError(RestException restException) {
        // Errors use the skip strategy: views attached right now see the error, and nothing is
        // kept for views that attach later.
        ScannerSearchMvpView$$State.ShowErrorCommand showErrorCommand = new ScannerSearchMvpView$$State.ShowErrorCommand(restException);
        this.mViewCommands.beforeApply(showErrorCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                ScannerSearchMvpView mvpView = (ScannerSearchMvpView)iterator.next();
                mvpView.showError(restException);
            }

            this.mViewCommands.afterApply(showErrorCommand);
        }
    }

    /**
     * Each command class stores the call's arguments in public final fields and replays them in
     * apply; the string passed to super is the tag that strategies match on.
     */
    public class ShowErrorCommand extends ViewCommand<ScannerSearchMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        public void apply(ScannerSearchMvpView mvpView) {
            mvpView.showError(this.restException);
        }
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<ScannerSearchMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            // This strategy removes any queued command with the same tag before appending this
            // one, so the queue holds at most one loading state.
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        public void apply(ScannerSearchMvpView mvpView) {
            mvpView.setLoadingIndicator(this.active);
        }
    }

    public class SetProductsCountCommand extends ViewCommand<ScannerSearchMvpView> {
        public final int count;

        SetProductsCountCommand(int count) {
            super("setProductsCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        public void apply(ScannerSearchMvpView mvpView) {
            mvpView.setProductsCount(this.count);
        }
    }

    public class SetScannerSoundToggleCommand extends ViewCommand<ScannerSearchMvpView> {
        public final boolean soundOn;

        SetScannerSoundToggleCommand(boolean soundOn) {
            super("setScannerSoundToggle", AddToEndSingleStrategy.class);
            this.soundOn = soundOn;
        }

        public void apply(ScannerSearchMvpView mvpView) {
            mvpView.setScannerSoundToggle(this.soundOn);
        }
    }

    public class OnProductsSearchedCommand extends ViewCommand<ScannerSearchMvpView> {
        public final List<Product> models;

        OnProductsSearchedCommand(List<Product> models) {
            // Runs once: afterApply removes it after delivery, so a reattaching view does not
            // start the result screen a second time.
            super("onProductsSearched", OneExecutionStateStrategy.class);
            this.models = models;
        }

        public void apply(ScannerSearchMvpView mvpView) {
            mvpView.onProductsSearched(this.models);
        }
    }

    public class OnProductSearchedCommand extends ViewCommand<ScannerSearchMvpView> {
        public final Product product;

        OnProductSearchedCommand(Product product) {
            super("onProductSearched", OneExecutionStateStrategy.class);
            this.product = product;
        }

        public void apply(ScannerSearchMvpView mvpView) {
            mvpView.onProductSearched(this.product);
        }
    }

    public class OnProductNotFoundCommand extends ViewCommand<ScannerSearchMvpView> {
        /**
         * Carries no data; its tag alone identifies it in the queue.
         */
        OnProductNotFoundCommand() {
            super("onProductNotFound", OneExecutionStateStrategy.class);
        }

        public void apply(ScannerSearchMvpView mvpView) {
            mvpView.onProductNotFound();
        }
    }
}
