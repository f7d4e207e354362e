/*
 * Records each DeliveryMvpView call as a command in a view-state queue and forwards it to the
 * attached views, so a view that attaches later can receive the calls that were kept. Each
 * interface method follows the same steps. It wraps its arguments in a command, lets the command's
 * strategy edit the queue through mViewCommands.beforeApply, calls the same method on every view
 * in mViews, then calls afterApply. The strategy named in each command's constructor decides what
 * survives: AddToEnd keeps every call, AddToEndSingle keeps only the latest of its type,
 * OneExecution keeps a call until it is delivered, and Skip never stores it.
 */
package ru.zenrivia.store.address.delivery;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.yandex.mapkit.geometry.Point;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.exception.RestException;

public class DeliveryMvpView$$State extends MvpViewState<DeliveryMvpView> implements DeliveryMvpView {

    @Override
    public void onSuccessCreateDeliveryAddress() {
        OnSuccessCreateDeliveryAddressCommand command = new OnSuccessCreateDeliveryAddressCommand();
        mViewCommands.beforeApply(command);

        // With no view attached, the method returns after beforeApply and never reaches
        // afterApply, so any stored command stays queued for the next view that attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (DeliveryMvpView view : mViews) {
            view.onSuccessCreateDeliveryAddress();
        }

        // afterApply runs only once all attached views have had the call; for
        // OneExecutionStateStrategy this is where the delivered command leaves the queue, so it is
        // not replayed on the next attach.
        mViewCommands.afterApply(command);
    }

    public class OnSuccessCreateDeliveryAddressCommand extends ViewCommand<DeliveryMvpView> {
        OnSuccessCreateDeliveryAddressCommand() {
            // OneExecutionStateStrategy: once delivered, the "address created" event is not
            // replayed to a view that detaches and attaches again.
            super("onSuccessCreateDeliveryAddress", OneExecutionStateStrategy.class);
        }

        public void apply(DeliveryMvpView mvpView) {
            mvpView.onSuccessCreateDeliveryAddress();
        }
    }

    @Override
    public void onChangeSearchList(List<RendererModel> data) {
        OnChangeSearchListCommand command = new OnChangeSearchListCommand(data);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (DeliveryMvpView view : mViews) {
            view.onChangeSearchList(data);
        }

        mViewCommands.afterApply(command);
    }

    public class OnChangeSearchListCommand extends ViewCommand<DeliveryMvpView> {
        public final List<RendererModel> data;

        OnChangeSearchListCommand(List<RendererModel> data) {
            // AddToEndSingleStrategy drops any earlier OnChangeSearchListCommand before queueing
            // this one, so after three searches the queue holds one list, the newest, not three.
            super("onChangeSearchList", AddToEndSingleStrategy.class);
            this.data = data;
        }

        public void apply(DeliveryMvpView mvpView) {
            mvpView.onChangeSearchList(data);
        }
    }

    @Override
    public void onChangeAddress(String address) {
        OnChangeAddressCommand command = new OnChangeAddressCommand(address);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (DeliveryMvpView view : mViews) {
            view.onChangeAddress(address);
        }

        mViewCommands.afterApply(command);
    }

    public class OnChangeAddressCommand extends ViewCommand<DeliveryMvpView> {
        public final String address;

        OnChangeAddressCommand(String address) {
            // AddToEndStrategy keeps every call in order; five address changes are replayed as
            // five calls to a newly attached view, ending on the latest address.
            super("onChangeAddress", AddToEndStrategy.class);
            this.address = address;
        }

        public void apply(DeliveryMvpView mvpView) {
            mvpView.onChangeAddress(address);
        }
    }

    @Override
    public void onChangeDeliveryMarker(Point point) {
        OnChangeDeliveryMarkerCommand command = new OnChangeDeliveryMarkerCommand(point);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (DeliveryMvpView view : mViews) {
            view.onChangeDeliveryMarker(point);
        }

        mViewCommands.afterApply(command);
    }

    public class OnChangeDeliveryMarkerCommand extends ViewCommand<DeliveryMvpView> {
        public final Point point;

        OnChangeDeliveryMarkerCommand(Point point) {
            // Also AddToEnd: every marker move is stored and replayed in sequence, so the marker
            // ends at the most recent point after replay.
            super("onChangeDeliveryMarker", AddToEndStrategy.class);
            this.point = point;
        }

        public void apply(DeliveryMvpView mvpView) {
            mvpView.onChangeDeliveryMarker(point);
        }
    }

    @Override
    public void setCurrentValues() {
        SetCurrentValuesCommand command = new SetCurrentValuesCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (DeliveryMvpView view : mViews) {
            view.setCurrentValues();
        }

        mViewCommands.afterApply(command);
    }

    public class SetCurrentValuesCommand extends ViewCommand<DeliveryMvpView> {
        SetCurrentValuesCommand() {
            // Stored with AddToEndStrategy, so each call is replayed to a view that attaches
            // later.
            super("setCurrentValues", AddToEndStrategy.class);
        }

        public void apply(DeliveryMvpView mvpView) {
            mvpView.setCurrentValues();
        }
    }

    @Override
    public void onSuccessDeleteAddress() {
        OnSuccessDeleteAddressCommand command = new OnSuccessDeleteAddressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (DeliveryMvpView view : mViews) {
            view.onSuccessDeleteAddress();
        }

        mViewCommands.afterApply(command);
    }

    public class OnSuccessDeleteAddressCommand extends ViewCommand<DeliveryMvpView> {
        OnSuccessDeleteAddressCommand() {
            // Delivered once like the create event; a reattached view does not see the deletion
            // success again.
            super("onSuccessDeleteAddress", OneExecutionStateStrategy.class);
        }

        public void apply(DeliveryMvpView mvpView) {
            mvpView.onSuccessDeleteAddress();
        }
    }

    @Override
    public void onCurrentCityChange(City city) {
        OnCurrentCityChangeCommand command = new OnCurrentCityChangeCommand(city);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (DeliveryMvpView view : mViews) {
            view.onCurrentCityChange(city);
        }

        mViewCommands.afterApply(command);
    }

    public class OnCurrentCityChangeCommand extends ViewCommand<DeliveryMvpView> {
        public final City city;

        OnCurrentCityChangeCommand(City city) {
            // AddToEndSingleStrategy keeps only the newest city, so a reattached view receives
            // just the last city chosen.
            super("onCurrentCityChange", AddToEndSingleStrategy.class);
            this.city = city;
        }

        public void apply(DeliveryMvpView mvpView) {
            mvpView.onCurrentCityChange(city);
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        SetLoadingIndicatorCommand command = new SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (DeliveryMvpView view : mViews) {
            view.setLoadingIndicator(active);
        }

        mViewCommands.afterApply(command);
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<DeliveryMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            // AddToEndSingleStrategy: a true followed by false leaves only false in the queue, so
            // a reattached view is not left showing a loading state that already ended.
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        public void apply(DeliveryMvpView mvpView) {
            mvpView.setLoadingIndicator(active);
        }
    }

    @Override
    public void showError(RestException restException) {
        ShowErrorCommand command = new ShowErrorCommand(restException);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (DeliveryMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<DeliveryMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            // SkipStrategy stores nothing, so an error reaches only views attached right now; it
            // is lost if none is attached and never replayed later.
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        public void apply(DeliveryMvpView mvpView) {
            mvpView.showError(restException);
        }
    }
}
