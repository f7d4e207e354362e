/*
 * Records each profile view call as a command and forwards it to every attached ProfileMvpView, so
 * a view that attaches later can be brought back to the state the presenter last set. Each
 * override builds a command holding its arguments and passes it to mViewCommands.beforeApply,
 * which applies the command's strategy to the queue. It then calls the same method on each view in
 * mViews and finishes with afterApply. The nested command classes carry the arguments plus a
 * strategy class, and their apply replays the call on one view. Because beforeApply runs before
 * the empty-views check, a call made while no view is attached is still queued if its strategy
 * keeps it.
 */
package ru.zenrivia.store.profile;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.entities.pojo.order.OrderUnreadMessageList;

import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.entities.pojo.profile.Profile;
import shop.tornado.base.api.exception.RestException;

public class ProfileMvpView$$State extends MvpViewState<ProfileMvpView> implements ProfileMvpView {

    /**
     * With AddToEndSingleStrategy an earlier command of the same class is dropped from the queue,
     * so two loads followed by a reattach replay only the second profile.
     */
    @Override
    public void onLoadProfileSuccess(Profile profile) {
        OnLoadProfileSuccessCommand onLoadProfileSuccessCommand
                = new OnLoadProfileSuccessCommand(profile);
        mViewCommands.beforeApply(onLoadProfileSuccessCommand);

        // Returning here also skips afterApply, and the command stays wherever beforeApply put it,
        // ready for replay when a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Every attached view receives the call before afterApply runs, so an exception thrown by
        // one view leaves afterApply unrun for this command.
        for (ProfileMvpView view : mViews) {
            view.onLoadProfileSuccess(profile);
        }

        mViewCommands.afterApply(onLoadProfileSuccessCommand);
    }

    @Override
    public void onChangedListOrders(List<RendererModel> models) {
        // The command holds a reference to the models list rather than a copy, so later changes
        // the caller makes to that list show up when the command is replayed.
        OnChangedListOrdersCommand onChangedListOrdersCommand
                = new OnChangedListOrdersCommand(models);
        mViewCommands.beforeApply(onChangedListOrdersCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileMvpView view : mViews) {
            view.onChangedListOrders(models);
        }

        mViewCommands.afterApply(onChangedListOrdersCommand);
    }

    @Override
    public void onChangeListBankCards(List<RendererModel> models, int defaultPosition) {
        // defaultPosition is stored in the same command as the list, so a replay restores both
        // together and a new call replaces both old values at once.
        OnChangeListBankCardsCommand onChangeListBankCardsCommand
                = new OnChangeListBankCardsCommand(models, defaultPosition);
        mViewCommands.beforeApply(onChangeListBankCardsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileMvpView view : mViews) {
            view.onChangeListBankCards(models, defaultPosition);
        }

        mViewCommands.afterApply(onChangeListBankCardsCommand);
    }

    @Override
    public void onChangeListCars(List<RendererModel> models, int defaultPosition) {
        // Like the bank cards call, the list and defaultPosition are queued together and only the
        // newest pair survives.
        OnChangeListCarsCommand onChangeListCarsCommand
                = new OnChangeListCarsCommand(models, defaultPosition);
        mViewCommands.beforeApply(onChangeListCarsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileMvpView view : mViews) {
            view.onChangeListCars(models, defaultPosition);
        }

        mViewCommands.afterApply(onChangeListCarsCommand);
    }

    @Override
    public void onChangeCurrentCity(City city) {
        OnChangeCurrentCityCommand onChangeCurrentCityCommand
                = new OnChangeCurrentCityCommand(city);
        mViewCommands.beforeApply(onChangeCurrentCityCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileMvpView view : mViews) {
            view.onChangeCurrentCity(city);
        }

        mViewCommands.afterApply(onChangeCurrentCityCommand);
    }

    @Override
    public void finish() {
        // OneExecutionStateStrategy keeps the command only until it has been applied, because
        // afterApply removes it; an attached view is finished once and the call is not replayed on
        // reattach. With no view attached, the early return leaves it queued, so the next view to
        // attach is finished then.
        FinishCommand finishCommand
                = new FinishCommand();
        mViewCommands.beforeApply(finishCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileMvpView view : mViews) {
            view.finish();
        }

        mViewCommands.afterApply(finishCommand);
    }

    @Override
    public void onChangeListLevels(List<RendererModel> models, double ratingScore, int currentPosition) {
        // ratingScore and currentPosition travel with the models, so a reattached view gets all
        // three from the latest call.
        OnChangeListLevelsCommand onChangeListLevelsCommand
                = new OnChangeListLevelsCommand(models, ratingScore, currentPosition);
        mViewCommands.beforeApply(onChangeListLevelsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileMvpView view : mViews) {
            view.onChangeListLevels(models, ratingScore, currentPosition);
        }

        mViewCommands.afterApply(onChangeListLevelsCommand);
    }

