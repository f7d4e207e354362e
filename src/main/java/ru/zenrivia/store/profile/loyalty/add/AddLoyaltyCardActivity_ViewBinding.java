/*
 * Binds the activity's views and click handlers. The constructor looks up each required view in
 * the source view and stores it in the activity's fields. For the four clickable views it installs
 * debounced listeners that all route to onViewClicked. unbind undoes this exactly once: it clears
 * the fields and listeners, then lets the base binding unbind its own views.
 */
package ru.zenrivia.store.profile.loyalty.add;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class AddLoyaltyCardActivity_ViewBinding extends BaseStoreActivity_ViewBinding {

    /**
     * Non-null between construction and unbind; unbind uses null here to detect a second call.
     */
    private AddLoyaltyCardActivity target;

    /**
     * The clickable views are kept only so unbind can detach their listeners.
     */
    private View addCardView;
    private View bonusQrView;
    private View cardNumberScanView;
    private View bonusQuestionView;

    public AddLoyaltyCardActivity_ViewBinding(AddLoyaltyCardActivity target) {
        // Binding against the window's decor view covers the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public AddLoyaltyCardActivity_ViewBinding(final AddLoyaltyCardActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, so a
        // layout change fails at bind time rather than later.
        target.mBonusAccount = Utils.findRequiredViewAsType(source, R.id.add_loyalty_bonus_account, "field 'mBonusAccount'", TextView.class);
        target.mCardNumber = Utils.findRequiredViewAsType(source, R.id.add_loyalty_card_number, "field 'mCardNumber'", EditText.class);
        target.mAddedCardRecycler = Utils.findRequiredViewAsType(source, R.id.add_loyalty_card_added_card_recycler, "field 'mAddedCardRecycler'", RecyclerView.class);

        // The add button is both a field and a click target, so it is looked up once and then
        // cast.
        View view = Utils.findRequiredView(source, R.id.add_loyalty_card_add, "field 'mAddCard' and method 'onViewClicked'");
        target.mAddCard = Utils.castView(view, R.id.add_loyalty_card_add, "field 'mAddCard'", Button.class);
        addCardView = view;

        // The debouncing listener ignores repeat clicks that arrive before the main thread
        // re-enables it, so a quick double tap triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLabelCards = Utils.findRequiredViewAsType(source, R.id.add_loyalty_card_added_card_label, "field 'mLabelCards'", TextView.class);

        // Views bound only for clicks are not stored on the activity.
        view = Utils.findRequiredView(source, R.id.add_loyalty_bonus_qr, "method 'onViewClicked'");
        bonusQrView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.add_loyalty_card_number_scan, "method 'onViewClicked'");
        cardNumberScanView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.add_loyalty_bonus_question, "method 'onViewClicked'");
        bonusQuestionView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddLoyaltyCardActivity target = this.target;
        if (target == null) {
            // A second unbind fails here instead of dereferencing view fields that were already
            // cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBonusAccount = null;
        target.mCardNumber = null;
        target.mAddedCardRecycler = null;
        target.mAddCard = null;
        target.mLabelCards = null;

        addCardView.setOnClickListener(null);
        addCardView = null;
        bonusQrView.setOnClickListener(null);
        bonusQrView = null;
        cardNumberScanView.setOnClickListener(null);
        cardNumberScanView = null;
        bonusQuestionView.setOnClickListener(null);
        bonusQuestionView = null;

        // The base binding is unbound last, after this class's own fields and listeners.
        super.unbind();
    }
}
