/*
 * Bottom sheet that lets the user pick a bank card and a maximum auto-payment sum, then passes
 * both to an AutoPayCallback and closes. A TickSeekBar and an EditText are kept in step. The seek
 * range is derived from mTotal, the text watcher widens that range and moves the thumb as the user
 * types, and the seek listener writes its progress back into the field unless the change came from
 * typing. Card lists arrive from AutoPayPresenter through onChangeBankCardModels, which fills the
 * recycler and picks the selected card. Tapping the label or the summary card switches between the
 * card list and the summary card.
 */
package ru.zenrivia.store.cart.pager.autopay;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.VerticalItemDecorator;
import ru.zenrivia.base.ui.renderer.RendererGenericRecyclerAdapter;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.navigation.BaseStoreBottomSheetDialog;
import ru.zenrivia.store.profile.card.renderer.AddBankCardRenderView;
import ru.zenrivia.store.profile.card.renderer.BankCardPickupRendererModel;
import ru.zenrivia.store.profile.card.renderer.BankCardRendererView;
import ru.zenrivia.store.ui.TickSeekBar;
import ru.zenrivia.store.utils.ToastUtils;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.entities.pojo.order.PaymentInfo;
import shop.tornado.base.api.entities.pojo.order.PaymentMethod;

public class AutoPayBottomSheetDialog extends BaseStoreBottomSheetDialog implements AutoPayMvpView {

    /**
     * The card container and the label, shown or hidden together by visibilityCard.
     */
    @BindViews({R.id.auth_pay_card_container, R.id.auto_pay_card_label})
    List<View> mCardsViews;
    @BindView(R.id.order_pay_current_card)
    ViewGroup mCurrentBankCard;
    @BindView(R.id.auto_pay_card_label)
    TextView mChoiceCardLabel;
    @BindView(R.id.auto_pay_max_sum_seek)
    TickSeekBar mAutoPayMaxSumSeek;
    @BindView(R.id.auto_pay_max_sum)
    EditText mAutoPayMaxSum;
    @BindView(R.id.auto_pay_cards)
    RecyclerView mCardsRecycler;
    @BindView(R.id.bank_card_horizontal_root)
    MaterialCardView mBankCardRoot;
    @BindView(R.id.bank_card_horizontal_child)
    ViewGroup mBankCardChild;
    @BindView(R.id.bank_card_name)
    TextView mBankCardName;
    @BindView(R.id.bank_card_number)
    TextView mNumberCard;
    @BindView(R.id.bank_card_logo)
    ImageView mTypeCard;
    @BindView(R.id.bank_card_text)
    TextView mTypeCardText;
    @BindView(R.id.bank_card_current_label)
    TextView mCurrentCard;
    @BindView(R.id.bank_card_thru)
    TextView mBankCardThru;
    @BindView(R.id.bank_card_checked)
    ImageView mChecked;

    /**
     * Receives the chosen card and sum when the user confirms.
     */
    private AutoPayCallback mCallback;
    /**
     * Order total set through setTotal; it is the base of the seek range and the lowest sum that
     * is accepted.
     */
    private BigDecimal mTotal;
    /**
     * Card currently chosen; null until setCurrentBankCard runs and cleared again on dismiss.
     */
    private BankCard mBankCard;
    private OnItemClickListener<BankCard> mOnAddClickListener;
    private RendererGenericRecyclerAdapter mCardsAdapter;
    private BankCardRendererView mBankCardRendererView;
    /**
     * When true, no card request is made on resume and the card views stay hidden.
     */
    private boolean mCart;
    /**
     * Kept as a field so the same instance can be removed before text is set programmatically or
     * before a new watcher replaces it.
     */
    private TextWatcher mMaxSumTextWatcher;
    private int mPreviousLength;
    /**
     * Set by the watcher on every text change and cleared after each posted seek update, so the
     * seek bar does not overwrite text the user has just typed.
     */
    private boolean mUserInput = false;
    @InjectPresenter
    AutoPayPresenter mPresenter;
    /**
     * Passed to the presenter when it is created; left null by the factory that takes an Activity.
     */
    @Nullable
    private String mOrderId;


