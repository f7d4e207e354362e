/*
 * Shows the composition page of a product: HTML composition text, its main category with icon,
 * nutrition values and a horizontal list of similar products. onViewCreated tints the four
 * nutrition cells and creates the similar-products adapter. After that, onProductChanged and
 * onChangeListSimilar fill the views from product data. Clicks on similar-product rows open the
 * product or go to the shopping cart and favorites presenters inherited from ProductPagerFragment.
 * A click on the category container opens the category. mCategory links onProductChanged, which
 * sets it, and onClickContainer, which reads it.
 */
package ru.zenrivia.store.product.pager;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.zenrivia.base.ui.HorizontalItemDecorator;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.category.CategoryActivity;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.product.ProductMvpView;
import ru.zenrivia.store.product.renderer.ProductRendererView;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.entities.pojo.image.RestImage;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.entities.pojo.product.ProductNutrition;

public class ProductCompositionFragment extends ProductPagerFragment implements ProductMvpView {
    /**
     * Main category of the last product shown; it stays null until a product with one arrives, and
     * onClickContainer passes it on as is.
     */
    private Category mCategory;

    @BindView(R.id.product_composition_text)
    TextView mProductCompositionText;
    @BindView(R.id.product_composition)
    TextView mProductComposition;
    @BindView(R.id.product_composition_protein)
    TextView mProductCompositionProtein;
    @BindView(R.id.product_composition_fats)
    TextView mProductCompositionFats;
    @BindView(R.id.product_composition_carbs)
    TextView mProductCompositionCarbs;
    @BindView(R.id.product_composition_kkal)
    TextView mProductCompositionKkal;

    @BindView(R.id.category_icon)
    ImageView mCategoryIcon;
    @BindView(R.id.category_name)
    TextView mCategoryName;

    @BindView(R.id.product_similar)
    RecyclerView mProductSimilarRecycler;
    @BindView(R.id.product_similar_container)
    RelativeLayout mProductSimilarContainer;
    private RendererRecyclerAdapter mProductSimilarAdapter;

    /**
     * Header, description and container of the nutrition block, shown or hidden together.
     */
    @BindViews({R.id.product_energy_value_text, R.id.product_energy_value_description, R.id.product_energy_value_container})
    List<View> mProductEnergyViews;
    /**
     * The four value cells; setupViews tints the parent of each cell according to that cell's id.
     */
    @BindViews({R.id.product_composition_protein, R.id.product_composition_fats, R.id.product_composition_carbs, R.id.product_composition_kkal})
    List<View> mProductEnergyContainers;

    @Override
    protected int getFragmentLayout() {
        return R.layout.product_composition_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before onChangeListSimilar can call setItems on it.
        setupViews();
        setupRecyclers();
    }

    @Override
    public void onProductChanged(Product product, boolean last) {
        // The composition title and body are shown or hidden together, according to
        // PojoUtils.isNotNull on the composition.
        boolean visible = PojoUtils.isNotNull(product.getComposition());
        ViewCollections.set(mProductCompositionText, ViewUtils.VISIBLE, visible);
        ViewCollections.set(mProductComposition, ViewUtils.VISIBLE, visible);
        if (visible) {
            // Below API 24 only Html.fromHtml without flags exists; from API 24 the legacy mode
            // flag is passed explicitly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                mProductComposition.setText(Html.fromHtml(product.getComposition()));
            } else {
                mProductComposition.setText(Html.fromHtml(product.getComposition(), Html.FROM_HTML_MODE_LEGACY));
            }
        }

