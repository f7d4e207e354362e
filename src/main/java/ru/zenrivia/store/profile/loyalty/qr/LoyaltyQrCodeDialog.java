/*
 * Shows a dialog with a QR code and the text of a loyalty token, with the points balance hidden
 * behind a button. newInstance packs the token and balance into the fragment arguments.
 * onViewCreated then unpacks them in initData and fills the views in setupViews. That order
 * matters because setupViews reads the fields that initData sets. Tapping the balance button swaps
 * it for the balance text, and the close control dismisses the dialog.
 */
package ru.zenrivia.store.profile.loyalty.qr;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.WriterException;

import java.math.BigDecimal;

import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreDialogFragment;
import ru.zenrivia.store.utils.BarcodeUtils;

public class LoyaltyQrCodeDialog extends BaseStoreDialogFragment {

    /**
     * These are the argument keys. The balance travels as its decimal string, so the Bundle needs
     * no BigDecimal support.
     */
    private static final String TOKEN_TAG = "TOKEN_TAG";
    private static final String BALANCE_TAG = "BALANCE_TAG";

    private String mToken;

    private BigDecimal mBalance;

    @BindView(R.id.loyalty_qr_code_image)
    ImageView mQrCode;

    @BindView(R.id.loyalty_qr_code_text)
    TextView mQrCodeText;

    @BindView(R.id.loyalty_qr_code_balance_button)
    Button mBalanceButton;

    @BindView(R.id.loyalty_qr_code_balance_text)
    TextView mBalanceTextView;

    public LoyaltyQrCodeDialog() {
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.loyalty_qr_code_dialog;
    }

    @Override
    protected boolean isFullscreen() {
        return false;
    }

    /**
     * A null balance is left out of the arguments, and initData then reads it back as zero.
     */
    public static LoyaltyQrCodeDialog newInstance(String token, BigDecimal balance) {
        LoyaltyQrCodeDialog dialog = new LoyaltyQrCodeDialog();

        Bundle args = new Bundle();

        args.putString(TOKEN_TAG, token);

        if (balance != null) {
            // toString round-trips through new BigDecimal without loss, so 12.50 comes back as
            // 12.50 with scale 2.
            args.putString(BALANCE_TAG, balance.toString());
        }

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog()
                .getWindow()
                .setBackgroundDrawableResource(R.drawable.background_qr);
        initData();
        setupViews();
    }

    @OnClick({R.id.loyalty_qr_code_balance_button, R.id.loyalty_qr_code_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.loyalty_qr_code_balance_button:
                // The reveal is one-way: nothing shows the button again while this view lives.
                mBalanceButton.setVisibility(View.GONE);
                mBalanceTextView.setVisibility(View.VISIBLE);
                break;

            case R.id.loyalty_qr_code_close:
                dismiss();
                break;

            default:
                break;
        }
    }

    private void initData() {
        // With no arguments, mToken and mBalance both stay null.
        if (getArguments() != null) {
            mToken = getArguments().getString(TOKEN_TAG);


            mBalance = new BigDecimal(getArguments().getString(BALANCE_TAG, "0"));
        }
    }

    private void setupViews() {

        try {
            // If encoding throws, the image keeps whatever it held before, and the token text
            // below is still set.
            mQrCode.setImageBitmap(BarcodeUtils.encodeAsBitmap(mToken));
        } catch (WriterException e) {
            e.printStackTrace();
        }

        mQrCodeText.setText(mToken);

        mBalanceTextView.setText(
                getString(R.string.loyalty_qr_code_balance_available,
                FormatUtils.formatLoyaltyPoints(mBalance))
        );
    }
}