    /**
     * Builds a dialog without an order id, so the presenter later receives a null mOrderId.
     */
    public static AutoPayBottomSheetDialog createDialog(Activity activity, AutoPayCallback callback, boolean cart,
                                                        OnItemClickListener<BankCard> onAddClickListener) {
        AutoPayBottomSheetDialog rateBottomSheetDialog = new AutoPayBottomSheetDialog();

        rateBottomSheetDialog.mCallback = callback;
        rateBottomSheetDialog.mCart = cart;
        rateBottomSheetDialog.mOnAddClickListener = onAddClickListener;

        return rateBottomSheetDialog;
    }

    public static AutoPayBottomSheetDialog createDialog(AutoPayCallback callback, boolean cart, @Nullable String orderId,
                                                        OnItemClickListener<BankCard> onAddClickListener) {
        AutoPayBottomSheetDialog rateBottomSheetDialog = new AutoPayBottomSheetDialog();

        rateBottomSheetDialog.mCallback = callback;
        rateBottomSheetDialog.mCart = cart;
        rateBottomSheetDialog.mOnAddClickListener = onAddClickListener;
        rateBottomSheetDialog.mOrderId = orderId;

        return rateBottomSheetDialog;
    }

    /**
     * Called through the generated binder's providePresenter. It reads mOrderId, so a factory must
     * have set that field before the presenter is created.
     */
    @ProvidePresenter
    AutoPayPresenter provideAutoPayPresenter() {
        return new AutoPayPresenter(getRepositoriesFacade(), mOrderId);
    }

    @Override
    protected int getContentView() {
        return R.layout.auto_pay_dialog;
    }

    public void setTotal(BigDecimal total) {
        this.mTotal = total;
    }

    @Override
    public void onAuthenticationSuccess() {

    }

    @Override
    public void onAuthenticationFail() {

    }

    /**
     * Views and the adapter are rebuilt on every resume. Cards are requested from the presenter
     * only outside cart mode, and the card views are shown only in that mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupViews();
        setupRecycler();

        if (!mCart) {
            mPresenter.obtainBankCard();
        }

        visibilityCard(!mCart);
    }

    /**
     * Both the summary card and the label flip the label's selected state, which
     * changeVisibilityCards reads to choose between the list and the summary.
     */
    @Optional
    @OnClick({R.id.order_pay_current_card, R.id.auto_pay_payment, R.id.auto_pay_card_label})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_pay_current_card:
            case R.id.auto_pay_card_label:
                if (mChoiceCardLabel != null) {
                    mChoiceCardLabel.setSelected(!mChoiceCardLabel.isSelected());
                }
                changeVisibilityCards();
                break;
            case R.id.auto_pay_payment:
                if (PojoUtils.isNull(mAutoPayMaxSum.getText().toString())) {
                    ToastUtils.show(R.string.auto_pay_sum_empty);
                    return;
                }

                // The comma is replaced so that a sum such as "1500,50" is parsed as 1500.50.
                final BigDecimal sum = new BigDecimal(mAutoPayMaxSum.getText().toString().trim().replace(',', '.'));

                // The total is rounded up to whole units before the check. With a total of
                // 1234.10, 1234 is rejected and 1235 is accepted.
                if (sum.compareTo(mTotal.setScale(0, RoundingMode.UP)) < 0) {
                    ToastUtils.show(R.string.auto_pay_sum_less_total);
                    return;
                }

