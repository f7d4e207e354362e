/*
 * Binds PayBottomSheetDialog's checkbox and new-card button after the base class binds its own
 * views, and routes button clicks to onViewClicked. Both views are looked up as optional, so a
 * layout without them leaves the fields null instead of failing.
 */
package ru.zenrivia.store.order.details.pay;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreBottomSheetDialog_ViewBinding;

public class PayBottomSheetDialog_ViewBinding extends BaseStoreBottomSheetDialog_ViewBinding {
	private PayBottomSheetDialog target;

	private View newCardView;

	public PayBottomSheetDialog_ViewBinding(final PayBottomSheetDialog target, View source) {
		super(target, source);

		this.target = target;

		target.mPayDialogSaveCard =
				Utils.findOptionalViewAsType(source, R.id.pay_dialog_save_card,
						"field 'mPayDialogSaveCard'", CheckBox.class);
		View view = source.findViewById(R.id.pay_dialog_new_card);
		target.mNewCard = Utils.castView(view, R.id.pay_dialog_new_card, "field 'mNewCard'",
				Button.class);

		// The click listener is attached only when the button exists; DebouncingOnClickListener
		// drops rapid repeat clicks, so one tap reaches onViewClicked once.
		if (view != null) {
			newCardView = view;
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
		PayBottomSheetDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mPayDialogSaveCard = null;
		target.mNewCard = null;

		// Removing the click listener stops the view from holding a reference to the dialog; the
		// base class bindings are released last, after this class's own.
		if (newCardView != null) {
			newCardView.setOnClickListener(null);
			newCardView = null;
		}

		super.unbind();
	}
}
