/*
 * Stands between the presenter and any attached BankCardMvpView. Each method wraps its arguments
 * in a command and lets the command queue record it according to the command's strategy. It then
 * forwards the call to every attached view and lets the queue update after delivery. Views that
 * attach later receive the queued commands through each command's apply, so what a recreated view
 * sees depends on the strategy of each command.
 */
package ru.zenrivia.store.profile.card;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.exception.RestException;

public class BankCardMvpView$$State extends MvpViewState<BankCardMvpView> implements BankCardMvpView {
  @Override
  public void onChangeListBankCards(List<RendererModel> models, int defaultPosition) {
    BankCardMvpView$$State.OnChangeListBankCardsCommand onChangeListBankCardsCommand = new BankCardMvpView$$State.OnChangeListBankCardsCommand(models, defaultPosition);
    // Recorded before the attached-view check, so the call is kept for later views even when none
    // is attached now.
    mViewCommands.beforeApply(onChangeListBankCardsCommand);

    // With no views the method returns before afterApply, leaving the command as beforeApply
    // recorded it.
    if(mViews == null || mViews.isEmpty()) {
      return;
    }

    for(BankCardMvpView view : mViews) {
      view.onChangeListBankCards(models, defaultPosition);
    }

    // afterApply lets strategies drop commands that are meant to run only once, after they have
    // been delivered.
    mViewCommands.afterApply(onChangeListBankCardsCommand);
  }

  @Override
  public void onSuccessAddCard() {
    BankCardMvpView$$State.OnSuccessAddCardCommand onSuccessAddCardCommand = new BankCardMvpView$$State.OnSuccessAddCardCommand();
    mViewCommands.beforeApply(onSuccessAddCardCommand);

    if(mViews == null || mViews.isEmpty()) {
      return;
    }

    for(BankCardMvpView view : mViews) {
      view.onSuccessAddCard();
    }

    mViewCommands.afterApply(onSuccessAddCardCommand);
  }

  @Override
  public void onSuccessDeleteCard() {
    BankCardMvpView$$State.OnSuccessDeleteCardCommand onSuccessDeleteCardCommand = new BankCardMvpView$$State.OnSuccessDeleteCardCommand();
    mViewCommands.beforeApply(onSuccessDeleteCardCommand);

    if(mViews == null || mViews.isEmpty()) {
      return;
    }

    for(BankCardMvpView view : mViews) {
      view.onSuccessDeleteCard();
    }

    mViewCommands.afterApply(onSuccessDeleteCardCommand);
  }

  @Override
  public void onSuccessUpdateDefault() {
    BankCardMvpView$$State.OnSuccessUpdateDefaultCommand onSuccessUpdateDefaultCommand = new BankCardMvpView$$State.OnSuccessUpdateDefaultCommand();
    mViewCommands.beforeApply(onSuccessUpdateDefaultCommand);

    if(mViews == null || mViews.isEmpty()) {
      return;
    }

    for(BankCardMvpView view : mViews) {
      view.onSuccessUpdateDefault();
    }

    mViewCommands.afterApply(onSuccessUpdateDefaultCommand);
  }

  @Override
  public void onSuccessUrlToAddCard(String url) {
    BankCardMvpView$$State.OnSuccessUrlToAddCardCommand onSuccessUrlToAddCardCommand = new BankCardMvpView$$State.OnSuccessUrlToAddCardCommand(url);
    mViewCommands.beforeApply(onSuccessUrlToAddCardCommand);

    if(mViews == null || mViews.isEmpty()) {
      return;
    }

    for(BankCardMvpView view : mViews) {
      view.onSuccessUrlToAddCard(url);
    }

    mViewCommands.afterApply(onSuccessUrlToAddCardCommand);
  }

  @Override
  public void setLoadingIndicator(boolean active) {
    BankCardMvpView$$State.SetLoadingIndicatorCommand setLoadingIndicatorCommand = new BankCardMvpView$$State.SetLoadingIndicatorCommand(active);
    mViewCommands.beforeApply(setLoadingIndicatorCommand);

    if(mViews == null || mViews.isEmpty()) {
      return;
    }

    for(BankCardMvpView view : mViews) {
      view.setLoadingIndicator(active);
    }

    mViewCommands.afterApply(setLoadingIndicatorCommand);
  }

