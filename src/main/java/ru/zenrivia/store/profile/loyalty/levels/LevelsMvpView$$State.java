/*
 * Records each LevelsMvpView call as a command object and forwards it to every attached view, so
 * the MVP library can replay stored commands to a view that attaches later. Each interface method
 * builds its command, registers it with mViewCommands, delivers it to the current views and then
 * confirms it. The nested command classes carry the arguments and replay them through apply.
 */
package ru.zenrivia.store.profile.loyalty.levels;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.exception.RestException;

public class LevelsMvpView$$State extends MvpViewState<LevelsMvpView> implements LevelsMvpView {

  @Override
  public void onChangeListLevels(List<RendererModel> models, double currentRating,
      int indexChecked) {
    OnChangeListLevelsCommand onChangeListLevelsCommand =
        new OnChangeListLevelsCommand(models, currentRating, indexChecked);
    // beforeApply stores or discards the command according to its strategy before any view sees
    // it.
    mViewCommands.beforeApply(onChangeListLevelsCommand);

    // With no view attached, the call ends here. The stored command is then the only record until
    // a view attaches and commands are replayed.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (LevelsMvpView view : mViews) {
      view.onChangeListLevels(models, currentRating, indexChecked);
    }

    mViewCommands.afterApply(onChangeListLevelsCommand);
  }

  @Override
  public void setLoadingIndicator(boolean loadingIndicator) {
    SetLoadingIndicatorCommand setLoadingIndicatorCommand =
        new SetLoadingIndicatorCommand(loadingIndicator);
    mViewCommands.beforeApply(setLoadingIndicatorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (LevelsMvpView view : mViews) {
      view.setLoadingIndicator(loadingIndicator);
    }

    mViewCommands.afterApply(setLoadingIndicatorCommand);
  }

  @Override
  public void showError(RestException e) {
    ShowErrorCommand showErrorCommand = new ShowErrorCommand(e);
    mViewCommands.beforeApply(showErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (LevelsMvpView view : mViews) {
      view.showError(e);
    }

    mViewCommands.afterApply(showErrorCommand);
  }

  public class OnChangeListLevelsCommand extends ViewCommand<LevelsMvpView> {
    public final List<RendererModel> models;
    public final double currentRating;
    public final int currentPosition;

    OnChangeListLevelsCommand(List<RendererModel> models, double currentRating, int indexChecked) {
      // AddToEndSingleStrategy keeps only the latest onChangeListLevels call, so a reattached view
      // gets the most recent list rather than every earlier one.
      super("onChangeListLevels", AddToEndSingleStrategy.class);
      this.models = models;
      this.currentRating = currentRating;
      this.currentPosition = indexChecked;
    }

    @Override
    public void apply(LevelsMvpView mvpView) {
      mvpView.onChangeListLevels(models, currentRating, currentPosition);
    }
  }

  public class SetLoadingIndicatorCommand extends ViewCommand<LevelsMvpView> {
    public final boolean loadingIndicator;

    SetLoadingIndicatorCommand(boolean loadingIndicator) {
      super("setLoadingIndicator", AddToEndSingleStrategy.class);
      this.loadingIndicator = loadingIndicator;
    }

    @Override
    public void apply(LevelsMvpView mvpView) {
      mvpView.setLoadingIndicator(loadingIndicator);
    }
  }

  public class ShowErrorCommand extends ViewCommand<LevelsMvpView> {
    public final RestException restException;

    ShowErrorCommand(RestException e) {
      // SkipStrategy keeps nothing for replay, so an error raised while no view is attached never
      // reaches a view.
      super("showError", SkipStrategy.class);
      this.restException = e;
    }

    @Override
    public void apply(LevelsMvpView mvpView) {
      mvpView.showError(restException);
    }
  }
}
