/*
 * Keeps the scanner cart's header and product list in step with a product list supplied by the
 * caller. setProductsList sorts the products and groups those with a certificate code into a
 * shared map. It also computes the count and total weight and, while the list is expanded, turns
 * the products into renderer models for a RecyclerView adapter. Expanding and collapsing, from the
 * header buttons or from expand, fill the adapter from the last stored list or empty it, and each
 * change is reported through ProductsListListener. Taps on rows and header buttons become listener
 * calls; the holder does not add or remove products itself.
 */
package ru.zenrivia.store.scanner.scannerCartFragment.renderer.cart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.R;
import ru.zenrivia.store.cart.renderer.ProductAllowShipmentsRendererView;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.order.details.ProductInCertificateDialog;
import ru.zenrivia.store.product.renderer.GiftCertificateRendererView;
import ru.zenrivia.store.product.renderer.ProductCartHorizontalRendererModel;

import shop.tornado.base.api.entities.pojo.product.Product;

import static butterknife.ViewCollections.set;
import static ru.zenrivia.base.utils.FormatUtils.formatWeight;
import static ru.zenrivia.base.utils.PixelUtils.getPixelsFromDp;
import static ru.zenrivia.base.utils.ViewUtils.DRAWABLE_RIGHT;
import static ru.zenrivia.base.utils.ViewUtils.TEXT;
import static ru.zenrivia.base.utils.ViewUtils.VISIBLE;
import static shop.tornado.base.api.utils.CollectionsUtils.wrapListNonNull;
import static ru.zenrivia.store.api.utils.PojoUtils.isNotNull;
import static ru.zenrivia.store.api.utils.PojoUtils.isNull;
import static ru.zenrivia.store.utils.Utils.diffCallback;

public class ScanCartViewHolder {
    @BindView(R.id.cart_products_count)
    TextView mCartProductsCount;
    @BindView(R.id.cart_products_weight)
    TextView mCartProductsWeight;
    @BindView(R.id.cart_products_remove_all)
    ImageButton mCartProductsRemoveAll;
    @BindView(R.id.cart_products_recycler)
    RecyclerView mCartProductsRecycler;
    @BindView(R.id.cart_products_container)
    ViewGroup mCartProductsContainer;
    @BindView(R.id.cart_products_spacing)
    View mCartProductsSpacing;
    @BindView(R.id.cart_products_switch_visible)
    AppCompatButton mCartProductsSwitchVisible;
    @BindView(R.id.cart_products_save)
    Button mSave;
    @BindView(R.id.cart_products_split)
    View mSplitProducts;
    @BindView(R.id.cart_products_switch_background)
    View mSwitchBackground;
    @BindView(R.id.cart_products_count_label)
    TextView mCartProductsCountLabel;
    @BindView(R.id.cart_products_collapse)
    Button mCollapse;

    @BindView(R.id.product_allow_shipments)
    @Nullable
    TextView mProductAllowShipments;

    /**
     * Layout id of the row renderer, passed to ScannerCartProductRendererView as its model type.
     */
    private final int mRendererModelType;
    private RendererRecyclerAdapter mAdapter;

    private ScannerCartProductRendererView mCartProductRendererView;
    /**
     * Starts true; setupViews applies this initial state to the header views, and every expand or
     * collapse path changes it through setProductsExpanded.
     */
    private boolean mProductsExpanded = true;
    /**
     * Sorted copy of the last list given to setProductsList; null before the first call and after
     * clearShoppingCart. Expanding refills the recycler from it, and a larger new list compared
     * with it triggers expandedList(..., true).
     */
    private List<Product> mLastProducts;
    private boolean mVisibleSaveCart;
    private boolean mIsVisibleForCart;
    private boolean mIsVisibleForScan;
    /**
     * Certificate code to its products, rebuilt from scratch on every setProductsList; read when
     * building certificate rows and when a certificate row is clicked.
     */
    private final Map<String, List<Product>> mProductsInCeriticates= new HashMap<>();
    private final ProductsListListener mProductsListListener;

    /**
     * Receives each user action from rows and header; the holder only forwards these calls and
     * does not change its stored list in response.
     */
    public interface ProductsListListener {
        void removeProduct(Product item);

        void clearCart();

        void onProductClicked(Product item);

        void decrementProduct(Product item);

        void favoriteProduct(Product item, boolean favorite);

        void incrementProduct(Product item);

        /**
         * expanded is the new state; isNewProduct is true only when setProductsList saw the list
         * grow while expanded.
         */
        void expandedList(boolean expanded, boolean isNewProduct);
    }

