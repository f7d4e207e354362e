/*
 * Callbacks the presenter uses to push the product list, with its request and the sort row's
 * visibility, and the paging state into the screen.
 */
package ru.zenrivia.store.product.more;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.entities.pojo.products.ProductMoreElements;

public interface MoreElementsMvpView extends BaseView {

  /**
   * Each of these keeps only its latest call for replay, so a reattached view receives the current
   * list and paging flags once.
   */
  @StateStrategyType(AddToEndSingleStrategy.class)
  void onProductsChange(List<RendererModel> models, final ProductMoreElements productMoreElements, final boolean isShowSort);

  @StateStrategyType(AddToEndSingleStrategy.class)
  void isLastPage();

  @StateStrategyType(AddToEndSingleStrategy.class)
  void isLoadPagination(final boolean load);

}
