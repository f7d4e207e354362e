/*
 * Shows the scan-and-go cart as a bottom-sheet dialog, with the product list, a cost breakdown,
 * bank card choice, a loyalty bonus section and the payment buttons. The MVP framework injects
 * ScannerCartFragmentPresenter and a shared LoyaltyMainPresenter. The sheet passes user actions
 * (change quantity, clear, choose card, pay, create order) to the cart presenter and redraws
 * itself in the view callbacks the presenters call back. The shared flag mAuthSuccess decides
 * whether bank cards and loyalty data are fetched and whether the card and bonus sections may
 * appear. The views and helpers are built in onViewCreated, so the callbacks that touch them must
 * come after it.
 */
package ru.zenrivia.store.scanner.scannerCartFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ru.zenrivia.base.ui.VerticalItemDecorator;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.enumeration.LoyaltyBonusType;
import ru.zenrivia.store.api.entities.pojo.scango.ScanGoCart;
import ru.zenrivia.store.api.entities.pojo.scango.ScanGoCartTotal;
import ru.zenrivia.store.auth.phone.AuthPhoneActivity;
import ru.zenrivia.store.cart.CartDialogUtils;
import ru.zenrivia.store.cart.pager.LoyaltyBonusHolder;
import ru.zenrivia.store.cart.renderer.CostFieldRendererView;
import ru.zenrivia.store.cart.renderer.CostFieldRendererView.CostFieldRendererModel;
import ru.zenrivia.store.loyalty.LoyaltyMainPresenter;
import ru.zenrivia.store.loyalty.LoyaltyMvpView;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.navigation.BaseStoreBottomSheetDialogFragment;
import ru.zenrivia.store.order.details.pay.PayBottomSheetDialog;
import ru.zenrivia.store.order.pay.OrderPayActivity;
import ru.zenrivia.store.profile.card.BankCardActivity;
import ru.zenrivia.store.profile.card.renderer.AddBankCardRenderView;
import ru.zenrivia.store.profile.card.renderer.BankCardRendererView;
import ru.zenrivia.store.scanner.ScannerActivity;
import ru.zenrivia.store.scanner.scannerCartFragment.renderer.cart.ScanCartViewHolder;
import ru.zenrivia.store.scanner.scannerPayment.ScannerPaymentActivity;
import ru.zenrivia.store.utils.DialogUtils;
import ru.zenrivia.store.utils.LoyaltySystemUtils;

import shop.tornado.base.api.entities.enumiration.ShippingType;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.entities.pojo.total.CostField;

import static butterknife.ViewCollections.set;
import static ru.zenrivia.base.utils.ViewUtils.VISIBLE;
import static ru.zenrivia.store.utils.Utils.diffCallback;

