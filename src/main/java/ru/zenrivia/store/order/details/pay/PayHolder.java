/*
 * Drives the order payment section: a RecyclerView lists bank cards plus an add-card entry, and a
 * summary card shows the chosen card. The constructor binds the views, then setCardModels supplies
 * the list and the order and may preselect a card, either the one stored in the order's payment
 * info or the list's default card. Every selection, from a tap in the list or from code, goes
 * through setCurrentBankCard, which keeps mBankCard and the list highlight in step and fills the
 * summary. The label's selected flag switches the view between list and summary, and the confirm
 * button reads mBankCard and mOrder to open the payment screen.
 */
package ru.zenrivia.store.order.details.pay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.VerticalItemDecorator;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.order.pay.OrderPayActivity;
import ru.zenrivia.store.profile.card.renderer.AddBankCardRenderView;
import ru.zenrivia.store.profile.card.renderer.BankCardPickupRendererModel;
import ru.zenrivia.store.profile.card.renderer.BankCardRendererView;
import ru.zenrivia.store.utils.ToastUtils;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.enumiration.PaymentType;
import shop.tornado.base.api.entities.enumiration.ShippingType;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.entities.pojo.order.PaymentInfo;
import shop.tornado.base.api.entities.pojo.order.PaymentMethod;

public class PayHolder {
    @BindView(R.id.order_pay_label)
    TextView mChoiceCardLabel;
    @BindView(R.id.order_pay_cards)
    RecyclerView mCardsRecycler;
    @BindView(R.id.order_pay_current_card)
    ViewGroup mCurrentBankCard;
    @BindView(R.id.bank_card_number)
    TextView mNumberCard;
    @BindView(R.id.bank_card_logo)
    ImageView mTypeCard;
    @BindView(R.id.bank_card_text)
    TextView mTypeCardText;
    @BindView(R.id.bank_card_current_label)
    TextView mCurrentCard;
    @BindView(R.id.bank_card_horizontal_root)
    MaterialCardView mBankCardRoot;
    @BindView(R.id.bank_card_horizontal_child)
    ViewGroup mBankCardChild;
    @BindView(R.id.bank_card_name)
    TextView mBankCardName;
    @BindView(R.id.bank_card_thru)
    TextView mBankCardThru;
    @BindView(R.id.bank_card_checked)
    ImageView mChecked;

    /**
     * Renderer for card rows; kept so setCurrentBankCard can move its highlighted position.
     */
    private BankCardRendererView mBankCardRendererView;
    private final OnItemClickListener<BankCard> mOnAddClickListener;
    private final Activity mActivity;
    private RendererRecyclerAdapter mAdapter;
    /**
     * Card currently chosen. It is null until a selection happens, and once set it stops
     * setCardModels from replacing it.
     */
    private BankCard mBankCard;
    /**
     * Order from the latest setCardModels call; the confirm branch reads its id, status and
     * shipping, so setCardModels must have run before confirm is tapped.
     */
    private Order mOrder;

    public PayHolder(View v, Activity activity, OnItemClickListener<BankCard> onAddClickListener) {
        mOnAddClickListener = onAddClickListener;
        // Binding must come before setupViews, which reads mCardsRecycler.
        ButterKnife.bind(this, v);
        setupViews();
        mActivity = activity;
    }

    private void setupViews() {
        mAdapter = new RendererRecyclerAdapter();
        mCardsRecycler.addItemDecoration(new VerticalItemDecorator(12, mCardsRecycler.getContext()));
        // Tapping a card row selects it through setCurrentBankCard with the row's adapter
        // position; the second callback is left empty.
        mBankCardRendererView = new BankCardRendererView(
                mCardsRecycler.getContext(),
                R.layout.bank_card_pickup_view_holder,
                (v, viewData, position) -> setCurrentBankCard(viewData, position),
                (viewData, position) -> {

                });
        mAdapter.registerRenderer(mBankCardRendererView);
        // The add-card row forwards its taps to the listener given by the caller.
        mAdapter.registerRenderer(new AddBankCardRenderView(
                mCardsRecycler.getContext(),
                R.layout.pay_another_holder,
                mOnAddClickListener));

        mCardsRecycler.setAdapter(mAdapter);
    }

    /**
     * Items are replaced on every call, but a selection is only made while mBankCard is still
     * null, so a reload keeps the user's choice.
     */
    public void setCardModels(List<RendererModel> bankCardModels, Order order, int defaultPosition) {
        mAdapter.setItems(bankCardModels, Utils.diffCallback);
        mOrder = order;
        PaymentMethod paymentMethod = order.getPaymentMethod();
        PaymentInfo paymentInfo = order.getPaymentInfo();

        // When the order stores no card and none is chosen here, the list opens (label selected)
        // if it has exactly one model or the payment method id is 1, and the default card is
        // picked; with a null payment method nothing more happens.
        if ((paymentInfo == null || paymentInfo.getSelectCard() == null) && mBankCard == null) {
            if (paymentMethod != null) {
                mChoiceCardLabel.setSelected(bankCardModels.size() == 1 || 1 == paymentMethod.getId().intValue());
                changeVisibilityCards();
                setDefaultCard(bankCardModels);
            }
        } else if (paymentInfo != null && paymentInfo.getSelectCard() != null && mBankCard == null) {
            BankCard bankCard = order.getPaymentInfo().getSelectCard();
            setCurrentBankCard(bankCard, mAdapter.getPositionById(bankCard.getId()));
        }
    }

