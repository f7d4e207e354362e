/*
 * Bottom sheet that asks the user to confirm creating an order with automatic payment. It shows
 * the amount and the current bank card. newInstance inflates the layout, binds its views and
 * records the owner activity. setBankCard and setValuePay have to be called before the dialog is
 * shown, because onStart reads both values: a null value pay fails on toString(). When shown, the
 * sheet expands to the window height minus the status bar and toolbar. Only the create button
 * reports back, through CreateOrderWithAutoPayCallback.
 */
package ru.zenrivia.store.cart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.math.BigDecimal;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.order.details.pay.AutoPayHolder;

import shop.tornado.base.api.entities.pojo.card.BankCard;

public class CreateOrderWithAutoPayBottomDialog extends BottomSheetDialog {
    public static final String EXTRA_BANK_CARD = "EXTRA_BANK_CARD";
    public static final String EXTRA_VALUE_PAY = "EXTRA_VALUE_PAY";
    @BindView(R.id.dlg_auto_pay_current_card)
    ViewGroup mAutoPayCurrentCard;
    @BindView(R.id.dlg_auto_pay_cancel_description)
    TextView mDlgAutoPayCancelDescription;

    /**
     * Built in onCreate from the bound card container and filled with the card on each onStart.
     */
    private AutoPayHolder mAutoPayHolder;

    /**
     * Called only by the create button; closing, cancelling or tapping the root dismisses the
     * dialog without it.
     */
    private final CreateOrderWithAutoPayCallback mCallback;
    private BigDecimal mValuePay;
    private BankCard mBankCard;

    /**
     * Binding happens before setContentView, so the fields are set by the time onCreate runs. The
     * owner activity is required later by getWindowHeight.
     */
    public static CreateOrderWithAutoPayBottomDialog newInstance(Activity activity, CreateOrderWithAutoPayCallback callback) {
        CreateOrderWithAutoPayBottomDialog dialog = new CreateOrderWithAutoPayBottomDialog(activity, callback);
        View listView = View.inflate(activity, R.layout.create_order_with_auto_pay_dialog, null);
        ButterKnife.bind(dialog, listView);
        dialog.setContentView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOwnerActivity(activity);
        return dialog;
    }

    private CreateOrderWithAutoPayBottomDialog(Context context, CreateOrderWithAutoPayCallback callback) {
        super(context, R.style.SheetDialog);
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    public void setBankCard(BankCard bankCard) {
        mBankCard = bankCard;
    }

    public void setValuePay(BigDecimal valuePay) {
        mValuePay = valuePay;
    }

    /**
     * Root, cancel and close only dismiss the sheet; create calls the callback first and then
     * dismisses it.
     */
    @OnClick({R.id.auto_pay_root, R.id.auto_pay_close, R.id.dlg_cancel, R.id.dlg_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.auto_pay_root:
            case R.id.dlg_cancel:
            case R.id.auto_pay_close:
                dismiss();
                break;
            case R.id.dlg_create:
                mCallback.onContinueCreate();
                dismiss();
                break;
        }
    }

    private void initData() {
        // Fills the description string resource with the amount's plain toString() form.
        mDlgAutoPayCancelDescription.setText(getContext().getString(R.string.auto_pay_cancel_description, mValuePay.toString()));
        mAutoPayHolder.setCurrentBankCard(mBankCard);
    }

    private void setupViews() {
        mAutoPayHolder = new AutoPayHolder(mAutoPayCurrentCard);
        // The sheet's container exists only after the dialog is shown, so its height is adjusted
        // from the show listener.
        setOnShowListener(dialogInterface -> {
            BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
            setupFullHeight(dialog);
        });
    }

    /**
     * Stretches the sheet to the computed height and opens it fully. With skipCollapsed set,
     * dragging down hides the sheet instead of stopping at a partly open state.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // The transparent window background lets the layout's own background show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Example: a display 2000 px tall with a 63 px status bar and a 147 px toolbar gives 2000 - 63
     * - 147 = 1790. When the status bar dimension is not found, its height counts as 0.
     */
    private int getWindowHeight() {
        int displayHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resourceId > 0 ? getContext().getResources().getDimensionPixelSize(resourceId) : 0;
        // The owner activity must be a BaseStoreActivity, otherwise this cast throws.
        int toolbarHeight = ((BaseStoreActivity) getOwnerActivity()).getNavigationToolbar().getHeight();

        return displayHeight - statusBarHeight - toolbarHeight;
    }

    public interface CreateOrderWithAutoPayCallback {
        void onContinueCreate();
    }
}
