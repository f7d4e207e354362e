/*
 * Connects the promo description dialog to its inflated layout. The constructor looks up each view
 * by id and writes it into the dialog's fields. It also attaches debouncing click listeners that
 * forward to onViewClicked. A view missing from the layout leaves its field null and gets no
 * listener, which is why the dialog null-checks them. unbind reverses all of this, clearing fields
 * and listeners, and may run only once per binding.
 */
package ru.zenrivia.store.promocode;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreBottomSheetDialog_ViewBinding;

public class PromocodeDescriptionBottomDialog_ViewBinding extends BaseStoreBottomSheetDialog_ViewBinding {

    private PromocodeDescriptionBottomDialog target;
    /**
     * Kept so unbind can detach the listeners; each stays null when its view is absent.
     */
    private View cancelView;
    private View applyView;
    private View copyView;

    public PromocodeDescriptionBottomDialog_ViewBinding(final PromocodeDescriptionBottomDialog target, View view) {
        // The base binding sets up the shared bottom sheet views first.
        super(target, view);
        this.target = target;

        // Optional lookups return null instead of failing when the id is missing.
        target.mCode = Utils.findOptionalViewAsType(view, R.id.promocode_description_code, "field 'mCode'", TextView.class);
        target.mShortDescription = Utils.findOptionalViewAsType(view, R.id.promocode_description_short, "field 'mShortDescription'", TextView.class);
        target.mDescription = Utils.findOptionalViewAsType(view, R.id.promocode_description_full, "field 'mDescription'", TextView.class);

        // Looked up directly so the same view can fill the field and, when present, receive a
        // click listener.
        View view1 = view.findViewById(R.id.promocode_description_cancel);
        target.mCancel = Utils.castView(view1, R.id.promocode_description_cancel, "field 'mCancel'", Button.class);
        if (view1 != null) {
            cancelView = view1;
            // The debouncing listener ignores taps that follow too quickly after one already
            // handled, so a quick double tap does not send two requests.
            view1.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }

        View view2 = view.findViewById(R.id.promocode_description_apply);
        target.mApply = Utils.castView(view2, R.id.promocode_description_apply, "field 'mApply'", Button.class);
        if (view2 != null) {
            applyView = view2;
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }

        View view3 = view.findViewById(R.id.promocode_description_copy);
        target.mCopy = Utils.castView(view3, R.id.promocode_description_copy, "field 'mCopy'", Button.class);
        if (view3 != null) {
            copyView = view3;
            view3.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }

        target.mProgressBar = Utils.findOptionalViewAsType(view, R.id.promocode_description_progress, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PromocodeDescriptionBottomDialog target = this.target;
        // A second unbind fails fast instead of clearing state twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the dialog from holding views after its view hierarchy is gone.
        target.mCode = null;
        target.mShortDescription = null;
        target.mDescription = null;
        target.mCancel = null;
        target.mApply = null;
        target.mCopy = null;
        target.mProgressBar = null;

        // Detaching listeners removes the path from each view back to the dialog.
        if (cancelView != null) {
            cancelView.setOnClickListener(null);
            cancelView = null;
        }

        if (applyView != null) {
            applyView.setOnClickListener(null);
            applyView = null;
        }

        if (copyView != null) {
            copyView.setOnClickListener(null);
            copyView = null;
        }

        // The base binding is released last, after this class's own references.
        super.unbind();
    }
}
