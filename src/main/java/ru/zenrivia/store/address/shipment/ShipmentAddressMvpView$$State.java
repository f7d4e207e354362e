/*
 * Moxy view-state proxy that the presenter calls in place of the activity. Each interface method
 * wraps its arguments in a command object and records it with mViewCommands.beforeApply. It then
 * forwards the call to every attached view and finally calls afterApply. With no view attached it
 * returns after recording, so a queued command can later be replayed through its apply method when
 * a view attaches. Every command except showError uses AddToEndSingleStrategy, which keeps only
 * the newest command with a given tag. showError uses SkipStrategy and is not kept for replay.
 */
package ru.zenrivia.store.address.shipment;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.exception.RestException;

public class ShipmentAddressMvpView$$State extends MvpViewState<ShipmentAddressMvpView> implements ShipmentAddressMvpView {
    /**
     * Keeps the list to replay; a later onChangedList replaces this queued command, so a newly
     * attached view gets only the newest list.
     */
    public class OnChangedListCommand extends ViewCommand<ShipmentAddressMvpView> {
        public final List<RendererModel> list;

        OnChangedListCommand(List<RendererModel> list) {
            super("onChangedList", AddToEndSingleStrategy.class);
            this.list = list;
        }

        public void apply(ShipmentAddressMvpView mvpView) {
            mvpView.onChangedList(list);
        }
    }

    /**
     * Same single-latest replay as the main list, under its own tag, so the two lists are kept
     * independently.
     */
    public class OnChangedListProductNotAvailCommand extends ViewCommand<ShipmentAddressMvpView> {
        public final List<RendererModel> list;

        OnChangedListProductNotAvailCommand(List<RendererModel> list) {
            super("onChangedListProductNotAvail", AddToEndSingleStrategy.class);
            this.list = list;
        }

        public void apply(ShipmentAddressMvpView mvpView) {
            mvpView.onChangedListProductNotAvail(list);
        }
    }

    public class OnCurrentCityChangeCommand extends ViewCommand<ShipmentAddressMvpView> {
        public final City city;

        OnCurrentCityChangeCommand(City city) {
            super("onCurrentCityChange", AddToEndSingleStrategy.class);
            this.city = city;
        }

        public void apply(ShipmentAddressMvpView mvpView) {
            mvpView.onCurrentCityChange(city);
        }
    }

    /**
     * Carries no arguments; replaying it just calls onSuccessSaveScanGo on the view.
     */
    public class OnSuccessSaveScanGoCommand extends ViewCommand<ShipmentAddressMvpView> {
        OnSuccessSaveScanGoCommand() {
            super("onSuccessSaveScanGo", AddToEndSingleStrategy.class);
        }

        public void apply(ShipmentAddressMvpView mvpView) {
            mvpView.onSuccessSaveScanGo();
        }
    }

    public class OnStopCalcNearestAddressCommand extends ViewCommand<ShipmentAddressMvpView> {
        OnStopCalcNearestAddressCommand() {
            super("onStopCalcNearestAddress", AddToEndSingleStrategy.class);
        }

        public void apply(ShipmentAddressMvpView mvpView) {
            mvpView.onStopCalcNearestAddress();
        }
    }

    /**
     * Stores the method's distance argument under the name minDistance for replay.
     */
    public class OnSuccessFindNearestStoreCommand extends ViewCommand<ShipmentAddressMvpView> {
        public final ShipmentAddress store;

        public final double minDistance;

        OnSuccessFindNearestStoreCommand(ShipmentAddress store, double minDistance) {
            super("onSuccessFindNearestStore", AddToEndSingleStrategy.class);
            this.store = store;
            this.minDistance = minDistance;
        }

        public void apply(ShipmentAddressMvpView mvpView) {
            mvpView.onSuccessFindNearestStore(store, minDistance);
        }
    }

