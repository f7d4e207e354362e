/*
 * Draws one product row of the scanner cart list and turns taps on it into amount changes. The
 * renderer creates a holder per inflated row and binds each model's Product to it. The holder
 * wires its listeners once in the constructor, then bindData fills text, prices, image and rating
 * for whichever Product the row shows. Tap handlers change the bound Product in place, report the
 * change through OnViewsClickListener with the row's adapter position, and redraw the price and
 * amount views through updatePrice and visibleAmount. Many subviews are optional, so many steps
 * check for null and leave out what the layout lacks.
 */
package ru.zenrivia.store.scanner.scannerCartFragment.renderer.cart;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ViewCollections;

import com.alibaba.library.SmartRatingBar;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

import ru.zenrivia.base.ui.CustomRadioGroup;
import ru.zenrivia.base.ui.OnViewsClickListener;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.ui.renderer.RendererViewsHolder;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.store.R;
import shop.tornado.base.api.entities.enumiration.ShippingType;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.rambler.libs.swipe_layout.SwipeLayout;

import shop.tornado.base.api.entities.pojo.image.RestImage;
import shop.tornado.base.api.entities.pojo.product.Product;

import static ru.zenrivia.base.utils.ViewUtils.TEXT_STRING;
import static ru.zenrivia.base.utils.ViewUtils.TRANSITION_MAIN;
import static ru.zenrivia.base.utils.ViewUtils.TRANSITION_WITHOUT_BOUNDS;
import static ru.zenrivia.base.utils.ViewUtils.VISIBLE;

/**
 * Pairs ScannerCartProductModel with ScannerCartHolder; the one click listener passed in here is
 * shared by every holder it creates.
 */
public class ScannerCartProductRendererView extends RendererView<ScannerCartProductRendererView.ScannerCartProductModel, ScannerCartProductRendererView.ScannerCartHolder> {

    private final OnViewsClickListener<Product> mOnItemClickListener;
    /**
     * Handed to each holder at bind time, so a change made through setLoading shows only in rows
     * bound after the call.
     */
    private boolean mLoading = false;