public class ScannerCartBottomSheet extends BaseStoreBottomSheetDialogFragment implements ScannerCartFragmentMvpView,
        LoyaltyMvpView {

    /**
     * Adapter for the bank card list; it holds card rows plus an "add card" row, each drawn by its
     * own registered renderer.
     */
    private RendererRecyclerAdapter mBankCardAdapter;
    /**
     * Adapter for the cost breakdown rows built from the cart totals in onChangeCart.
     */
    private RendererRecyclerAdapter mShoppingCartPurchaseAdapter;
    private PayBottomSheetDialog mPayBottomSheetDialog;
    private ScanCartViewHolder mProductsViewHolder;
    private BankCardRendererView mBankCardRendererView;
    /**
     * The latest product list from the presenter, which is later passed on to the payment screen
     * in onSuccessPay.
     */
    private List<Product> mProducts;
    private OnDismissListener mOnDismissListener;
    private double mPrice;
    /**
     * The last cart received; onSuccessPay reads its total info, so onChangeCart must have run
     * before a successful payment.
     */
    private ScanGoCart mScanGoCart;
    private LoyaltyBonusHolder mLoyaltyBonusHolder;
    /**
     * True after onAuthenticationSuccess and false after onAuthenticationFail; it gates card and
     * loyalty fetching and the visibility of the card and bonus sections.
     */
    private boolean mAuthSuccess;

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.scanner_cart_fragment;
    }

    @BindView(R.id.scanner_cart_purchase)
    RecyclerView mCartPurchase;

    @BindViews({R.id.scanner_cart_scan_code_text, R.id.scanner_cart_price_qr, R.id.scanner_cart_buttons_container})
    List<View> mPaymentViews;

    @BindView(R.id.scan_progress_order)
    ProgressBar mOrderProgress;

    @BindView(R.id.shopping_cart_loyalty_bonus_container)
    RelativeLayout mBonusGroup;

    @BindView(R.id.scanner_cart_products_list)
    RelativeLayout mProductListContainer;

    @BindView(R.id.cart_products_remove_all)
    ImageView mCleanCartButton;

    @BindView(R.id.cart_products_recycler)
    RecyclerView mProductsRecycler;

    @BindView(R.id.cart_products_weight)
    TextView mWeightProducts;

    @BindView(R.id.cart_products_count)
    TextView mCountProducts;

    @BindView(R.id.cart_purchase_container)
    RelativeLayout mCartPurchaseContainer;

    @BindView(R.id.scanner_cart_price_qr)
    ImageView mPriseQrImageView;

    @BindView(R.id.cart_pickup_choice_cart_label)
    TextView mChoiceCardLabel;

    @BindView(R.id.cart_pickup_bank_card)
    RecyclerView mBankCardRecycler;

    @BindView(R.id.cart_is_empty_container)
    ViewGroup mCartEmpty;

    @BindView(R.id.cart_pickup_bank_card_root)
    ViewGroup mBankCardContainer;

    @BindView(R.id.scanner_cart_root)
    ViewGroup mRoot;

    @BindView(R.id.scanner_cart_auth)
    Button mAuth;

    @BindView(R.id.scanner_cart_go_to_payment)
    Button mGoToPaymentButton;

    @InjectPresenter
    ScannerCartFragmentPresenter mPresenter;

    @InjectPresenter(type = PresenterType.GLOBAL)
    public LoyaltyMainPresenter mLoyaltyMainPresenter;

    /**
     * Casts the host activity to BaseStoreActivity to reach its repositories, so the sheet must be
     * shown from such an activity.
     */
    @ProvidePresenter
    ScannerCartFragmentPresenter providePresenter() {
        return new ScannerCartFragmentPresenter(((BaseStoreActivity) getActivity()).getRepositoriesFacade());
    }

    @ProvidePresenter(type = PresenterType.GLOBAL)
    public LoyaltyMainPresenter provideLoyaltyMainPresenter() {
        return new LoyaltyMainPresenter(getRepositoriesFacade());
    }

    /**
     * The listener is kept in a field, not in the arguments bundle, so a sheet the system
     * recreates has a null listener; every call site checks for null first.
     */
    public static ScannerCartBottomSheet create(OnDismissListener onDismissListener) {
        ScannerCartBottomSheet scannerCartFragment = new ScannerCartBottomSheet();
        scannerCartFragment.mOnDismissListener = onDismissListener;
        return scannerCartFragment;
    }


    /**
     * Redraws the cart for a new product list. For example, with three products while signed out,
     * the purchase and list containers show, the bonus and card containers stay hidden, the empty
     * view hides and the background becomes the border color. The holder gets a copy of the list,
     * so it does not share the presenter's list.
     */
    @Override
    public void onChangeProduct(List<Product> products, double price) {
        mProducts = products;
        mPrice = price;
        if (mProducts != null && mProductsViewHolder != null) {
            mProductsViewHolder.setProductsList(new ArrayList<>(mProducts));
            mProductsViewHolder.setVisibleForScan(true);
        }
        set(mCartPurchaseContainer, VISIBLE, mProducts != null && !mProducts.isEmpty());
        set(mProductListContainer, VISIBLE, mProducts != null && !mProducts.isEmpty());
        set(mBonusGroup, VISIBLE, mProducts != null && !mProducts.isEmpty() && mAuthSuccess && LoyaltySystemUtils.LOYALTY_SHOW_CART);
        set(mBankCardContainer, VISIBLE, mProducts != null && !mProducts.isEmpty() && mAuthSuccess);

        boolean isEmpty = mProducts == null || mProducts.isEmpty();
        set(mCartEmpty, VISIBLE, isEmpty);
        // Both branches of the first conditional pass the same context; only the color changes,
        // white when empty and the border color otherwise.
        mRoot.setBackgroundColor(ContextCompat.getColor(isEmpty ? requireContext() : requireContext(), isEmpty ? R.color.white : R.color.border ));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews creates mProductsViewHolder, the pay sheet and the bonus holder, which later
        // callbacks and the add-card click depend on.
        setupViews();
        setupRecycler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cards and loyalty info are refreshed only when signed in, while the cart is fetched
        // every time; before the first sign-in, onAuthenticationSuccess does this fetch.
        if (mAuthSuccess) {
            mPresenter.obtainRemoteBankCards();
            mLoyaltyMainPresenter.obtainInfo();
        }
        mPresenter.obtainCart();
    }

    @OnClick(R.id.scanner_cart_go_to_payment)
    public void goToPayment() {
        // Asks for confirmation first and creates the order only if confirmed; the result comes
        // back through onOrderCreated.
        CartDialogUtils.showScanGoPayOrder(getContext(), () -> mPresenter.createOrder());
    }


    @OnClick({R.id.scanner_cart_auth, R.id.scanner_cart_pay_card})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.scanner_cart_auth:
                AuthPhoneActivity.start(getContext(), null);
                break;
            case R.id.scanner_cart_pay_card:
                mPresenter.payCart();
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // The listener is attached on show because the Material bottom-sheet container is looked
        // up inside the shown dialog; a swipe to the hidden state notifies the listener and then
        // dismisses. Back or an outside tap goes through onCancel, so each path notifies once.
        d.setOnShowListener((dialog) -> {
            BottomSheetDialog bsd = (BottomSheetDialog) dialog;
            FrameLayout bottomSheet = bsd.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            if (mOnDismissListener != null) mOnDismissListener.onDismiss();
                            dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
            }
        });
        return d;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnDismissListener != null) mOnDismissListener.onDismiss();
    }

    @Override
    public void setProductsCount(int currentPosition) {

    }

    @Override
    public void onChangeListBankCards(List<RendererModel> list, int defaultChoicePosition) {
        // An existing user choice is kept; the presenter's default position applies only while no
        // card is selected.
        if (!mBankCardRendererView.isSelected()) {
            mBankCardRendererView.setSelectedPosition(defaultChoicePosition);
        }
        mBankCardAdapter.setItems(list, diffCallback);
    }

    @Override
    public void onTotalLoading(boolean loading) {

    }

    @Override
    public void onTokenChange(String newToken, BigDecimal balance) {

    }

    /**
     * Hands the products, the price and the cart's cost fields to the payment screen, then closes
     * the sheet.
     */
    @Override
    public void onSuccessPay() {
        ScannerPaymentActivity.start(getContext(), mProducts, mPrice, mScanGoCart.getTotalInfo());
        dismiss();
    }

    @Override
    public void onOrderCreated(String orderId, BankCard bankCard) {
        // Opens the order payment screen for the new order and the chosen card, then closes the
        // sheet.
        OrderPayActivity.startScanGo(getActivity(), orderId, bankCard, true);
        dismiss();
    }

    /**
     * Swaps the payment button for a progress bar while the order is being created, and back again
     * afterwards.
     */
    @Override
    public void setLoadingOrder(boolean active) {
        set(mOrderProgress, VISIBLE, active);
        set(mGoToPaymentButton, VISIBLE, !active);
    }


    private void setupViews() {
        // Before any product data arrives, the purchase, list and bonus sections start hidden;
        // onChangeProduct shows them again once products exist.
        if (mProducts == null || mProducts.size() < 1) {
            mCartPurchaseContainer.setVisibility(View.GONE);
            mProductListContainer.setVisibility(View.GONE);
            mBonusGroup.setVisibility(View.GONE);
        }
        // Casts the host to ScannerActivity, so the sheet must live in one. Quantity and remove
        // actions go straight to the presenter, and clearing the cart asks for confirmation first.
        mProductsViewHolder = new ScanCartViewHolder((ScannerActivity) getActivity(), mProductListContainer, new ScanCartViewHolder.ProductsListListener() {
            @Override
            public void expandedList(boolean expand, boolean scanner) {

            }

            @Override
            public void incrementProduct(Product product) {
                mPresenter.incrementProduct(product);
            }

            @Override
            public void decrementProduct(Product product) {
                mPresenter.decrementProduct(product);
            }

            @Override
            public void favoriteProduct(Product product, boolean isFavorite) {

            }

            @Override
            public void clearCart() {
                DialogUtils.showAlertDialog(getContext(), R.string.cart_clear_message, (dialog, i) -> mPresenter.clearCart());
            }

            @Override
            public void removeProduct(Product product) {
                mPresenter.removeProduct(product);
            }

            @Override
            public void onProductClicked(Product product) {

            }
        });
        mProductsViewHolder.setVisibleForCart(true);
        mProductsViewHolder.setProductsExpanded(true);
        set(mBankCardRecycler, VISIBLE, true);
        // The pay sheet's callback only opens BankCardActivity to add a card; it is shown from the
        // add-card row set up in setupRecycler.
        mPayBottomSheetDialog = PayBottomSheetDialog.create(false, true, (banks, listener) -> {
            BankCardActivity.start(getActivity());
        });
        // The bonus holder starts in write-off mode when the presenter already has a write-off
        // above zero. With WRITEOFF and a null total, nothing happens. Afterwards, the bonus group
        // shows only if loyalty is enabled for the cart and the user is signed in.
        mLoyaltyBonusHolder = new LoyaltyBonusHolder(mBonusGroup, (bonusType, maxWriteOff, cart) -> {
            ScanGoCartTotal total = (ScanGoCartTotal) cart;
            // Any other bonusType value resets the write-off to zero and recomputes totals locally
            // without syncing with the server.
            if (bonusType == LoyaltyBonusType.WRITEOFF) {
                if (total != null) {
                    BigDecimal totalPrice = total.getSubtotal();
                    // bonuses may not cover the whole subtotal
                    if (maxWriteOff.compareTo(totalPrice) >= 0) {
                        // For example, with a subtotal of 500 and a maximum write-off of 800, the
                        // write-off is 499; with a maximum of 300, it is 300.
                        mPresenter.setWriteOffBonus(totalPrice.subtract(BigDecimal.ONE));
                    } else {
                        mPresenter.setWriteOffBonus(maxWriteOff);
                    }
                }
            } else {
                mPresenter.setWriteOffBonus(BigDecimal.ZERO);
                mPresenter.updateTotalWithoutSyncServer();
            }
        }, mPresenter.getWriteOff().compareTo(BigDecimal.ZERO) > 0, ShippingType.PICKUP);
        set(mBonusGroup, VISIBLE, LoyaltySystemUtils.LOYALTY_SHOW_CART && mAuthSuccess);
    }

    /**
     * Sets up the bank card and cost breakdown lists; the add-card row depends on
     * mPayBottomSheetDialog, which setupViews has already created.
     */
    private void setupRecycler() {
        mBankCardRecycler.addItemDecoration(new VerticalItemDecorator(14, getContext()));

        mBankCardAdapter = new RendererRecyclerAdapter();
        mBankCardRendererView = new BankCardRendererView(getContext(), R.layout.bank_card_pickup_view_holder,
                (view, model, position) -> {
                    // Clicking a card records the new position, redraws every row so the old
                    // selection clears, and tells the presenter which card was picked.
                    mBankCardRendererView.setSelectedPosition(position);
                    mBankCardAdapter.notifyDataSetChanged();
                    mPresenter.setBankCard(model);
                },
                (model, position) -> {
                });
        mBankCardAdapter.registerRenderer(mBankCardRendererView);
        mBankCardAdapter.registerRenderer(new AddBankCardRenderView(getContext(), R.layout.add_bank_card_vertical_view_holder,
                (model, position) -> {
                    mPayBottomSheetDialog.show(getFragmentManager(), "PayBottomSheetDialog");
                }));
        // Change animations are turned off so that rows rebound by notifyDataSetChanged update in
        // place without a crossfade.
        mBankCardRecycler.setAdapter(mBankCardAdapter);
        ((SimpleItemAnimator) mBankCardRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        mShoppingCartPurchaseAdapter = new RendererRecyclerAdapter();
        mShoppingCartPurchaseAdapter.registerRenderer(new CostFieldRendererView(requireContext(), R.layout.cost_field_view_holder,
                (model, position) -> {
                    // A cost row opens its FAQ question only when the field has a question id;
                    // without one, the click does nothing.
                    Integer faqQuestionId = model.getCostField().getFaqQuestionId();
                    if (faqQuestionId != null) {
                        FaqActivity.start(requireContext(), faqQuestionId.toString());
                    }
                }));
        mCartPurchase.setAdapter(mShoppingCartPurchaseAdapter);
    }

    @Override
    public void onAuthenticationSuccess() {
        set(mAuth, VISIBLE, false);
        set(mGoToPaymentButton, VISIBLE, true);
        // Fetching happens only when the flag goes from false to true, so repeated success calls
        // do not fetch again; after that, onResume does the refreshing.
        if (!mAuthSuccess) {
            mPresenter.obtainRemoteBankCards();
            mLoyaltyMainPresenter.obtainInfo();
        }
        mAuthSuccess = true;
    }

    @Override
    public void onAuthenticationFail() {
        // Clearing the flag stops onResume from fetching cards and loyalty info until the next
        // sign-in.
        mAuthSuccess = false;
        set(mAuth, VISIBLE, true);
        set(mGoToPaymentButton, VISIBLE, false);
    }

    @Override
    public void onChangeLoyaltyBalance(BigDecimal balance) {
        // The balance is ignored when loyalty is not shown in the cart.
        if (LoyaltySystemUtils.LOYALTY_SHOW_CART) mLoyaltyBonusHolder.setBalance(balance);
    }

    @Override
    public void onChangeCartTotal(ScanGoCartTotal scanGoCartTotal) {
        // The bonus group only ever becomes visible here, when a total is present, loyalty is
        // shown in the cart and the user is signed in; this method never hides it.
        if (scanGoCartTotal != null && LoyaltySystemUtils.LOYALTY_SHOW_CART && mAuthSuccess) {
            mLoyaltyBonusHolder.setOrderLoyalty(scanGoCartTotal);
            mLoyaltyBonusHolder.setWriteOff(mPresenter.isWriteOff());
            mBonusGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChangeCart(ScanGoCart scanGoCart) {
        // The cart is stored for onSuccessPay, and each cost field becomes one row; diffCallback
        // lets the adapter update only the rows that changed.
        mScanGoCart = scanGoCart;
        List<RendererModel> models = new LinkedList<>();
        for (CostField costField : scanGoCart.getTotalInfo()) {
            models.add(new CostFieldRendererModel(costField));
        }
        mShoppingCartPurchaseAdapter.setItems(models, diffCallback);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Also puts the product list into its loading state, which needs mProductsViewHolder from
        // setupViews.
        super.setLoadingIndicator(active);
        mProductsViewHolder.setLoading(active);
    }

    /**
     * Called when the sheet closes, either by a swipe to hidden or by a cancel.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

}
