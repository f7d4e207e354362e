/*
 * Shows the description tab of a product page: vendor code, HTML description, main category with
 * its icon, a striped list of specifications and a horizontal list of similar products. The
 * presenter drives it through the ProductMvpView callbacks. onProductChanged rebuilds every
 * section from the given Product, and onChangeListSimilar feeds the similar-products adapter. The
 * recycler and the cached inflater are set up in onViewCreated, so both callbacks need the view to
 * exist first. Taps on similar products go to the favorites and shopping-cart presenters, and a
 * tap on the category row opens that category.
 */
package ru.zenrivia.store.product.pager;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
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
import shop.tornado.base.api.entities.pojo.product.Specification;

public class ProductDescriptionFragment extends ProductPagerFragment implements ProductMvpView {

    @BindView(R.id.product_description_contrainer)
    ViewGroup mProductDescriptionContainer;
    @BindView(R.id.product_vendor_code)
    TextView mProductVendorCode;
    @BindView(R.id.product_description)
    TextView mProductDescription;
    @BindView(R.id.product_specifications_text)
    TextView mProductSpecificationsText;
    @BindView(R.id.product_specifications_container)
    LinearLayout mProductSpecificationsContainer;
    @BindView(R.id.product_specifications_not_found)
    TextView mProductSpecificationsNotFound;
    @BindView(R.id.product_similar)
    RecyclerView mProductSimilarRecycler;
    @BindView(R.id.category_icon)
    ImageView mCategoryIcon;
    @BindView(R.id.category_name)
    TextView mCategoryName;
    @BindView(R.id.product_similar_container)
    RelativeLayout mProductSimilarContainer;
    /**
     * Last non-null main category received. It is kept across products that have none and is used
     * when the category row is tapped.
     */
    private Category mCategory;

    /**
     * Cached in onViewCreated and used by addSpecification to inflate each specification row.
     */
    private LayoutInflater mLayoutInflater;
    private RendererRecyclerAdapter mProductSimilarAdapter;

    @Override
    protected int getFragmentLayout() {
        return R.layout.product_description_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The similar-products block is hidden while the host ProductActivity reports scanner
        // mode. The cast means this fragment works only inside ProductActivity.
        ViewCollections.set(mProductSimilarContainer, ViewUtils.VISIBLE, !((ProductActivity) getActivity()).isProductScanner());

        mLayoutInflater = getLayoutInflater();

        setupRecyclers();
    }

    @Override
    public void onChangeListReview(List<RendererModel> items) {
        // not implemented here
    }

    @Override
    public void onChangeListSimilar(List<RendererModel> items) {
        // Relies on setupRecyclers having created the adapter in onViewCreated.
        mProductSimilarAdapter.setItems(items, Utils.diffCallback);
    }

