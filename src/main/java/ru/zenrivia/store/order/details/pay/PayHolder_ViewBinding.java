/*
 * Connects PayHolder to its layout. The constructor looks up each view by id, casts it into
 * PayHolder's fields and attaches click listeners that send taps on the label, the summary card
 * and the confirm button to onViewClick. The three clickable views are kept so unbind can detach
 * their listeners. unbind clears the target's fields and listeners and works only once; a second
 * call throws.
 */
package ru.zenrivia.store.order.details.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

import ru.zenrivia.store.R;

public class PayHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private PayHolder target;

    private View view7f0903c1;
    private View view7f0903bd;
    private View view7f0903bb;

    public PayHolder_ViewBinding(final PayHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, so the layout must contain
        // every bound id; the description string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.order_pay_label, "field 'mChoiceCardLabel' and method 'onViewClick'");
        target.mChoiceCardLabel = Utils.castView(view, R.id.order_pay_label, "field 'mChoiceCardLabel'", TextView.class);
        view7f0903c1 = view;
        // DebouncingOnClickListener passes a click on to doClick and drops clicks that arrive in
        // quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // Views without a click handler are looked up and cast in one step.
        target.mCardsRecycler = Utils.findRequiredViewAsType(source, R.id.order_pay_cards, "field 'mCardsRecycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.order_pay_current_card, "field 'mCurrentBankCard' and method 'onViewClick'");
        target.mCurrentBankCard = Utils.castView(view, R.id.order_pay_current_card, "field 'mCurrentBankCard'", ViewGroup.class);
        view7f0903bd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mNumberCard = Utils.findRequiredViewAsType(source, R.id.bank_card_number, "field 'mNumberCard'", TextView.class);
        target.mTypeCard = Utils.findRequiredViewAsType(source, R.id.bank_card_logo, "field 'mTypeCard'", ImageView.class);
        target.mTypeCardText = Utils.findRequiredViewAsType(source, R.id.bank_card_text, "field 'mTypeCardText'", TextView.class);
        target.mCurrentCard = Utils.findRequiredViewAsType(source, R.id.bank_card_current_label, "field 'mCurrentCard'", TextView.class);
        target.mBankCardRoot = Utils.findRequiredViewAsType(source, R.id.bank_card_horizontal_root, "field 'mBankCardRoot'", MaterialCardView.class);
        target.mBankCardChild = Utils.findRequiredViewAsType(source, R.id.bank_card_horizontal_child, "field 'mBankCardChild'", ViewGroup.class);
        target.mBankCardName = Utils.findRequiredViewAsType(source, R.id.bank_card_name, "field 'mBankCardName'", TextView.class);
        target.mBankCardThru = Utils.findRequiredViewAsType(source, R.id.bank_card_thru, "field 'mBankCardThru'", TextView.class);
        target.mChecked = Utils.findRequiredViewAsType(source, R.id.bank_card_checked, "field 'mChecked'", ImageView.class);
        // The confirm button has no field; it is stored only so unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.order_pay_confirm, "method 'onViewClick'");
        view7f0903bb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PayHolder target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChoiceCardLabel = null;
        target.mCardsRecycler = null;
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

        // Removing the listeners stops later taps from reaching the detached PayHolder, whose
        // fields are now null.
        view7f0903c1.setOnClickListener(null);
        view7f0903c1 = null;
        view7f0903bd.setOnClickListener(null);
        view7f0903bd = null;
        view7f0903bb.setOnClickListener(null);
        view7f0903bb = null;
    }
}
