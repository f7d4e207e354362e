/*
 * Base for the product tab fragments. Each one reaches the presenter owned by the host
 * ProductActivity, registers itself as its view on resume, and unregisters on stop and when its
 * view is destroyed. The list callbacks do nothing by default, so a subclass overrides only the
 * ones it shows.
 */
package ru.zenrivia.store.product.pager;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.navigation.BaseStoreFragment;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.product.ProductMvpView;
import ru.zenrivia.store.product.ProductPresenter;

public abstract class ProductPagerFragment extends BaseStoreFragment implements ProductMvpView {

    /**
     * The cast requires the fragment to be hosted by ProductActivity.
     */
    protected ProductPresenter getProductPresenter() {
        return ((ProductActivity) getActivity()).getProductPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((ProductActivity) getActivity()).getProductPresenter().attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        ((ProductActivity) getActivity()).getProductPresenter().detachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ((ProductActivity) getActivity()).getProductPresenter().detachView(this);
    }

    @Override
    public void onChangeListLabels(List<RendererModel> items) {
        // not implemented here
    }

    @Override
    public void onChangeListSimilar(List<RendererModel> items) {
        // not implemented here
    }

    @Override
    public void onChangeListReview(List<RendererModel> items) {
        // not implemented here
    }
}
