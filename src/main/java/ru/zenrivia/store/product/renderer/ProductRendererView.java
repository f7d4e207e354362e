/*
 * Draws a product card in a recycler list and turns taps on it into changes to the product's cart
 * amount. The renderer creates one ProductViewHolder per item and passes every holder the same
 * click listener. Binding a model first records whether the card is vertical, then fills text,
 * prices, labels and image; the layout type chosen by getType selects among several card variants.
 * Plus, minus, cart, tier card and the weight/pieces toggle all edit the Product returned by
 * getData() in place, report it to the listener with the tapped view, and then redraw prices,
 * discount highlight and amount controls from that product. A Product may be counted by weight or
 * in pieces, converted through its average weight of one piece.
 */
package ru.zenrivia.store.product.renderer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ViewCollections;

import com.alibaba.library.SmartRatingBar;
import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.CustomRadioGroup;
import ru.zenrivia.base.ui.OnViewsClickListener;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.ui.renderer.RendererViewsHolder;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.base.utils.Utils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import shop.tornado.base.api.entities.enumiration.ShippingType;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.product.renderer.label.ProductLabelRendererView;
import ru.rambler.libs.swipe_layout.SwipeLayout;

import shop.tornado.base.api.entities.pojo.image.RestImage;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.entities.pojo.product.discount.QtyDiscount;

/**
 * The renderer keeps no per-item state. It holds the shared listener and the favorite flag read by
 * every holder it creates.
 */
public class ProductRendererView extends RendererView<ProductRendererView.ProductRendererModel, ProductRendererView.ProductViewHolder> {

    /**
     * Receives every user change made on a card, together with the view that caused it and the
     * adapter position.
     */
    private final OnViewsClickListener<Product> mOnItemClickListener;
    /**
     * Read by holders on each bind, so a change shows up only when cards are bound again.
     */
    private boolean mShowFavorite = false;

    public ProductRendererView(Context context, int type, OnViewsClickListener<Product> onItemClickListener) {
        super(context, type);
        mOnItemClickListener = onItemClickListener;
    }

    public void setShowFavorite(boolean showFavorite) {
        mShowFavorite = showFavorite;
    }

    /**
     * Click callback for product cards, the same as {@code OnViewsClickListener<Product>}.
     */
    public interface ProductCallBack extends OnViewsClickListener<Product> {
    }

    @Override
    public void bindView(ProductRendererModel model, ProductViewHolder holder, int position) {
        // Goes through the model overload, which records the card orientation before the product
        // is bound.
        holder.bindData(model);
    }

    @Override
    public ProductViewHolder createViewHolder(ViewGroup parent) {
        // Every holder gets the same listener instance.
        return new ProductViewHolder(inflate(parent), mOnItemClickListener);
    }

    /**
     * Most fields are nullable because the same holder serves several layouts. Each optional view
     * is present only in some of them.
     */
    public class ProductViewHolder extends RendererViewsHolder<Product> {
        @BindView(R.id.product_holder_root)
        ViewGroup mProductHolderRoot;

        @Nullable
        @BindView(R.id.product_swipe_root)
        SwipeLayout mProductSwipeRoot;

        @BindView(R.id.product_discount)
        TextView mProductDiscount;

        @Nullable
        @BindView(R.id.product_allow_shipments)
        TextView mProductAllowShipments;

        @BindView(R.id.product_image)
        ImageView mProductImage;

        @BindView(R.id.product_name)
        TextView mProductName;

        @Nullable
        @BindView(R.id.product_price_old)
        TextView mProductPriceOld;

        @BindView(R.id.product_price)
        TextView mProductPrice;

        @BindView(R.id.product_count)
        TextView mProductCount;

        @Nullable
        @BindView(R.id.product_rating)
        SmartRatingBar mProductRating;

        @Nullable
        @BindView(R.id.product_like)
        CheckBox mProductLike;

        @Nullable
        @BindView(R.id.product_cart)
        ImageView mProductCart;

        @Nullable
        @BindView(R.id.delete_product)
        ImageView mProductDelete;

        @Nullable
        @BindView(R.id.product_amount_plus)
        ImageButton mProductAmountPlus;

        @Nullable
        @BindView(R.id.product_amount)
        TextView mProductAmount;

        @Nullable
        @BindView(R.id.product_amount_minus)
        ImageButton mProductAmountMinus;

        @Nullable
        @BindView(R.id.product_weight)
        TextView mProductWeight;

        @Nullable
        @BindView(R.id.product_warehouse_amount)
        TextView mProductWarehouseAmount;

        @Nullable
        @BindView(R.id.product_vertical_anim_container_1)
        ViewGroup mVerticalAnimationContainer1;

        @Nullable
        @BindView(R.id.product_pack)
        CustomRadioGroup mProductPack;

        @Nullable
        @BindView(R.id.product_count_root)
        RelativeLayout mProductCountRoot;

        @Nullable
        @BindView(R.id.product_count_pack_root)
        RelativeLayout mProductCountPerPack;

        @Nullable
        @BindView(R.id.product_count_text)
        TextView mProductCountText;

        @Nullable
        @BindView(R.id.product_count_per_pack_text)
        TextView mProductCountPerPackText;

        @Nullable
        @BindView(R.id.product_amount_root)
        ViewGroup mProductAmountRoot;