                // mBankCard is passed as it is and is null when no card was chosen.
                mCallback.onValuesChange(mBankCard, sum);
                dismiss();
                break;
        }
    }

    private void setupViews() {
        if (mAutoPayMaxSumSeek != null) {
            // Posted to the seek bar's queue so it runs after the current UI pass, when the
            // watcher below is already attached.
            mAutoPayMaxSumSeek.post(() -> {
                mAutoPayMaxSumSeek.customTickTexts(new String[]{" ", " "});

                if (mTotal != null) {
                    // Range example: for a total of 1000.40, the max is 1500.60 rounded up to
                    // 1501, the start position 1100.44 rounded up to 1101, and the min 1001.
                    BigDecimal maxSum = mTotal.multiply(new BigDecimal("1.5")).setScale(0, RoundingMode.UP);
                    BigDecimal progress = mTotal.multiply(new BigDecimal("1.1")).setScale(0, RoundingMode.UP);
                    mAutoPayMaxSumSeek.setMax(maxSum.intValue());
                    final BigDecimal setScale = mTotal.setScale(0, RoundingMode.UP);
                    mAutoPayMaxSumSeek.setMin(setScale.intValue());
                    mAutoPayMaxSumSeek.setProgress(progress.intValue());

                    if (mAutoPayMaxSum != null) {
                        mAutoPayMaxSum.setText(progress.toString());
                    }
                }
            });
        }

        if (mAutoPayMaxSum != null) {
            // setupViews runs on every resume, so the old watcher is removed first; otherwise each
            // resume would stack another listener.
            mAutoPayMaxSum.removeTextChangedListener(mMaxSumTextWatcher);
            mMaxSumTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    final int curentLength = s.length();

                    mUserInput = true;

                    // Empty text and a lone separator are skipped because neither parses as a
                    // number.
                    if (curentLength != 0 && !".".equals(s.toString().trim().replace(',', '.'))) {
                        String enteredValue = s.toString().trim().replace(',', '.');

                        BigDecimal value = new BigDecimal(enteredValue);
                        BigDecimal maxSum = mTotal.multiply(new BigDecimal("1.5")).setScale(0, RoundingMode.UP);

                        // The max becomes the larger of the typed value and 1.5 × total. With a
                        // total of 1000, typing 2000 makes the max 2000 and typing 1200 leaves it
                        // at 1500.
                        if (value.compareTo(maxSum) > 0) {
                            mAutoPayMaxSumSeek.setMax(value.floatValue());
                        } else {
                            mAutoPayMaxSumSeek.setMax(maxSum.floatValue());
                        }

                        // The thumb moves only for values above the total; smaller values leave it
                        // where it is.
                        if (value.compareTo(mTotal) > 0) {
                            mAutoPayMaxSumSeek.setProgress(value.floatValue());
                        }
                    }

                    mPreviousLength = curentLength;
                }
            };

            mAutoPayMaxSum.addTextChangedListener(mMaxSumTextWatcher);
        }

        mAutoPayMaxSumSeek.setOnSeekChangeListener(new TickSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeeking(TickSeekBar.SeekParams seekParams) {
                final TickSeekBar.SeekParams seekParamsFinal = seekParams;

                // Posted so it runs after the watcher's pass. When typing moved the thumb,
                // mUserInput is still true and the typed text is kept as it is.
                mAutoPayMaxSum.post(() -> {
                    // Detach the watcher so the text set from the seek bar is not taken as user input
                    mAutoPayMaxSum.removeTextChangedListener(mMaxSumTextWatcher);

                    int progress = seekParamsFinal.progress;

                    if (!mUserInput) {
                        mAutoPayMaxSum.clearFocus();
                        mAutoPayMaxSum.setText(String.valueOf(progress));
                    }

                    mAutoPayMaxSum.addTextChangedListener(mMaxSumTextWatcher);
                    // Cleared after each seek update so that the next drag writes its progress
                    // into the field again.
                    mUserInput = false;
                });
            }

            @Override
            public void onStartTrackingTouch(TickSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(TickSeekBar seekBar) {

            }
        });
    }

    /**
     * A new adapter is created on each call. The item decoration is added only once because the
     * recycler keeps it across resumes.
     */
    private void setupRecycler() {
        mCardsAdapter = new RendererGenericRecyclerAdapter();

        if (mCardsRecycler != null) {
            if (mCardsRecycler.getItemDecorationCount() == 0) {
                mCardsRecycler.addItemDecoration(new VerticalItemDecorator(12, getContext()));
            }
            mBankCardRendererView = new BankCardRendererView(getContext(), R.layout.bank_card_pickup_view_holder,
                    (view, data, position) -> {
                        // Picking a card from the open list closes the list and shows the summary
                        // before the selection is applied.
                        if (mChoiceCardLabel != null && mChoiceCardLabel.isSelected()) {
                            mChoiceCardLabel.setSelected(!mChoiceCardLabel.isSelected());
                            changeVisibilityCards();
                        }

                        setCurrentBankCard(data, position);
                    }, (data, position) -> {

            });
            mCardsAdapter.registerRenderer(mBankCardRendererView);
            // A second renderer draws the add-card item, and its clicks go to mOnAddClickListener.
            mCardsAdapter.registerRenderer(new AddBankCardRenderView(getContext(), R.layout.add_bank_card_vertical_view_holder, mOnAddClickListener));
            mCardsRecycler.setAdapter(mCardsAdapter);
        }
    }

    /**
     * Selects the first card flagged as default. The loop index is used as the adapter position,
     * so non-card models such as the add item still count. If no card is flagged, nothing is
     * selected.
     */
    private void setDefaultCard(List<RendererModel> bankCardModels) {
        for (int i = 0; i < bankCardModels.size(); i++) {
            if (bankCardModels.get(i) instanceof BankCardPickupRendererModel) {
                BankCard bankCard = ((BankCardPickupRendererModel) bankCardModels.get(i)).getBankCard();

                if (bankCard.isDefault()) {
                    setCurrentBankCard(bankCard, i);
                    return;
                }
            }
        }
    }

    /**
     * Stores the card, moves the highlight in the list by refreshing the whole adapter, then
     * repaints the summary card with the selected colors, number, brand and expiry.
     */
    private void setCurrentBankCard(BankCard data, int position) {
        mBankCard = data;
        mBankCardRendererView.setSelectedPosition(position);
        mCardsAdapter.notifyDataSetChanged();
        if (mBankCardRoot != null) {
            mBankCardRoot.setCardBackgroundColor(mBankCardRoot.getContext().getResources().getColor(R.color.colorAccent));
        }
        if (mBankCardName != null) {
            mBankCardName.setTextColor(ContextCompat.getColor(mBankCardName.getContext(), R.color.black));
        }
        if (mBankCardThru != null) {
            mBankCardThru.setTextColor(ContextCompat.getColor(mBankCardName.getContext(), R.color.black));
        }
        if (mNumberCard != null) {
            mNumberCard.setTextColor(ContextCompat.getColor(mNumberCard.getContext(), R.color.black));
        }
        if (mCurrentCard != null) {
            ViewCollections.set(mCurrentCard, ViewUtils.VISIBLE, true);
        }
        if (mBankCardChild != null) {
            mBankCardChild.setBackgroundResource(R.drawable.background_bank_card_default);
        }

        // Shows only the last four digits, so "1234567812345678" becomes "**** 5678".
        mNumberCard.setText(String.format(Locale.getDefault(), "**** %s",
                data.getNumberCard().substring(data.getNumberCard().length() - 4)));
        // Capitalizes the card type, so "VISA" becomes "Visa".
        mBankCardName.setText(String.format("%s%s",
                data.getTypeCard().substring(0, 1).toUpperCase(),
                data.getTypeCard().substring(1).toLowerCase()));

        // The logo and the brand text are both hidden first, so only the one chosen below becomes
        // visible.
        if (mTypeCard != null) {
            ViewCollections.set(mTypeCard, ViewUtils.VISIBLE, false);
        }
        if (mTypeCardText != null) {
            ViewCollections.set(mTypeCardText, ViewUtils.VISIBLE, false);
        }

        // Known brands show a logo loaded with Picasso; any other type is shown as plain text.
        switch (data.getTypeCard().toLowerCase()) {
            case "mastercard":
                Picasso.get().load(R.drawable.mastercard_logo).into(mTypeCard);
                ViewCollections.set(mTypeCard, ViewUtils.VISIBLE, true);
                break;
            case "visa":
                Picasso.get().load(R.drawable.visa_logo).into(mTypeCard);
                ViewCollections.set(mTypeCard, ViewUtils.VISIBLE, true);
                break;
            default:
                mTypeCardText.setText(data.getTypeCard());
                ViewCollections.set(mTypeCardText, ViewUtils.VISIBLE, true);
        }

        mBankCardThru.setText(DateUtils.getDateValid(data.getDateValid()));

        if (mChecked != null) {
            ViewCollections.set(mChecked, ViewUtils.VISIBLE, true);
        }
    }

    private void visibilityCard(boolean visibility) {
        if (mCardsViews != null) {
            ViewCollections.set(mCardsViews, ViewUtils.VISIBLE, visibility);
        }
    }

    /**
     * The adapter is built here if the presenter answers before onResume has created it.
     */
    @Override
    public void onChangeBankCardModels(List<RendererModel> bankCardModels, Order order, BankCard addedBankCard) {
        if (mCardsAdapter == null) {
            setupRecycler();
        }

        mCardsAdapter.setItems(bankCardModels, Utils.diffCallback);
        PaymentMethod paymentMethod = order.getPaymentMethod();
        PaymentInfo paymentInfo = order.getPaymentInfo();

        if (paymentMethod != null) {
            if (mChoiceCardLabel != null) {
                // With exactly one model the list is opened; with more models the summary is
                // shown.
                mChoiceCardLabel.setSelected(bankCardModels.size() == 1);
            }

            changeVisibilityCards();
        }
        // Order of choice: the order's selected card if no card has been chosen yet in this
        // dialog, otherwise a newly added card. A card that is already chosen is kept when no card
        // was added. If none of these exist, the default card is used.
        if ((paymentInfo != null && paymentInfo.getSelectCard()!= null) || mBankCard != null || addedBankCard != null) {
            if ((paymentInfo != null && paymentInfo.getSelectCard() != null) && mBankCard == null) {
                final BankCard bankCard = order.getPaymentInfo().getSelectCard();

                // The adapter position is looked up by card id so the highlight matches the new
                // list.
                setCurrentBankCard(bankCard, mCardsAdapter.getPositionById(bankCard.getId()));
            } else if (addedBankCard != null) {
                setCurrentBankCard(addedBankCard, mCardsAdapter.getPositionById(addedBankCard.getId()));
            }
        } else {
            setDefaultCard(bankCardModels);
        }

        if (order != null) {
            setTitle(getString(R.string.order_info_id, order.getId()));
        }
    }

    /**
     * When the label is selected the card list is shown and the summary hidden; otherwise the
     * reverse.
     */
    private void changeVisibilityCards() {
        if (mCardsRecycler != null && mChoiceCardLabel != null) {
            ViewCollections.set(mCardsRecycler, ViewUtils.VISIBLE, mChoiceCardLabel.isSelected());
        }
        if (mCurrentBankCard != null && mChoiceCardLabel != null) {
            ViewCollections.set(mCurrentBankCard, ViewUtils.VISIBLE, !mChoiceCardLabel.isSelected());
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Clearing the card lets the next card update apply the order's selected card again.
        mBankCard = null;
    }

    /**
     * Receives the chosen card, which may be null, and the entered sum, which is at least the
     * rounded-up total.
     */
    public interface AutoPayCallback {
        void onValuesChange(BankCard bankCard, BigDecimal entry);
    }
}
