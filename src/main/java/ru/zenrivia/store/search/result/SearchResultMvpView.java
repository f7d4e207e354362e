/*
 * Declares the search result screen's view calls and how the view state keeps each one:
 * AddToEndSingleStrategy keeps only the latest call per method for replay to re-attached views,
 * while SkipStrategy delivers a call once and keeps nothing.
 */
package ru.zenrivia.store.search.result;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

public interface SearchResultMvpView extends BaseView {

  @StateStrategyType(AddToEndSingleStrategy.class)
  void onProductsChanged(List<RendererModel> models);

  @StateStrategyType(AddToEndSingleStrategy.class)
  void isLastPage();

  @StateStrategyType(AddToEndSingleStrategy.class)
  void isLoadPagination(boolean isLoad);

  @StateStrategyType(AddToEndSingleStrategy.class)
  void onChangeListCategories(List<RendererModel> models);

  /**
   * Not replayed, so a view attached later does not receive this flag.
   */
  @StateStrategyType(SkipStrategy.class)
  void setVisibilityEmptyContainer(boolean isVisibility);

  @StateStrategyType(AddToEndSingleStrategy.class)
  void setVisibilityResultSortContainer(boolean isFilter);

}