        mCategory = product.getMainCategory();
        // Without a main category, the name and icon keep whatever they showed before.
        if (mCategory != null) {
            mCategoryName.setText(mCategory.getName());
            // When the wrapped image map is empty, the bundled category vector is shown. Otherwise
            // Picasso fetches the small image, scales it to fill the icon and crops it at the
            // centre.
            if (!CollectionsUtils.wrapMapNonNull(mCategory.getMainImage()).isEmpty()) {
                RestImage small = mCategory.getMainImage().getSmall();
                Picasso.get()
                        .load(small.getUrl())
                        .fit()
                        .centerCrop()
                        .into(mCategoryIcon);
            } else {
                mCategoryIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vector_category_icon));
            }
        }

        ProductNutrition nutrition = product.getNutrition();
        // Values are shown with String.valueOf, so they appear as bare numbers with no units.
        ViewCollections.set(mProductEnergyViews, ViewUtils.VISIBLE, nutrition != null);
        if (nutrition != null) {
            mProductCompositionProtein.setText(String.valueOf(nutrition.getProtein()));
            mProductCompositionFats.setText(String.valueOf(nutrition.getFats()));
            mProductCompositionCarbs.setText(String.valueOf(nutrition.getCarbs()));
            mProductCompositionKkal.setText(String.valueOf(nutrition.getCalories()));
        }
    }

    /**
     * Reviews are not shown on this page, so the update is ignored.
     */
    @Override
    public void onChangeListReview(List<RendererModel> items) {
    }

    @Override
    public void onChangeListSimilar(List<RendererModel> items) {
        // Utils.diffCallback decides which rows changed between the old and new lists.
        mProductSimilarAdapter.setItems(items, Utils.diffCallback);
    }

    private void setupViews() {
        ViewCollections.run(mProductEnergyContainers, (view, index) -> {
            int color;
            // Each cell gets its own colour by id; any other id falls back to the gray text
            // colour.
            switch (view.getId()) {
                case R.id.product_composition_carbs:
                    color = R.color.product_background_carbs;
                    break;
                case R.id.product_composition_fats:
                    color = R.color.product_background_fats;
                    break;
                case R.id.product_composition_kkal:
                    color = R.color.product_background_kkal;
                    break;
                case R.id.product_composition_protein:
                    color = R.color.product_background_protein;
                    break;
                default:
                    color = R.color.color_gray_Text;
                    break;
            }
            // The tint is set on the cell's parent ViewGroup, so it colours the container around
            // each value rather than the text view.
            ViewCompat.setBackgroundTintList(((ViewGroup) view.getParent()), ColorStateList.valueOf(getResources().getColor(color)));
        });

        // Similar products are hidden when the host ProductActivity reports scanner mode; the cast
        // requires that activity to host this fragment.
        ViewCollections.set(mProductSimilarContainer, ViewUtils.VISIBLE, !((ProductActivity) getActivity()).isProductScanner());
    }

    private void setupRecyclers() {
        mProductSimilarAdapter = new RendererRecyclerAdapter();
        // The listener gets the clicked child view and the row's Product, named last; the view id
        // chooses the action.
        mProductSimilarAdapter.registerRenderer(new ProductRendererView(getContext(), R.layout.product_vertical_holder, (view, last, index) -> {
            switch (view.getId()) {
                case R.id.product_holder_root:
                    ProductActivity.start(getContext(), last);
                    break;
                // The cart button, amount area, plus button and kit-type views all add one unit to
                // the cart.
                case R.id.product_cart:
                case R.id.product_amount_root:
                case R.id.product_amount_plus:
                case R.id.product_kit_type:
                case R.id.product_kit_type_value:
                    mShoppingCartPresenter.incrementProduct(last);
                    break;
                case R.id.product_amount_minus:
                    mShoppingCartPresenter.decrementProduct(last);
                    break;
                case R.id.product_like:
                    boolean like = ((CompoundButton) view).isChecked();
                    // Checking does nothing if the product already has a favorite id, so no second
                    // add is made. Unchecking removes the favorite and clears the id locally, so a
                    // later check adds it again.
                    if (like) {
                        if (last.getFavoriteId() != null) {
                            return;
                        }
                        mFavoritesPresenter.addFavorite(last);
                    } else {
                        mFavoritesPresenter.removeFavorite(last);
                        last.setFavoriteId(null);
                    }
                    break;
            }
        }));
        HorizontalItemDecorator similarItemDecorator = new HorizontalItemDecorator(getContext());
        // Adds spacing between items of the horizontal list.
        mProductSimilarRecycler.addItemDecoration(similarItemDecorator);
        mProductSimilarRecycler.setAdapter(mProductSimilarAdapter);
        ((SimpleItemAnimator) mProductSimilarRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @OnClick(R.id.category_container)
    public void onClickContainer() {
        // mCategory can still be null here if no shown product had a main category.
        CategoryActivity.start(getContext(), mCategory);
    }
}
