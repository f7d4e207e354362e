package ru.zenrivia.store.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.CustomViewPager;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.address.DeliveryAddress;
import ru.zenrivia.store.api.entities.pojo.cart.CartPaymentMethod;
import ru.zenrivia.store.api.entities.pojo.cart.ShoppingCart;
import ru.zenrivia.store.cart.pager.DeliveryShipmentFragment;
import ru.zenrivia.store.cart.pager.NoAuthPagerFragment;
import ru.zenrivia.store.cart.pager.PickupShipmentFragment;
import ru.zenrivia.store.cart.renderer.DatePickerRendererView;
import ru.zenrivia.store.navigation.BottomNavigationActivity;
import ru.zenrivia.store.navigation.ScreenSection;
import ru.zenrivia.store.order.create.OrderCreateMvpView;
import ru.zenrivia.store.order.create.OrderCreatePresenter;
import ru.zenrivia.store.order.details.OrderDetailsActivity;
import ru.zenrivia.store.order.details.pay.PayBottomSheetDialog;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.product.ProductsListViewHolder;
import ru.zenrivia.store.profile.card.BankCardActivity;
import ru.zenrivia.store.utils.DialogUtils;
import ru.zenrivia.store.utils.MetricaUtils;

import shop.tornado.base.api.entities.enumiration.ShippingType;
import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.entities.pojo.promotion.Promotion;

/**
 * Cart tab. The product list sits above the shipment pages: pickup (shipping type 11) and delivery
 * (10) for a signed-in user, a single sign-in page for a guest. The cart comes from the global
 * ShoppingCartPresenter; checkout goes through the OrderCreatePresenter owned here, which the pages
 * attach to themselves and which they render. This screen only reacts to a created order.
 */
