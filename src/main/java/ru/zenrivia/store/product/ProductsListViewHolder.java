/*
 * Drives a collapsible product list panel. setProductsList sorts the incoming products, groups
 * those bought by certificate, and updates the count, total weight and button visibility. It fills
 * the RecyclerView only while the panel is expanded, and keeps the last list in mLastProducts so
 * that expand() and the toggle button can fill the rows later; collapsing empties the adapter. Row
 * and button clicks are forwarded to the ProductsListListener, and certificate rows open a dialog
 * that lists their products. Flags set through the setVisible methods take effect at the next
 * setProductsExpanded or setProductsList call.
 */
package ru.zenrivia.store.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.ViewCollections;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.cart.renderer.ProductAllowShipmentsRendererView;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.order.details.ProductInCertificateDialog;
import ru.zenrivia.store.product.renderer.GiftCertificateRendererView;
import ru.zenrivia.store.product.renderer.ProductCartHorizontalRendererModel;
import ru.zenrivia.store.product.renderer.ProductOrderRendererModel;
import ru.zenrivia.store.product.renderer.ProductRendererView;
import ru.zenrivia.store.product.renderer.ProductSmallTemplateRendererModel;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.product.Product;

public class ProductsListViewHolder {

    @BindView(R.id.cart_products_recycler)
    RecyclerView mCartProductsRecycler;
    @BindView(R.id.cart_products_collapse)
    Button mCollapse;
    @BindView(R.id.cart_products_save)
    Button mSave;
    @BindView(R.id.cart_products_switch_visible)
    AppCompatButton mCartProductsSwitchVisible;
    @BindView(R.id.cart_products_switch_background)
    View mSwitchBackground;
    @BindView(R.id.cart_products_remove_all)
    ImageButton mCartProductsRemoveAll;
    @BindView(R.id.cart_products_spacing)
    View mCartProductsSpacing;
    @BindView(R.id.cart_products_weight)
    TextView mCartProductsWeight;
    @BindView(R.id.cart_products_split)
    View mSplitProducts;
    @BindView(R.id.cart_products_count)
    TextView mCartProductsCount;
    @BindView(R.id.cart_products_count_label)
    TextView mCartProductsCountLabel;
    @BindView(R.id.cart_products_container)
    ViewGroup mCartProductsContainer;
    @BindView(R.id.product_allow_shipments)
    TextView mProductAllowShipments;

    /**
     * Created in setupViews, where the product and certificate renderers are registered.
     * setShipmentsClickListener can add a third renderer later.
     */
    private RendererRecyclerAdapter mAdapter;
    private final ProductsListListener mProductsListListener;
    /**
     * Controls whether the remove-all button may appear when expanded, and picks the 15dp or 8dp
     * top margin of the count label.
     */
    private boolean mIsVisibleForCart;
    /**
     * Lets the save button show whenever the list is non-empty, whether expanded or not.
     */
    private boolean mVisibleSaveCart;
    private boolean mIsVisibleForScan;
    /**
     * A copy of the last list passed to setProductsList. It is null before the first call and
     * after clearShoppingCart, and while null the growth check in setProductsList and the button
     * updates in setProductsExpanded are skipped.
     */
    private List<Product> mLastProducts;
    /**
     * Rows are present in the adapter only while this is true.
     */
    private boolean mProductsExpanded;
    /**
     * The layout id chosen at construction. It sets the row layout of ProductRendererView and
     * decides in setRecyclerItems which renderer model wraps each product.
     */
    private final int mRendererModelType;

    /**
     * Products grouped by their getBySertificate() key. Each group is shown as one
     * gift-certificate row and opened in a dialog. Entries are rebuilt from each new list in
     * sortBySertificate.
     */
    private final Map<String, List<Product>> mProductsInCeriticates = new HashMap<>();