    public ScannerCartProductRendererView(@NonNull Context context, int typeId,  OnViewsClickListener<Product> onItemClickListener) {
        super(context, typeId);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void bindView(ScannerCartProductModel model, ScannerCartHolder viewHolder, int position) {
        viewHolder.bindData(model, mLoading);
    }

    @Override
    public ScannerCartHolder createViewHolder(ViewGroup parent) {
        // Each holder gets the renderer's listener, which its tap handlers later call with the
        // bound Product.
        return new ScannerCartHolder(inflate(parent), mOnItemClickListener);
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    /**
     * Keeps the Product from bindData as getData(), and the tap handlers edit that object directly
     * before telling the listener, so the list data and the row share one object.
     */
    public class ScannerCartHolder extends RendererViewsHolder<Product> {

        @BindView(R.id.product_holder_root) ViewGroup mProductHolderRoot;
        @Nullable @BindView(R.id.product_swipe_root) SwipeLayout mProductSwipeRoot;

        @BindView(R.id.product_discount) TextView mProductDiscount;
        @BindView(R.id.product_allow_shipments) @Nullable TextView mProductAllowShipments;
        @BindView(R.id.product_image) ImageView mProductImage;
        @BindView(R.id.product_name) TextView mProductName;
        @Nullable @BindView(R.id.product_price_old) TextView mProductPriceOld;
        @BindView(R.id.product_price) TextView mProductPrice;
        @BindView(R.id.product_count) TextView mProductCount;
        @Nullable @BindView(R.id.product_rating) SmartRatingBar mProductRating;

        @Nullable @BindView(R.id.product_like) CheckBox mProductLike;
        @BindView(R.id.product_cart) @Nullable ImageView mProductCart;

        // Product type
        @Nullable @BindView(R.id.product_type_pieces) TextView mProductTypePieces;
        @Nullable @BindView(R.id.product_type_weight) TextView mProductTypeWeight;
        @Nullable @BindView(R.id.product_price_by_qty) TextView mProductPriceQty;

        // Product weight
        @Nullable @BindView(R.id.delete_product) ImageView mProductDelete;
        @BindView(R.id.product_amount_plus) @Nullable ImageButton mProductAmountPlus;
        @BindView(R.id.product_amount) @Nullable TextView mProductAmount;
        @BindView(R.id.product_amount_minus) @Nullable ImageButton mProductAmountMinus;
        @BindView(R.id.product_amount_delete) @Nullable ImageButton mProductAmountDelete;
        @BindView(R.id.product_amount_root) @Nullable ViewGroup mProductAmountRoot;
        @BindView(R.id.product_weight) @Nullable TextView mProductWeight;
        @Nullable
        @BindViews({R.id.product_amount_plus, R.id.product_amount, R.id.product_amount_minus, R.id.product_divider, R.id.product_weight})
        List<View> mAmountViews;

        // <-- horizontal
        @BindViews({R.id.product_like, R.id.product_cart}) @Nullable List<View> mRightViews;
        @BindViews({R.id.product_divider, R.id.product_weight}) @Nullable List<View> mWeightViews;

        @Nullable @BindView(R.id.product_pack) CustomRadioGroup mProductPack;
        @Nullable @BindView(R.id.product_count_root) RelativeLayout mProductCountRoot;
        @Nullable @BindView(R.id.product_count_text) TextView mProductCountText;
        @Nullable @BindView(R.id.product_count_pack_root) RelativeLayout mProductCountPerPack;
        @Nullable @BindView(R.id.product_count_per_pack_text) TextView mProductCountPerPackText;

        @Nullable @BindView(R.id.product_warehouse_amount) TextView mProductWarehouseAmount;

        private boolean mVertical;
        /**
         * True while bindData sets the like box, so that change is not reported as a tap.
         */
        private boolean mBindingLike;

        @BindView(R.id.product_vertical_anim_container_1) @Nullable ViewGroup mVerticalAnimationContainer1;

        /**
         * Listeners are set once here and read the Product through getData() when they fire, so
         * they act on whatever Product the row is bound to at tap time, not the one bound at
         * creation.
         */
        public ScannerCartHolder(View itemView, OnViewsClickListener<Product> onItemClickListener) {
            super(itemView, onItemClickListener);

            mProductHolderRoot.setOnClickListener(v -> onItemClick(v));
            // A long press slides the row to reveal the delete area; returning true consumes the
            // press, so the plain click listener does not also fire.
            mProductHolderRoot.setOnLongClickListener(v -> {
                showDeleteButton(mProductSwipeRoot);
                return true;
            });

            if (mProductAmountPlus != null) {
                mProductAmountPlus.setOnClickListener(v -> {
                    // Plus steps by one unit when the row counts pieces, otherwise by the
                    // product's quantity step; minus below uses the same size negated.
                    changeProductCount(v, getData().isByCount() ? BigDecimal.ONE : getData().getQtyStep());
                });
            }

            if (mProductAmountMinus != null) {
                mProductAmountMinus.setOnClickListener(v -> changeProductCount(v, (getData().isByCount() ? BigDecimal.ONE : getData().getQtyStep()).negate()));
            }

            if (mProductCart != null) {
                // The cart icon always adds one quantity step, without the piece-count choice that
                // plus and minus make.
                mProductCart.setOnClickListener(v -> changeProductCount(v, getData().getQtyStep()));
            }

            if (mProductAmountDelete != null) {
                mProductAmountDelete.setOnClickListener(this::deleteWeightProduct);
            }

            if (mProductSwipeRoot != null) {
                mProductSwipeRoot.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
                    @Override
                    public void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight) {
                    }

                    @Override
                    public void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight) {
                        // Only a swipe to the left past the clamp counts. It is reported with
                        // mProductDelete as the view, the same view a tap on the delete icon
                        // reports.
                        if (!moveToRight) {
                            getOnClickListener().onItemClick(mProductDelete, getData(), getAdapterPosition());
                        }
                    }

                    @Override
                    public void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {
                    }

                    @Override
                    public void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {
                    }
                });
            }

