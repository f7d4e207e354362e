/*
 * Binds the sheet's title view and sends clicks on the close button to onClickClose. unbind clears
 * the title, removes the close listener and may run only once. It implements Unbinder directly, so
 * there is no parent binding to call.
 */
package ru.zenrivia.store.navigation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

/**
 * Binds the title and the close button of the sheet shell. The sheet bindings of subclasses
 * extend this one, so these views are bound for every sheet.
 */
public class BaseStoreBottomSheetDialog_ViewBinding implements Unbinder {
    private BaseStoreBottomSheetDialog target;

    private View closeView;

    public BaseStoreBottomSheetDialog_ViewBinding(final BaseStoreBottomSheetDialog target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_dialog_label, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bottom_sheet_dialog_close_image_button, "method 'onClickClose'");
        closeView = view;
        // The debouncing listener drops a click that comes before the previous one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClose();
            }
        });
    }

    @Override
    public void unbind() {
        BaseStoreBottomSheetDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;

        // Removing the listener stops the button from keeping the sheet reachable after unbinding.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