    /**
     * Receives every user action on the panel. expandedList reports the new expanded state and
     * whether the list growing in setProductsList caused it (true) or the user did (false).
     */
    public interface ProductsListListener {
        void decrementProduct(Product product);
        void incrementProduct(Product product);
        void removeProduct(Product product);
        void favoriteProduct(Product product, boolean isFavorite);
        void expandedList(boolean isExpended, boolean isScaning);
        void clearCart();
        void onProductClicked(Product product);
    }

    /**
     * Binds views found inside the given view and always uses the horizontal cart row layout.
     */
    public ProductsListViewHolder(BaseStoreActivity storeActivity, View view, ProductsListListener listener) {
        ButterKnife.bind(this, view);
        mProductsListListener = listener;
        mRendererModelType = R.layout.product_cart_horizontal_holder;
        setupViews(storeActivity);
    }

    /**
     * Binds views from the activity's own layout; layout selects the row model used in
     * setRecyclerItems.
     */
    public ProductsListViewHolder(BaseStoreActivity storeActivity, ProductsListListener listener, int layout) {
        ButterKnife.bind(this, storeActivity);
        mProductsListListener = listener;
        mRendererModelType = layout;
        setupViews(storeActivity);
    }

    public ProductsListViewHolder(BaseStoreActivity baseStoreActivity, ProductsListListener listener) {
        this(baseStoreActivity, listener, R.layout.product_cart_horizontal_holder);
    }

    protected Context getContext() {
        return mCartProductsRecycler.getContext();
    }