    /**
     * Binding must come first because setupViews reads the bound recycler and buttons.
     */
    public ScanCartViewHolder(BaseStoreActivity screenActivity, View containerView, ProductsListListener productsListListener) {
        ButterKnife.bind(this, containerView);
        mProductsListListener = productsListListener;
        mRendererModelType = R.layout.scanner_cart_holder;
        setupViews(screenActivity);
    }

    protected Context getContext() {
        return mCartProductsRecycler.getContext();
    }

    private void setupViews(BaseStoreActivity screenActivity) {
        mAdapter = new RendererRecyclerAdapter();
        // One click callback serves every row, and the clicked view's id picks the listener
        // method: both the minus and delete-amount controls decrement, while plus, the amount area
        // and the cart button increment.
        mCartProductRendererView = new ScannerCartProductRendererView(screenActivity, mRendererModelType, (v, item, position) -> {
            switch (v.getId()) {
                case R.id.product_holder_root:
                    mProductsListListener.onProductClicked(item);
                    break;
                case R.id.delete_product:
                    mProductsListListener.removeProduct(item);
                    break;
                case R.id.product_amount_delete:
                case R.id.product_amount_minus:
                    mProductsListListener.decrementProduct(item);
                    break;
                case R.id.product_amount_plus:
                case R.id.product_amount_root:
                case R.id.product_cart:
                    mProductsListListener.incrementProduct(item);
                    break;
                case R.id.product_like:
                    // The like control is cast to CompoundButton, and its checked state after the
                    // tap is passed as the new favorite value.
                    mProductsListListener.favoriteProduct(item, ((CompoundButton) v).isChecked());
                    break;
                default:
                    break;
            }
        });
        mAdapter.registerRenderer(mCartProductRendererView);
        mAdapter.registerRenderer(new GiftCertificateRendererView(screenActivity,
                R.layout.gift_certificate_holder,
                (viewId, position) -> ProductInCertificateDialog.create(screenActivity, viewId, mProductsInCeriticates.get(viewId)).show()));
        // After the adapter is attached, change animations are switched off so rows rebound in
        // place, for example after setLoading, are not cross-faded; the cast requires a
        // SimpleItemAnimator.
        mCartProductsRecycler.setAdapter(mAdapter);
        ((SimpleItemAnimator) mCartProductsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // Applies the initial expanded state to the toggle, spacing, collapse button and
        // save-button layout; remove-all and save visibility are left alone because mLastProducts
        // is still null.
        setProductsExpanded(mProductsExpanded);
    }

    /**
     * These setters only store flags; apart from setVisibleSaveCart, they take effect on the next
     * setProductsList or setProductsExpanded call.
     */
    public void setVisibleForCartWithSave(boolean value) {
        mIsVisibleForCart = value;
        mVisibleSaveCart = value;
    }

    public void setVisibleForCart(boolean value) {
        mIsVisibleForCart = value;
    }

    public void setVisibleSaveCart(boolean value) {
        mVisibleSaveCart = value;
        setProductsExpanded(mProductsExpanded);
    }

    public void setVisibleForScan(boolean value) {
        mIsVisibleForScan = value;
    }

    /**
     * Forces the expanded state and refills rows from the stored list; with mLastProducts null the
     * rows stay as they were, but the listener is still notified.
     */
    public void expand() {
        setProductsExpanded(true);
        setRecyclerItems(mLastProducts);
        mProductsListListener.expandedList(mProductsExpanded, false);
    }

    /**
     * Only updates views and layout, not the adapter; callers that expand or collapse must set or
     * clear the items themselves.
     */
    public void setProductsExpanded(boolean value) {
        mProductsExpanded = value;
        set(mCartProductsSwitchVisible, DRAWABLE_RIGHT, value ?
                R.drawable.vector_arrow_up_white : R.drawable.vector_arrow_down_white);
        set(mCartProductsSwitchVisible, TEXT, value ?
                R.string.cart_products_collapse_list : R.string.cart_products_list);
        set(mCartProductsSpacing, VISIBLE, value);
        set(mCollapse, VISIBLE, value);
        // Before any list has arrived, these two buttons keep their current visibility.
        if (mLastProducts != null) {
            set(mCartProductsRemoveAll, VISIBLE, !mLastProducts.isEmpty() && mProductsExpanded && mIsVisibleForCart);
            set(mSave, VISIBLE, !mLastProducts.isEmpty() && mVisibleSaveCart);
        }
        changeParams(value);
    }

    /**
     * The passed list is sorted in place, so the caller sees the new order.
     */
    public void setProductsList(List<Product> products) {
        if (products == null) {
            return;
        }
        sortBySertificate(products);
        mCartProductsCount.setText(String.valueOf(products.size()));
        set(mCartProductsRemoveAll, VISIBLE, !products.isEmpty() && mProductsExpanded && mIsVisibleForCart);
        set(mSave, VISIBLE, !products.isEmpty() && mVisibleSaveCart);
        set(mCartProductsSwitchVisible, VISIBLE, !products.isEmpty());
        set(mSwitchBackground, VISIBLE, !products.isEmpty());
        // Each product contributes its cart amount, or its base amount when the cart amount is
        // zero. Products of type "weight" add that amount directly; others add amount times unit
        // weight and are skipped when they have no unit weight.
        BigDecimal weight = BigDecimal.ZERO;
        for (Product product : products) {
            BigDecimal amount;
            if (product.getAmountInCart().signum() == 0)
                amount = product.getAmount();
            else
                amount = product.getAmountInCart();
            if ("weight".equals(product.getType())) {
                weight = weight.add(amount);
            } else if (product.getWeight() != null && amount != null) {
                weight = weight.add(amount.multiply(product.getWeight()));
            }
        }
        int measure;
        // Totals under one are multiplied by 1000 and shown with product_cart_weight_g. For
        // example, a weight product with amount 0.2 plus 3 pieces of unit weight 0.05 gives 0.35,
        // shown as 350; a total of 2.5 stays 2.5 with product_cart_weight_kg.
        if (weight.compareTo(BigDecimal.ONE) < 0) {
            weight = weight.multiply(new BigDecimal(1000));
            measure = R.string.product_cart_weight_g;
        } else {
            measure = R.string.product_cart_weight_kg;
        }
        set(mCartProductsWeight, VISIBLE, weight.signum() > 0);
        mCartProductsWeight.setText(String.format("(%s)",
                getContext().getString(measure, formatWeight(weight))));

        // Growth is measured against the previous call: 2 stored products and 3 new ones count as
        // an addition. With no previous list (first call or after clearShoppingCart) the list
        // never counts as grown.
        boolean needExpand = mLastProducts != null && mLastProducts.size() < products.size();
        // While collapsed, the recycler stays empty; the new list is only stored and shown on the
        // next expand.
        if (needExpand && mProductsExpanded) {
            setRecyclerItems(products);
            mProductsListListener.expandedList(mProductsExpanded, true);
        } else if (mProductsExpanded) {
            setRecyclerItems(products);
        }
        // Stored after sorting, so later expands show the same order.
        mLastProducts = new ArrayList<>(products);

        // An empty list switches the header to collapsed. When it was expanded, the rows were
        // already replaced by an empty set above, and no expandedList call is made here.
        if (products.isEmpty()) {
            setProductsExpanded(false);
        }
    }

    /**
     * Header button handler; the toggle branch also swaps the adapter contents, which
     * setProductsExpanded alone does not do.
     */
    @Optional
    @OnClick({R.id.cart_products_collapse, R.id.cart_products_remove_all, R.id.cart_products_switch_visible})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cart_products_collapse:
                collapse();
                break;
            case R.id.cart_products_switch_visible:
                setProductsExpanded(!mProductsExpanded);
                if (mProductsExpanded) {
                    setRecyclerItems(mLastProducts);
                } else {
                    mAdapter.setItems(Collections.emptyList(), diffCallback);
                }
                mProductsListListener.expandedList(mProductsExpanded, false);
                break;
            case R.id.cart_products_remove_all:
                mProductsListListener.clearCart();
                break;
        }
    }

    /**
     * Same sequence as the collapsing branch of the toggle: header state first, then empty rows,
     * then the listener.
     */
    private void collapse() {
        setProductsExpanded(false);
        mAdapter.setItems(Collections.emptyList(), diffCallback);
        mProductsListListener.expandedList(mProductsExpanded, false);
    }

    /**
     * Registering this renderer turns on the shipment section in setRecyclerItems, which checks
     * for this layout id, so it only affects lists rendered afterwards.
     */
    public void setShipmentsClickListener(Context context, OnItemClickListener shipmentsClickListener) {
        mAdapter.registerRenderer(new ProductAllowShipmentsRendererView(context,
                R.layout.shopping_cart_allow_shipments_holder, shipmentsClickListener));
    }

    private void setRecyclerItems(List<Product> products) {
        if (products == null) {
            return;
        }


        // Works on a copy so that removing shipment products does not alter the stored list.
        List<Product> items = new ArrayList<>(products);
        Iterator iterator = items.iterator();
        List sertificateItems = new ArrayList<>();
        // Products with a nonzero shipment type move into a leading section with a single header
        // model. They are removed before the certificate check, so such a product that also has a
        // certificate code appears here as well as inside its certificate entry.
        if (mAdapter.isRegisterRenderer(R.layout.shopping_cart_allow_shipments_holder)) {
            while (iterator.hasNext()) {
                Product product = (Product) iterator.next();
                if (product.getShipmentType() != 0) {
                    //показываем типы отправки
                    if (sertificateItems.isEmpty()) {
                        sertificateItems.add(new ProductAllowShipmentsRendererView.ProductAllowShipmentsRendererModel());
                    }
                    sertificateItems.add(new ProductCartHorizontalRendererModel(product));
                    iterator.remove();
                }
            }
        }
        // Remaining products without a certificate code each get a row; certificate products are
        // skipped here and shown through their certificate entry below.
        for (Product product : items) {
            if (isNotNull(product.getBySertificate())) {
                //будем показывать товары в отдельном итеме
                continue;
            }
            sertificateItems.add(new ScannerCartProductRendererView.ScannerCartProductModel(product));
        }

        // One entry per certificate code, appended after all plain rows, in the HashMap's
        // iteration order.
        if (mProductsInCeriticates.keySet().size() > 0) {
            for (String sertificateCode : mProductsInCeriticates.keySet()) {
                sertificateItems.add(new GiftCertificateRendererView.GiftCertificateRendererModel(sertificateCode, mProductsInCeriticates.get(sertificateCode)));
            }
        }
        mAdapter.setItems(sertificateItems, diffCallback);
    }

    /**
     * With the stored list dropped, the next setProductsList will not report growth, and expand or
     * the toggle add no rows until a new list arrives.
     */
    public void clearShoppingCart(){
        mLastProducts = null;
    }

    /**
     * The count label's top margin depends on mIsVisibleForCart (15dp or 8dp), not on the expanded
     * flag.
     */
    private void changeParams(boolean value) {
        setSaveButtonParams(value);
        set(mSplitProducts, VISIBLE, value);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mCartProductsCountLabel.getLayoutParams();
        params.topMargin = getPixelsFromDp(getContext(), mIsVisibleForCart ? 15 : 8);
    }

    /**
     * When expanded, save sits below the split view; when collapsed, it aligns to the parent top.
     * The opposite rule is removed first so the two placements never stack, and setLayoutParams
     * applies the change.
     */
    private void setSaveButtonParams(boolean value) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSave.getLayoutParams();
        if (value) {
            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.BELOW, R.id.cart_products_split);
        } else {
            params.removeRule(RelativeLayout.BELOW);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        mSave.setLayoutParams(params);
    }

    /**
     * Plain products come first, then products in ascending certificate code order; [A(cert X), B,
     * C(cert W)] becomes [B, C, A].
     */
    private void sortBySertificate(List<Product> items){
        Collections.sort(items, (product1, product2) -> {
            // Orders by certificate code. Products without a code sort before those with one.
            if (product1.getBySertificate() != null && product2.getBySertificate() != null)
                return product1.getBySertificate().compareTo(product2.getBySertificate());
            else if (product1.getBySertificate() != null)
                return 1;
            else if (product2.getBySertificate() != null)
                return -1;
            else
                return 0;
        });
        // The map is rebuilt each time so that certificates no longer present disappear; a product
        // already in its code's list, compared by equals, is not added twice.
        mProductsInCeriticates.clear();
        for (Product product : items) {
            if (isNull(product.getBySertificate())) {
                continue;
            }
            if (mProductsInCeriticates.containsKey(product.getBySertificate())) {
                List<Product> certItems = wrapListNonNull(mProductsInCeriticates.get(product.getBySertificate()));
                if (certItems.contains(product)) {
                    continue;
                }
                certItems.add(product);
                mProductsInCeriticates.put(product.getBySertificate(), certItems);
            } else {
                List<Product> products = new ArrayList<>();
                products.add(product);
                mProductsInCeriticates.put(product.getBySertificate(), products);
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row so that the renderer's loading flag reaches all
     * visible items.
     */
    public void setLoading(boolean loading) {
        mCartProductRendererView.setLoading(loading);
        mAdapter.notifyDataSetChanged();
    }

}
