/*
 * Binds a custom dialog layout through ButterKnife and routes its clicks: the close control only
 * dismisses the dialog, while the negative and positive controls call the matching callback method
 * first and then dismiss. The dialog and callback are fixed at construction; the layout must
 * contain the text view, while the three controls may be absent.
 */
package ru.zenrivia.store.utils;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import ru.zenrivia.store.R;

/**
 * Displaying a dialog window with your own text and buttons. The window closes by clicking on the cross.
 */

public class CustomAlertDialogHolder {

    /**
     * A required view; both setText overloads write the dialog's title text into it.
     */
    @BindView(R.id.text)
    TextView mText;

    private final AlertDialog mDialog;
    private final ButtonsClickCallback mButtonsClickCallback;

    public CustomAlertDialogHolder(View view, AlertDialog dialog, ButtonsClickCallback buttonsClickCallback) {
        ButterKnife.bind(this, view);
        mButtonsClickCallback = buttonsClickCallback;
        mDialog = dialog;
    }

    public void setText(int textRes) {
        mText.setText(textRes);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    // Buttons events
    public interface ButtonsClickCallback {

        /**
         * Click on the positive button
         */
        void onClickPositive();

        /**
         * Click on the negative button
         */
        void onClickNegative();
    }

    /**
     * Optional lets binding skip controls missing from the layout; the callback must be non-null
     * whenever the layout has a positive or negative control, since it is called before dismiss.
     */
    @Optional
    @OnClick({R.id.dialog_close, R.id.negative, R.id.positive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_close:
                mDialog.dismiss();
                break;
            case R.id.negative:
                mButtonsClickCallback.onClickNegative();
                mDialog.dismiss();
                break;
            case R.id.positive:
                mButtonsClickCallback.onClickPositive();
                mDialog.dismiss();
                break;
        }
    }

}
