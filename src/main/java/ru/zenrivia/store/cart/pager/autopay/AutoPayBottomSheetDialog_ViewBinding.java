/*
 * Binds the auto-pay bottom sheet's views into the dialog's fields. Clicks on the card label, the
 * current card and the payment button are routed to the dialog's onViewClicked. The constructor
 * looks up each view in the source hierarchy and attaches the click listeners. unbind later nulls
 * those fields, detaches the listeners and then hands off to the parent binding. unbind can run
 * only once, because a second call throws.
 */
package ru.zenrivia.store.cart.pager.autopay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreBottomSheetDialog_ViewBinding;
import ru.zenrivia.store.ui.TickSeekBar;

public class AutoPayBottomSheetDialog_ViewBinding extends BaseStoreBottomSheetDialog_ViewBinding {
  /**
   * The dialog whose fields are filled in. unbind sets it to null, which marks the binding as
   * cleared.
   */
  private AutoPayBottomSheetDialog target;

  /**
   * The clickable views are kept so that unbind can remove their listeners. Each one stays null
   * when its id is absent from the layout.
   */
  private View cardLabelView;

  private View currentCardView;

  private View paymentView;

  public AutoPayBottomSheetDialog_ViewBinding(final AutoPayBottomSheetDialog target, View source) {
    super(target, source);

    this.target = target;

    // Optional lookups leave the field null when the id is not in the layout, so the dialog has to
    // null-check these views before using them.
    target.mAutoPayMaxSum = Utils.findOptionalViewAsType(source, R.id.auto_pay_max_sum, "field 'mAutoPayMaxSum'", EditText.class);
    target.mAutoPayMaxSumSeek = Utils.findOptionalViewAsType(source, R.id.auto_pay_max_sum_seek, "field 'mAutoPayMaxSumSeek'", TickSeekBar.class);
    target.mCardsRecycler = Utils.findOptionalViewAsType(source, R.id.auto_pay_cards, "field 'mCardsRecycler'", RecyclerView.class);
    View view;
    // The card label is both a field and a click target, so the raw view is looked up once and
    // reused for both the cast and the listener.
    view = source.findViewById(R.id.auto_pay_card_label);
    target.mChoiceCardLabel = Utils.castView(view, R.id.auto_pay_card_label, "field 'mChoiceCardLabel'", TextView.class);
    if (view != null) {
      cardLabelView = view;
      // The debouncing listener ignores clicks that arrive before the current click has been
      // handled, so one burst of taps reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    view = source.findViewById(R.id.order_pay_current_card);
    target.mCurrentBankCard = Utils.castView(view, R.id.order_pay_current_card, "field 'mCurrentBankCard'", ViewGroup.class);
    if (view != null) {
      currentCardView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    target.mNumberCard = Utils.findOptionalViewAsType(source, R.id.bank_card_number, "field 'mNumberCard'", TextView.class);
    target.mTypeCard = Utils.findOptionalViewAsType(source, R.id.bank_card_logo, "field 'mTypeCard'", ImageView.class);
    target.mTypeCardText = Utils.findOptionalViewAsType(source, R.id.bank_card_text, "field 'mTypeCardText'", TextView.class);
    target.mCurrentCard = Utils.findOptionalViewAsType(source, R.id.bank_card_current_label, "field 'mCurrentCard'", TextView.class);
    target.mBankCardRoot = Utils.findOptionalViewAsType(source, R.id.bank_card_horizontal_root, "field 'mBankCardRoot'", MaterialCardView.class);
    target.mBankCardChild = Utils.findOptionalViewAsType(source, R.id.bank_card_horizontal_child, "field 'mBankCardChild'", ViewGroup.class);
    target.mBankCardName = Utils.findOptionalViewAsType(source, R.id.bank_card_name, "field 'mBankCardName'", TextView.class);
    target.mBankCardThru = Utils.findOptionalViewAsType(source, R.id.bank_card_thru, "field 'mBankCardThru'", TextView.class);
    target.mChecked = Utils.findOptionalViewAsType(source, R.id.bank_card_checked, "field 'mChecked'", ImageView.class);
    // The payment button has no field. Only its click listener is bound, so the dialog sees it
    // only as the argument passed to onViewClicked.
    view = source.findViewById(R.id.auto_pay_payment);
    if (view != null) {
      paymentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    // Missing views are dropped from the list, so it holds zero to two entries: the card container
    // and the card label, when each is present.
    target.mCardsViews = Utils.listFilteringNull(
        source.findViewById(R.id.auth_pay_card_container), 
        source.findViewById(R.id.auto_pay_card_label)
    );
  }

  @Override
  public void unbind() {
    AutoPayBottomSheetDialog target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutoPayMaxSum = null;
    target.mAutoPayMaxSumSeek = null;
    target.mCardsRecycler = null;
    target.mChoiceCardLabel = null;
    target.mCurrentBankCard = null;
    target.mNumberCard = null;
    target.mTypeCard = null;
    target.mTypeCardText = null;
    target.mCurrentCard = null;
    target.mBankCardRoot = null;
    target.mBankCardChild = null;
    target.mBankCardName = null;
    target.mBankCardThru = null;
    target.mChecked = null;
    target.mCardsViews = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the dialog.
    if (cardLabelView != null) {
      cardLabelView.setOnClickListener(null);
      cardLabelView = null;
    }
    if (currentCardView != null) {
      currentCardView.setOnClickListener(null);
      currentCardView = null;
    }
    if (paymentView != null) {
      paymentView.setOnClickListener(null);
      paymentView = null;
    }

    // The parent's own bindings are released only after this class has cleared its fields and
    // listeners.
    super.unbind();
  }
}