    @Override
    public void onChangeUnreadOrders(OrderUnreadMessageList orderUnreadMessageList) {
        OnChangeUnreadOrdersCommand onChangeUnreadOrdersCommand
                = new OnChangeUnreadOrdersCommand(orderUnreadMessageList);
        mViewCommands.beforeApply(onChangeUnreadOrdersCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileMvpView view : mViews) {
            view.onChangeUnreadOrders(orderUnreadMessageList);
        }

        mViewCommands.afterApply(onChangeUnreadOrdersCommand);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Only the last indicator command is kept, so a view attaching later sees only the final
        // true or false, not the sequence of changes.
        SetLoadingIndicatorCommand setLoadingIndicatorCommand
                = new SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileMvpView view : mViews) {
            view.setLoadingIndicator(active);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    @Override
    public void showError(RestException restException) {
        // SkipStrategy stores nothing in the queue, so an error raised while no view is attached
        // is lost, and a view that reattaches is not shown an earlier error again.
        ShowErrorCommand showErrorCommand
                = new ShowErrorCommand(restException);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    /**
     * The first super argument names the view method and the second picks how the queue treats
     * this command; apply is what the queue uses to replay it onto a view.
     */
    public class OnLoadProfileSuccessCommand extends ViewCommand<ProfileMvpView> {
        public final Profile profile;

        OnLoadProfileSuccessCommand(Profile profile) {
            super("onLoadProfileSuccess", AddToEndSingleStrategy.class);
            this.profile = profile;
        }

        @Override
        public void apply(ProfileMvpView mvpView) {
            mvpView.onLoadProfileSuccess(profile);
        }

    }

    public class OnChangedListOrdersCommand extends ViewCommand<ProfileMvpView> {
        public final List<RendererModel> list;

        OnChangedListOrdersCommand(List<RendererModel> list) {
            super("onChangedListOrders", AddToEndSingleStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(ProfileMvpView mvpView) {
            mvpView.onChangedListOrders(list);
        }

    }

    public class OnChangeListBankCardsCommand extends ViewCommand<ProfileMvpView> {
        public final List<RendererModel> list;
        public final int defaultPosition;

        OnChangeListBankCardsCommand(List<RendererModel> list, int defaultPosition) {
            super("onChangeListBankCards", AddToEndSingleStrategy.class);
            this.list = list;
            this.defaultPosition = defaultPosition;
        }

        @Override
        public void apply(ProfileMvpView mvpView) {
            mvpView.onChangeListBankCards(list, defaultPosition);
        }

    }

    public class OnChangeListCarsCommand extends ViewCommand<ProfileMvpView> {
        public final List<RendererModel> list;
        public final int defaultPosition;

        OnChangeListCarsCommand(List<RendererModel> list, int defaultPosition) {
            super("onChangeListCars", AddToEndSingleStrategy.class);
            this.list = list;
            this.defaultPosition = defaultPosition;
        }

        @Override
        public void apply(ProfileMvpView mvpView) {
            mvpView.onChangeListCars(list, defaultPosition);
        }

    }

    public class OnChangeCurrentCityCommand extends ViewCommand<ProfileMvpView> {
        public final City city;

        OnChangeCurrentCityCommand(City city) {
            super("onChangeCurrentCity", AddToEndSingleStrategy.class);
            this.city = city;
        }

        @Override
        public void apply(ProfileMvpView mvpView) {
            mvpView.onChangeCurrentCity(city);
        }

    }

    /**
     * Carries no arguments; its strategy removes it from the queue once applied.
     */
    public class FinishCommand extends ViewCommand<ProfileMvpView> {
        FinishCommand() {
            super("finish", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileMvpView mvpView) {
            mvpView.finish();
        }

    }

    public class OnChangeListLevelsCommand extends ViewCommand<ProfileMvpView> {
        public final List<RendererModel> models;
        public final double ratingScore;
        public final int currentPosition;

        OnChangeListLevelsCommand(List<RendererModel> models, double ratingScore, int currentPosition) {
            super("onChangeListLevels", AddToEndSingleStrategy.class);
            this.models = models;
            this.ratingScore = ratingScore;
            this.currentPosition = currentPosition;
        }

        @Override
        public void apply(ProfileMvpView mvpView) {
            mvpView.onChangeListLevels(models, ratingScore, currentPosition);
        }

    }

    public class OnChangeUnreadOrdersCommand extends ViewCommand<ProfileMvpView> {
        public final OrderUnreadMessageList orderUnreadMessageList;

        OnChangeUnreadOrdersCommand(OrderUnreadMessageList orderUnreadMessageList) {
            super("onChangeUnreadOrders", AddToEndSingleStrategy.class);
            this.orderUnreadMessageList = orderUnreadMessageList;
        }

        @Override
        public void apply(ProfileMvpView mvpView) {
            mvpView.onChangeUnreadOrders(orderUnreadMessageList);
        }

    }

    public class SetLoadingIndicatorCommand extends ViewCommand<ProfileMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(ProfileMvpView mvpView) {
            mvpView.setLoadingIndicator(active);
        }

    }

    /**
     * apply exists to satisfy ViewCommand, but with SkipStrategy this command is never kept in the
     * queue for replay.
     */
    public class ShowErrorCommand extends ViewCommand<ProfileMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(ProfileMvpView mvpView) {
            mvpView.showError(restException);
        }

    }

}
