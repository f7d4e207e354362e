/*
 * Records each call the category filter presenter makes on its view as a command object, forwards
 * it to every attached view, and keeps it in the command queue under the strategy the command
 * names. Each method runs the same steps: build the command, queue it with beforeApply, stop if no
 * view is attached, call every view, then run afterApply. The queue lets a view that attaches
 * later, such as after recreation, receive the state it missed.
 */
package ru.zenrivia.store.category.filter;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.entities.pojo.product.ProductFiltersMap;
import shop.tornado.base.api.exception.RestException;

public class CategoryFiltersMpvView$$State extends MvpViewState<CategoryFiltersMpvView> implements CategoryFiltersMpvView {

  @Override
  public void onParentCategoryChanged(Category parentCategory) {
    OnParentCategoryChangedCommand onParentCategoryChangedCommand = new OnParentCategoryChangedCommand(parentCategory);
    // beforeApply runs first so the command is queued even when no view is attached.
    mViewCommands.beforeApply(onParentCategoryChangedCommand);

    // With no view the method returns before afterApply, so queued commands wait for the next view
    // to attach.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(CategoryFiltersMpvView view : mViews) {
      view.onParentCategoryChanged(parentCategory);
    }

    // afterApply lets the strategy drop the command once delivered; of the strategies used here,
    // only the one-execution strategy removes it.
    mViewCommands.afterApply(onParentCategoryChangedCommand);
  }

  @Override
  public void onChangeListFilters(List<RendererModel> list) {
    OnChangeListFiltersCommand onChangeListFiltersCommand = new OnChangeListFiltersCommand(list);
    mViewCommands.beforeApply(onChangeListFiltersCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(CategoryFiltersMpvView view : mViews) {
      view.onChangeListFilters(list);
    }

    mViewCommands.afterApply(onChangeListFiltersCommand);
  }

  @Override
  public void applyFilters(ProductFiltersMap checkedFilters, String price) {
    ApplyFiltersCommand applyFiltersCommand = new ApplyFiltersCommand(checkedFilters, price);
    // The command keeps the caller's map object itself, so a replay passes that same map.
    mViewCommands.beforeApply(applyFiltersCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(CategoryFiltersMpvView view : mViews) {
      view.applyFilters(checkedFilters, price);
    }

    mViewCommands.afterApply(applyFiltersCommand);
  }

  @Override
  public void onChangeFiltersVariant(List<List<RendererModel>> moduleList, List<String> filterNames, List<String> filterIds) {
    OnChangeFiltersVariantCommand onChangeFiltersVariantCommand = new OnChangeFiltersVariantCommand(moduleList, filterNames, filterIds);
    mViewCommands.beforeApply(onChangeFiltersVariantCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(CategoryFiltersMpvView view : mViews) {
      view.onChangeFiltersVariant(moduleList, filterNames, filterIds);
    }

    mViewCommands.afterApply(onChangeFiltersVariantCommand);
  }

  @Override
  public void setLoadingIndicator(boolean isLoading) {
    // Each call replaces the previous SetLoadingIndicatorCommand in the queue, so a new view gets
    // only the latest value.
    SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(isLoading);
    mViewCommands.beforeApply(setLoadingIndicatorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(CategoryFiltersMpvView view : mViews) {
      view.setLoadingIndicator(isLoading);
    }

    mViewCommands.afterApply(setLoadingIndicatorCommand);
  }

  @Override
  public void showError(RestException restException) {
    ShowErrorCommand showErrorCommand = new ShowErrorCommand(restException);
    // Errors use SkipStrategy, so with no view attached the error is not kept and never shown.
    mViewCommands.beforeApply(showErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(CategoryFiltersMpvView view : mViews) {
      view.showError(restException);
    }

    mViewCommands.afterApply(showErrorCommand);
  }

  /**
   * Each command stores its arguments and replays them through apply when the queue is restored to
   * a view.
   */
  public class OnParentCategoryChangedCommand extends ViewCommand<CategoryFiltersMpvView> {
    public final Category category;

    OnParentCategoryChangedCommand(Category category) {
      // AddToEndSingleStrategy removes any earlier command of this class before adding, so only
      // the newest parent category is replayed.
      super("onParentCategoryChanged", AddToEndSingleStrategy.class);
      this.category = category;
    }

    @Override
    public void apply(CategoryFiltersMpvView mvpView) {
      mvpView.onParentCategoryChanged(category);
    }
  }

  public class OnChangeListFiltersCommand extends ViewCommand<CategoryFiltersMpvView> {
    /**
     * Holds the list reference passed in; the presenter builds a new list for every response.
     */
    public final List<RendererModel> models;

    OnChangeListFiltersCommand(List<RendererModel> models) {
      super("onChangeListFilters", AddToEndSingleStrategy.class);
      this.models = models;
    }

    @Override
    public void apply(CategoryFiltersMpvView mvpView) {
      mvpView.onChangeListFilters(models);
    }
  }

  public class ApplyFiltersCommand extends ViewCommand<CategoryFiltersMpvView> {
    public final ProductFiltersMap checkedFilters;
    public final String price;

    ApplyFiltersCommand(ProductFiltersMap checkedFilters,String price) {
      // OneExecutionStateStrategy removes this command after a view has applied it, so the
      // selections are handed over once and not again on recreation.
      super("applyFilters", OneExecutionStateStrategy.class);
      this.checkedFilters = checkedFilters;
      this.price = price;
    }

    @Override
    public void apply(CategoryFiltersMpvView mvpView) {
      mvpView.applyFilters(checkedFilters, price);
    }
  }

  public class OnChangeFiltersVariantCommand extends ViewCommand<CategoryFiltersMpvView> {
    /**
     * The three lists are index-aligned: entry i of each describes the same variant filter.
     */
    public final List<List<RendererModel>> modelVariantsFilters;

    public final List<String> modelVariantsNames;

    public final List<String> filterVariantsIds;

    OnChangeFiltersVariantCommand(List<List<RendererModel>> modelVariantsFilters,
        List<String> modelVariantsNames, List<String> filterVariantsIds) {
      super("onChangeFiltersVariant", AddToEndSingleStrategy.class);
      this.modelVariantsFilters = modelVariantsFilters;
      this.modelVariantsNames = modelVariantsNames;
      this.filterVariantsIds = filterVariantsIds;
    }

    @Override
    public void apply(CategoryFiltersMpvView mvpView) {
      mvpView.onChangeFiltersVariant(modelVariantsFilters, modelVariantsNames, filterVariantsIds);
    }
  }

  public class SetLoadingIndicatorCommand extends ViewCommand<CategoryFiltersMpvView> {
    public final boolean isLoading;

    SetLoadingIndicatorCommand(boolean isLoading) {
      super("setLoadingIndicator", AddToEndSingleStrategy.class);
      this.isLoading = isLoading;
    }

    @Override
    public void apply(CategoryFiltersMpvView mvpView) {
      mvpView.setLoadingIndicator(isLoading);
    }
  }

  public class ShowErrorCommand extends ViewCommand<CategoryFiltersMpvView> {
    public final RestException restException;

    ShowErrorCommand(RestException restException) {
      // Not stored in the queue; only views attached at call time see the error.
      super("showError", SkipStrategy.class);
      this.restException = restException;
    }

    @Override
    public void apply(CategoryFiltersMpvView mvpView) {
      mvpView.showError(restException);
    }
  }
}