    /**
     * Only the latest indicator state is kept, so a view attaching after a load started and ended
     * sees just the final value.
     */
    public class SetLoadingIndicatorCommand extends ViewCommand<ShipmentAddressMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        public void apply(ShipmentAddressMvpView mvpView) {
            mvpView.setLoadingIndicator(active);
        }
    }

    /**
     * With SkipStrategy an error raised while no view is attached is not kept for replay.
     */
    public class ShowErrorCommand extends ViewCommand<ShipmentAddressMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        public void apply(ShipmentAddressMvpView mvpView) {
            mvpView.showError(restException);
        }
    }

    /**
     * beforeApply runs before the attached-view check, so the command is recorded even when
     * nothing receives it now.
     */
    public void onChangedList(List<RendererModel> list) {

        OnChangedListCommand onChangedListCommand = new OnChangedListCommand(list);
        mViewCommands.beforeApply(onChangedListCommand);

        // The early return skips afterApply as well; the command stays as beforeApply left it.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Each attached view gets the same list instance; nothing is copied here.
        for (ShipmentAddressMvpView mView : mViews) {
            mView.onChangedList(list);
        }

        mViewCommands.afterApply(onChangedListCommand);

    }

    public void onChangedListProductNotAvail(List<RendererModel> list) {

        OnChangedListProductNotAvailCommand onChangedListProductNotAvailCommand = new OnChangedListProductNotAvailCommand(list);
        mViewCommands.beforeApply(onChangedListProductNotAvailCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ShipmentAddressMvpView mView : mViews) {
            mView.onChangedListProductNotAvail(list);
        }

        mViewCommands.afterApply(onChangedListProductNotAvailCommand);

    }

    /**
     * A city change follows the same record, forward, afterApply sequence.
     */
    public void onCurrentCityChange(City city) {

        OnCurrentCityChangeCommand onCurrentCityChangeCommand = new OnCurrentCityChangeCommand(city);
        mViewCommands.beforeApply(onCurrentCityChangeCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ShipmentAddressMvpView mView : mViews) {
            mView.onCurrentCityChange(city);
        }

        mViewCommands.afterApply(onCurrentCityChangeCommand);

    }

    public void onSuccessSaveScanGo() {

        OnSuccessSaveScanGoCommand onSuccessSaveScanGoCommand = new OnSuccessSaveScanGoCommand();
        mViewCommands.beforeApply(onSuccessSaveScanGoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ShipmentAddressMvpView mView : mViews) {
            mView.onSuccessSaveScanGo();
        }

        mViewCommands.afterApply(onSuccessSaveScanGoCommand);

    }

    public void onStopCalcNearestAddress() {

        OnStopCalcNearestAddressCommand onStopCalcNearestAddressCommand = new OnStopCalcNearestAddressCommand();
        mViewCommands.beforeApply(onStopCalcNearestAddressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ShipmentAddressMvpView mView : mViews) {
            mView.onStopCalcNearestAddress();
        }

        mViewCommands.afterApply(onStopCalcNearestAddressCommand);

    }

    /**
     * The parameter pair is saved in one command, so a replay delivers address and distance
     * together.
     */
    public void onSuccessFindNearestStore(ShipmentAddress shipmentAddress, double distance) {

        OnSuccessFindNearestStoreCommand onSuccessFindNearestStoreCommand = new OnSuccessFindNearestStoreCommand(shipmentAddress, distance);
        mViewCommands.beforeApply(onSuccessFindNearestStoreCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ShipmentAddressMvpView mView : mViews) {
            mView.onSuccessFindNearestStore(shipmentAddress, distance);
        }

        mViewCommands.afterApply(onSuccessFindNearestStoreCommand);

    }

    public void setLoadingIndicator(boolean active) {

        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ShipmentAddressMvpView mView : mViews) {
            mView.setLoadingIndicator(active);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);

    }

    /**
     * Under SkipStrategy, an error raised with no view attached is lost, since the command is not
     * queued for later.
     */
    public void showError(RestException restException) {

        ShowErrorCommand showErrorCommand = new ShowErrorCommand(restException);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ShipmentAddressMvpView mView : mViews) {
            mView.showError(restException);
        }

        mViewCommands.afterApply(showErrorCommand);

    }
}
