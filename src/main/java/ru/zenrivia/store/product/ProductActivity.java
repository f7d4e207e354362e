/*
 * Shows one product and lets the user change how much of it is in the cart. The Product arrives
 * through the start intent and goes to ProductPresenter, and onProductChanged redraws the screen
 * each time the presenter delivers a copy: on every resume, and after cart or favorite changes.
 * The plus, minus, add and discount-card buttons all go through changeProductCount, which computes
 * the new amount, checks it against the minimum and maximum, and reports it to the cart presenter.
 * mProduct is the shared state that visibleAmount, calcAmountDiscount, setQuantityDiscount and
 * updatePrice read, and its by-count flag decides whether amounts show as weight or as pieces.
 */
package ru.zenrivia.store.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.library.SmartRatingBar;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.viven.imagezoom.ImageZoomHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.CustomRadioGroup;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.cart.ShoppingCart;
import shop.tornado.base.api.entities.enumiration.ShippingType;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.product.pager.ProductPagerAdapter;
import ru.zenrivia.store.product.renderer.ProductImageRendererView;
import ru.zenrivia.store.product.renderer.label.ProductLabelRendererView;
import ru.zenrivia.store.utils.EspressoTestingIdlingResource;
import ru.zenrivia.store.utils.Utils;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import shop.tornado.base.api.entities.pojo.image.RestMapImage;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.entities.pojo.product.discount.QtyDiscount;

import static butterknife.ViewCollections.set;
import static ru.zenrivia.base.utils.ViewUtils.INVISIBLE;
import static ru.zenrivia.base.utils.ViewUtils.TEXT_COLOR;
import static ru.zenrivia.base.utils.ViewUtils.TEXT_STRING;
import static ru.zenrivia.base.utils.ViewUtils.VISIBLE;

public class ProductActivity extends BaseStoreActivity implements ProductMvpView {

    /**
     * Intent extra keys. start writes both, providePresenter reads the product back and onCreate
     * reads the scanner flag.
     */
    private static final String EXTRA_PRODUCT = "EXTRA_PRODUCT";
    private static final String IS_PRODUCT_SCANNER = "IS_PRODUCT_SCANNER";

    @BindView(R.id.product_image_recycler)
    RecyclerView mProductImageRecycler;
    @BindView(R.id.product_name)
    TextView mProductName;
    @BindView(R.id.product_price)
    TextView mProductPrice;
    @BindView(R.id.product_price_by_qty)
    TextView mProductPriceByQty;
    @BindView(R.id.product_price_old)
    TextView mProductPriceOld;
    @BindView(R.id.product_amount_minus)
    ImageButton mProductAmountMinus;
    @BindView(R.id.product_amount_plus)
    ImageButton mProductAmountPlus;
    @BindView(R.id.product_amount)
    TextView mProductAmount;
    @BindView(R.id.product_amount_root)
    ViewGroup mProductAmountRoot;
    @BindView(R.id.product_kit_type)
    MaterialCardView mProductKitType;
    @BindView(R.id.product_kit_type_icon)
    TextView mProductKitTypeIcon;
    @BindView(R.id.product_kit_type_value)
    TextView mProductKitTypeValue;
    @BindView(R.id.product_kit_type_from)
    TextView mProductKitTypeFrom;
    @BindView(R.id.product_pack)
    CustomRadioGroup mProductPack;
    @BindView(R.id.product_count_pack_root)
    RelativeLayout mProductCountPerPack;
    @BindView(R.id.product_count_per_pack_text)
    TextView mProductCountPerPackText;
    @BindView(R.id.product_count_root)
    RelativeLayout mProductCountRoot;
    @BindView(R.id.product_count)
    TextView mProductCount;
    @BindView(R.id.product_count_text)
    TextView mProductCountText;
    @BindView(R.id.product_count_radio)
    RadioButton mProductCountRadio;
    @BindView(R.id.product_count_pack_radio)
    RadioButton mProductCountPackRadio;
    @BindView(R.id.product_type_weight)
    TextView mProductTypeWeight;
    @BindView(R.id.product_type_pieces)
    TextView mProductTypePieces;
    @BindView(R.id.product_dont_cart_description)
    TextView mProductDontCartDescription;
    @BindView(R.id.product_add_in_cart)
    ImageButton mProductAddInCart;
    @BindView(R.id.product_share)
    ImageButton mProductShare;
    @BindView(R.id.product_discount)
    TextView mProductDiscount;
    @BindView(R.id.product_allow_shipments)
    TextView mProductAllowShipments;
    @BindView(R.id.product_tabs)
    TabLayout mProductTabs;
    @BindView(R.id.product_pager)
    ViewPager mProductPager;
    @BindView(R.id.product_anim_contaoner)
    ViewGroup mProductAnimContainer;
    @BindView(R.id.product_labels_recycler)
    RecyclerView mProductLabelsRecycler;
    @BindView(R.id.product_screen_container)
    ViewGroup mProductScreenContainer;
    @BindView(R.id.product_image_indicator)
    ScrollingPagerIndicator mImageIndicator;
    @BindView(R.id.product_header_container)
    ViewGroup mProductHeaderContainer;
    @BindView(R.id.product_like)
    CheckBox mProductLike;
    @BindView(R.id.product_one_feature)
    TextView mProductOneFeature;
    @BindView(R.id.product_rating)
    SmartRatingBar mProductRating;
    @BindView(R.id.product_rating_text)
    TextView mProductRatingText;
    @BindView(R.id.product_loyalty_points)
    TextView mProductLoyaltyPoints;
    /**
     * Quantity controls, shown as a group only while the cart amount is positive, the opposite of
     * mCartViews.
     */
    @BindViews({R.id.product_amount_plus, R.id.product_amount, R.id.product_amount_minus, R.id.product_amount_root})
    List<View> mAmountViews;
    /**
     * Add-to-cart button, shown only when nothing is in the cart and the screen was not opened
     * with the scanner flag.
     */
    @BindViews({R.id.product_add_in_cart})
    List<View> mCartViews;