        @Nullable
        @BindView(R.id.product_labels_recycler)
        RecyclerView mProductLabelsRecycler;

        @Nullable
        @BindView(R.id.product_type_pieces)
        TextView mProductTypePieces;

        @Nullable
        @BindView(R.id.product_type_weight)
        TextView mProductTypeWeight;

        @Nullable
        @BindView(R.id.product_kit_type)
        MaterialCardView mProductKitType;

        @Nullable
        @BindView(R.id.product_kit_type_icon)
        TextView mProductKitTypeIcon;

        @Nullable
        @BindView(R.id.product_kit_type_from)
        TextView mProductKitTypeFrom;

        @Nullable
        @BindView(R.id.product_kit_type_value)
        TextView mProductKitTypeValue;

        @Nullable
        @BindView(R.id.container)
        ViewGroup mTypeContainer;

        @Nullable
        @BindView(R.id.product_price_by_qty)
        TextView mProductPriceByQty;

        @Nullable
        @BindView(R.id.product_image_anim_container)
        ViewGroup mImageAnim;

        /**
         * Only the ids found in the current layout end up in the list. In vertical cards the whole
         * group is shown or hidden as the cart becomes non-empty or empty.
         */
        @Nullable
        @BindViews({R.id.product_amount, R.id.product_amount_minus, R.id.product_divider, R.id.product_weight, R.id.container})
        List<View> mAmountViews;

        @Nullable
        @BindViews({R.id.product_like, R.id.product_cart})
        List<View> mRightViews;

        @Nullable
        @BindViews({R.id.product_divider, R.id.product_weight})
        List<View> mWeightViews;

        /**
         * One adapter per holder, created once and reattached on every bind. It shows at most the
         * first label of the product.
         */
        private final RendererRecyclerAdapter mLabelsAdapter;
        /**
         * Copied from the model before the product is bound. visibleAmount reads it to choose
         * between relaying out the vertical card and toggling the right-hand views.
         */
        private boolean mVertical;
        /**
         * True while bindData sets the like box, so that change is not reported as a tap.
         */
        private boolean mBindingLike;

        public ProductViewHolder(View itemView, OnViewsClickListener<Product> onItemClickListener) {
            super(itemView, onItemClickListener);

            // A tap on the card root is reported through the base holder's onItemClick.
            mProductHolderRoot.setOnClickListener(this::onItemClick);

            // A long press animates the swipe layout open to reveal delete. Returning true
            // consumes the event, so no plain click follows.
            mProductHolderRoot.setOnLongClickListener(v -> {
                showDeleteButton(mProductSwipeRoot);
                return true;
            });

            // Plus adds one piece in piece mode and qtyStep in weight mode. Minus uses the same
            // step negated, so a weight product with step 0.1 moves by -0.1.
            if (mProductAmountPlus != null) {
                mProductAmountPlus.setOnClickListener(v -> changeProductCount(v,
                        getData().isByCount() ? BigDecimal.ONE : getData().getQtyStep()));
            }
            if (mProductAmountMinus != null) {
                mProductAmountMinus.setOnClickListener(v -> changeProductCount(v,
                        (getData().isByCount() ? BigDecimal.ONE : getData().getQtyStep()).negate()));
            }

            if (mProductCart != null) {
                mProductCart.setOnClickListener(v -> {
                    // When the cart is empty or null, the button adds qtyStep in either mode.
                    // Later taps add one piece or one step, like the plus button.
                    boolean isFirstBuy = getData().getAmountInCart() == null ||
                            getData().getAmountInCart().signum() == 0;
                    if (isFirstBuy) {
                        changeProductCount(v, getData().getQtyStep());
                    } else {
                        changeProductCount(v, getData().isByCount() ? BigDecimal.ONE : getData().getQtyStep());
                    }
                });
            }

            if (mProductSwipeRoot != null) {
                mProductSwipeRoot.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
                    @Override
                    public void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight) {

                    }

                    @Override
                    public void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight) {
                        // Only a leftward swipe that reaches the clamp counts as delete. It
                        // reports mProductDelete as the view, so the listener handles it the same
                        // as a tap on the delete button; rightward swipes are ignored.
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
                mProductDelete.setOnClickListener(v -> getOnClickListener().onItemClick(v, getData(), getAdapterPosition()));
            }

