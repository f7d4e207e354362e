/*
 * Shows the user's favorite products and saved cart templates in two lists with pull-to-refresh.
 * The favorites presenter sends data into onChangedListFavorites and onChangedListTemplate, which
 * toggle the empty placeholders and diff the new items into two renderer adapters built once in
 * setupRecycler. The authentication flag, set by onAuthenticationSuccess and onAuthenticationFail,
 * decides on each start and each swipe refresh whether templates load as well as favorites.
 * Tapping a template asks the cart template presenter for it and then adds a CartTemplateFragment
 * on top of this screen.
 */
package ru.zenrivia.store.favorites;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;

import ru.zenrivia.base.ui.HorizontalItemDecorator;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.favorites.CartTemplate;
import ru.zenrivia.store.favorites.renderer.FavoriteTemplateRendererView;
import ru.zenrivia.store.favorites.template.CartTemplateFragment;
import ru.zenrivia.store.favorites.template.CartTemplateMvpView;
import ru.zenrivia.store.favorites.template.CartTemplatePresenter;
import ru.zenrivia.store.navigation.BaseStoreFragment;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.product.renderer.ProductRendererView;
import ru.zenrivia.store.utils.EspressoTestingIdlingResource;
import ru.zenrivia.store.utils.Utils;

public class FavoritesFragment extends BaseStoreFragment implements CartTemplateMvpView {

    /**
     * Public because the presenter binder assigns it directly after Moxy creates or looks up the
     * GLOBAL instance.
     */
    @InjectPresenter(type = PresenterType.GLOBAL)
    public CartTemplatePresenter mCartTemplatePresenter;
    @BindView(R.id.favorites_template_label)
    TextView mFavoritesTemplateLabel;
    @BindView(R.id.favorites_products)
    RecyclerView mFavoritesProductsRecycler;
    @BindView(R.id.favorites_template)
    RecyclerView mFavoritesTemplateRecycler;
    @BindView(R.id.favorites_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.favorites_template_empty_container)
    LinearLayout mFavoritesTemplateEmptyContainer;
    @BindView(R.id.favorites_products_empty_container)
    LinearLayout mFavoritesProductsEmptyContainer;
    private RendererRecyclerAdapter mFavoriteAdapter;
    /**
     * Stays false until onAuthenticationSuccess runs, so a start before that callback takes the
     * guest branch, which loads favorites only.
     */
    private boolean mAuthenticationSuccess;
    private RendererRecyclerAdapter mFavoriteTemplateAdapter;
    private Fragment cartTemplateFragment;

    /**
     * Moxy calls this through the presenter binder when it must create the GLOBAL cart template
     * presenter, handing it the repositories facade.
     */
    @ProvidePresenter(type = PresenterType.GLOBAL)
    public CartTemplatePresenter provideCartTemplatePresenter() {
        return new CartTemplatePresenter(getRepositoriesFacade());
    }


    @Override
    protected int getFragmentLayout() {
        return R.layout.favorites_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapters must exist before onStart triggers the first load, because the list
        // callbacks write straight into them.
        setupRecycler();
    }

    @Override
    public void onChangedListFavorites(List<RendererModel> data) {
        // Ends the swipe spinner started in onStart or by the user. The template callback does not
        // do this, so the spinner follows the favorites request only.
        mRefreshLayout.setRefreshing(false);
        setVisibilityFavoritesProductsEmptyContainer(data.isEmpty());
        mFavoriteAdapter.setItems(data, Utils.diffCallback);
        // Balances the increment made in FavoritesPresenter.getFavorites, one decrement per
        // favorites list delivered here.
        EspressoTestingIdlingResource.decrement();
    }

    @Override
    public void onChangedListTemplate(List<RendererModel> data) {
        setVisibilityFavoritesTemplateEmptyContainer(data.isEmpty());
        mFavoriteTemplateAdapter.setItems(data, Utils.diffCallback);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        // Mirrors the base loading indicator onto the swipe layout, so a pull gesture and a
        // programmatic load show the same spinner.
        mRefreshLayout.setRefreshing(active);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Template list visibility follows the authentication flag. Guests instead get the
        // template empty placeholder in the else branch.
        ViewCollections.set(mFavoritesTemplateRecycler, ViewUtils.VISIBLE, Boolean.valueOf(mAuthenticationSuccess));
        if (mAuthenticationSuccess) {
            mRefreshLayout.setRefreshing(true);
            // loadData fetches both favorites and templates, while the guest branch fetches
            // favorites only.
            mFavoritesPresenter.loadData();
        } else {
            setVisibilityFavoritesTemplateEmptyContainer(true);
            mFavoritesPresenter.getFavorites();
        }
    }