  @Override
  public void showError(RestException restException) {
    BankCardMvpView$$State.ShowErrorCommand showErrorCommand = new BankCardMvpView$$State.ShowErrorCommand(restException);
    mViewCommands.beforeApply(showErrorCommand);

    if(mViews == null || mViews.isEmpty()) {
      return;
    }

    for(BankCardMvpView view : mViews) {
      view.showError(restException);
    }

    mViewCommands.afterApply(showErrorCommand);
  }

  public class OnChangeListBankCardsCommand extends ViewCommand<BankCardMvpView> {
    public final List<RendererModel> models;

    public final int defaultPosition;

    OnChangeListBankCardsCommand(List<RendererModel> models, int defaultPosition) {
      // AddToEndSingle keeps only the newest list command, so a reattached view gets just the
      // latest list and default position.
      super("onChangeListBankCards", AddToEndSingleStrategy.class);
      this.models = models;
      this.defaultPosition = defaultPosition;
    }

    @Override
    public void apply(BankCardMvpView mvpView) {
      mvpView.onChangeListBankCards(models, defaultPosition);
    }
  }

  public class OnSuccessAddCardCommand extends ViewCommand<BankCardMvpView> {
    OnSuccessAddCardCommand() {
      // AddToEnd appends every call, so a view that attaches later also receives the success and
      // runs onSuccessAddCard again.
      super("onSuccessAddCard", AddToEndStrategy.class);
    }

    @Override
    public void apply(BankCardMvpView mvpView) {
      mvpView.onSuccessAddCard();
    }
  }

  public class OnSuccessDeleteCardCommand extends ViewCommand<BankCardMvpView> {
    OnSuccessDeleteCardCommand() {
      // Skip never stores the command: a delete success that arrives with no view attached is
      // lost, and no reload follows.
      super("onSuccessDeleteCard", SkipStrategy.class);
    }

    @Override
    public void apply(BankCardMvpView mvpView) {
      mvpView.onSuccessDeleteCard();
    }
  }

  public class OnSuccessUpdateDefaultCommand extends ViewCommand<BankCardMvpView> {
    OnSuccessUpdateDefaultCommand() {
      // AddToEnd replays every successful default change, and each one makes a reattached view
      // reload the list again.
      super("onSuccessUpdateDefault", AddToEndStrategy.class);
    }

    @Override
    public void apply(BankCardMvpView mvpView) {
      mvpView.onSuccessUpdateDefault();
    }
  }

  public class OnSuccessUrlToAddCardCommand extends ViewCommand<BankCardMvpView> {
    public final String url;

    OnSuccessUrlToAddCardCommand(String url) {
      // OneExecution keeps the URL until a view receives it and removes it in afterApply, so the
      // URL screen opens once rather than on every recreation.
      super("onSuccessUrlToAddCard", OneExecutionStateStrategy.class);
      this.url = url;
    }

    @Override
    public void apply(BankCardMvpView mvpView) {
      mvpView.onSuccessUrlToAddCard(url);
    }
  }

  public class SetLoadingIndicatorCommand extends ViewCommand<BankCardMvpView> {
    public final boolean active;

    SetLoadingIndicatorCommand(boolean active) {
      // Only the latest loading state is kept, so a reattached view shows whether a request is
      // still running.
      super("setLoadingIndicator", AddToEndSingleStrategy.class);
      this.active = active;
    }

    @Override
    public void apply(BankCardMvpView mvpView) {
      mvpView.setLoadingIndicator(active);
    }
  }

  public class ShowErrorCommand extends ViewCommand<BankCardMvpView> {
    public final RestException restException;

    ShowErrorCommand(RestException restException) {
      // Errors reach only the views attached at that moment and are never replayed.
      super("showError", SkipStrategy.class);
      this.restException = restException;
    }

    @Override
    public void apply(BankCardMvpView mvpView) {
      mvpView.showError(restException);
    }
  }
}