            if (mProductLike != null) {
                // Only taps by the user reach the listener. The checked state set in bindData is
                // filtered out by mBindingLike.
                mProductLike.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (!mBindingLike) {
                        getOnClickListener().onItemClick(buttonView, getData(), getAdapterPosition());
                    }
                });
            }

            if (mProductPack != null) {
                mProductPack.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedTap(int checkedId) {

                    }

                    @Override
                    public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                        // Stores the pack choice on the product, then marks the count views
                        // selected for the count radio and the pack views for the pack radio.
                        // Exactly one pair ends up selected.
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
                });
            }

            mLabelsAdapter = new RendererRecyclerAdapter();
            // Registered once here. setLabels only swaps the items.
            mLabelsAdapter.registerRenderer(new ProductLabelRendererView(getContext(), R.layout.product_label_holder));

            if (mProductAmountRoot != null) {
                mProductAmountRoot.setOnClickListener(v -> {
                    // When the product has no average piece weight and pieces are already
                    // selected, there is no weight mode to switch to, so the tap is ignored.
                    if (PojoUtils.isZero(getData().getAvgWeightOne()) && mProductTypePieces.isSelected()) {
                        return;
                    }
                    boolean isSelected = mProductTypeWeight.isSelected();
                    // Flips the selection: if weight was selected, pieces (2) are selected,
                    // otherwise weight (1). changeTypeCount then flips the product's byCount flag
                    // to match.
                    setSelectedType(isSelected ? 2 : 1);
                    changeTypeCount(v);
                });
            }

            if (mProductTypePieces != null) {
                mProductTypePieces.setOnClickListener(v -> {
                    if (PojoUtils.isZero(getData().getAvgWeightOne()) && mProductTypePieces.isSelected()) {
                        return;
                    }
                    boolean isSelected = mProductTypeWeight.isSelected();
                    setSelectedType(isSelected ? 2 : 1);
                    changeTypeCount(v);
                });
            }

            if (mProductTypeWeight != null) {
                mProductTypeWeight.setOnClickListener(v -> {
                    // Same flip as the pieces toggle, but without the zero-weight guard.
                    boolean isSelected = mProductTypeWeight.isSelected();
                    setSelectedType(isSelected ? 2 : 1);
                    changeTypeCount(v);
                });
            }

            if (mProductKitType != null) {
                mProductKitType.setOnClickListener(v -> {
                    // Once the tier card is highlighted, further taps do nothing, so the amount is
                    // topped up at most once per reach.
                    if (mProductKitType.isSelected()) {
                        return;
                    }
                    // Always true past the early return, so the card is highlighted before the
                    // amount changes.
                    boolean selected = !mProductKitType.isSelected();
                    changeColorProductKit(selected);
                    if (mProductKitTypeValue != null) {
                        BigDecimal amountInCart = getData().getAmountInCart();
                        // Adds exactly what is missing to reach the first tier. For example, from
                        // 2 with a cart of 0.5 gives a step of 1.5. In piece mode with
                        // avgWeightOne 0.5 that becomes 1.5 / 0.5 = 3 pieces, rounded up to whole
                        // pieces. The card is only visible when the discount list is non-empty.
                        BigDecimal newAmount = getData().getQtyDiscounts().get(0).getFrom()
                                .subtract(amountInCart);
                        // The piece count is added to the number shown in mProductAmount, and the
                        // sum is multiplied back by avgWeightOne. With a cart of 0.5 and
                        // avgWeightOne 0.5, the text shows 1, so (1 + 3) × 0.5 gives 2, exactly
                        // the tier.
                        if (getData().isByCount()) {
                            changeProductCount(mProductKitTypeValue, newAmount.divide(getData().getAvgWeightOne(), 0, RoundingMode.UP));
                        } else {
                            // In weight mode the difference is added to the shown amount directly.
                            // A shown 0.5 plus 1.5 gives 2.
                            changeProductCount(mProductKitTypeValue, newAmount);
                        }
                    }
                });
            }
        }

        /**
         * Highlights the tier card once the cart reaches the first tier's lower bound; with no
         * tiers it changes nothing. In piece mode both sides are compared as piece counts. For
         * example, from 2 and avgWeightOne 0.5 give 4 pieces, and a cart of 1.5 gives 3.0, so the
         * card is not highlighted. The division keeps the dividend's scale.
         */
        private void calcAmountDiscount(BigDecimal amountInCart) {
            List<QtyDiscount> qtyDiscounts = getData().getQtyDiscounts();
            boolean isByCount = getData().isByCount();

            if (!CollectionsUtils.isEmpty(qtyDiscounts)) {
                BigDecimal from = qtyDiscounts.get(0).getFrom();
                if (isByCount) {
                    BigDecimal qtyCount = from.divide(getData().getAvgWeightOne(), RoundingMode.UP);
                    changeColorProductKit(amountInCart.divide(getData().getAvgWeightOne(), RoundingMode.DOWN)
                            .compareTo(qtyCount) >= 0 ? true : false);
                } else {
                    changeColorProductKit(amountInCart.compareTo(from) >= 0 ? true : false);
                }
            }
        }

        /**
         * Sets the selected state on the card and its icon, then picks the stroke and text colors
         * from one of two color resources by the same flag.
         */
        private void changeColorProductKit(boolean isEnable) {
            if (mProductKitType != null) {
                mProductKitType.setSelected(isEnable);
            }
            if (mProductKitTypeIcon != null) {
                mProductKitTypeIcon.setSelected(isEnable);
            }
            int color = isEnable ? ContextCompat.getColor(getContext(), R.color.color_assets_16) :
                    ContextCompat.getColor(getContext(), R.color.product_background_kkal);
            if (mProductKitType != null) {
                mProductKitType.setStrokeColor(color);
            }
            if (mProductKitTypeFrom != null) {
                ViewCollections.set(mProductKitTypeFrom, ViewUtils.TEXT_COLOR, isEnable ? ContextCompat.getColor(getContext(), R.color.color_text) :
                        ContextCompat.getColor(getContext(), R.color.product_background_kkal));
            }
            if (mProductKitTypeValue != null) {
                ViewCollections.set(mProductKitTypeValue, ViewUtils.TEXT_COLOR, isEnable ? ContextCompat.getColor(getContext(), R.color.color_text) :
                        ContextCompat.getColor(getContext(), R.color.product_background_kkal));
            }
        }

        /**
         * Type 1 selects weight and type 2 selects pieces. Each call leaves at most one of the two
         * selected and recolors both labels.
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
         * True only when both toggles exist and are both selected. When it returns false,
         * visibleAmount derives the selection again from the product.
         */
        private boolean isSelected() {
            if (mProductTypeWeight != null && mProductTypeWeight.isSelected() &&
                    mProductTypePieces != null && mProductTypePieces.isSelected()) {
                return true;
            } else {
                return false;
            }
        }

        private void changeBackgroundTypes(TextView view) {
            // A selected toggle uses the main text color, and an unselected one uses the dimmer
            // type color.
            if (view.isSelected()) {
                view.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text));
            } else {
                view.setTextColor(ContextCompat.getColor(getContext(), R.color.product_type_kit_text));
            }
        }

        @Override
        public void bindData(Product product) {
            super.bindData(product);

            // True when the cart holds more than the warehouse amount. Only layouts with a
            // warehouse label can set it. It shortens the name to one line, shows the warehouse
            // note and hides the old price.
            boolean isOutFrom = mProductWarehouseAmount != null &&
                    product.getAmountInWarehouse() != null &&
                    product.getAmountInCart().compareTo(product.getAmountInWarehouse()) > 0;

            mProductName.setText(product.getName());

            // Vertical category cards allow three name lines, and all other layouts allow two.
            // setLines also fixes the height so cards line up.
            if (getType() == R.layout.product_category_vertical_holder) {
                mProductName.setMaxLines(isOutFrom ? 1 : 3);
                mProductName.setLines(isOutFrom ? 1 : 3);
            } else {
                mProductName.setMaxLines(isOutFrom ? 1 : 2);
                mProductName.setLines(isOutFrom ? 1 : 2);
            }

            if (getType() == R.layout.product_small_template_holder) {
                // The small template shows the product's own amount and the total price × amount.
                // For example, 2 units at 50 show 100.
                mProductCount.setText(String.format("%s %s", FormatUtils.formatWeight(product.getAmount()),
                        product.getUnit()));
                BigDecimal price = FormatUtils.convertToBigDecimal(product.getPrice())
                        .multiply(product.getAmount());
                mProductPrice.setText(FormatUtils.formatPrice(price));

                if (mProductWeight != null) {
                    // The weight label uses the cart amount, or the product amount when the cart
                    // is zero, times the unit weight (1 when missing). A result below 1 is shown
                    // in grams: 0.25 × 1000 gives 250 with the gram string.
                    BigDecimal weightAmount = product.getAmountInCart().signum() == 0 ?
                            product.getAmount() : product.getAmountInCart();
                    BigDecimal calcWeight = weightAmount.multiply(product.getWeight() == null ?
                            BigDecimal.ONE : product.getWeight());
                    ViewCollections.set(mProductWeight, ViewUtils.VISIBLE, calcWeight.signum() > 0);
                    int string;
                    if (calcWeight.compareTo(BigDecimal.ONE) < 0) {
                        calcWeight = calcWeight.multiply(new BigDecimal(1000));
                        string = R.string.product_weight_g_brackets;
                    } else {
                        string = R.string.product_weight_kg_brackets;
                    }
                    mProductWeight.setText(getContext()
                            .getString(string, FormatUtils.formatWeight(calcWeight)));
                }
            } else if (getType() == R.layout.product_order_holder ||
                    getType() == R.layout.product_certificate_holder) {
                // Order and certificate cards show the stored subtotal instead of a computed
                // price.
                mProductCount.setText(String.format("%s %s", FormatUtils.formatWeight(product.getAmount()),
                        product.getUnit()));
                mProductPrice.setText(FormatUtils.formatPrice(product.getSubtotal()));
            } else {
                // All other cards show a count of one unit and take their price from updatePrice,
                // which accounts for cart and tier.
                mProductCount.setText(String.format("%s %s", 1, product.getUnit()));
                updatePrice(product);
            }

            boolean isDiscount = product.getDiscount() != null;

            if (getType() != R.layout.product_small_template_holder) {
                // The small template keeps its own price color. Other cards color the price with
                // the discount color whenever a discount is present.
                mProductPrice.setTextColor(isDiscount ? ContextCompat.getColor(getContext(), R.color.color_assets_16) :
                        ContextCompat.getColor(getContext(), R.color.black));
            }

            if (mProductPriceOld != null) {
                mProductPriceOld.setText(PojoUtils.isNull(product.getOldPrice()) ? "" :
                        FormatUtils.formatOldPrice(product.getOldPrice()));
                // Visible only for vertical cards that are not over stock. In vertical cards
                // visibleAmount later sets it again from whether the cart is empty.
                ViewCollections.set(mProductPriceOld, ViewUtils.VISIBLE, !isOutFrom && mVertical);
            }

            if (mProductWarehouseAmount != null) {
                ViewCollections.set(mProductWarehouseAmount, ViewUtils.VISIBLE, isOutFrom);
            }

            if (mProductDiscount != null) {
                mProductDiscount.setBackgroundResource(getType() == R.layout.product_small_template_holder ?
                        R.drawable.background_product_discount_top : R.drawable.background_product_discount);
                // The text is set even when the discount is null. The visibility call hides it in
                // that case.
                mProductDiscount.setText(String.format("-%s%%", product.getDiscount()));
                ViewCollections.set(mProductDiscount, ViewUtils.VISIBLE, product.getDiscount() != null);
            }

            if (mProductLike != null) {
                ViewCollections.set(mProductLike, ViewUtils.VISIBLE, mShowFavorite);
                // The guard brackets setChecked, so the listener sees this change as coming from
                // binding.
                mBindingLike = true;
                mProductLike.setChecked(product.getFavoriteId() != null);
                mBindingLike = false;
            }

            if (mProductAllowShipments != null) {
                // Hidden when the shipment type is 0. A value matching neither case keeps the text
                // and color from the previous bind of this recycled holder.
                ViewCollections.set(mProductAllowShipments, ViewUtils.VISIBLE, product.getShipmentType() != 0);
                switch (product.getShipmentType()) {
                    case ShippingType.DELIVERY:
                        mProductAllowShipments.setTextColor(ContextCompat.getColor(getContext(), R.color.product_background_carbs));
                        mProductAllowShipments.setText(R.string.product_shipping_type_delivery);
                        break;
                    case ShippingType.PICKUP:
                        mProductAllowShipments.setTextColor(ContextCompat.getColor(getContext(), R.color.order_tracking_info_background));
                        mProductAllowShipments.setText(R.string.product_shipping_type_pickup);
                        break;
                }
            }

            boolean countPerPack = product.getCountInPack() != null &&
                    product.getCountInPack().compareTo(BigDecimal.ZERO) > 0;

            if (mProductPack != null) {
                // The pack group is always hidden, but its checked button still follows the
                // product's pack flag.
                ViewCollections.set(mProductPack, ViewUtils.VISIBLE, false);
                mProductPack.check(product.isCountByPack() ? R.id.product_count_pack_radio : R.id.product_count_radio);
            }

            if (mProductCountPerPackText != null) {
                // Both pack texts are blank unless the product has a positive count per pack.
                ViewCollections.set(mProductCountPerPackText, ViewUtils.TEXT_STRING,
                        countPerPack ? String.format("%s %s",
                                product.getCountInPack().toString(),
                                product.getUnit()) : "");
            }

            if (mProductCountText != null) {
                ViewCollections.set(mProductCountText, ViewUtils.TEXT_STRING,
                        countPerPack ? String.format("%s %s",
                                product.getQtyStep().toString(),
                                product.getUnit())
                                : "");
            }

            // The discount text, labels and amount controls are refreshed first, with animation.
            // The tier highlight is computed last, from the bound cart amount.
            setQuantityDiscount();
            setLabels(product);
            visibleAmount(true);
            calcAmountDiscount(product.getAmountInCart());
        }

        private void updatePrice(Product product) {
            // The price depends on the tier the cart has reached. For price 100, a tier from 2
            // with fix price 90, and a cart of 3, it shows 270. The per-quantity line shows 90 per
            // 1 unit. With an empty cart it shows the plain price 100.
            QtyDiscount qtyDiscount = getQtyDiscount();
            boolean isFirstBuy = product.getAmountInCart() == null ||
                    product.getAmountInCart().signum() == 0;
            String qtyString = String.format("%s %s", 1, product.getUnit());
            String price = qtyDiscount == null ? FormatUtils.formatPrice(product.getPrice()) :
                    FormatUtils.formatPrice(qtyDiscount.getFixPrice());

            if (isFirstBuy) {
                mProductPrice.setText(FormatUtils.formatPrice(product.getPrice()));
            } else if (qtyDiscount != null) {
                BigDecimal calcPrice = qtyDiscount.getFixPrice().multiply(product.getAmountInCart());
                mProductPrice.setText(FormatUtils.formatPrice(calcPrice));
            } else {
                BigDecimal calcPrice = FormatUtils.convertToBigDecimal(product.getPrice())
                        .multiply(product.getAmountInCart());
                mProductPrice.setText(FormatUtils.formatPrice(calcPrice));
            }

            if (mProductPriceByQty != null) {
                mProductPriceByQty.setText(getContext()
                        .getString(R.string.product_price_by_qty, price, qtyString));
            }
        }

        private void changeProductCount(View view, BigDecimal qtyStep) {
            // True when the cart is non-zero. In that case the step is added to the shown number.
            // With an empty cart qtyMin is added instead, so the first amount is the minimum.
            boolean isFirstBuy = BigDecimal.ZERO.compareTo(getData().getAmountInCart()) != 0;
            boolean isByCount = getData().isByCount();
            // The current amount is parsed from the first word of the amount text, so this text
            // must start with a plain number. In piece mode it holds a piece count, which is
            // scaled back to weight.
            String[] amount = mProductAmount.getText().toString().split(" ");
            BigDecimal newValue = isByCount && isFirstBuy ?
                    new BigDecimal(amount[0]).add(qtyStep).multiply(getData().getAvgWeightOne()) :
                    new BigDecimal(amount[0]).add(isFirstBuy ? qtyStep : getData().getQtyMin());

            // A zero step changes nothing, for example from a tier top-up that is already
            // satisfied.
            if (qtyStep.compareTo(BigDecimal.ZERO) == 0) {
                return;
            } else if (newValue.compareTo(getData().getQtyMin()) < 0) {
                // Falling below the minimum empties the cart and resets the product to weight
                // mode. For example, with qtyMin 0.3, a shown 0.3 and a step of -0.1, the result
                // is 0.2 and the item is removed.
                getData().setAmountInCart(BigDecimal.ZERO);
                getData().setByCount(false);
                getOnClickListener().onItemClick(view, getData(), getAdapterPosition());
                updatePrice(getData());
                visibleAmount(true);
                return;
            } else if (getData().getQtyMax() != null && newValue.compareTo(getData().getQtyMax()) > 0) {
                // Amounts above qtyMax are dropped without notifying the listener. A null qtyMax
                // means no upper limit.
                return;
            }

            getData().setAmountInCart(newValue);
            // The product is updated before the listener runs, so the listener sees the new
            // amount.
            getOnClickListener().onItemClick(view, getData(), getAdapterPosition());
            calcAmountDiscount(newValue);
            updatePrice(getData());
            // Animates only when the cart was empty before and the step is positive, which is when
            // the amount controls first appear.
            visibleAmount(!isFirstBuy && qtyStep.signum() == 1);
        }

        private void visibleAmount(boolean animation) {
            Product product = getData();
            boolean isFirstBuy = product.getAmountInCart() == null ||
                    product.getAmountInCart().signum() == 0;

            // The unit count shows for an empty cart, and always in the small template. Once the
            // cart holds something, the per-quantity price line replaces it.
            ViewCollections.set(mProductCount, ViewUtils.VISIBLE, isFirstBuy || getType() == R.layout.product_small_template_holder);
            if (mProductPriceByQty != null) {
                ViewCollections.set(mProductPriceByQty, ViewUtils.VISIBLE, !isFirstBuy);
            }

            if (animation) {
                if (mVerticalAnimationContainer1 != null) {
                    // Transitions must begin before the views change in the code below, so that
                    // those changes are animated.
                    TransitionManager.beginDelayedTransition(mVerticalAnimationContainer1, ViewUtils.getProductTransition());
                }

                if (mImageAnim != null) {
                    TransitionSet transitionSet = ViewUtils.getProductTransition();
                    if (mProductLabelsRecycler != null) {
                        // The label list is excluded so it is not animated with the image area.
                        transitionSet.excludeTarget(mProductLabelsRecycler, true);
                    }
                    TransitionManager.beginDelayedTransition(mImageAnim, transitionSet);
                }
            }

            if (mProductAmount != null) {
                String formatCount = FormatUtils.formatCount(getData().getAmountInCart());
                // Piece mode shows whole pieces rounded down. A cart of 1.5 with avgWeightOne 0.5
                // shows 3.
                if (getData().isByCount()) {
                    BigDecimal count = getData().getAmountInCart()
                            .divide(getData().getAvgWeightOne(), RoundingMode.DOWN);
                    mProductAmount.setText(String.valueOf(count.intValue()));
                } else {
                    mProductAmount.setText(formatCount);
                }

                // The weight label shows the other measure: the piece count in weight mode and the
                // weight in piece mode. It is left unchanged when pieces cannot be converted.
                if (mProductWeight != null && !PojoUtils.isZero(getData().getAvgWeightOne())) {
                    if (!getData().isByCount()) {
                        BigDecimal count = getData().getAmountInCart()
                                .divide(getData().getAvgWeightOne(), RoundingMode.DOWN);
                        mProductWeight.setText(getContext().getString(R.string.product_count_in_pack, String.valueOf(count.intValue())));
                    } else {
                        mProductWeight.setText(formatCount);
                    }
                }
            }

            if (mProductTypeWeight != null) {
                // The weight toggle appears only when the product can be counted in pieces and the
                // cart is non-empty.
                ViewCollections.set(mProductTypeWeight, ViewUtils.VISIBLE, !PojoUtils.isZero(getData().getAvgWeightOne()) &&
                        !isFirstBuy);
            }

            if (mProductTypePieces != null) {
                // Without an average weight the pieces toggle shows the product's unit instead of
                // the pieces label.
                mProductTypePieces.setText(PojoUtils.isZero(getData().getAvgWeightOne()) ?
                        getData().getUnit() :
                        getContext().getString(R.string.pieces));
            }

            boolean countPerPack = getData().getCountInPack() != null &&
                    getData().getCountInPack().signum() > 0;
            boolean isQtyDiscount = !CollectionsUtils.isEmpty(getData().getQtyDiscounts());

            if (mProductKitType != null) {
                // The tier card and its icon need a non-empty cart and at least one quantity
                // discount.
                ViewCollections.set(mProductKitType, ViewUtils.VISIBLE, !isFirstBuy && isQtyDiscount);
            }

            if (mProductKitTypeIcon != null) {
                ViewCollections.set(mProductKitTypeIcon, ViewUtils.VISIBLE, !isFirstBuy && isQtyDiscount);
            }

            if (!isSelected()) {
                // With no average weight only pieces can be selected. Otherwise the selection
                // follows the product's byCount flag.
                if (PojoUtils.isZero(getData().getAvgWeightOne())) {
                    setSelectedType(2);
                } else {
                    boolean isWeight = !getData().isByCount();
                    setSelectedType(isWeight ? 1 : 2);
                }
            }

            if (mVertical) {
                ViewCollections.set(mAmountViews, ViewUtils.VISIBLE, !isFirstBuy);
                if (mProductPriceOld != null) {
                    ViewCollections.set(mProductPriceOld, ViewUtils.VISIBLE, isFirstBuy);
                }
                ConstraintSet constraintSet = new ConstraintSet();
                // Vertical layouts must supply mVerticalAnimationContainer1 as a ConstraintLayout,
                // lay out the image inside a ConstraintLayout, and contain mProductCart, because
                // these are cast and used without checks.
                constraintSet.clone((ConstraintLayout) mVerticalAnimationContainer1);
                ConstraintLayout.LayoutParams imageParams = (ConstraintLayout.LayoutParams) mProductImage.getLayoutParams();
                ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) mVerticalAnimationContainer1.getLayoutParams();
                if (isFirstBuy) {
                    // Empty cart: a green plus on a transparent background, the price pinned to
                    // the parent bottom, a 110dp image and a 70dp container.
                    mProductCart.setImageResource(R.drawable.vector_product_plus_green);
                    mProductCart.setBackgroundResource(android.R.color.transparent);
                    constraintSet.clear(R.id.product_price, ConstraintSet.BOTTOM);
                    constraintSet.connect(R.id.product_price, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    imageParams.height = PixelUtils.getPixelsFromDp(getContext(), 110);
                    containerParams.height = PixelUtils.getPixelsFromDp(getContext(), 70);
                } else {
                    // Non-empty cart: a white plus on a round button, the price placed 4dp above
                    // the minus button, a smaller 80dp image and a taller 90dp container to fit
                    // the amount controls.
                    mProductCart.setImageResource(R.drawable.vector_product_plus_white);
                    mProductCart.setBackgroundResource(R.drawable.round_button);
                    constraintSet.clear(R.id.product_price, ConstraintSet.BOTTOM);
                    constraintSet.connect(R.id.product_price, ConstraintSet.BOTTOM, R.id.product_amount_minus, ConstraintSet.TOP);
                    constraintSet.setMargin(R.id.product_price, ConstraintSet.BOTTOM, PixelUtils.getPixelsFromDp(getContext(), 4));
                    imageParams.height = PixelUtils.getPixelsFromDp(getContext(), 80);
                    containerParams.height = PixelUtils.getPixelsFromDp(getContext(), 90);
                }
                // The constraints are applied before the sizes change, inside the transition begun
                // above.
                constraintSet.applyTo((ConstraintLayout) mVerticalAnimationContainer1);
                mProductImage.setLayoutParams(imageParams);
                mVerticalAnimationContainer1.setLayoutParams(containerParams);
            } else {
                // Horizontal cards show the like and cart buttons only while the cart is empty.
                ViewCollections.set(mRightViews, ViewUtils.VISIBLE, isFirstBuy);
            }

            // Refreshes the tier text, because the selected tier and mode may have changed.
            setQuantityDiscount();
        }

        public void bindData(ProductRendererModel model) {
            // Must be set before the product overload runs, because that overload reads mVertical.
            mVertical = model.isVertical();
            Product product = model.getProduct();
            bindData(product);

            // Clears padding that an earlier bind of this recycled holder may have set for the
            // placeholder.
            mProductImage.setPadding(0, 0, 0, 0);

            // Prefers the small version of the main image, then the plain image URL. Both are
            // resized to 400×400 and centered inside.
            if (!CollectionsUtils.wrapMapNonNull(product.getMainImage()).isEmpty()) {
                RestImage restImage = product.getMainImage().getSmall();
                Picasso.get()
                        .load(restImage.getUrl())
                        .resize(400, 400)
                        .centerInside()
                        .into(mProductImage);
            } else if (product.getImageUrl() != null) {
                Picasso.get()
                        .load(product.getImageUrl())
                        .resize(400, 400)
                        .centerInside()
                        .into(mProductImage);
            } else {
                // Cancelling the pending load keeps an image requested for the previous product
                // from replacing the placeholder.
                Picasso.get().cancelRequest(mProductImage);
                int padding = PixelUtils.getPixelsFromDp(getContext(), 16);
                mProductImage.setPadding(0, padding, 0, padding);
                mProductImage.setImageResource(R.drawable.vector_no_image_product);
            }

            if (mProductRating != null) {
                boolean showRating = product.getRating() > 0;
                if (showRating) {
                    mProductRating.setRatingNum((float) product.getRating());
                } else {
                    mProductRating.setRatingNum(0);
                }
                // The rating bar is hidden in every case. For vertical cards without a rating it
                // is then set to INVISIBLE.
                ViewCollections.set(mProductRating, ViewUtils.VISIBLE, false);

                if (mVertical && !showRating) {
                    mProductRating.setVisibility(View.INVISIBLE);
                }
            }

            if (model instanceof ProductHorizontalRendererModel) {
                // For horizontal models, a status other than "A" (in any case) hides the like,
                // cart and amount views, after the product bind has shown them.
                boolean isAnyBalance = "A".equalsIgnoreCase(product.getStatus());
                if (!isAnyBalance) {
                    ViewCollections.set(mRightViews, ViewUtils.VISIBLE, false);
                }
                if (!isAnyBalance) {
                    ViewCollections.set(mAmountViews, ViewUtils.VISIBLE, false);
                }
            }
        }

        private void setLabels(Product product) {
            if (mProductLabelsRecycler != null) {
                // The adapter is reattached on every bind. The list is shown only when the product
                // has labels.
                mProductLabelsRecycler.setAdapter(mLabelsAdapter);
                ViewCollections.set(mProductLabelsRecycler, ViewUtils.VISIBLE, !CollectionsUtils.isEmpty(product.getLabels()));
                List<ProductLabelRendererView.ProductLabelRendererModel> labels = new ArrayList<>();
                if (!CollectionsUtils.isEmpty(product.getLabels())) {
                    // Only the first label is passed to the adapter.
                    labels.add(new ProductLabelRendererView.ProductLabelRendererModel(product.getLabels().get(0)));
                }
                mLabelsAdapter.setItems(labels, Utils.diffCallback);
            }
        }

        private void showDeleteButton(SwipeLayout swipeLayout) {
            ObjectAnimator animation = new ObjectAnimator();
            animation.setTarget(swipeLayout);
            // ObjectAnimator drives the swipe layout's "offset" property through its setter. It
            // moves to -90dp over 150ms, which uncovers the delete area.
            animation.setPropertyName("offset");
            animation.setInterpolator(new LinearInterpolator());
            int pixelsFromDp = -PixelUtils.getPixelsFromDp(getContext(), 90);
            animation.setIntValues(pixelsFromDp);
            animation.setDuration(150);
            animation.start();
        }

        private void changeTypeCount(View view) {
            // Without an average weight there is nothing to convert, so the mode stays as it is.
            if (!PojoUtils.isZero(getData().getAvgWeightOne())) {
                getData().setByCount(!getData().isByCount());
                String formatCount = FormatUtils.formatCount(getData().getAmountInCart());
                BigDecimal count = getData().getAmountInCart()
                        .divide(getData().getAvgWeightOne(), 0, RoundingMode.UP);

                if (mProductAmount != null) {
                    mProductAmount.setText(getData().isByCount() ?
                            String.valueOf(count.intValue()) :
                            formatCount);
                }

                if (getData().isByCount()) {
                    String[] amount = mProductAmount.getText().toString().split(" ");
                    // When switching to pieces from an empty cart, the cart becomes one piece's
                    // weight and is reported. The amount controls are then redrawn without
                    // animation.
                    if (PojoUtils.isZero(new BigDecimal(amount[0]))) {
                        getData().setAmountInCart(getData().getAvgWeightOne());
                        getOnClickListener().onItemClick(view, getData(), getAdapterPosition());
                        visibleAmount(false);
                    }
                }

                setQuantityDiscount();
            }
        }

        private void setQuantityDiscount() {
            if (!CollectionsUtils.isEmpty(getData().getQtyDiscounts())) {
                // Shows the reached tier, or the first tier when none is reached yet.
                QtyDiscount qtyDiscount = getQtyDiscount();
                if (qtyDiscount == null) {
                    qtyDiscount = getData().getQtyDiscounts().get(0);
                }
                if (PojoUtils.isZero(getData().getAvgWeightOne())) {
                    if (mProductKitTypeValue != null) {
                        mProductKitTypeValue.setText(getContext()
                                .getString(R.string.product_count_by_unit,
                                        FormatUtils.formatCount(qtyDiscount.getFrom()),
                                        getData().getUnit()));
                    }
                } else {
                    // Piece mode shows the tier bound as whole pieces rounded up. From 2 with
                    // avgWeightOne 0.3 gives 7 pieces. Weight mode shows the bound in kilograms.
                    BigDecimal count = qtyDiscount.getFrom().divide(getData().getAvgWeightOne(), 0, RoundingMode.UP);
                    String countPerUnit = getContext().getString(R.string.product_count_in_pack, String.valueOf(count.intValue()));

                    String countString = getContext()
                            .getString(R.string.product_weight_kg,
                                    FormatUtils.formatCount(qtyDiscount.getFrom()));

                    if (mProductKitTypeValue != null) {
                        mProductKitTypeValue.setText(getData().isByCount() ? countPerUnit : countString);
                    }
                }
            }
        }

        /**
         * Returns the last tier in list order whose lower bound the cart has reached, so tiers are
         * expected in ascending order. With tiers from 2 and 5, a cart of 3 gives the first tier
         * and a cart of 1 gives null.
         */
        private QtyDiscount getQtyDiscount() {
            if (CollectionsUtils.isEmpty(getData().getQtyDiscounts())) {
                return null;
            }
            QtyDiscount result = null;
            BigDecimal amountInCart = getData().getAmountInCart();
            for (QtyDiscount qtyDiscount : getData().getQtyDiscounts()) {
                if (amountInCart.compareTo(qtyDiscount.getFrom()) >= 0) {
                    result = qtyDiscount;
                }
            }
            return result;
        }
    }

    /**
     * Wraps one product for the adapter. Subclasses decide only whether the card is vertical.
     */
    public static abstract class ProductRendererModel implements RendererModel {

        private final Product mProduct;

        ProductRendererModel(Product product) {
            this.mProduct = product;
        }

        public Product getProduct() {
            return mProduct;
        }

        @Override
        public String getId() {
            // The item id is the product id.
            return mProduct.getId();
        }

        public abstract boolean isVertical();
    }
}
