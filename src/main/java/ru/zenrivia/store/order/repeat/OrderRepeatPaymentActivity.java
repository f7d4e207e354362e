/*
 * Screen for paying again for an existing order: the user picks a payment method and a saved bank
 * card, and the presenter performs the payment. The order id and an optional preselected card
 * arrive as Intent extras. initData reads them before the views are set up, and the presenter is
 * built from either a full Order extra or the order id. The presenter pushes the card list and the
 * cost totals back through the view callbacks, which fill two renderer adapters, while radio taps
 * and card taps are forwarded to the presenter. The activity finishes with RESULT_OK either when
 * the presenter reports success or when OrderPayActivity returns OK.
 */
package ru.zenrivia.store.order.repeat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.LinkedList;
import java.util.List;

import ru.zenrivia.base.ui.CustomRadioGroup;
import ru.zenrivia.base.ui.VerticalItemDecorator;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.cart.renderer.CostFieldRendererView;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.order.pay.OrderPayActivity;
import ru.zenrivia.store.profile.card.BankCardActivity;
import ru.zenrivia.store.profile.card.renderer.AddBankCardRenderView;
import ru.zenrivia.store.profile.card.renderer.BankCardPickupRendererModel;
import ru.zenrivia.store.profile.card.renderer.BankCardRendererView;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.entities.pojo.total.CostField;

/**
 * The Activity repeat payment order
 */

public class OrderRepeatPaymentActivity extends BaseStoreActivity implements OrderRepeatPaymentMvpView {

    /**
     * start passes this to startActivityForResult, so the caller receives RESULT_OK under this
     * request code once the payment has been repeated.
     */
    public static final int REPEAT_REQUEST_CODE = 735;

    /**
     * Read only in provideOrderRepeatPaymentPresenter; start never sets it, so a launch through
     * start always takes the order-id branch.
     */
    private static final String EXTRA_ORDER = "EXTRA_ORDER";
    private static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    private static final String EXTRA_BANK_CARD = "EXTRA_BANK_CARD";

    @BindView(R.id.repeat_payment_method_group)
    CustomRadioGroup mPaymentTypeGroup;
    @BindView(R.id.repeat_upon_receipt)
    ImageView mCartUponReceipt;
    @BindView(R.id.repeat_card_now)
    ImageView mCartCardNow;
    @BindView(R.id.repeat_google_pay)
    ImageView mCartGooglePay;
    @BindView(R.id.repeat_bank_card_root)
    RelativeLayout mBankCardRoot;
    @BindView(R.id.repeat_bank_card)
    RecyclerView mBankCardRecycler;
    @BindView(R.id.repeat_choice_cart_label)
    TextView mRepeatChoiceCartLabel;
    @BindView(R.id.shopping_cart_purchase)
    RecyclerView mShoppingCartPurchase;
    /**
     * Filled in by the presenter binder through provideOrderRepeatPaymentPresenter rather than by
     * a constructor.
     */
    @InjectPresenter
    OrderRepeatPaymentPresenter mPresenter;
    private RendererRecyclerAdapter mBankCardAdapter;
    private RendererRecyclerAdapter mShoppingCartPurchaseAdapter;
    /**
     * This one renderer holds the card selection state, which both the card-tap lambda and
     * onChangeListBankCards read and move.
     */
    private BankCardRendererView mBankCardRendererView;
    private String mOrderId;
    /**
     * Card to preselect, taken from the Intent; it is set to null after the first card list
     * arrives, so it is applied only once.
     */
    private BankCard mBankCard;

    /**
     * Method for providing a presenter for MVP library
     *
     * @return - init presenter for current view
     */
    @ProvidePresenter
    OrderRepeatPaymentPresenter provideOrderRepeatPaymentPresenter() {
        Intent intent = getIntent();
        // A parcelable Order, when present, takes priority over the order id.
        if (intent.hasExtra(EXTRA_ORDER)) {
            return new OrderRepeatPaymentPresenter(getRepositoriesFacade(), (Order) intent.getParcelableExtra(EXTRA_ORDER));
        } else {
            return new OrderRepeatPaymentPresenter(getRepositoriesFacade(), intent.getStringExtra(EXTRA_ORDER_ID));
        }
    }


