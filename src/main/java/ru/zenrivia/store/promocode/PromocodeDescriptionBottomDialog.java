/*
 * Bottom sheet that shows one promotion's coupon code and its HTML descriptions, and offers one
 * action chosen by an integer type: apply the code, remove the promotion, or copy the code to the
 * clipboard. Callers build it with create and supply the promotion through setPromotion before it
 * is shown, because the views are filled only once, in onViewCreated. Apply and remove go through
 * ApplyPromoPresenter, which reports back via onSuccessApply or onSuccessDelete. Both notify the
 * ApplyCodeListener and dismiss the sheet. While a request runs, setLoadingIndicator swaps the
 * action buttons for a progress bar.
 */
package ru.zenrivia.store.promocode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreBottomSheetDialog;
import ru.zenrivia.store.promocode.apply.ApplyCodeListener;
import ru.zenrivia.store.promocode.apply.ApplyPromoMvpView;
import ru.zenrivia.store.promocode.apply.ApplyPromoPresenter;
import ru.zenrivia.store.utils.ToastUtils;

import shop.tornado.base.api.entities.pojo.promotion.Promotion;

public class PromocodeDescriptionBottomDialog extends BaseStoreBottomSheetDialog implements ApplyPromoMvpView {

    @BindView(R.id.promocode_description_code)
    TextView mCode;

    @BindView(R.id.promocode_description_short)
    TextView mShortDescription;

    @BindView(R.id.promocode_description_full)
    TextView mDescription;

    @BindView(R.id.promocode_description_cancel)
    Button mCancel;

    @BindView(R.id.promocode_description_apply)
    Button mApply;

    @BindView(R.id.promocode_description_progress)
    ProgressBar mProgressBar;

    @BindView(R.id.promocode_description_copy)
    Button mCopy;

    /**
     * Read only when the views are set up and when an action runs; null leaves the text views
     * unfilled.
     */
    private Promotion mPromotion;
    /**
     * Defaults to 0 (apply) if never set. A change through setType after setupViews has run only
     * shows up when setLoadingIndicator recomputes button visibility.
     */
    private int mType;
    /**
     * May be null; every callback checks it before notifying.
     */
    private ApplyCodeListener mApplyCodeListener;

    @InjectPresenter
    ApplyPromoPresenter mPresenter;

    /**
     * Called through the presenter binder; the presenter works with the repositories facade
     * supplied by the base dialog.
     */
    @ProvidePresenter
    ApplyPromoPresenter provideApplyPromoPresenter() {
        return new ApplyPromoPresenter(getRepositoriesFacade());
    }

    @Override
    protected int getContentView() {
        return R.layout.promocode_description_bottom_dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * Stores the listener and action type straight into fields; the promotion is supplied
     * separately through setPromotion.
     */
    public static PromocodeDescriptionBottomDialog create(int type, ApplyCodeListener applyCodeListener) {
        PromocodeDescriptionBottomDialog dialog = new PromocodeDescriptionBottomDialog();
        dialog.mApplyCodeListener = applyCodeListener;
        dialog.mType = type;
        return dialog;
    }

    public void setPromotion(Promotion mPromotion) {
        this.mPromotion = mPromotion;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    /**
     * Each view is null-checked because the binding looks several of them up as optional and
     * leaves the field null when the id is absent.
     */
    private void setupViews() {

        if (mCode != null && mPromotion != null) {
            mCode.setText(mPromotion.getCouponCode());
        }

        if (mShortDescription != null && mPromotion != null) {
            mShortDescription.setText(Html.fromHtml(mPromotion.getShortDescription()));
        }

        if (mDescription != null && mPromotion != null) {
            mDescription.setText(Html.fromHtml(mPromotion.getDescription()));
        }

        // Type selects the action button: 0 - apply, 1 - cancel, 2 - copy
        if (mCancel != null) {
            // ViewCollections.set with ViewUtils.VISIBLE shows or hides the view from the boolean.
            // For example, type 1 shows cancel and hides apply and copy.
            ViewCollections.set(mCancel, ViewUtils.VISIBLE, mType == 1);
        }

        if (mApply != null) {
            ViewCollections.set(mApply, ViewUtils.VISIBLE, mType == 0);
        }

        if (mCopy != null) {
            ViewCollections.set(mCopy, ViewUtils.VISIBLE, mType == 2);
        }

        setTitle(R.string.promocode);
    }

    @OnClick({R.id.promocode_description_apply, R.id.promocode_description_cancel, R.id.promocode_description_copy})
    @Optional
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.promocode_description_apply:
                // Sends the code as it is displayed. The presenter's success result arrives in
                // onSuccessApply.
                mPresenter.applyCode(mCode.getText().toString());
                break;
            case R.id.promocode_description_cancel:
                // Removes the promotion by its id; success arrives in onSuccessDelete.
                mPresenter.deletePromo(mPromotion.getId());
                break;
            case R.id.promocode_description_copy:
                copyPromocode();
                break;
        }
    }

    /**
     * Puts the coupon code on the system clipboard under the label promocode, then confirms with a
     * toast.
     */
    public void copyPromocode() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("promocode", mPromotion.getCouponCode());
        clipboard.setPrimaryClip(clip);

        ToastUtils.show(R.string.promocode_success_copy);
    }

    @Override
    public void onSuccessApply() {
        if (mApplyCodeListener != null) {
            // Hands back the displayed promotion so the caller learns which code was applied.
            mApplyCodeListener.onDismiss(true, mPromotion);
        }
        this.dismiss();
    }

    @Override
    public void onSuccessDelete() {
        if (mApplyCodeListener != null) {
            // Success with a null promotion separates removal from apply, which passes mPromotion.
            mApplyCodeListener.onDismiss(true, null);
        }
        this.dismiss();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);

        if (mApply != null) {
            ViewCollections.set(mApply, ViewUtils.VISIBLE, !active && mType == 0);
        }

        if (mCancel != null) {
            ViewCollections.set(mCancel, ViewUtils.VISIBLE, !active && mType == 1);
        }

        if (mProgressBar != null) {
            ViewCollections.set(mProgressBar, ViewUtils.VISIBLE, active);
        }
    }

    @Override
    public void onAuthenticationFail() {

    }

    @Override
    public void onAuthenticationSuccess() {

    }

    @Override
    public void onChangePromo(Promotion promotion) {

    }
}
