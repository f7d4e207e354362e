/*
 * Wires CustomAlertDialogHolder to its views: it looks up the required text view and each of the
 * three optional controls, and sends clicks on any control found to onViewClicked through a
 * debouncing listener. The view fields keep those controls so unbind can detach the listeners and
 * drop the references; unbind may run only once.
 */
package ru.zenrivia.store.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class CustomAlertDialogHolder_ViewBinding implements Unbinder {
    private CustomAlertDialogHolder target;

    private View view2131297321;

    private View view2131297131;

    private View view2131296795;

    public CustomAlertDialogHolder_ViewBinding(final CustomAlertDialogHolder target, View source) {
        this.target = target;

        View view;
        // A required lookup, unlike the controls below, which use findViewById and are skipped
        // when null so that layouts without them still bind.
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        view = source.findViewById(R.id.positive);
        if (view != null) {
            view2131297321 = view;
            // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap
            // does not run the callback and dismiss twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
        view = source.findViewById(R.id.negative);
        if (view != null) {
            view2131297131 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
        view = source.findViewById(R.id.dialog_close);
        if (view != null) {
            view2131296795 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        CustomAlertDialogHolder target = this.target;
        // Clearing target first makes a second unbind throw instead of silently clearing fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText = null;
        // Only controls found during binding were stored, so these null checks skip the absent
        // ones.
        if (view2131297321 != null) {
            view2131297321.setOnClickListener(null);
            view2131297321 = null;
        }
        if (view2131297131 != null) {
            view2131297131.setOnClickListener(null);
            view2131297131 = null;
        }
        if (view2131296795 != null) {
            view2131296795.setOnClickListener(null);
            view2131296795 = null;
        }
    }
}