    @Override
    public void onProductChanged(Product product, boolean withAnimation) {
        // With animation on, the layout changes made below are animated by an AutoTransition on
        // the description container.
        if (withAnimation) {
            AutoTransition autoTransition = new AutoTransition();
            // The specification rows and the similar-products recycler, with their children, are
            // kept out of the transition. This covers the rows that are removed and re-added below
            // and the recycler's own item updates.
            autoTransition.excludeTarget(R.id.product_specifications_container, true);
            autoTransition.excludeChildren(R.id.product_specifications_container, true);
            autoTransition.excludeTarget(R.id.product_similar, true);
            autoTransition.excludeChildren(R.id.product_similar, true);
            TransitionManager.beginDelayedTransition(mProductDescriptionContainer, autoTransition);
        }

        // The vendor code row is hidden when the SKU is null, although its text is still formatted
        // from it.
        ViewCollections.set(mProductVendorCode, ViewUtils.VISIBLE, PojoUtils.isNotNull(product.getSku()));
        mProductVendorCode.setText(getString(R.string.product_vendor_code, product.getSku()));

        // A null description leaves the previous text in place. Below API 24 the one-argument
        // fromHtml is used, and newer versions pass FROM_HTML_MODE_LEGACY. LinkMovementMethod
        // makes links in the rendered HTML clickable.
        if (PojoUtils.isNotNull(product.getDescription())) {
            if (Build.VERSION.SDK_INT < 24) {
                //noinspection deprecation
                mProductDescription.setText(Html.fromHtml(product.getDescription()));
            } else {
                mProductDescription.setText(Html.fromHtml(product.getDescription(), Html.FROM_HTML_MODE_LEGACY));
            }
            mProductDescription.setMovementMethod(LinkMovementMethod.getInstance());
        }


        Category mainCategory = product.getMainCategory();
        // The category name and icon change only when the product has a main category.
        if (mainCategory != null) {
            mCategory = mainCategory;
            mCategoryName.setText(mCategory.getName());
            // A null or empty main image falls back to the bundled vector icon. Otherwise Picasso
            // loads the small image, scaled to fill the view and cropped to the centre.
            if (!CollectionsUtils.wrapMapNonNull(mCategory.getMainImage()).isEmpty()) {
                RestImage restImage = mCategory.getMainImage().getSmall();
                Picasso.get()
                        .load(restImage.getUrl())
                        .fit()
                        .centerCrop()
                        .into(mCategoryIcon);
            } else {
                mCategoryIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vector_category_icon));
            }
        }

        // Rows are cleared first so that repeated calls replace the list instead of appending to
        // it.
        mProductSpecificationsContainer.removeAllViews();
        // The not-found text is judged from the product's own list, before sub-specifications are
        // flattened in.
        mProductSpecificationsNotFound.setVisibility(CollectionsUtils.isEmpty(product.getSpecifications()) ? View.VISIBLE : View.GONE);

        List<Specification> specifications = new ArrayList<>();
        // Flattens one level. A specification with a value becomes a row, and one without a value
        // is replaced by its sub-specifications, which are added as they are whatever their own
        // values.
        for (Specification specification : CollectionsUtils.wrapListNonNull(product.getSpecifications())) {
            if (PojoUtils.isNotNull(specification.getValue())) {
                specifications.add(specification);
            } else {
                specifications.addAll(CollectionsUtils.wrapListNonNull(specification.getSubSpecifications()));
            }
        }

        // Colours alternate, starting with white for an even count and with the background colour
        // for an odd count, so the last row always gets the background colour. For 3 rows:
        // background, white, background. For 4: white, background, white, background.
        boolean isWhiteSpesification = specifications.size() % 2 == 0;
        for (Specification specification : specifications) {
            addSpecification(specification, isWhiteSpesification);
            isWhiteSpesification = !isWhiteSpesification;
        }
    }

    /**
     * Inflates one row, sets its name and value text and appends it to the container. The flag
     * picks white or the background colour.
     */
    private void addSpecification(Specification specification, boolean isWhiteSpesification) {
        // The row is inflated without a parent, so its root's layout attributes are not applied
        // and addView gives it the LinearLayout's default layout params.
        @SuppressLint("InflateParams")
        View specView = mLayoutInflater.inflate(R.layout.product_specification_row, null);
        specView.setBackgroundResource(isWhiteSpesification ? R.color.white : R.color.color_background);
        TextView specName = specView.findViewById(R.id.product_specification_name);
        specName.setText(specification.getName());
        TextView specValue = specView.findViewById(R.id.product_specification_value);
        specValue.setText(specification.getValue());
        mProductSpecificationsContainer.addView(specView);
    }

    /**
     * Creates the similar-products adapter with a single vertical product renderer. Its click
     * callback dispatches on the id of the tapped view.
     */
    private void setupRecyclers() {
        mProductSimilarAdapter = new RendererRecyclerAdapter();
        mProductSimilarAdapter.registerRenderer(new ProductRendererView(getContext(), R.layout.product_vertical_holder, (view, product, position) -> {
            switch (view.getId()) {
                case R.id.product_holder_root:
                    ProductActivity.start(getContext(), product);
                    break;
                case R.id.product_like:
                    // The like button's new checked state decides the action. Checked adds a
                    // favourite only when the product has no favourite id yet. Unchecked removes
                    // it and clears the local favourite id at once.
                    if (((CompoundButton) view).isChecked()) {
                        if (product.getFavoriteId() == null) {
                            mFavoritesPresenter.addFavorite(product);
                        }
                    } else {
                        mFavoritesPresenter.removeFavorite(product);
                        product.setFavoriteId(null);
                    }
                    break;
                // Each of these ids adds one unit of the product to the cart, and only the minus
                // button removes one.
                case R.id.product_amount_plus:
                case R.id.product_amount_root:
                case R.id.product_cart:
                case R.id.product_kit_type:
                case R.id.product_kit_type_value:
                    mShoppingCartPresenter.incrementProduct(product);
                    break;
                case R.id.product_amount_minus:
                    mShoppingCartPresenter.decrementProduct(product);
                    break;
            }
        }));
        HorizontalItemDecorator dividerItemDecoration = new HorizontalItemDecorator(getContext());
        mProductSimilarRecycler.addItemDecoration(dividerItemDecoration);
        // Change animations are switched off after the adapter is attached, so items updated in
        // place are not cross-faded. This cast assumes the recycler still has a
        // SimpleItemAnimator.
        mProductSimilarRecycler.setAdapter(mProductSimilarAdapter);
        ((SimpleItemAnimator) mProductSimilarRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Opens the category last stored by onProductChanged.
     */
    @OnClick(R.id.category_container)
    public void onClickContainer() {
        CategoryActivity.start(getContext(), mCategory);
    }
}