    private void setupViews(BaseStoreActivity storeActivity) {
        mAdapter = new RendererRecyclerAdapter();
        // Maps the clicked child view to a listener call. The plus, amount, kit-type and cart
        // views all add one unit, and the like view passes its new checked state, so it must be a
        // CompoundButton.
        mAdapter.registerRenderer(new ProductRendererView(storeActivity, mRendererModelType, (view, item, position) -> {
            switch (view.getId()) {
                case R.id.delete_product:
                    mProductsListListener.removeProduct(item);
                    break;
                case R.id.product_amount_minus:
                    mProductsListListener.decrementProduct(item);
                    break;
                case R.id.product_amount_plus:
                case R.id.product_amount_root:
                case R.id.product_kit_type:
                case R.id.product_kit_type_value:
                case R.id.product_cart:
                    mProductsListListener.incrementProduct(item);
                    break;
                case R.id.product_holder_root:
                    mProductsListListener.onProductClicked(item);
                    break;
                case R.id.product_like:
                    mProductsListListener.favoriteProduct(item, ((CompoundButton)view).isChecked());
                    break;
            }
        }));
        // A certificate row click opens a dialog with the group stored under that key by the last
        // sortBySertificate run.
        mAdapter.registerRenderer(new GiftCertificateRendererView(storeActivity, R.layout.gift_certificate_holder,
                (certificate, position) -> {
                    List<Product> products = mProductsInCeriticates.get(certificate);
                    ProductInCertificateDialog.create(storeActivity, certificate, products)
                            .show();
                }));
        ((SimpleItemAnimator)mCartProductsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are switched off just above, so rows that the diff callback updates in
        // place are redrawn without a cross-fade.
        mCartProductsRecycler.setAdapter(mAdapter);
        // Applies the initial collapsed state to the header views. mLastProducts is still null
        // here, so the remove-all and save buttons keep their layout visibility.
        setProductsExpanded(mProductsExpanded);
    }

    /**
     * Sets both the cart and save flags. Neither reaches the views until the next
     * setProductsExpanded or setProductsList call.
     */
    public void setVisibleForCartWithSave(boolean isVisibleExtended) {
        mIsVisibleForCart = isVisibleExtended;
        mVisibleSaveCart = isVisibleExtended;
    }

    public void setVisibleForCart(boolean isVisibleForCart) {
        mIsVisibleForCart = isVisibleForCart;
    }

    /**
     * Unlike the other flag setters, this applies at once by re-running setProductsExpanded.
     */
    public void setVisibleSaveCart(boolean isVisibleForPayment) {
        mVisibleSaveCart = isVisibleForPayment;
        setProductsExpanded(mProductsExpanded);
    }

    public void setVisibleForScan(boolean isVisibleForCart) {
        mIsVisibleForScan = isVisibleForCart;
    }

    /**
     * Fills the rows from the stored list and reports a user-driven expansion. If no list was set
     * yet, only the header changes.
     */
    public void expand() {
        setProductsExpanded(true);
        setRecyclerItems(mLastProducts);
        mProductsListListener.expandedList(mProductsExpanded, false);
    }

    /**
     * Updates the toggle arrow and text, the spacing and collapse views, and the save button
     * position; it does not add or remove rows.
     */
    public void setProductsExpanded(boolean productsExpanded) {
        mProductsExpanded = productsExpanded;
        ViewCollections.set(mCartProductsSwitchVisible, ViewUtils.DRAWABLE_RIGHT, mProductsExpanded
                ? R.drawable.vector_arrow_up_white : R.drawable.vector_arrow_down_white);
        ViewCollections.set(mCartProductsSwitchVisible, ViewUtils.TEXT, mProductsExpanded
                ? R.string.cart_products_collapse_list : R.string.cart_products_list);
        ViewCollections.set(mCartProductsSpacing, ViewUtils.VISIBLE, mProductsExpanded);
        ViewCollections.set(mCollapse, ViewUtils.VISIBLE, mProductsExpanded);
        // Without a previous list, the remove-all and save buttons are left as they are.
        if (mLastProducts != null) {
            ViewCollections.set(mCartProductsRemoveAll, ViewUtils.VISIBLE, !mLastProducts.isEmpty() && mProductsExpanded && mIsVisibleForCart);
            ViewCollections.set(mSave, ViewUtils.VISIBLE, !mLastProducts.isEmpty() && mVisibleSaveCart);
        }
        changeParams(productsExpanded);
    }

    /**
     * A null list is ignored. The caller's list is sorted in place, so the caller sees the new
     * order.
     */
    public void setProductsList(List<Product> products) {
        if (products == null) {
            return;
        }

        // Two passes are used. This pass sorts by id, then the stable sort in sortBySertificate
        // moves products without a certificate first and groups the rest by certificate key, each
        // group still in id order.
        Collections.sort(products, (i1, i2) -> i1.getId().compareTo(i2.getId()));
        sortBySertificate(products);
        mCartProductsCount.setText(String.valueOf(products.size()));

        ViewCollections.set(mCartProductsRemoveAll, ViewUtils.VISIBLE, !products.isEmpty() && mProductsExpanded && mIsVisibleForCart);
        ViewCollections.set(mSave, ViewUtils.VISIBLE, !products.isEmpty() && mVisibleSaveCart);
        ViewCollections.set(mCartProductsSwitchVisible, ViewUtils.VISIBLE, !products.isEmpty());
        ViewCollections.set(mSwitchBackground, ViewUtils.VISIBLE, !products.isEmpty());
        ViewCollections.set(mCartProductsWeight, ViewUtils.VISIBLE, !products.isEmpty());
        // Each product's weight is multiplied by its cart amount, or by its plain amount when the
        // cart amount is zero; products with no weight add nothing. E.g. amount 2 at 0.25 plus
        // cart amount 1 at 0.3 gives 0.8.
        int units = R.string.product_cart_weight_g;
        BigDecimal weight = BigDecimal.ZERO;
        for (Product product : products) {
            BigDecimal currentCount = product.getAmountInCart().signum() == 0
                    ? product.getAmount()
                    : product.getAmountInCart();
            weight = product.getWeight() != null
                    ? weight.add(currentCount.multiply(product.getWeight()))
                    : weight;
        }
        // A total below 1 is multiplied by 1000 and shown in grams, e.g. 0.8 becomes 800 g. A
        // total of 1 or more, such as 1.5, stays in kilograms.
        if (weight.compareTo(BigDecimal.ONE) < 0) {
            weight = weight.multiply(new BigDecimal(1000));
            units = R.string.product_cart_weight_g;
        } else {
            units = R.string.product_cart_weight_kg;
        }
        // Overrides the visibility set above, so the weight label shows only for a positive total;
        // a list whose products all lack a weight hides it.
        ViewCollections.set(mCartProductsWeight, ViewUtils.VISIBLE, weight.signum() > 0);
        mCartProductsWeight.setText(String.format("(%s)", getContext().getString(units, FormatUtils.formatWeight(weight))));

        // The list counts as grown by a scan only when a previous list exists and the new one is
        // longer. While expanded, both branches refresh the rows, but only growth is reported to
        // the listener. While collapsed, the rows stay empty until expand.
        boolean scan = (mLastProducts != null && mLastProducts.size() < products.size());
        if (scan && mProductsExpanded) {
            setRecyclerItems(products);
            mProductsListListener.expandedList(mProductsExpanded, true);
        } else if (mProductsExpanded) {
            setRecyclerItems(products);
        }

        // Kept as a copy, so later changes to the caller's list do not alter what expand shows.
        mLastProducts = new ArrayList<>(products);
        // An empty list collapses the panel, which also hides the collapse button and the spacing.
        if (products.isEmpty()) {
            setProductsExpanded(false);
        }
    }

    @Optional
    @OnClick({R.id.cart_products_switch_visible, R.id.cart_products_remove_all, R.id.cart_products_collapse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cart_products_switch_visible:
                // Flips the state, then either fills the rows from the stored list or empties the
                // adapter, and reports a user-driven change.
                mProductsExpanded = !mProductsExpanded;
                setProductsExpanded(mProductsExpanded);
                if (mProductsExpanded) {
                    setRecyclerItems(mLastProducts);
                } else {
                    mAdapter.setItems(Collections.emptyList(), Utils.diffCallback);
                }
                mProductsListListener.expandedList(mProductsExpanded, false);
                break;
            case R.id.cart_products_remove_all:
                mProductsListListener.clearCart();
                break;
            case R.id.cart_products_collapse:
                collapse();
                break;
        }
    }

    /**
     * Empties the adapter as well as the header state, so collapsed never shows stale rows.
     */
    private void collapse() {
        setProductsExpanded(false);
        mAdapter.setItems(Collections.emptyList(), Utils.diffCallback);
        mProductsListListener.expandedList(mProductsExpanded, false);
    }

    /**
     * Registering this renderer makes setRecyclerItems put products with a non-zero shipment type
     * into a group at the top. It only affects lists set afterwards.
     */
    public void setShipmentsClickListener(Context context, OnItemClickListener onItemClickListener) {
        mAdapter.registerRenderer(new ProductAllowShipmentsRendererView(context, R.layout.shopping_cart_allow_shipments_holder, onItemClickListener));
    }

    /**
     * Builds the rows in three blocks: the shipment group (when its renderer is registered), then
     * the ordinary products, then one row per certificate group. The list is copied so the
     * removals below leave the passed list intact.
     */
    private void setRecyclerItems(List<Product> products) {
        if (products == null) {
            return;
        }
        List<Product> copyProducts = new ArrayList<>(products);
        Iterator<Product> iterator = (copyProducts).iterator();
        List<RendererModel> models = new ArrayList<>();

        if (mAdapter.isRegisterRenderer(R.layout.shopping_cart_allow_shipments_holder)) {
            while (iterator.hasNext()) {
                Product product = iterator.next();
                // Only the first such product adds the group header. Each product moved here is
                // removed from the copy so it is not added again as an ordinary row.
                if (product.getShipmentType() != 0) {
                    if (models.isEmpty()) {
                        models.add(new ProductAllowShipmentsRendererView.ProductAllowShipmentsRendererModel());
                    }
                    models.add(new ProductCartHorizontalRendererModel(product));
                    iterator.remove();
                }
            }
        }

        for(Product product : copyProducts) {
            // Products bought by certificate get no row of their own; they appear inside their
            // certificate row.
            if(PojoUtils.isNotNull(product.getBySertificate())) {
                continue;
            }
            // A layout id other than these three adds no row for the product.
            if (mRendererModelType == R.layout.product_cart_horizontal_holder) {
                models.add(new ProductCartHorizontalRendererModel(product));
            } else if (mRendererModelType == R.layout.product_order_holder) {
                models.add(new ProductOrderRendererModel(product));
            } else if (mRendererModelType == R.layout.product_small_template_holder) {
                models.add(new ProductSmallTemplateRendererModel(product));
            }
        }

        // Certificate rows come from the map built by the last setProductsList call, in HashMap
        // iteration order, not from the products argument.
        if(mProductsInCeriticates.keySet().size() > 0) {
            for(String sertificateId : mProductsInCeriticates.keySet()) {
                models.add(new GiftCertificateRendererView.GiftCertificateRendererModel(sertificateId, mProductsInCeriticates.get(sertificateId)));
            }
        }
        mAdapter.setItems(models, Utils.diffCallback);
    }

    public void clearShoppingCart() {
        mLastProducts = null;
    }

    /**
     * When expanded, the save button is placed below the split line; when collapsed, it is aligned
     * to the parent top. Each branch removes the other rule first so the two never apply together.
     */
    private void changeParams(boolean productsExpanded) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSave.getLayoutParams();
        if(productsExpanded) {
            lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.BELOW, R.id.cart_products_split);
        } else {
            lp.removeRule(RelativeLayout.BELOW);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        mSave.setLayoutParams(lp);
        ViewCollections.set(mSplitProducts, ViewUtils.VISIBLE, productsExpanded);
        // The count label's top margin is converted from dp on each call, so a change to the cart
        // flag shows at the next expand or collapse.
        int margin = mIsVisibleForCart ? 15 : 8;
        ((ViewGroup.MarginLayoutParams) mCartProductsCountLabel.getLayoutParams())
                .topMargin = PixelUtils.getPixelsFromDp(getContext(), margin);
    }