    /**
     * Selects the first card model flagged default. The loop index i equals the adapter position
     * because the same list was just given to the adapter. Non-card models such as the add-card
     * entry are skipped, and with no default card nothing is selected.
     */
    private void setDefaultCard(List<RendererModel> bankCardModels) {
        BankCard bankCard;
        for (int i = 0; i < bankCardModels.size(); i++) {
            RendererModel model = bankCardModels.get(i);
            if (model instanceof BankCardPickupRendererModel) {
                bankCard = ((BankCardPickupRendererModel) model).getBankCard();
                if (bankCard.isDefault() == true) {
                    setCurrentBankCard(bankCard, i);
                    break;
                }
            }
        }
    }

    @OnClick({R.id.order_pay_label, R.id.order_pay_current_card, R.id.order_pay_confirm})
    public void onViewClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.order_pay_current_card:
            case R.id.order_pay_label:
                // The label and the summary card both flip the label's selected flag, switching
                // between the full list and the summary.
                mChoiceCardLabel.setSelected(!mChoiceCardLabel.isSelected());
                changeVisibilityCards();
                break;
            case R.id.order_pay_confirm:
                // Confirm needs a chosen card; otherwise a toast is shown and no screen opens.
                if (mBankCard == null) {
                    ToastUtils.show(R.string.order_pay_choice_card);
                    return;
                }

                boolean statusAllowed = mOrder.getStatus().checkType("J");
                boolean isScanGoPayment = mOrder.getShipping() != null && mOrder.getShipping().getId().intValue() == ShippingType.SCAN_GO;
                // Only scan-and-go shipping with a status passing checkType("J") uses the scan-go
                // flow; every other case opens the regular flow with PaymentType.UPON_RECEIPT.
                if (isScanGoPayment && statusAllowed) {
                    OrderPayActivity.startScanGo(mActivity, mOrder.getId(), mBankCard, true);
                } else {
                    OrderPayActivity.start(mActivity, mOrder.getId(), mBankCard, PaymentType.UPON_RECEIPT, true);
                }
                break;
        }
    }

    private void changeVisibilityCards() {
        // Exactly one of the list and the summary is visible, driven by the label's selected flag.
        ViewCollections.set(mCardsRecycler, ViewUtils.VISIBLE, mChoiceCardLabel.isSelected());
        ViewCollections.set(mCurrentBankCard, ViewUtils.VISIBLE, !mChoiceCardLabel.isSelected());
    }

    /**
     * Called by list taps, setDefaultCard and setCardModels. The full refresh lets the renderer
     * redraw both the old and the new highlighted rows.
     */
    private void setCurrentBankCard(BankCard data, int position) {
        mBankCard = data;
        mBankCardRendererView.setSelectedPosition(position);
        mAdapter.notifyDataSetChanged();
        mBankCardRoot.setCardBackgroundColor(mBankCardRoot.getContext().getResources().getColor(R.color.colorAccent));
        mBankCardName.setTextColor(ContextCompat.getColor(mBankCardName.getContext(), R.color.black));
        mBankCardThru.setTextColor(ContextCompat.getColor(mBankCardName.getContext(), R.color.black));
        mNumberCard.setTextColor(ContextCompat.getColor(mNumberCard.getContext(), R.color.black));
        ViewCollections.set(mCurrentCard, ViewUtils.VISIBLE, true);
        mBankCardChild.setBackgroundResource(R.drawable.background_bank_card_default);
        // Shows only the last four digits, so "1234567812345678" becomes "**** 5678"; the number
        // needs at least four characters or substring throws.
        mNumberCard.setText(String.format(Locale.getDefault(), "**** %s", data.getNumberCard().substring(data.getNumberCard().length() - 4)));
        // Capitalises the type, so "VISA" or "visa" becomes "Visa"; the type must be non-empty.
        mBankCardName.setText(String.format("%s%s", data.getTypeCard().substring(0, 1).toUpperCase(), data.getTypeCard().substring(1).toLowerCase()));
        // Both type views are hidden first so that only the one chosen below ends up visible.
        ViewCollections.set(mTypeCard, ViewUtils.VISIBLE, false);
        ViewCollections.set(mTypeCardText, ViewUtils.VISIBLE, false);
        // Visa and Mastercard, compared case-insensitively, get a logo image; any other type is
        // shown as text.
        switch (data.getTypeCard().toLowerCase()) {
            case "visa":
                Picasso.get().load(R.drawable.visa_logo).into(mTypeCard);
                ViewCollections.set(mTypeCard, ViewUtils.VISIBLE, true);
                break;
            case "mastercard":
                Picasso.get().load(R.drawable.mastercard_logo).into(mTypeCard);
                ViewCollections.set(mTypeCard, ViewUtils.VISIBLE, true);
                break;
            default:
                mTypeCardText.setText(data.getTypeCard());
                ViewCollections.set(mTypeCardText, ViewUtils.VISIBLE, true);
                break;
        }
        mBankCardThru.setText(DateUtils.getDateValid(data.getDateValid()));
        ViewCollections.set(mChecked, ViewUtils.VISIBLE, true);
    }
}