    private void setupRecycler() {
        mFavoriteAdapter = new RendererRecyclerAdapter();
        HorizontalItemDecorator horizontalItemDecorator = new HorizontalItemDecorator(getContext());
        mFavoritesProductsRecycler.addItemDecoration(horizontalItemDecorator);

        // Each click is routed by the id of the tapped child view, and ids not listed fall through
        // with no action.
        ProductRendererView rendererView = new ProductRendererView(getContext(), R.layout.product_vertical_holder,
                (view, model, adapterPosition) -> {
                    switch (view.getId()) {
                        case R.id.product_amount_minus:
                            mShoppingCartPresenter.decrementProduct(model);
                            break;
                        case R.id.product_like:
                            // A checked like whose model already has a favorite id is already a
                            // favorite, so no second add request is sent.
                            if (((CompoundButton) view).isChecked()) {
                                if (model.getFavoriteId() != null)
                                    return;
                                mFavoritesPresenter.addFavorite(model);
                            } else {
                                // The remove request takes the favorite id when this call is made,
                                // before the next line clears it; swapping the two lines would
                                // send null as the favorite id.
                                mFavoritesPresenter.removeFavorite(model);
                                model.setFavoriteId(null);
                            }
                            break;
                        // All of these ids, including the kit selectors and the cart button, fall
                        // through to incrementProduct.
                        case R.id.product_amount_plus:
                        case R.id.product_kit_type:
                        case R.id.product_kit_type_value:
                        case R.id.product_amount_root:
                        case R.id.product_cart:
                            mShoppingCartPresenter.incrementProduct(model);
                            break;
                        case R.id.product_holder_root:
                            ProductActivity.start(getContext(), model);
                            break;
                    }
                });

        rendererView.setShowFavorite(true);

        mFavoriteAdapter.registerRenderer(rendererView);
        mFavoritesProductsRecycler.setAdapter(mFavoriteAdapter);

        mFavoriteTemplateAdapter = new RendererRecyclerAdapter();
        mFavoriteTemplateAdapter.registerRenderer(new FavoriteTemplateRendererView(getContext(),
                R.layout.favorites_template_view_holder, (data, position) -> {
            // Fetches the tapped template by its id and opens the template screen from the
            // callback given to obtainCartTemplate rather than right away.
            mCartTemplatePresenter.obtainCartTemplate(data.getId(), () -> showCartTemplateFragment());
        }));
        mFavoritesTemplateRecycler.setAdapter(mFavoriteTemplateAdapter);

        // Repeats the choice made in onStart: authenticated users reload favorites and templates,
        // guests reload favorites only.
        mRefreshLayout.setOnRefreshListener(() -> {
            if (mAuthenticationSuccess)
                mFavoritesPresenter.loadData();
            else {
                mFavoritesPresenter.getFavorites();
            }
        });

    }

    private void showCartTemplateFragment() {
        cartTemplateFragment = new CartTemplateFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Using add rather than replace keeps this fragment beneath the template screen, and the
        // back stack entry lets Back remove the template screen again.
        transaction.add(R.id.container, cartTemplateFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void setVisibilityFavoritesTemplateEmptyContainer(boolean visible) {
        ViewCollections.set(mFavoritesTemplateEmptyContainer, ViewUtils.VISIBLE, Boolean.valueOf(visible));
    }

    private void setVisibilityFavoritesProductsEmptyContainer(boolean visible) {
        ViewCollections.set(mFavoritesProductsEmptyContainer, ViewUtils.VISIBLE, Boolean.valueOf(visible));
    }

    @Override
    public void onAuthenticationSuccess() {
        super.onAuthenticationSuccess();
        // Read by onStart and the refresh listener to choose what to load.
        mAuthenticationSuccess = true;
    }

    @Override
    public void onAuthenticationFail() {
        super.onAuthenticationFail();
        mAuthenticationSuccess = false;
    }

    @Override
    public void onAddedCartTemplateToCart() {

    }

    @Override
    public void onDeleteCartTemplate() {

    }

    @Override
    public void onChangeListProduct(List<RendererModel> rendererModels, CartTemplate cartTemplate) {

    }
}
