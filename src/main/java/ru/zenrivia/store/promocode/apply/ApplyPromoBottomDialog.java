/*
 * Bottom sheet where the user types a promo code. The code is upper-cased as it is entered, and
 * the apply button is enabled only while the field is non-empty. Tapping apply or pressing the
 * keyboard's done action hides the keyboard, clears any earlier error and asks ApplyPromoPresenter
 * to look the code up. A found promotion arrives in onChangePromo, which closes this sheet and
 * opens PromocodeDescriptionBottomDialog in apply mode with the same listener. A failed lookup
 * shows an error and disables apply until the text changes.
 */
package ru.zenrivia.store.promocode.apply;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.Optional;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import ru.zenrivia.base.utils.KeyboardUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreBottomSheetDialog;
import ru.zenrivia.store.promocode.PromocodeDescriptionBottomDialog;

import shop.tornado.base.api.entities.pojo.promotion.Promotion;
import shop.tornado.base.api.exception.RestException;

public class ApplyPromoBottomDialog extends BaseStoreBottomSheetDialog implements ApplyPromoMvpView {

    @BindView(R.id.promo_code)
    EditText mCode;

    @BindView(R.id.promo_apply)
    Button mApply;

    @BindView(R.id.promo_progress)
    ProgressBar mProgressBar;

    @BindView(R.id.promo_error)
    TextView mError;

    /**
     * Only passed on to the description dialog, so the final result reaches the original caller.
     */
    private ApplyCodeListener mApplyCodeListener;

    @InjectPresenter
    ApplyPromoPresenter mPresenter;

    /**
     * Invoked through the presenter binder; builds the presenter from the base dialog's
     * repositories facade.
     */
    @ProvidePresenter
    ApplyPromoPresenter provideApplyPromoPresenter() {
        return new ApplyPromoPresenter(getRepositoriesFacade());
    }

    public static ApplyPromoBottomDialog create(ApplyCodeListener applyCodeListener) {
        ApplyPromoBottomDialog dialog = new ApplyPromoBottomDialog();
        dialog.mApplyCodeListener = applyCodeListener;
        return dialog;
    }

    @Override
    protected int getContentView() {
        return R.layout.apply_promo_dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set once; state that depends on the current text is refreshed in onResume
        // instead.
        setTitle(R.string.promocode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so apply is enabled each time only while a code is entered.
        setupViews();
    }

    private void setupViews() {
        if (mApply != null) {
            // Reflects text already in the field, such as a code typed before the sheet was
            // paused, without waiting for a keystroke.
            changeEnabledApply(mCode != null && mCode.getText().length() > 0);
        }

        if (mCode != null) {
            // AllCaps upper-cases characters as they are entered, so codes reach the presenter in
            // upper case.
            mCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            mCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Apply is only available while a code is entered
                    if (s.length() == 0) {
                        changeEnabledApply(false);
                    } else {
                        changeEnabledApply(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @OnClick({R.id.promo_clear, R.id.promo_apply})
    @Optional
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.promo_clear:
                // Clearing fires the text watcher, which disables apply.
                mCode.setText("");
                break;
            case R.id.promo_apply:
                getPromotionByCode();
                break;
        }
    }

    /**
     * Shared by the apply button and the keyboard's done action.
     */
    public void getPromotionByCode() {
        KeyboardUtils.hideKeyboard(getContext());
        // Hides the error from an earlier failed attempt before the new request.
        ViewCollections.set(mError, ViewUtils.VISIBLE, false);
        // The AllCaps filter has already upper-cased the text sent here.
        mPresenter.getPromoByCode(mCode.getText().toString());
    }

    /**
     * Returning true consumes done so the keyboard does no further handling; other actions return
     * false and fall through.
     */
    @OnEditorAction(R.id.promo_code)
    @Optional
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            getPromotionByCode();
            return true;
        }

        return false;
    }

    @Override
    public void onSuccessApply() {
        // A direct apply success only closes the sheet; the listener is not notified here.
        this.dismiss();
    }

    @Override
    public void onSuccessDelete() {

    }

    @Override
    public void onChangePromo(Promotion promotion) {
        // Dismisses first, then shows the description sheet with type 0, so only its apply button
        // appears. The listener is handed over, so the caller hears onDismiss from that sheet.
        this.dismiss();

        PromocodeDescriptionBottomDialog dialog = PromocodeDescriptionBottomDialog.create(0, mApplyCodeListener);
        dialog.setPromotion(promotion);
        // The cast expects the host to be an AppCompatActivity; the class name serves as the tag.
        dialog.show((AppCompatActivity) getActivity(), PromocodeDescriptionBottomDialog.class.getName());
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        ViewCollections.set(mApply, ViewUtils.VISIBLE, !active);
        ViewCollections.set(mProgressBar, ViewUtils.VISIBLE, active);
    }

    @Override
    public void showError(RestException e) {
        // Disables apply so the failing code is not resent; any edit re-enables it through the
        // text watcher.
        changeEnabledApply(false);
        ViewCollections.set(mError, ViewUtils.VISIBLE, true);
        mError.setText(R.string.cart_promo_error);
    }

    @Override
    public void onAuthenticationFail() {

    }

    @Override
    public void onAuthenticationSuccess() {

    }

    /**
     * Besides the enabled flag, swaps the background and text color so the button looks enabled or
     * disabled to match.
     */
    private void changeEnabledApply(boolean enable) {
        if (mApply != null) {
            mApply.setEnabled(enable);

            if (enable) {
                mApply.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_button_fill));
                mApply.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                mApply.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_button_fill_disable));
                mApply.setTextColor(ContextCompat.getColor(getContext(), R.color.button_disable_text));
            }
        }
    }
}