public class ShoppingCartActivity extends BottomNavigationActivity
        implements OrderCreateMvpView, PayBottomSheetDialog.PayDialogClickListener {

    private static final int PICKUP_POSITION = 0;
    private static final int DELIVERY_POSITION = 1;

    @BindView(R.id.shopping_cart_app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.shopping_cart_products)
    ViewGroup mProductsRoot;
    @BindView(R.id.shopping_cart_tabs)
    TabLayout mTabs;
    @BindView(R.id.shopping_cart_pager)
    CustomViewPager mPager;
    @BindView(R.id.shopping_cart_empty)
    View mEmpty;

    @InjectPresenter
    OrderCreatePresenter mOrderCreatePresenter;

    private ProductsListViewHolder mProductsListViewHolder;
    private ShoppingCart mShoppingCart;
    /**
     * Null until the auth presenter reports for the first time; the pages are rebuilt only when
     * the value changes.
     */
    private Boolean mAuthorized;

    public static void start(Context context) {
        Intent intent = new Intent(context, ShoppingCartActivity.class);
        context.startActivity(intent);
    }

    @ProvidePresenter
    OrderCreatePresenter provideOrderCreatePresenter() {
        return new OrderCreatePresenter(getRepositoriesFacade());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen is the cart itself, so the toolbar cart icon is hidden.
        visibleShoppingCart(false);
        setupViews();

        mShoppingCartPresenter.obtainLocalCart();
        mShoppingCartPresenter.obtainForgotBuy();
    }

    @Override
    protected int getContentView() {
        return R.layout.shopping_cart_activity;
    }

    @Override
    protected int getScreenSection() {
        return ScreenSection.SHOPPING_CART;
    }

    /**
     * The presenter is created in onCreate, before the pages are restored or attached.
     */
    public OrderCreatePresenter getOrderCreatePresenter() {
        return mOrderCreatePresenter;
    }

    /**
     * Shows the product list from the top, expanded, e.g. to review products that may be missing
     * in the store.
     */
    public void scrollToProducts() {
        mAppBar.setExpanded(true, true);
        mProductsListViewHolder.expand();
    }

    private void setupViews() {
        mProductsListViewHolder = new ProductsListViewHolder(this, mProductsRoot, new ProductsListViewHolder.ProductsListListener() {
            @Override
            public void decrementProduct(Product product) {
                mShoppingCartPresenter.decrementProduct(product);
            }

            @Override
            public void incrementProduct(Product product) {
                mShoppingCartPresenter.incrementProduct(product);
            }

            @Override
            public void removeProduct(Product product) {
                mShoppingCartPresenter.removeProduct(product);
            }

            @Override
            public void favoriteProduct(Product product, boolean isFavorite) {
                if (isFavorite) {
                    // A product that already has a favorite id is not added twice.
                    if (product.getFavoriteId() == null) {
                        mFavoritesPresenter.addFavorite(product);
                    }
                } else {
                    mFavoritesPresenter.removeFavorite(product);
                    product.setFavoriteId(null);
                }
            }

            @Override
            public void expandedList(boolean isExpended, boolean isScaning) {

            }

            @Override
            public void clearCart() {
                DialogUtils.showAlertDialog(ShoppingCartActivity.this, R.string.cart_clear_message, (dialog, i) -> {
                    mProductsListViewHolder.clearShoppingCart();
                    mShoppingCartPresenter.clearCart(true);
                });
            }

            @Override
            public void onProductClicked(Product product) {
                ProductActivity.start(ShoppingCartActivity.this, product);
            }
        });
        // Products that the chosen shipment type cannot deliver are listed first under a header;
        // tapping it explains why.
        mProductsListViewHolder.setShipmentsClickListener(this,
                (model, position) -> CartDialogUtils.showAllowShipmentDialog(this, false, null));
        mProductsListViewHolder.setVisibleForCart(true);

        // The pages hold maps and horizontal pickers, so only the tabs switch them.
        mPager.setPagingEnabled(false);
        mTabs.setupWithViewPager(mPager);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (Boolean.TRUE.equals(mAuthorized)) {
                    mShoppingCartPresenter.setLastShippingType(getShippingType(position), true);
                }
            }
        });
    }

    /**
     * A new adapter replaces the pages of the other auth state. The cart is then reloaded for the
     * shipping type of the shown page. It runs after the auth callback, as the new pages attach to
     * the global AuthPresenter, whose view state is still going through its views.
     */
    private void setupPager(boolean authorized) {
        mPager.setAdapter(new ShipmentPagerAdapter(getSupportFragmentManager(), this, authorized));
        ViewCollections.set(mTabs, ViewUtils.VISIBLE, authorized);
        mShoppingCartPresenter.setLastShippingType(getShippingType(authorized ? mPager.getCurrentItem() : PICKUP_POSITION), true);
    }

    private static int getShippingType(int position) {
        return position == DELIVERY_POSITION ? ShippingType.DELIVERY : ShippingType.PICKUP;
    }

    @OnClick(R.id.cart_products_save)
    public void onClickSaveCart() {
        CartDialogUtils.showSaveCartDialog(this, name -> mFavoritesPresenter.saveCartToTemplate(name));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A card added from a page's pay sheet reloads the cards of both pages.
        if (requestCode == BankCardActivity.BANK_REQUEST_CODE && resultCode == RESULT_OK) {
            mOrderCreatePresenter.obtainRemoteBankCards();
        }
    }

    //region AuthMvpView

    @Override
    public void onAuthenticationSuccess() {
        super.onAuthenticationSuccess();
        if (!Boolean.TRUE.equals(mAuthorized)) {
            mAuthorized = true;
            mPager.post(() -> setupPager(true));
            mProductsListViewHolder.setVisibleSaveCart(true);
            mOrderCreatePresenter.obtainBankCards();
            mOrderCreatePresenter.obtainDeliveryAddresses();
            mLoyaltyMainPresenter.obtainInfo();
        }
    }

    @Override
    public void onAuthenticationFail() {
        super.onAuthenticationFail();
        if (!Boolean.FALSE.equals(mAuthorized)) {
            mAuthorized = false;
            mPager.post(() -> setupPager(false));
            // Templates belong to an account, so a guest cannot save the cart.
            mProductsListViewHolder.setVisibleSaveCart(false);
        }
    }

    //endregion

    //region ShoppingCartMvpView

    /**
     * A null cart means it has not been loaded yet and changes nothing. An empty cart hides the
     * list and the checkout pages.
     */
    @Override
    public void onChangedCart(ShoppingCart shoppingCart) {
        super.onChangedCart(shoppingCart);
        if (shoppingCart == null) {
            return;
        }
        mShoppingCart = shoppingCart;
        boolean isEmpty = shoppingCart.getProducts().isEmpty();
        ViewCollections.set(mEmpty, ViewUtils.VISIBLE, isEmpty);
        ViewCollections.set(mAppBar, ViewUtils.VISIBLE, !isEmpty);
        ViewCollections.set(mPager, ViewUtils.VISIBLE, !isEmpty);
        // A copy, because the holder sorts the list it gets.
        mProductsListViewHolder.setProductsList(new ArrayList<>(shoppingCart.getProducts().values()));
    }

    //endregion

    //region OrderCreateMvpView

    /**
     * The cart is emptied locally and reloaded (the server has moved its lines into the order),
     * and the new order opens in place of the cart; the checkout state ends with this screen.
     */
    @Override
    public void onOrderCreated(String id, boolean isPayByCard, BankCard bankCard) {
        if (mShoppingCart != null) {
            MetricaUtils.createOrderId(id, mShoppingCart.getTotal());
        }
        mShoppingCartPresenter.clearCart(false);
        OrderDetailsActivity.start(this, id, bankCard, true);
        finish();
    }

    @Override
    public void setShipmentTab(int position) {
        if (mPager.getAdapter() != null && position < mPager.getAdapter().getCount()) {
            mPager.setCurrentItem(position);
        }
    }

    // The checkout state below is rendered by the shipment pages.

    @Override
    public void onChangedShipmentAddress(ShipmentAddress address) {

    }

    @Override
    public void onChangeListWorkDatePicker(List<DatePickerRendererView.DatePickerModel> datePickerModelList, int positionDefault) {

    }

    @Override
    public void onChangeListDeliveryDatePicker(List<DatePickerRendererView.DatePickerModel> datePickerModelList, int positionDefault) {

    }

    @Override
    public void onChangeListWorkTimePicker(List<RendererModel> timePickerModelList) {

    }

    @Override
    public void onChangeListDeliveryTimePicker(List<RendererModel> timePickerModelList) {

    }

    @Override
    public void onChangeListBankCards(List<RendererModel> bankCardModelList, int positionDefault) {

    }

    @Override
    public void onChangeListDeliveryAddresses(List<RendererModel> modelList, int position) {

    }

    @Override
    public void onChangedDeliveryAddress(DeliveryAddress address) {

    }

    @Override
    public void onPaymentMethodDisabledMessage(CartPaymentMethod cartPaymentMethod) {

    }

    @Override
    public void updateAutoPayCheckBox(boolean autoPayEnable, int position) {

    }

    @Override
    public void onChangeUsedCode(Promotion usedPromotion) {

    }

    @Override
    public void loadingDeletePromo(boolean loading) {

    }

    @Override
    public void onSuccessDelete() {

    }

    @Override
    public void showPromoDialog(boolean isPromoByClick, int shipmentType) {

    }

    //endregion

    /**
     * The pages' pay sheets find this activity as their listener; a new card is added on the card
     * screen, and its result reloads the cards.
     */
    @Override
    public void onClickNewCard(boolean isSave, boolean isBackground) {
        BankCardActivity.start(this);
    }

    /**
     * Pickup and delivery for a signed-in user, the sign-in page for a guest. A new adapter removes
     * the pages of the previous one, so pages of the other auth state are never reused.
     */
    private static class ShipmentPagerAdapter extends FragmentStatePagerAdapter {

        private final Context mContext;
        private final boolean mAuthorized;

        ShipmentPagerAdapter(FragmentManager fragmentManager, Context context, boolean authorized) {
            super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
            mContext = context;
            mAuthorized = authorized;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (!mAuthorized) {
                return new NoAuthPagerFragment();
            }
            return position == DELIVERY_POSITION ? new DeliveryShipmentFragment() : new PickupShipmentFragment();
        }

        @Override
        public int getCount() {
            return mAuthorized ? 2 : 1;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mContext.getString(position == DELIVERY_POSITION
                    ? R.string.shopping_cart_tab_delivery : R.string.shopping_cart_tab_pickup);
        }
    }
}