            if (mProductDelete != null) {
                mProductDelete.setOnClickListener(view -> getOnClickListener().onItemClick(view, getData(), getAdapterPosition()));
            }

            if (mProductLike != null) {
                // Changes made by bindData are not reported as taps.
                mProductLike.setOnCheckedChangeListener((v, isChecked) -> {
                    if (!mBindingLike) {
                        getOnClickListener().onItemClick(v, getData(), getAdapterPosition());
                    }
                });
            }

            if (mProductPack != null) {
                mProductPack.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                        // Stores the pack choice on the Product, then marks only the views of the
                        // checked option as selected.
                        getData().setCountByPack(checkedId == R.id.product_count_pack_radio);

                        if (mProductCountRoot != null) {
                            mProductCountRoot.setSelected(checkedId == R.id.product_count_radio);
                        }
                        if (mProductCountText != null) {
                            mProductCountText.setSelected(checkedId == R.id.product_count_radio);
                        }
                        if (mProductCountPerPack != null) {
                            mProductCountPerPack.setSelected(checkedId == R.id.product_count_pack_radio);
                        }
                        if (mProductCountPerPackText != null) {
                            mProductCountPerPackText.setSelected(checkedId == R.id.product_count_pack_radio);
                        }
                    }

                    @Override
                    public void onCheckedTap(int checkedId) {
                    }
                });
            }

            if (mProductAmountRoot != null) {
                // Tapping the amount area toggles the row between showing pieces and showing
                // weight.
                mProductAmountRoot.setOnClickListener(this::changeTypeCount);
            }
        }

        /**
         * Fills the row in this order: name, price via updatePrice, old price and stock warning,
         * discount and price colour, like state, shipping type, pack texts, then amounts via
         * visibleAmount. Every step reads the Product that super.bindData has just stored.
         */
        public void bindData(Product data, boolean loading) {
            super.bindData(data);
            mProductName.setText(data.getName());
            // The count view gets VISIBLE false on every bind, whatever the data.
            ViewCollections.set(mProductCount, VISIBLE, false);
            updatePrice();

            if (mProductPriceOld != null) {
                // When PojoUtils.isNull reports the old price, the text is set empty, so a
                // recycled row keeps no old value.
                Spannable oldPrice = PojoUtils.isNull(data.getOldPrice())
                                             ? new SpannableString("")
                                             : FormatUtils.formatOldPrice(data.getOldPrice());
                mProductPriceOld.setText(oldPrice, TextView.BufferType.NORMAL);

                // Warns when the cart holds more than the warehouse. For example, cart 5 against
                // warehouse 3 gives true and equal amounts give false; a null warehouse amount
                // never warns.
                boolean showWarehouse = mProductWarehouseAmount != null && data.getAmountInWarehouse() != null && ((data.getAmountInCart().compareTo(data.getAmountInWarehouse()) > 0));
                if (mProductWarehouseAmount != null) {
                    ViewCollections.set(mProductWarehouseAmount, VISIBLE, showWarehouse);
                }

                ViewCollections.set(mProductPriceOld, VISIBLE, false);
            }

            if (mProductDiscount != null) {
                ViewCollections.set(mProductDiscount, VISIBLE, data.getOldPrice() != null);

                if (data.getOldPrice() != null) {
                    BigDecimal hundred = new BigDecimal("100");
                    BigDecimal price = new BigDecimal(data.getPrice());
                    // The old price is divided by 100 exactly, and the price is divided by that
                    // with DECIMAL64 precision, so the result does not depend on the scale of the
                    // price values. For example, price 80 and old price 90 give 90/100 = 0.9 and
                    // 80/0.9 = 88.888…. Then 100 − 88.888… = 11.11…, floored to 11 and shown as
                    // "-11%". A zero old price throws ArithmeticException.
                    BigDecimal pricePercentOfOld = price.divide(new BigDecimal(data.getOldPrice()).divide(hundred), MathContext.DECIMAL64);

                    BigDecimal discountPercent = hundred.subtract(pricePercentOfOld)
                            .setScale(0, BigDecimal.ROUND_FLOOR);

                    mProductDiscount.setText(String.format("-%s%%", discountPercent.intValue()));
                }

                // The price colour follows the same old-price test as the discount badge. Because
                // this sits inside the discount null check, the colour is set only when the
                // discount view exists.
                mProductPrice.setTextColor(ContextCompat.getColor(getContext(), data.getOldPrice() != null
                                                                                         ? R.color.color_assets_16
                                                                                         : R.color.black));
            }

            if (mProductLike != null) {
                ViewCollections.set(mProductLike, VISIBLE, false);
                mBindingLike = true;
                mProductLike.setChecked(data.getFavoriteId() != null);
                mBindingLike = false;
            }

            if (mProductAllowShipments != null) {
                // Shipping type 0 turns the label off; values other than DELIVERY and PICKUP set
                // no text.
                ViewCollections.set(mProductAllowShipments, VISIBLE, data.getShipmentType() != 0);
                switch (data.getShipmentType()) {
                    case ShippingType.DELIVERY: {
                        mProductAllowShipments.setText(R.string.product_shipping_type_delivery);
                        break;
                    }
                    case ShippingType.PICKUP: {
                        mProductAllowShipments.setText(R.string.product_shipping_type_pickup);
                        break;
                    }
                    case 0:
                    default: {
                        break;
                    }
                }
            }

            // Pack counting applies only when countInPack is above zero; null, zero or negative
            // values leave both pack texts empty.
            boolean countByPack = data.getCountInPack() != null && data.getCountInPack().compareTo(BigDecimal.ZERO) > 0;
            if (mProductPack != null) {
                ViewCollections.set(mProductPack, VISIBLE, false);
                // The radio follows the Product's stored pack choice, not countByPack.
                mProductPack.check(data.isCountByPack() ? R.id.product_count_pack_radio : R.id.product_count_radio);
            }

            if (mProductCountPerPackText != null) {
                // For example, countInPack 6 and unit pcs give "6 pcs".
                ViewCollections.set(mProductCountPerPackText, TEXT_STRING, countByPack ? String.format("%s %s", data.getCountInPack().toString(), data.getUnit()) : "");
            }

            if (mProductCountText != null) {
                ViewCollections.set(mProductCountText, TEXT_STRING, countByPack ? String.format("%s %s", data.getQtyStep().toString(), data.getUnit()) : "");
            }

            visibleAmount();
        }

        /**
         * Works out the new amount from the number now shown in mProductAmount, not from the
         * Product: its first space-separated word is parsed and qty added. When the row counts
         * pieces and the cart is not empty, the piece count becomes weight; text "3", qty 1 and
         * average weight 0.4 give (3 + 1) × 0.4 = 1.6. A result below qtyMin empties the cart
         * line, and above a non-null qtyMax nothing changes. Otherwise both amounts get the result
         * and the listener is told.
         */
        private void changeProductCount(View view, BigDecimal qty) {
            // True when the cart already holds some of this product; a null cart amount throws
            // NullPointerException here.
            boolean fromFastAdd = BigDecimal.ZERO.compareTo(getData().getAmountInCart()) != 0;
            boolean byCount = getData().isByCount();
            String[] amountParts = mProductAmount.getText().toString().split(" ");
            BigDecimal price = byCount && fromFastAdd
                                       ? new BigDecimal(amountParts[0])
                    .add(qty).multiply(getData().getAvgWeightOne())
                                       : new BigDecimal(amountParts[0])
                    .add(qty);
            // A zero step changes nothing and reports nothing.
            if (qty.compareTo(BigDecimal.ZERO) == 0) {
                return;
            }
            // A result equal to qtyMin is kept; only amounts below it reset. For example, qtyMin
            // 0.5 with text "0.5" and a step of −0.5 gives 0, which is below the minimum, so the
            // line is emptied, by-count is cleared and the change is reported.
            if (price.compareTo(getData().getQtyMin()) < 0) {
                getData().setAmountInCart(BigDecimal.ZERO);
                getData().setAmount(BigDecimal.ZERO);
                getData().setByCount(false);
                getOnClickListener().onItemClick(view, getData(), getAdapterPosition());
                updatePrice();
                visibleAmount();
                return;
            }

            if (getData().getQtyMax() != null) {
                if (price.compareTo(getData().getQtyMax()) > 0) {
                    return;
                }
            }

            getData().setAmountInCart(price);
            getData().setAmount(price);
            getOnClickListener().onItemClick(view, getData(), getAdapterPosition());
            updatePrice();
            // Passes fromFastAdd so the amount area is left out of the row transition when the
            // cart was not empty before the change.
            visibleAmount(fromFastAdd);
        }

        /**
         * Empties the line the same way as dropping below qtyMin, but without parsing any text.
         */
        private void deleteWeightProduct(View view) {
            getData().setAmountInCart(BigDecimal.ZERO);
            getData().setAmount(BigDecimal.ZERO);
            getData().setByCount(false);
            getOnClickListener().onItemClick(view, getData(), getAdapterPosition());
            updatePrice();
            visibleAmount();
        }

        private void visibleAmount() {
            visibleAmount(false);
        }

        /**
         * Sets which amount, type and price views show for the current Product and animates the
         * change. When change is true, the amount area is kept out of the transition so its new
         * text is not animated.
         */
        private void visibleAmount(boolean change) {
            Product p = getData();

            // A null or zero cart amount counts as empty, and this flag drives most of the
            // visibility choices below.
            boolean amountIsEmpty = p.getAmountInCart() == null || p.getAmountInCart().signum() == 0;
            boolean typeWeight = "weight".equalsIgnoreCase(p.getType());

            if (mProductPriceQty != null) {
                ViewCollections.set(mProductPriceQty, VISIBLE, !amountIsEmpty);
            }

            if (mVerticalAnimationContainer1 != null) {
                // The shared transition is cloned before excludeTarget is called, so the
                // exclusions do not stay on the shared instance for later calls.
                TransitionSet set = (TransitionSet) (mVertical ? TRANSITION_MAIN : TRANSITION_WITHOUT_BOUNDS).clone();

                if (change) {
                    set.excludeTarget(mProductAmountRoot, true);
                    set.excludeChildren(mProductAmountRoot, true);
                }

                // Starts the delayed transition before the visibility changes below, because
                // beginDelayedTransition animates changes made after it in the same frame.
                TransitionManager.beginDelayedTransition(mVerticalAnimationContainer1, set);
            }

            if (mVertical) {
                ViewCollections.set(mProductCart, VISIBLE, amountIsEmpty);
                ViewCollections.set(mProductPriceOld, VISIBLE, amountIsEmpty);
            } else {
                ViewCollections.set(mRightViews, VISIBLE, amountIsEmpty);
            }

            ViewCollections.set(mProductTypePieces, VISIBLE, !typeWeight);
            mProductTypePieces.setSelected(!typeWeight);
            changeBackgroundTypes(mProductTypePieces);

            ViewCollections.set(mProductTypeWeight, VISIBLE, typeWeight);
            mProductTypeWeight.setSelected(typeWeight);
            changeBackgroundTypes(mProductTypeWeight);

            // For weight products the whole amount group is turned off first. Only the amount text
            // and its delete button are then switched on, and only when the cart is not empty.
            if (typeWeight) {
                ViewCollections.set(mAmountViews, VISIBLE, false);
                ViewCollections.set(mProductAmount, VISIBLE, !amountIsEmpty);
                ViewCollections.set(mProductAmountDelete, VISIBLE, !amountIsEmpty);
            } else {
                ViewCollections.set(mAmountViews, VISIBLE, !amountIsEmpty && !typeWeight);
                ViewCollections.set(mProductAmountDelete, VISIBLE, false);
            }

            if (mProductAmount != null) {
                String sizeOfPack = FormatUtils.formatWeight(p.getAmountInCart());

                if (p.isByCount()) {
                    // The piece count is cart weight divided by average weight, rounded down at
                    // the cart amount's scale. For example, 1.7 / 0.4 gives 4.2 and intValue gives
                    // 4; a zero average weight throws ArithmeticException.
                    BigDecimal count = p.getAmountInCart().divide(p.getAvgWeightOne(), RoundingMode.DOWN);
                    mProductAmount.setText(getContext().getString(R.string.product_count_in_pack, String.valueOf(count.intValue())));
                } else {
                    mProductAmount.setText(sizeOfPack);
                }

                if (mProductWeight != null) {
                    // The second line shows the other unit from the amount view, pieces when the
                    // amount shows weight and the reverse, which changeTypeCount relies on when it
                    // swaps the two texts.
                    if (!PojoUtils.isZero(p.getAvgWeightOne())) {
                        if (!p.isByCount()) {
                            BigDecimal count = p.getAmountInCart().divide(p.getAvgWeightOne(), RoundingMode.DOWN);
                            mProductWeight.setText(getContext().getString(R.string.product_count_in_pack, String.valueOf(count.intValue())));
                        } else {
                            mProductWeight.setText(sizeOfPack);
                        }
                    }
                }
            }

            if (mWeightViews != null) {
                ViewCollections.set(mWeightViews, VISIBLE, false);
            }

            if (mProductPriceQty != null) {
                // Always quotes the price of a single unit, for example "1 kg" for unit kg.
                String perOneUnit = String.format("%s %s", 1, getData().getUnit());
                mProductPriceQty.setText(getContext().getString(R.string.product_price_by_qty, FormatUtils.formatPrice(p.getPrice()), perOneUnit));
            }
        }

        /**
         * Colours a type label by its selected state, which visibleAmount sets just before calling
         * this.
         */
        private void changeBackgroundTypes(TextView view) {
            if (view.isSelected()) {
                view.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text));
            } else {
                view.setTextColor(ContextCompat.getColor(getContext(), R.color.product_type_kit_text));
            }
        }

        /**
         * Binds the Product first, then the image and rating, which the Product-only overload does
         * not touch.
         */
        public void bindData(ScannerCartProductModel model, boolean isLoading) {
            Product data = model.getProduct();
            bindData(data, isLoading);

            // Padding is reset first because a recycled row may still carry the placeholder
            // padding added below.
            mProductImage.setPadding(0, 0, 0, 0);
            // The image source is chosen in this order: the small variant of the main image when
            // the map is not empty, otherwise imageUrl, otherwise the placeholder.
            if (!CollectionsUtils.wrapMapNonNull(data.getMainImage()).isEmpty()) {
                RestImage image = data.getMainImage().getSmall();
                Picasso.get().load(image.getUrl()).fit().centerCrop().into(mProductImage);
            } else {
                if (data.getImageUrl() != null) {
                    Picasso.get().load(data.getImageUrl()).fit().centerCrop().into(mProductImage);
                } else {
                    // Cancels any Picasso load still pending for this recycled view so it cannot
                    // overwrite the placeholder.
                    Picasso.get().cancelRequest(mProductImage);
                    int padding = PixelUtils.getPixelsFromDp(getContext(), 16);
                    mProductImage.setPadding(0, padding, 0, padding);
                    mProductImage.setImageResource(R.drawable.vector_no_image_product);
                }
            }

            if (mProductRating != null) {
                boolean visible = data.getRating() > 0;
                if (visible) {
                    mProductRating.setRatingNum((float) data.getRating());
                } else {
                    mProductRating.setRatingNum(0);
                }
                ViewCollections.set(mProductRating, VISIBLE, visible);

                // In the vertical layout a hidden rating is set INVISIBLE, keeping its space,
                // after the VISIBLE setter has run.
                if (mVertical && !visible) {
                    mProductRating.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Animates the SwipeLayout offset to minus 90 dp over 150 ms through its offset property
         * setter, sliding the row left.
         */
        private void showDeleteButton(SwipeLayout swipeLayout) {
            ObjectAnimator swipeAnimator = new ObjectAnimator();
            swipeAnimator.setTarget(swipeLayout);
            swipeAnimator.setPropertyName("offset");
            swipeAnimator.setInterpolator(new LinearInterpolator());
            swipeAnimator.setIntValues(-PixelUtils.getPixelsFromDp(getContext(), 90));
            swipeAnimator.setDuration(150);
            swipeAnimator.start();
        }

        /**
         * Switches the row between piece and weight display by swapping the texts of the weight
         * and amount views. When switching to pieces and the swapped-in text parses to zero, the
         * cart gets one average unit; for example, avgWeightOne 0.4 sets amountInCart to 0.4. The
         * row then redraws without animating the amount area.
         */
        private void changeTypeCount(View view) {
            // Without an average weight, pieces cannot be converted, so the toggle is ignored.
            if (PojoUtils.isZero(getData().getAvgWeightOne())) {
                return;
            }

            getData().setByCount(!getData().isByCount());

            String tmp = mProductWeight.getText().toString();
            mProductWeight.setText(mProductAmount.getText().toString());
            mProductAmount.setText(tmp);

            if (getData().isByCount()) {
                String[] amountParts = mProductAmount.getText().toString().split(" ");
                BigDecimal price = new BigDecimal(amountParts[0]);
                if (PojoUtils.isZero(price)) {
                    getData().setAmountInCart(getData().getAvgWeightOne());
                    getOnClickListener().onItemClick(view, getData(), getAdapterPosition());

                    visibleAmount(true);
                }
            }
        }

        /**
         * Shows the unit price while getAmount is null or zero, otherwise price times amount. For
         * example, price 120 and amount 1.5 give 180.0 before formatting, with the weight and unit
         * appended for weight products.
         */
        private void updatePrice() {
            boolean amountIsEmpty = getData().getAmount() == null || getData().getAmount().signum() == 0;
            String priceStr = FormatUtils.formatPrice(getData().getPrice());
            boolean typeWeight = "weight".equalsIgnoreCase(getData().getType());

            if (amountIsEmpty) {
                mProductPrice.setText(priceStr);
            } else {
                BigDecimal price = new BigDecimal(getData().getPrice()).multiply(getData().getAmount());
                String priceText;

                if (typeWeight) {
                    String amount = String.format("%s %s", FormatUtils.formatWeight(getData().getAmount()), getData().getUnit());
                    priceText = getContext().getString(R.string.product_price_by_qty, FormatUtils.formatPrice(price), amount);
                } else {
                    priceText = FormatUtils.formatPrice(price);
                }

                mProductPrice.setText(priceText);
            }
        }
    }

    /**
     * Wraps one Product for the list; the product's GUID is the row id and the row layout id is
     * its type.
     */
    public static class ScannerCartProductModel implements RendererModel {

        /**
         * Equals the value getType returns.
         */
        public static final int TYPE = R.layout.scanner_cart_holder;
        private final Product mProduct;

        public ScannerCartProductModel(Product product) {
            mProduct = product;
        }

        public Product getProduct() {
            return mProduct;
        }

        @Override
        public String getId() {
            return mProduct.getGuid();
        }

        @Override
        public int getType() {
            return R.layout.scanner_cart_holder;
        }
    }
}