    /**
     * Assigned by ProductActivity$$PresentersBinder with the instance returned from
     * providePresenter.
     */
    @InjectPresenter
    ProductPresenter mProductPresenter;

    private RendererRecyclerAdapter mLabelsAdapter;
    private RendererRecyclerAdapter mAdapterImage;

    private ProductImageRendererView mProductImageRendererView;
    private ProductLabelRendererView mLabelRendererView;

    /**
     * Latest product from onProductChanged. It is null until the first delivery, which is why
     * visibleAmount and changeProductCount return early on null.
     */
    private Product mProduct;

    private boolean mIsProductScanner;
    private ProductPagerAdapter mProductPagerAdapter;

    private ImageZoomHelper mImageZoomHelper;

    public static void start(Context context, Product product) {
        start(context, product, false);
    }

    /**
     * The two-argument overload passes false for the scanner flag.
     */
    public static void start(Context context, Product product, boolean isProductScanner) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra(EXTRA_PRODUCT, product);
        intent.putExtra(IS_PRODUCT_SCANNER, isProductScanner);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return -1;
    }

    @Override
    protected int getLayout() {
        return R.layout.product_activity;
    }

    /**
     * Called through the presenters binder. If the intent lacks the product extra,
     * getParcelableExtra yields null and the presenter gets a null product.
     */
    @ProvidePresenter
    ProductPresenter providePresenter() {
        return new ProductPresenter(
                getRepositoriesFacade(), (Product) getIntent().getParcelableExtra(EXTRA_PRODUCT)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsProductScanner = getIntent().getBooleanExtra(IS_PRODUCT_SCANNER, false);
        // setupImageRecycler and setupRecycler create mAdapterImage, mLabelsAdapter and
        // mLabelRendererView, all of which onProductChanged writes into, so they must exist before
        // any product is delivered.
        setupViews();
        setupPager();
        setupImageRecycler();
        setupRecycler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, and each answer comes back through onProductChanged,
        // so one resume can redraw the screen more than once.
        mProductPresenter.obtainLocalProduct();
        mProductPresenter.obtainProduct();
    }

    public ProductPresenter getProductPresenter() {
        return mProductPresenter;
    }

    @Override
    public void onProductChanged(Product product, boolean isRemote) {
        this.mProduct = product;
        // Without a main category the title keeps whatever it showed before.
        if (product.getMainCategory() != null) {
            setTitle(product.getMainCategory().getName());
        }
        mProductName.setText(product.getName());
        if (PojoUtils.isNotNull(product.getPrice())) {
            // The single-unit line reads, for example, "1 kg" for unit "kg". Like the price, it
            // changes only when the product has a price.
            mProductCount.setText(String.format("%s %s", 1, product.getUnit()));
            mProductPrice.setText(FormatUtils.formatPrice(product.getPrice()));
        }
        boolean discount = product.getDiscount() != null;
        // The price turns the accent color whenever a discount value is present, and black
        // otherwise.
        mProductPrice.setTextColor(ContextCompat.getColor(this, discount ? R.color.color_assets_16 : R.color.black));
        // A product with no average weight per piece labels the pieces toggle with its own unit
        // instead of the generic pieces string.
        mProductTypePieces.setText(PojoUtils.isZero(product.getAvgWeightOne()) ? product.getUnit() : getString(R.string.pieces));

        List<RendererModel> models = new ArrayList<>();

        // The main image goes first, followed by each extra image with its small variant removed.
        // With no main image, one empty RestMapImage becomes the only page, so the image pager is
        // never empty and any extra images are skipped.
        if (!CollectionsUtils.wrapMapNonNull(product.getMainImage()).isEmpty()) {
            models.add(new ProductImageRendererView.ProductImageRendererModel(product.getMainImage()));
            for (RestMapImage image : CollectionsUtils.wrapListNonNull(product.getImages())) {
                image.removeSmall();
                models.add(new ProductImageRendererView.ProductImageRendererModel(image));
            }
        } else {
            models.add(new ProductImageRendererView.ProductImageRendererModel(new RestMapImage()));
        }
        mAdapterImage.setItems(models);

        // The badge wraps the discount value between a minus and a percent sign, for example 15
        // becomes "-15%". It is shown only when the discount is non-null.
        mProductDiscount.setText(String.format("-%s%%", product.getDiscount()));
        set(mProductDiscount, VISIBLE, discount);

        // Сброс типа заполнения
        mLabelRendererView.setFirst(product.getDiscount() == null);
        // The whole labels list is redrawn so every bound holder picks up the value just passed to
        // setFirst.
        mLabelsAdapter.notifyDataSetChanged();

        // Both rating views are made invisible, though they keep their space, unless the rating is
        // above zero. Either way they are filled, with zero when there is no rating.
        boolean hasRating = product.getRating() > 0.0;
        set(mProductRatingText, INVISIBLE, !hasRating);
        set(mProductRating, INVISIBLE, !hasRating);
        mProductRatingText.setText(hasRating ? String.valueOf(mProduct.getRating()) : "0.0");
        mProductRating.setRatingNum(hasRating ? (float) product.getRating() : 0.0f);

        // The reward count is parsed as a double to pick the declension form from
        // points_declension, so getRewardPoints must be numeric or parseDouble throws. Without
        // loyalty data the previous text stays.
        if (product.getProductLoyalty() != null) {
            mProductLoyaltyPoints.setText(
                    getString(R.string.product_point_reward,
                            product.getProductLoyalty().getRewardPoints(),
                            FormatUtils.declension(Double.parseDouble(product.getProductLoyalty().getRewardPoints()),
                                    false,
                                    getResources().getStringArray(R.array.points_declension)
                            )
                    )
            );
        }

        set(mProductAllowShipments, INVISIBLE, product.getShipmentType() == 0);
        // Type 0 hides the label. A type other than DELIVERY or PICKUP keeps the label visible
        // with its earlier text and color.
        switch (product.getShipmentType()) {
            case ShippingType.DELIVERY:
                mProductAllowShipments.setText(R.string.product_shipping_type_delivery);
                mProductAllowShipments.setTextColor(ContextCompat.getColor(this, R.color.color_assets_13));
                break;
            case ShippingType.PICKUP:
                mProductAllowShipments.setText(R.string.product_shipping_type_pickup);
                mProductAllowShipments.setTextColor(ContextCompat.getColor(this, R.color.order_tracking_info_background));
                break;
        }
        // Checking the box calls onCheckedLike when the state changes. Its early return on a set
        // favoriteId stops this programmatic check from adding the favorite a second time.
        mProductLike.setChecked(mProduct.getFavoriteId() != null);

        // A null status, or one equal to "A" ignoring case, counts as active. An inactive product
        // hides both the quantity controls and the add button and shows the not-active message
        // instead.
        boolean active = mProduct.getStatus() == null || "A".equalsIgnoreCase(mProduct.getStatus());
        boolean inStock = mProduct.getInStock() != null ? mProduct.getInStock().compareTo(BigDecimal.ZERO) > 0 : true;
        set(mProductDontCartDescription, VISIBLE, !active);
        if (active) {
            visibleAmount(false);
        } else {
            mProductDontCartDescription.setText(R.string.product_not_active);
            set(mAmountViews, VISIBLE, false);
            set(mCartViews, VISIBLE, false);
        }
        boolean isCountInPack = product.getCountInPack() != null && product.getCountInPack().compareTo(BigDecimal.ZERO) > 0;

        set(mProductPack, VISIBLE, false);
        set(mProductCountPerPackText, TEXT_STRING, isCountInPack ?
                getString(R.string.product_count_in_pack, product.getCountInPack().toString()) : "");
        // The pack group stays hidden, but its radio selection still follows the product's
        // countByPack flag.
        mProductPack.check(product.isCountByPack() ? R.id.product_count_pack_radio : R.id.product_count_radio);

        // Type 1 selects weight and type 2 selects pieces. A product with no average weight is
        // always shown in pieces; otherwise the by-count flag decides.
        if (PojoUtils.isZero(product.getAvgWeightOne())) {
            setSelectedType(2);
        } else {
            setSelectedType(product.isByCount() ? 2 : 1);
        }
        // These three steps all read mProduct as set above. They refresh the kit-card label, its
        // highlight against the current cart amount, and then the price lines.
        setQuantityDiscount();
        calcAmountDiscount(mProduct.getAmountInCart());
        updatePrice(mProduct);

        // Tells the Espresso idling resource that one product render has finished.
        EspressoTestingIdlingResource.decrement();
    }

    @Override
    public void onChangeListLabels(List<RendererModel> models) {
        set(mProductLabelsRecycler, VISIBLE, !models.isEmpty());
        mLabelsAdapter.setItems(models, Utils.diffCallback);
    }

    @Override
    public void onChangeListSimilar(List<RendererModel> models) {

    }

    @Override
    public void onChangeListReview(List<RendererModel> models) {
        // The review count goes on the third tab, index 2. A non-empty list uses the counted title
        // and an empty one the plain title. Nothing happens if that tab does not exist.
        TabLayout.Tab tab = mProductTabs.getTabAt(2);
        if (tab != null) {
            String title = models.size() > 0
                    ? getString(R.string.product_pager_reviews_with_count, (models.size()))
                    : getString(R.string.product_pager_reviews);
            tab.setText(title);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The zoom helper sees each touch first. Only events it does not consume reach normal
        // dispatch.
        return mImageZoomHelper.onDispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAuthenticationSuccess() {
        super.onAuthenticationSuccess();
    }

    @Override
    public void onAuthenticationFail() {
        super.onAuthenticationFail();
    }

    @OnClick(R.id.product_share)
    public void onClickShare() {
        // Sharing happens only when the product has a URL. It sends the URL as plain text, with
        // the product name as both the subject and the chooser title.
        if (mProduct.getUrl() != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, mProduct.getName());
            shareIntent.putExtra(Intent.EXTRA_TEXT, mProduct.getUrl());
            startActivity(Intent.createChooser(shareIntent, mProduct.getName()));
        }
    }

    @OnCheckedChanged(R.id.product_like)
    public void onCheckedLike(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The guard returns when the product already has a favorite id, which is the case
            // whenever onProductChanged re-checks the box for a known favorite.
            if (mProduct.getFavoriteId() != null) {
                return;
            }
            mFavoritesPresenter.addFavorite(mProduct);
        } else {
            // Clearing the id locally right away means that checking again later adds the favorite
            // anew instead of hitting the guard above.
            mFavoritesPresenter.removeFavorite(mProduct);
            mProduct.setFavoriteId(null);
        }
    }

    private void visibleAmount() {
        visibleAmount(true);
    }

    /**
     * Syncs the amount, kit-card and cart-button visibility with mProduct. Passing true animates
     * the changes inside mProductAnimContainer.
     */
    private void visibleAmount(boolean isAnimation) {
        if (mProduct == null) {
            return;
        }
        if (isAnimation) {
            TransitionSet productActivityTransition = ViewUtils.getProductActivityTransition();
            TransitionManager.beginDelayedTransition(mProductAnimContainer, productActivityTransition);
        }
        // A null or zero cart amount both count as empty.
        boolean isAmountZero = mProduct.getAmountInCart() == null || mProduct.getAmountInCart().signum() == 0;

        boolean isCountInPackCheck = mProduct.getCountInPack() != null && mProduct.getCountInPack().signum() != 0;
        boolean isQtyDiscounts = !CollectionsUtils.isEmpty(mProduct.getQtyDiscounts());
        String countInCart = String.format("%s %s", 1, mProduct.getUnit());
        String price = getString(R.string.product_price_by_value, FormatUtils.formatPrice(mProduct.getPrice()), countInCart);

        BigDecimal amountInCart = mProduct.getAmountInCart();
        set(mProductKitType, VISIBLE, isQtyDiscounts && !isAmountZero);
        set(mProductTypeWeight, VISIBLE, !PojoUtils.isZero(mProduct.getAvgWeightOne()));
        if (!isAmountZero) {
            String formatCount = FormatUtils.formatCount(amountInCart);
            if (mProduct.isByCount()) {
                // In by-count mode the stored amount is a weight, and the displayed pieces are
                // that weight divided by the average weight, rounded down at the dividend's scale.
                // For example, 1.8 / 0.6 gives 3.0, shown as 3.
                BigDecimal divide = mProduct.getAmountInCart().divide(mProduct.getAvgWeightOne(), RoundingMode.DOWN);
                mProductAmount.setText(String.valueOf(divide.intValue()));
            } else {
                mProductAmount.setText(formatCount);
            }
        }

        mProductPriceOld.setText(PojoUtils.isNull(mProduct.getOldPrice()) ? "" : FormatUtils.formatOldPrice(mProduct.getOldPrice()));
        set(mAmountViews, VISIBLE, mProduct.getAmountInCart().signum() == 1);
        set(mCartViews, VISIBLE, mProduct.getAmountInCart().signum() != 1 && !mIsProductScanner);
        set(mProductCount, VISIBLE, isAmountZero);
        set(mProductPriceByQty, INVISIBLE, isAmountZero);
        setQuantityDiscount();
    }

    /**
     * Highlights the kit card once the amount reaches the first tier's threshold. In by-count mode
     * both sides become pieces, rounded at the dividend's scale. For example, with threshold 2 and
     * average weight 0.6, 3.33 rounds up to 4 pieces, and a cart of 2.4 gives 4.0, which reaches
     * 4. The card is left unchanged when there are no tiers.
     */
    private void calcAmountDiscount(BigDecimal resultAmount) {
        List<QtyDiscount> qtyDiscounts = mProduct.getQtyDiscounts();
        boolean qtyDiscount = mProduct.isByCount();

        if (!CollectionsUtils.isEmpty(qtyDiscounts)) {
            BigDecimal discount = qtyDiscounts.get(0).getFrom();
            if (qtyDiscount) {
                BigDecimal from = discount.divide(mProduct.getAvgWeightOne(), RoundingMode.UP);
                changeColorProductKit(resultAmount.divide(mProduct.getAvgWeightOne(), RoundingMode.DOWN).compareTo(from) >= 0);
            } else {
                changeColorProductKit(resultAmount.compareTo(discount) >= 0);
            }
        }
    }

    /**
     * With an empty cart the unit price is shown. Otherwise the total is the applicable tier's
     * fixPrice, or the regular price, times the amount; for example fixPrice 90 times 3 gives 270.
     * The per-quantity line always shows the chosen unit price for one unit.
     */
    private void updatePrice(Product product) {
        QtyDiscount qtyDiscount = getQtyDiscount(product);
        boolean isAmountZero = product.getAmountInCart() == null || product.getAmountInCart().signum() == 0;

        String countInCart = String.format("%s %s", 1, product.getUnit());

        String price = qtyDiscount == null ? FormatUtils.formatPrice(product.getPrice()) : FormatUtils.formatPrice(qtyDiscount.getFixPrice());

        if (isAmountZero) {
            mProductPrice.setText(FormatUtils.formatPrice(product.getPrice()));
        } else {
            if (qtyDiscount != null) {
                BigDecimal multiply = qtyDiscount.getFixPrice().multiply(product.getAmountInCart());
                mProductPrice.setText(FormatUtils.formatPrice(multiply));
            } else {
                BigDecimal multiply = FormatUtils.convertToBigDecimal(product.getPrice()).multiply(product.getAmountInCart());
                mProductPrice.setText(FormatUtils.formatPrice(multiply));
            }
        }

        if (mProductPriceByQty != null) {
            mProductPriceByQty.setText(getString(R.string.product_price_by_qty, price, countInCart));
        }
    }

    private void setupPager() {
        mProductPagerAdapter = new ProductPagerAdapter(getSupportFragmentManager(), this);
        // The ViewPager keeps up to three pages alive on each side of the current tab.
        mProductPager.setOffscreenPageLimit(3);
        mProductPager.setAdapter(mProductPagerAdapter);
        mProductTabs.setupWithViewPager(mProductPager);
    }

    private void setupViews() {
        mImageZoomHelper = new ImageZoomHelper(this);
        // In by-count mode plus and minus step by one piece; otherwise they step by the product's
        // qtyStep. Minus sends the negated step.
        mProductAmountPlus.setOnClickListener(view -> {
            changeProductCount(mProduct.isByCount() ? BigDecimal.ONE : mProduct.getQtyStep());
        });
        mProductAmountMinus.setOnClickListener(view -> {
            changeProductCount((mProduct.isByCount() ? BigDecimal.ONE : mProduct.getQtyStep()).negate());
        });
        mProductAddInCart.setOnClickListener(view -> {
            // Here the cart is empty, so changeProductCount adds qtyMin instead, and this value
            // matters only for its sign and the zero check.
            changeProductCount(mProduct.getQtyStep());
        });

        mProductPack.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedTap(int checkedId) {
            }

            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                // Stores the pack choice on the product and highlights whichever row, count or
                // per-pack, matches the checked radio.
                mProduct.setCountByPack(checkedId == R.id.product_count_pack_radio);
                mProductCountRoot.setSelected(checkedId == R.id.product_count_radio);
                mProductCountText.setSelected(checkedId == R.id.product_count_radio);
                mProductCountPerPack.setSelected(checkedId == R.id.product_count_pack_radio);
                mProductCountPerPackText.setSelected(checkedId == R.id.product_count_pack_radio);
            }
        });
    }

    /**
     * Applies a signed change from the buttons. The current amount is parsed from the first
     * space-separated token of mProductAmount, which must be numeric or new BigDecimal throws. The
     * result then either resets the cart, is rejected as above the maximum, or is stored and
     * reported to the cart presenter.
     */
    private void changeProductCount(BigDecimal value) {
        if (mProduct == null) {
            return;
        }
        boolean isAdd = BigDecimal.ZERO.compareTo(mProduct.getAmountInCart()) != 0;
        boolean byCount = mProduct.isByCount();
        boolean isArrowUp = value.signum() == 1;

        String amount = mProductAmount.getText().toString();
        String[] split = amount.split(" ");
        // Three cases. In by-count mode with something in the cart, the shown pieces plus the
        // change are turned back into weight, so 3 plus 1 at average weight 0.5 gives 2.0. By
        // weight, the change is added, so 1.5 plus 0.5 gives 2.0. With an empty cart, qtyMin is
        // added, so 0 becomes 0.5 when qtyMin is 0.5.
        BigDecimal resultAmount = byCount && isAdd ? new BigDecimal(split[0]).
                add(value).multiply(mProduct.getAvgWeightOne()) : new BigDecimal(split[0]).add(isAdd ? value : mProduct.getQtyMin());

        // A zero step, such as a zero qtyStep, changes nothing, even though the result was already
        // computed.
        if (value.compareTo(BigDecimal.ZERO) == 0) {
            return;
        }
        // Falling below the minimum, for example 0.5 minus 0.5 with qtyMin 0.5, empties the cart
        // line, returns to weight mode, and reports the change according to its sign.
        if (resultAmount.compareTo(mProduct.getQtyMin()) < 0) {
            mProduct.setAmountInCart(BigDecimal.ZERO);
            mProduct.setByCount(false);
            mProductAmount.setText("0");
            if (value.signum() == 1) {
                mShoppingCartPresenter.incrementProduct(mProduct);
            } else {
                mShoppingCartPresenter.decrementProduct(mProduct);
            }
            visibleAmount(true);
            return;
        }
        // An amount above a non-null maximum is silently ignored.
        if (mProduct.getQtyMax() != null && resultAmount.compareTo(mProduct.getQtyMax()) > 0) {
            return;
        }
        mProduct.setAmountInCart(resultAmount);
        if (isArrowUp) {
            mShoppingCartPresenter.incrementProduct(mProduct);
        } else {
            mShoppingCartPresenter.decrementProduct(mProduct);
        }
        // The layout animates only on the first add, when the cart was empty and the step is
        // positive.
        visibleAmount(!isAdd && isArrowUp);
        calcAmountDiscount(resultAmount);
        updatePrice(mProduct);
    }

    private void setupImageRecycler() {
        mAdapterImage = new RendererRecyclerAdapter();
        mProductImageRendererView = new ProductImageRendererView(this, R.layout.product_image_view_holder);
        mAdapterImage.registerRenderer(mProductImageRendererView);
        mProductImageRecycler.setAdapter(mAdapterImage);
        // Nested scrolling is turned off. The snap helper stops each swipe on one image, and the
        // indicator tracks the same recycler.
        mProductImageRecycler.setNestedScrollingEnabled(false);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mProductImageRecycler);
        mImageIndicator.attachToRecyclerView(mProductImageRecycler);
    }

    private void setupRecycler() {
        mLabelsAdapter = new RendererRecyclerAdapter();
        mLabelRendererView = new ProductLabelRendererView(this, R.layout.product_label_holder);
        mLabelsAdapter.registerRenderer(mLabelRendererView);
        mProductLabelsRecycler.setAdapter(mLabelsAdapter);
    }

    @Override
    public void onChangedCart(ShoppingCart shoppingCart) {
        super.onChangedCart(shoppingCart);
        // Reloads the local product so the amounts and favorite state match changes made
        // elsewhere.
        mProductPresenter.obtainLocalProduct();
    }

    @Override
    public void onChangedFavorite() {
        super.onChangedFavorite();
        mProductPresenter.obtainLocalProduct();
    }

    @OnClick({R.id.product_amount_root, R.id.product_type_pieces, R.id.product_type_weight, R.id.product_kit_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.product_type_weight:
            case R.id.product_type_pieces:
            case R.id.product_amount_root:
                // A product without an average weight cannot leave pieces mode, so the toggle does
                // nothing while pieces is selected.
                if (PojoUtils.isZero(mProduct.getAvgWeightOne()) && mProductTypePieces.isSelected()) {
                    return;
                }
                // Switches to whichever type is not currently selected, then converts the
                // displayed amount to match.
                setSelectedType(mProductTypeWeight.isSelected() ? 2 : 1);
                changeTypeCount();
                break;
            case R.id.product_kit_type:
                // Tapping an already highlighted card does nothing. Otherwise the card is
                // highlighted and the cart is topped up to the first tier's threshold.
                if (mProductKitType.isSelected()) {
                    return;
                }
                changeColorProductKit(!mProductKitType.isSelected());
                if (mProductKitTypeValue != null) {
                    BigDecimal resultAmount = mProduct.getAmountInCart();
                    // The missing amount is the threshold minus the cart amount. In by-count mode
                    // it becomes whole pieces rounded up, so threshold 3, cart 1.8 and average
                    // weight 0.5 give 1.2 / 0.5 = 2.4, which rounds up to 3 pieces. This method
                    // assumes tiers exist and the cart amount is non-null.
                    BigDecimal subtract = mProduct.getQtyDiscounts().get(0).getFrom().subtract(resultAmount);
                    if (mProduct.isByCount()) {
                        changeProductCount(subtract.divide(mProduct.getAvgWeightOne(), 0, RoundingMode.UP));
                    } else {
                        changeProductCount(subtract);
                    }
                }
                break;
        }
    }

    /**
     * Flips between weight and pieces and rewrites the displayed amount. It returns early when
     * there is no average weight, since pieces could not be converted.
     */
    private void changeTypeCount() {
        if (PojoUtils.isZero(mProduct.getAvgWeightOne())) {
            return;
        }
        mProduct.setByCount(!mProduct.isByCount());

        String formatCount = FormatUtils.formatCount(mProduct.getAmountInCart());
        // Whole pieces are rounded up, so 1.3 / 0.5 = 2.6 shows as 3.
        BigDecimal amount = mProduct.getAmountInCart().divide(mProduct.getAvgWeightOne(), 0, BigDecimal.ROUND_UP);
        if (mProductAmount != null) {
            mProductAmount.setText(mProduct.isByCount() ? String.valueOf(amount.intValue()) : formatCount);
        }

        // Switching to pieces with zero pieces shown puts one average weight into the cart, so the
        // first piece appears at once.
        if (mProduct.isByCount()) {
            String amountInCart = mProductAmount.getText().toString();
            String[] split = amountInCart.split(" ");
            BigDecimal oldResultAmount = new BigDecimal(split[0]);
            if (PojoUtils.isZero(oldResultAmount)) {
                mProduct.setAmountInCart(mProduct.getAvgWeightOne());
                mShoppingCartPresenter.incrementProduct(mProduct);
            }
        }

        setQuantityDiscount();
    }

    /**
     * Sets the kit-card label from the tier that applies now, or from the first tier when none
     * does. With no average weight it shows the threshold in the product's unit. Otherwise it
     * shows either pieces, with the threshold divided by the average weight and rounded up (2 /
     * 0.6 gives 4), or kilograms, depending on the by-count flag.
     */
    private void setQuantityDiscount() {
        boolean isCountInPackCheck = mProduct.getCountInPack() != null && mProduct.getCountInPack().signum() != 0;
        boolean isQtyDiscounts = !CollectionsUtils.isEmpty(mProduct.getQtyDiscounts());

        if (isQtyDiscounts) {
            QtyDiscount qtyDiscount = getQtyDiscount(mProduct);
            if (qtyDiscount == null) {
                qtyDiscount = mProduct.getQtyDiscounts().get(0);
            }

            if (PojoUtils.isZero(mProduct.getAvgWeightOne())) {
                if (mProductKitTypeValue != null) {
                    mProductKitTypeValue.setText(getString(R.string.product_count_by_unit,
                            FormatUtils.formatCount(qtyDiscount.getFrom()),
                            mProduct.getUnit()
                    ));
                }
            } else {
                BigDecimal count = qtyDiscount.getFrom().divide(mProduct.getAvgWeightOne(), 0, RoundingMode.UP);
                String labelCount = getString(R.string.product_count_in_pack, String.valueOf(count.intValue()));
                String labelWeight = getString(R.string.product_weight_kg,
                        FormatUtils.formatCount(qtyDiscount.getFrom()));

                if (mProductKitTypeValue != null) {
                    mProductKitTypeValue.setText(mProduct.isByCount() ? labelCount : labelWeight);
                }
            }
        }
    }

    /**
     * Returns the last tier, in list order, whose threshold is at or below the cart amount, or
     * null when none qualifies or the list is empty. For tiers listed from 5 and from 10, a cart
     * of 7 gets the 5 tier and a cart of 12 gets the 10 tier. The cart amount must be non-null
     * once tiers exist.
     */
    private QtyDiscount getQtyDiscount(Product product) {
        if (CollectionsUtils.isEmpty(product.getQtyDiscounts())) {
            return null;
        }
        QtyDiscount fromRes = null;
        for (QtyDiscount qtyDiscount : product.getQtyDiscounts()) {
            if (product.getAmountInCart().compareTo(qtyDiscount.getFrom()) >= 0) {
                fromRes = qtyDiscount;
            }
        }
        return fromRes;
    }

    /**
     * Type 1 selects the weight toggle and type 2 selects pieces; any other value deselects both.
     * Each toggle's text color is then refreshed from its new state.
     */
    private void setSelectedType(int type) {
        if (mProductTypeWeight != null) {
            mProductTypeWeight.setSelected(type == 1);
            changeBackgroundTypes(mProductTypeWeight);
        }

        if (mProductTypePieces != null) {
            mProductTypePieces.setSelected(type == 2);
            changeBackgroundTypes(mProductTypePieces);
        }
    }

    /**
     * Selected toggles use the main text color and unselected ones the muted kit color.
     */
    private void changeBackgroundTypes(TextView view) {
        if (view.isSelected()) {
            view.setTextColor(ContextCompat.getColor(this, R.color.color_text));
        } else {
            view.setTextColor(ContextCompat.getColor(this, R.color.product_type_kit_text));
        }
    }

    /**
     * Highlighting sets the card and icon selected, gives the card an accent stroke and draws both
     * texts in the main color. Un-highlighting uses the muted color throughout.
     */
    private void changeColorProductKit(boolean isSelected) {

        if (mProductKitType != null) {
            mProductKitType.setSelected(isSelected);
        }
        if (mProductKitTypeIcon != null) {
            mProductKitTypeIcon.setSelected(isSelected);
        }

        int color = isSelected
                ? ContextCompat.getColor(this, R.color.color_assets_16)
                : ContextCompat.getColor(this, R.color.product_background_kkal);


        if (mProductKitType != null) {
            mProductKitType.setStrokeColor(color);
        }

        if (mProductKitTypeFrom != null) {
            set(mProductKitTypeFrom, TEXT_COLOR, isSelected ? ContextCompat.getColor(this, R.color.color_text) : ContextCompat.getColor(this, R.color.product_background_kkal));
        }

        if (mProductKitTypeValue != null) {
            set(mProductKitTypeValue, TEXT_COLOR, isSelected ? ContextCompat.getColor(this, R.color.color_text) : ContextCompat.getColor(this, R.color.product_background_kkal));
        }
    }

    /**
     * Lets other screen parts check whether the activity was opened with the scanner flag.
     */
    public boolean isProductScanner() {
        return mIsProductScanner;
    }
}
