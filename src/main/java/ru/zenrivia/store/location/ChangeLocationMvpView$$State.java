/*
 * Stands between ChangeLocationPresenter and its views. Each view method wraps its arguments in a
 * command, lets Moxy's command queue record it according to the command's strategy, forwards the
 * call to every attached view and then reports it as applied. When a view attaches later, Moxy
 * replays the recorded commands through their apply methods. This is how a recreated screen gets
 * the last city list and loading state.
 */
package ru.zenrivia.store.location;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.exception.RestException;

public class ChangeLocationMvpView$$State extends MvpViewState<ChangeLocationMvpView> implements ChangeLocationMvpView {

  @Override
  public void onCitiesLoaded(List<RendererModel> cities, int currentPosition) {
    OnCitiesLoadedCommand onCitiesLoadedCommand = new OnCitiesLoadedCommand(cities, currentPosition);
    // beforeApply runs before the view check, so the command is recorded even when no view is
    // attached and can be replayed on attach.
    mViewCommands.beforeApply(onCitiesLoadedCommand);

    if (mViews == null || mViews.isEmpty()) {
      // Returning here skips afterApply, so a one-time command stays queued until a view receives
      // it.
      return;
    }

    for(ChangeLocationMvpView view : mViews) {
      view.onCitiesLoaded(cities, currentPosition);
    }

    // afterApply lets one-time strategies drop the command now that the views have run it.
    mViewCommands.afterApply(onCitiesLoadedCommand);
  }

  @Override
  public void onSuccessSave(City city) {
    OnSuccessSaveCommand onSuccessSaveCommand = new OnSuccessSaveCommand(city);
    mViewCommands.beforeApply(onSuccessSaveCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ChangeLocationMvpView view : mViews) {
      view.onSuccessSave(city);
    }

    mViewCommands.afterApply(onSuccessSaveCommand);
  }

  @Override
  public void setLoadingIndicator(boolean active) {
    SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(active);
    mViewCommands.beforeApply(setLoadingIndicatorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ChangeLocationMvpView view : mViews) {
      view.setLoadingIndicator(active);
    }

    mViewCommands.afterApply(setLoadingIndicatorCommand);
  }

  @Override
  public void showError(RestException exception) {
    ShowErrorCommand showErrorCommand = new ShowErrorCommand(exception);
    mViewCommands.beforeApply(showErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ChangeLocationMvpView view : mViews) {
      view.showError(exception);
    }

    mViewCommands.afterApply(showErrorCommand);
  }

  public class OnCitiesLoadedCommand extends ViewCommand<ChangeLocationMvpView> {
    public final List<RendererModel> cities;

    public final int currentPosition;

    OnCitiesLoadedCommand(List<RendererModel> cities, int currentPosition) {
      // AddToEndSingleStrategy keeps only the newest city list, replacing an older one in the
      // queue.
      super("onCitiesLoaded", AddToEndSingleStrategy.class);
      this.cities = cities;
      this.currentPosition = currentPosition;
    }

    @Override
    public void apply(ChangeLocationMvpView mvpView) {
      mvpView.onCitiesLoaded(cities, currentPosition);
    }
  }

  public class OnSuccessSaveCommand extends ViewCommand<ChangeLocationMvpView> {
    public final City city;

    OnSuccessSaveCommand(City city) {
      // The command is removed from the queue after it has been applied once.
      super("onSuccessSave", OneExecutionStateStrategy.class);
      this.city = city;
    }

    @Override
    public void apply(ChangeLocationMvpView mvpView) {
      mvpView.onSuccessSave(city);
    }
  }

  public class SetLoadingIndicatorCommand extends ViewCommand<ChangeLocationMvpView> {
    public final boolean active;

    SetLoadingIndicatorCommand(boolean active) {
      // Only the latest loading state is kept, so a view that attaches later sees just the last
      // true or false, not the whole sequence.
      super("setLoadingIndicator", AddToEndSingleStrategy.class);
      this.active = active;
    }

    @Override
    public void apply(ChangeLocationMvpView mvpView) {
      mvpView.setLoadingIndicator(active);
    }
  }

  public class ShowErrorCommand extends ViewCommand<ChangeLocationMvpView> {
    public final RestException exception;

    ShowErrorCommand(RestException exception) {
      // SkipStrategy records nothing, so an error raised while no view is attached is never shown.
      super("showError", SkipStrategy.class);
      this.exception = exception;
    }

    @Override
    public void apply(ChangeLocationMvpView mvpView) {
      mvpView.showError(exception);
    }
  }
}