    private void sortBySertificate(List<Product> products) {
        // Products without a certificate sort first; two of them compare equal, so their id order
        // is kept. Otherwise keys compare as strings, e.g. null, null, "A", "B".
        Collections.sort(products, (i1, i2) -> {
            if (i1.getBySertificate() == null || i2.getBySertificate() == null) {
                return i1.getBySertificate() == null
                        ? (i2.getBySertificate() == null ? 0 : -1)
                        : 1;
            }
            return i1.getBySertificate().compareTo(i2.getBySertificate());
        });
        // Rebuilds the groups from this list. Adds each product to its certificate's group and
        // skips any already there by equals, so no group holds duplicate entries.
        mProductsInCeriticates.clear();
        // Products without a certificate are not grouped.
        for(Product product : products) {
            if(PojoUtils.isNull(product.getBySertificate())) {
                continue;
            }
            if(mProductsInCeriticates.containsKey(product.getBySertificate())) {
                List<Product> currentProducts = mProductsInCeriticates
                        .get(product.getBySertificate());
                List<Product> certificateProducts = CollectionsUtils.wrapListNonNull(currentProducts);
                if(certificateProducts.contains(product)) {
                    continue;
                }
                certificateProducts.add(product);
                mProductsInCeriticates.put(product.getBySertificate(), certificateProducts);
            } else {
                List<Product> newProducts = new ArrayList<>();
                newProducts.add(product);
                mProductsInCeriticates.put(product.getBySertificate(), newProducts);
            }
        }
    }

}
