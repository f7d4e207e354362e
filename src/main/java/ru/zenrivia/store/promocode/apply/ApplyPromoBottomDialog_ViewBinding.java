/*
 * Binds the apply-promo dialog to its layout. The code field gets an editor-action listener that
 * forwards to onEditorAction, and the apply and clear buttons get debouncing click listeners that
 * forward to onViewClicked. The clear button has no field on the dialog and is held here only so
 * its listener can be removed. unbind clears the dialog's fields, detaches the three listeners and
 * then the base binding, and throws if called twice.
 */
package ru.zenrivia.store.promocode.apply;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreBottomSheetDialog_ViewBinding;

public class ApplyPromoBottomDialog_ViewBinding extends BaseStoreBottomSheetDialog_ViewBinding {

    private ApplyPromoBottomDialog target;

    /**
     * Kept only to detach listeners in unbind; each stays null when its view is missing.
     */
    private View codeView;
    private View applyView;
    private View clearView;

    public ApplyPromoBottomDialog_ViewBinding(final ApplyPromoBottomDialog target, View view) {
        super(target, view);
        this.target = target;

        View v1 = view.findViewById(R.id.promo_code);
        target.mCode = Utils.castView(v1, R.id.promo_code, "field 'mCode'", EditText.class);

        if (v1 != null) {
            codeView = v1;
            ((TextView) v1).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                    // Returning the dialog's result lets unhandled actions fall back to the
                    // keyboard's default behavior.
                    return target.onEditorAction(p0, p1, p2);
                }
            });
        }

        View v2 = view.findViewById(R.id.promo_apply);
        target.mApply = Utils.castView(v2, R.id.promo_apply, "field 'mApply'", Button.class);

        if (v2 != null) {
            applyView = v2;
            v2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }

        target.mProgressBar = Utils.findOptionalViewAsType(view, R.id.promo_progress, "field 'mProgressBar'", ProgressBar.class);
        target.mError = Utils.findOptionalViewAsType(view, R.id.promo_error, "field 'mError'", TextView.class);

        // Looked up only to attach a listener; the dialog keeps no reference to the clear button.
        View v3 = view.findViewById(R.id.promo_clear);
        if (v3 != null) {
            clearView = v3;
            v3.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }

    }

    @Override
    public void unbind() {
        ApplyPromoBottomDialog target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCode = null;
        target.mApply = null;
        target.mProgressBar = null;
        target.mError = null;

        // The cast matches the one used when attaching, because the editor-action listener belongs
        // to TextView.
        if (codeView != null) {
            ((TextView) this.codeView).setOnEditorActionListener(null);
            codeView = null;
        }

        if (applyView != null) {
            applyView.setOnClickListener(null);
            applyView = null;
        }

        if (clearView != null) {
            clearView.setOnClickListener(null);
            clearView = null;
        }

        // The base binding is released last, after this class's own references.
        super.unbind();
    }
}
