/*
 * Connects BankCardActivity's fields to the views of its layout and wires the add-card button to
 * onClickAddBankCard. The constructor fills every field from the source view, and unbind undoes
 * this by nulling the fields and detaching the listener. The superclass binds the base activity's
 * own views before this class's bindings, and unbinds them after.
 */
package ru.zenrivia.store.profile.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class BankCardActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private BankCardActivity target;

  private View addCardView;

  public BankCardActivity_ViewBinding(BankCardActivity target) {
    // Uses the window's decor view as the root, so views are found only once the layout has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public BankCardActivity_ViewBinding(final BankCardActivity target, View source) {
    // Base bindings are made first, so the superclass fields exist before these ones.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.mNumberCard = Utils.findRequiredViewAsType(source, R.id.bank_card_number, "field 'mNumberCard'", EditText.class);
    target.mMonth = Utils.findRequiredViewAsType(source, R.id.bank_card_month, "field 'mMonth'", Spinner.class);
    target.mYear = Utils.findRequiredViewAsType(source, R.id.bank_card_year, "field 'mYear'", Spinner.class);
    target.mCardCvv = Utils.findRequiredViewAsType(source, R.id.bank_card_cvv, "field 'mCardCvv'", EditText.class);
    target.mCardHolder = Utils.findRequiredViewAsType(source, R.id.bank_card_holder, "field 'mCardHolder'", EditText.class);
    target.mBankCards = Utils.findRequiredViewAsType(source, R.id.bank_card_current_cards, "field 'mBankCards'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.bank_card_progress, "field 'mProgressBar'", ProgressBar.class);
    View view;
    // The button is looked up once and serves both the field and the click handler; the reference
    // is kept in addCardView so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.bank_card_add_card, "field 'mAddCard' and method 'onClickAddBankCard'");
    target.mAddCard = Utils.castView(view, R.id.bank_card_add_card, "field 'mAddCard'", Button.class);
    addCardView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not call
    // onClickAddBankCard twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddBankCard();
      }
    });
    target.mCardProgressAdd = Utils.findRequiredViewAsType(source, R.id.bank_card_progress_add, "field 'mCardProgressAdd'", ProgressBar.class);
    // The three roots are gathered into one list, with nulls filtered out, so setupViews can
    // toggle them together.
    target.mMainViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.bank_card_root, "field 'mMainViews'", ViewGroup.class)
        , Utils.findRequiredViewAsType(source, R.id.current_card_root, "field 'mMainViews'", ViewGroup.class)
        , Utils.findRequiredViewAsType(source, R.id.bank_card_add_card_root, "field 'mMainViews'", ViewGroup.class)
    );
  }

  @Override
  public void unbind() {
    BankCardActivity target = this.target;
    // A second unbind fails fast instead of clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberCard = null;
    target.mMonth = null;
    target.mYear = null;
    target.mCardCvv = null;
    target.mCardHolder = null;
    target.mBankCards = null;
    target.mProgressBar = null;
    target.mAddCard = null;
    target.mCardProgressAdd = null;
    target.mMainViews = null;

    addCardView.setOnClickListener(null);
    addCardView = null;

    // The superclass unbind runs last, after this class's fields and listener are released.
    super.unbind();
  }
}
