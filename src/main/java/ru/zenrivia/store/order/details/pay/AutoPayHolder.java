/*
 * Fills a horizontal bank-card view with one card's details and styles it as the current card. The
 * constructor binds the annotated fields to child views of the given view through ButterKnife.
 * setCurrentBankCard then writes the colours, masked number, card type, expiry and the visibility
 * of the logo, text label, current label and check mark.
 */
package ru.zenrivia.store.order.details.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.ViewCollections;

import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.card.BankCard;

public class AutoPayHolder {

	@BindView(R.id.bank_card_number)
	TextView mNumberCard;
	@BindView(R.id.bank_card_logo)
	ImageView mTypeCard;
	@BindView(R.id.bank_card_text)
	TextView mTypeCardText;
	@BindView(R.id.bank_card_current_label)
	TextView mCurrentCard;

	@BindView(R.id.bank_card_horizontal_root)
	MaterialCardView mBankCardRoot;
	@BindView(R.id.bank_card_horizontal_child)
	ViewGroup mBankCardChild;
	@BindView(R.id.bank_card_name)
	TextView mBankCardName;
	@BindView(R.id.bank_card_thru)
	TextView mBankCardThru;
	@BindView(R.id.bank_card_checked)
	ImageView mChecked;

	public AutoPayHolder(View view) {
		ButterKnife.bind(this, view);
	}

	public void setCurrentBankCard(BankCard bankCard) {
		// Styling is applied before the null check, so a null card still gets the current-card
		// colours, background and label, while the text views keep whatever they showed before.
		mBankCardRoot.setCardBackgroundColor(mBankCardRoot.getContext().getResources()
				.getColor(R.color.colorAccent));
		mBankCardName.setTextColor(
				ContextCompat.getColor(mBankCardName.getContext(), R.color.black));
		mBankCardThru.setTextColor(
				ContextCompat.getColor(mBankCardName.getContext(), R.color.black));
		mNumberCard.setTextColor(
				ContextCompat.getColor(mNumberCard.getContext(), R.color.black));

		ViewCollections.set(mCurrentCard, ViewUtils.VISIBLE, true);

		mBankCardChild.setBackgroundResource(R.drawable.background_bank_card_default);

		if (bankCard == null) {
			return;
		}

		// Shows only the last four digits: a number ending in 4242 becomes "**** 4242".
		mNumberCard.setText(String.format(Locale.getDefault(), "**** %s",
				bankCard.getNumberCard().substring(bankCard.getNumberCard().length() - 4)));
		// Capitalises the type for display, so "VISA" and "visa" both become "Visa".
		mBankCardName.setText(
				String.format("%s%s", bankCard.getTypeCard().substring(0, 1).toUpperCase(),
						bankCard.getTypeCard().substring(1).toLowerCase()));

		// Both the logo and the text label are hidden first, so exactly one of them is visible
		// after the switch.
		ViewCollections.set(mTypeCard, ViewUtils.VISIBLE, false);
		ViewCollections.set(mTypeCardText, ViewUtils.VISIBLE, false);
		// Matching ignores case; any type other than visa or mastercard falls back to showing the
		// raw type string as text.
		switch (bankCard.getTypeCard().toLowerCase()) {
			case "visa":
				Picasso.get()
						.load(R.drawable.visa_logo)
						.into(mTypeCard);
				ViewCollections.set(mTypeCard, ViewUtils.VISIBLE, true);
				break;
			case "mastercard":
				Picasso.get()
						.load(R.drawable.mastercard_logo)
						.into(mTypeCard);
				ViewCollections.set(mTypeCard, ViewUtils.VISIBLE, true);
				break;
			default:
				mTypeCardText.setText(bankCard.getTypeCard());
				ViewCollections.set(mTypeCardText, ViewUtils.VISIBLE, true);
		}

		mBankCardThru.setText(
				DateUtils.getDateValid(bankCard.getDateValid()));

		// The check mark stays hidden in this view, even for the current card.
		ViewCollections.set(mChecked, ViewUtils.VISIBLE, false);
	}
}
