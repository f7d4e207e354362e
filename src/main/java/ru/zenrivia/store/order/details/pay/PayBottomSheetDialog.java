/*
 * Bottom sheet that offers payment with a new bank card and reports the user's choice through
 * PayDialogClickListener. A create factory stores flags in the fragment arguments, and onResume
 * applies them to the button text and the save-card checkbox. A click on the new-card button
 * passes the checkbox state and the auto-pay flag to the listener before the sheet closes. The
 * listener comes either from the three-argument factory or from an attaching activity that
 * implements the interface.
 */
package ru.zenrivia.store.order.details.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.ViewCollections;

import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreBottomSheetDialog;

public class PayBottomSheetDialog
		extends BaseStoreBottomSheetDialog {

	private static final String EXTRA_AUTO_PAY =
			"EXTRA_AUTO_PAY";

	public static final String TAG =
			"PayBottomSheetDialog";
	private PayDialogClickListener mPayClickListener;
	private static final String EXTRA_SAVE =
			"EXTRA_SAVE";
	private static final String EXTRA_ADD_CARD =
			"EXTRA_ADD_CARD";
	@BindView(R.id.pay_dialog_save_card)
	CheckBox mPayDialogSaveCard;
	@BindView(R.id.pay_dialog_new_card)
	Button mNewCard;
	private boolean mAutoPay;

	/**
	 * Example: create(true) stores save false, add-card true and auto-pay true, so the checkbox is
	 * hidden and unchecked, the button shows bank_card_add_card, and a click reports
	 * onClickNewCard(false, true).
	 */
	public static PayBottomSheetDialog create(boolean autoPay) {
		PayBottomSheetDialog payFragment = new PayBottomSheetDialog();
		Bundle bundle = new Bundle();
		bundle.putBoolean(EXTRA_SAVE, false);
		bundle.putBoolean(EXTRA_ADD_CARD, true);
		bundle.putBoolean(EXTRA_AUTO_PAY, autoPay);
		payFragment.setArguments(bundle);

		return payFragment;
	}

	/**
	 * The two- and three-argument factories never store EXTRA_AUTO_PAY, so setupViews reads
	 * mAutoPay back as false for them.
	 */
	public static PayBottomSheetDialog create(boolean saveCard, boolean addCard) {
		PayBottomSheetDialog payFragment = new PayBottomSheetDialog();
		Bundle bundle = new Bundle();
		bundle.putBoolean(EXTRA_SAVE, saveCard);
		bundle.putBoolean(EXTRA_ADD_CARD, addCard);
		payFragment.setArguments(bundle);

		return payFragment;
	}

	public static PayBottomSheetDialog create(boolean saveCard, boolean addCard,
	                                          PayDialogClickListener payClickListener) {
		PayBottomSheetDialog payFragment = new PayBottomSheetDialog();
		Bundle bundle = new Bundle();
		bundle.putBoolean(EXTRA_SAVE, saveCard);
		bundle.putBoolean(EXTRA_ADD_CARD, addCard);
		payFragment.setArguments(bundle);
		// The listener is kept only in this field, not in the arguments bundle.
		payFragment.mPayClickListener = payClickListener;

		return payFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// An activity implementing the interface replaces any listener passed to the factory,
		// because attaching happens after create has set the field.
		if (activity instanceof PayDialogClickListener) {
			mPayClickListener = (PayDialogClickListener) activity;
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.pay_bottom_sheet_dialog;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views are set up on every resume, so the checkbox is reset from the arguments each time
		// the sheet returns to the foreground.
		setupViews();
	}

	@OnClick(R.id.pay_dialog_new_card)
	@Optional
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.pay_dialog_new_card:
				// The listener is called only when both the listener and the checkbox exist, but
				// the sheet is dismissed either way.
				if (mPayClickListener != null && mPayDialogSaveCard != null) {
					mPayClickListener.onClickNewCard(mPayDialogSaveCard.isChecked(), mAutoPay);
				}
				dismiss();
				break;
		}
	}

	private void setupViews() {
		// These defaults apply only when a key is absent; every create factory writes EXTRA_SAVE
		// and EXTRA_ADD_CARD.
		boolean saveCard = getArguments().getBoolean(EXTRA_SAVE, true);
		boolean addCard = getArguments().getBoolean(EXTRA_ADD_CARD, false);
		mAutoPay = getArguments().getBoolean(EXTRA_AUTO_PAY, false);

		// Both views are bound as optional and may be null if the layout lacks them.
		if (mNewCard != null) {
			ViewCollections.set(mNewCard, ViewUtils.TEXT,
					addCard ? R.string.bank_card_add_card : R.string.pay_dialog_new_card);
		}

		if (mPayDialogSaveCard != null) {
			ViewCollections.set(mPayDialogSaveCard, ViewUtils.VISIBLE, saveCard);
			mPayDialogSaveCard.setChecked(saveCard);
		}

		setTitle("");
	}

	@Override
	public void onAuthenticationSuccess() {

	}

	@Override
	public void onAuthenticationFail() {

	}

	public interface PayDialogClickListener {
		/**
		 * isBackground receives the dialog's auto-pay flag.
		 */
		void onClickNewCard(boolean isSave, boolean isBackground);
	}
}
