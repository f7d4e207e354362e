/*
 * Connects an AutoPayHolder's fields to the child views of a given root view and later releases
 * them. The constructor resolves each id with findRequiredViewAsType, which throws an exception
 * naming the field when a view is missing or of the wrong type. unbind clears every field, so the
 * holder no longer references the views.
 */
package ru.zenrivia.store.order.details.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

import ru.zenrivia.store.R;

public class AutoPayHolder_ViewBinding implements Unbinder {
	/**
	 * Held until unbind; null marks that the bindings have already been cleared.
	 */
	private AutoPayHolder target;

	public AutoPayHolder_ViewBinding(AutoPayHolder target, View source) {
		this.target = target;

		target.mNumberCard =
				Utils.findRequiredViewAsType(source, R.id.bank_card_number, "field 'mNumberCard'",
						TextView.class);
		target.mTypeCard =
				Utils.findRequiredViewAsType(source, R.id.bank_card_logo, "field 'mTypeCard'",
						ImageView.class);
		target.mTypeCardText =
				Utils.findRequiredViewAsType(source, R.id.bank_card_text, "field 'mTypeCardText'",
						TextView.class);
		target.mCurrentCard =
				Utils.findRequiredViewAsType(source, R.id.bank_card_current_label,
						"field 'mCurrentCard'", TextView.class);
		target.mBankCardRoot =
				Utils.findRequiredViewAsType(source, R.id.bank_card_horizontal_root,
						"field 'mBankCardRoot'", MaterialCardView.class);
		target.mBankCardChild =
				Utils.findRequiredViewAsType(source, R.id.bank_card_horizontal_child,
						"field 'mBankCardChild'", ViewGroup.class);
		target.mBankCardName =
				Utils.findRequiredViewAsType(source, R.id.bank_card_name, "field 'mBankCardName'",
						TextView.class);
		target.mBankCardThru =
				Utils.findRequiredViewAsType(source, R.id.bank_card_thru, "field 'mBankCardThru'",
						TextView.class);
		target.mChecked =
				Utils.findRequiredViewAsType(source, R.id.bank_card_checked, "field 'mChecked'",
						ImageView.class);
	}

	@Override
	public void unbind() {
		AutoPayHolder target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mNumberCard = null;
		target.mTypeCard = null;
		target.mTypeCardText = null;
		target.mCurrentCard = null;
		target.mBankCardRoot = null;
		target.mBankCardChild = null;
		target.mBankCardName = null;
		target.mBankCardThru = null;
		target.mChecked = null;
	}
}
