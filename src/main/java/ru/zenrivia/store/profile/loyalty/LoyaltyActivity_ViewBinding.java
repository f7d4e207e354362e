/*
 * Assigns the activity's loyalty views from a layout root and clears them again on unbind. The
 * base class binds first and is unbound last.
 */
package ru.zenrivia.store.profile.loyalty;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class LoyaltyActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
    private LoyaltyActivity target;

    /**
     * Uses the window's decor view as the root to search.
     */
    public LoyaltyActivity_ViewBinding(LoyaltyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoyaltyActivity_ViewBinding(LoyaltyActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws when the id is missing or holds a view of another type; the quoted
        // text names the field in that message.
        target.mLoyaltyCount = Utils.findRequiredViewAsType(source, R.id.loyalty_count, "field 'mLoyaltyCount'", TextView.class);
        target.mLoyaltyPointValidCount = Utils.findRequiredViewAsType(source, R.id.loyalty_point_valid_count, "field 'mLoyaltyPointValidCount'", TextView.class);
        target.mLoyaltyPointValidDate = Utils.findRequiredViewAsType(source, R.id.loyalty_point_valid_date, "field 'mLoyaltyPointValidDate'", TextView.class);
        target.mLoyaltyPointCreditedCount = Utils.findRequiredViewAsType(source, R.id.loyalty_point_credited_count, "field 'mLoyaltyPointCreditedCount'", TextView.class);
        target.mLoyaltyPointCreditedDate = Utils.findRequiredViewAsType(source, R.id.loyalty_point_credited_date, "field 'mLoyaltyPointCreditedDate'", TextView.class);
        target.mLoyaltyHistoryRecycler = Utils.findRequiredViewAsType(source, R.id.loyalty_history_recycler, "field 'mLoyaltyHistoryRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LoyaltyActivity target = this.target;
        // A second unbind throws, since the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first marks the binding as spent before the fields are nulled.
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.mLoyaltyCount = null;
        target.mLoyaltyPointValidCount = null;
        target.mLoyaltyPointValidDate = null;
        target.mLoyaltyPointCreditedCount = null;
        target.mLoyaltyPointCreditedDate = null;
        target.mLoyaltyHistoryRecycler = null;

        super.unbind();
    }
}