    /**
     * The method starts the current activity
     *
     * @param activity Parent activity
     */
    public static void start(Activity activity, String orderId, BankCard bankCard) {
        Intent starter = new Intent(activity, OrderRepeatPaymentActivity.class);
        starter.putExtra(EXTRA_ORDER_ID, orderId);
        starter.putExtra(EXTRA_BANK_CARD, bankCard);
        // Started for a result so that the caller's onActivityResult can react to a successful
        // repeat.
        activity.startActivityForResult(starter, REPEAT_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before setupViews because the title is formatted with mOrderId.
        initData();
        setupViews();
        setupRecyclerViews();
    }

    @Override
    public void onOrderChanged(Order order) {
        // Hands the changed order to the presenter's updateAmount; this view renders the totals
        // only in onChangeAmountCart.
        mPresenter.updateAmount(order);
    }

    @Override
    public void onChangeListBankCards(List<RendererModel> bankCards, int bankCardsPosition) {

        // The card given at start overrides the presenter's suggested position once, on the first
        // delivery; the lookup uses the newly delivered list.
        if (mBankCard != null) {
            // indexOf depends on BankCardPickupRendererModel equality. If the card is not in the
            // list, -1 is passed on as the position.
            int position = bankCards.indexOf(new BankCardPickupRendererModel(mBankCard));
            mBankCardRendererView.setSelectedPosition(position);
            mBankCard = null;
        }

        // The presenter's suggested position is used only when the renderer reports that no row is
        // selected.
        if (!mBankCardRendererView.isSelected()) {
            mBankCardRendererView.setSelectedPosition(bankCardsPosition);
        }

        // The presenter pays with the card shown as selected; each load resets it to the default.
        for (int i = 0; i < bankCards.size(); i++) {
            // Only card models count, so the add-card row is skipped. For example, with [card A,
            // card B, add-card] and position 1 selected, setBankCard receives B.
            if (mBankCardRendererView.isSelected(i) && bankCards.get(i) instanceof BankCardPickupRendererModel) {
                mPresenter.setBankCard(((BankCardPickupRendererModel) bankCards.get(i)).getBankCard());
            }
        }

        // The items are set after the selection is settled, so the rows bind with the current
        // selection.
        mBankCardAdapter.setItems(bankCards, Utils.diffCallback);
    }



    @Override
    public void onChangeAmountCart(Order order) {
        // One row is added per cost field, in the order given by getTotalInfo; an empty list
        // clears the totals.
        List<RendererModel> orderTotalInfo = new LinkedList<>();
        for (CostField costField : order.getTotalInfo()) {
            orderTotalInfo.add(new CostFieldRendererView.CostFieldRendererModel(costField));
        }
        mShoppingCartPurchaseAdapter.setItems(orderTotalInfo, Utils.diffCallback);

    }

    @Override
    public void openOrderPayActivity(String orderId, BankCard bankCard) {
        // The pay activity's result comes back under PAY_REQUEST_CODE and is handled in
        // onActivityResult.
        OrderPayActivity.start(this, orderId, bankCard, true);
    }

    @Override
    public void onSuccessRepeat() {
        // Tells the caller, which was started through REPEAT_REQUEST_CODE, that the payment went
        // through.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onAuthenticationSuccess() {
        super.onAuthenticationSuccess();
        // The card list is reloaded after the user authenticates.
        mPresenter.obtainBankCards();
    }

    /**
     * Handles clicks on the card choice label and the pay button
     *
     * @param view current view
     */
    @OnClick({R.id.repeat_choice_cart_label, R.id.repeat_pay_order})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.repeat_pay_order:
                mPresenter.repeatPayment();
                break;
            case R.id.repeat_choice_cart_label:
                // The label's selected state is the single source for the card list's visibility,
                // so each tap toggles both together.
                mRepeatChoiceCartLabel.setSelected(!mRepeatChoiceCartLabel.isSelected());
                ViewCollections.set(mBankCardRecycler, ViewUtils.VISIBLE, mRepeatChoiceCartLabel.isSelected());
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave this screen unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case BankCardActivity.BANK_REQUEST_CODE:
                // A card was added, so the presenter fetches the list again, and the new card
                // shows up through onChangeListBankCards.
                mPresenter.obtainBankCards();
                break;
            case OrderPayActivity.PAY_REQUEST_CODE:
                // Payment finished in the pay screen, so OK is passed up to this screen's caller.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    private void setupViews() {
        setTitle(getString(R.string.order_repeat_payment_title, mOrderId));
        // The label starts selected, so the card list is visible when the screen opens.
        mRepeatChoiceCartLabel.setSelected(true);
        ViewCollections.set(mBankCardRecycler, ViewUtils.VISIBLE, mRepeatChoiceCartLabel.isSelected());
        mPaymentTypeGroup.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedTap(int id) {
            }

            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                // Each method icon mirrors whether its radio button is the checked one.
                mCartUponReceipt.setSelected((checkedId == R.id.repeat_upon_receipt_radio));
                mCartCardNow.setSelected((checkedId == R.id.repeat_card_now_radio));
                mCartGooglePay.setSelected((checkedId == R.id.repeat_google_pay_radio));

                // The upon-receipt and card-now radios send their method codes to the presenter.
                switch (checkedId) {
                    case R.id.repeat_upon_receipt_radio:
                        mPresenter.setPaymentMethod(20);
                        break;
                    case R.id.repeat_card_now_radio:
                        mPresenter.setPaymentMethod(1);
                        break;
                }
            }
        });

    }

    private void setupRecyclerViews() {

        // card adapter
        mBankCardRecycler.addItemDecoration(new VerticalItemDecorator(14, this));
        mBankCardAdapter = new RendererRecyclerAdapter();
        mBankCardRendererView = new BankCardRendererView(this, R.layout.bank_card_pickup_view_holder,
                (View view, BankCard model, int position) -> {
                    // Tapping a card moves the selection. notifyDataSetChanged then redraws every
                    // row so the previously selected card loses its highlight, and only after that
                    // is the presenter told which card was picked.
                    mBankCardRendererView.setSelectedPosition(position);
                    mBankCardAdapter.notifyDataSetChanged();
                    mPresenter.setBankCard(model);
                },
                (BankCard model, int position) -> {
                });

        mBankCardAdapter.registerRenderer(mBankCardRendererView);
        mBankCardAdapter.registerRenderer(new AddBankCardRenderView(this,
                R.layout.add_bank_card_vertical_view_holder, (model, position) -> BankCardActivity.start(this)));

        mBankCardRecycler.setAdapter(mBankCardAdapter);


        // The cast assumes the recycler's item animator is a SimpleItemAnimator. Turning off
        // change animations stops rows redrawn after a selection change from cross-fading.
        SimpleItemAnimator animator = (SimpleItemAnimator) mBankCardRecycler.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        // total adapter
        mShoppingCartPurchaseAdapter = new RendererRecyclerAdapter();
        mShoppingCartPurchaseAdapter.registerRenderer(new CostFieldRendererView(this, R.layout.cost_field_view_holder,
                (model, position) -> {
                    Integer id = model.getCostField().getFaqQuestionId();
                    // Only cost fields that carry a FAQ question id open the FAQ screen; taps on
                    // other rows do nothing.
                    if (null != id) {
                        FaqActivity.start(this, id.toString());
                    }
                }));
        mShoppingCartPurchase.setAdapter(mShoppingCartPurchaseAdapter);
    }

    private void initData() {
        mOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        // This stays null when the caller passed no card, and then the presenter's position alone
        // decides the selection.
        mBankCard = getIntent().getParcelableExtra(EXTRA_BANK_CARD);
    }

    @Override
    protected int getContentView() {
        return R.layout.order_repeat_payment_activity;
    }

    @Override
    protected Integer getMenuId() {
        // Returns null, so this screen has no options menu id.
        return null;
    }
}
