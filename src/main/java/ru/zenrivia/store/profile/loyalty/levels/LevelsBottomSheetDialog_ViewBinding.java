/*
 * Binds the levels dialog's views after the base dialog's bindings, which are set up by the super
 * constructor. Every lookup is optional, so ids missing from the layout leave their fields null
 * instead of failing. The FAQ icon is found directly, and it gets a debounced click handler only
 * when it exists. unbind clears the fields, detaches that handler and then unbinds the base.
 */
package ru.zenrivia.store.profile.loyalty.levels;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreBottomSheetDialog_ViewBinding;
import ru.zenrivia.store.ui.TickSeekBar;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class LevelsBottomSheetDialog_ViewBinding extends BaseStoreBottomSheetDialog_ViewBinding {
  private LevelsBottomSheetDialog target;

  /**
   * Kept only to remove the click listener in unbind; it stays null when the FAQ icon is absent.
   */
  private View mProfileRatingDecreaseFaqView;

  @UiThread
  public LevelsBottomSheetDialog_ViewBinding(final LevelsBottomSheetDialog target, View source) {
    super(target, source);

    this.target = target;

    target.mLevelsSeekBar = Utils.findOptionalViewAsType(source, R.id.loyalty_desc_seek_bar, "field 'mLevelsSeekBar'", TickSeekBar.class);
    target.mLevelsRecycler = Utils.findOptionalViewAsType(source, R.id.loyalty_desc_levels_recycler, "field 'mLevelsRecycler'", RecyclerView.class);
    target.mProfileLevel = Utils.findOptionalViewAsType(source, R.id.loyalty_desc_current, "field 'mProfileLevel'", TextView.class);
    target.mProfileRatingDecrease = Utils.findOptionalViewAsType(source, R.id.loyalty_desc_rating_decrease, "field 'mProfileRatingDecrease'", TextView.class);
    View view;
    view = source.findViewById(R.id.loyalty_bonus_question);
    target.mProfileRatingDecreaseFaq = Utils.castView(view, R.id.loyalty_bonus_question, "field 'mProfileRatingDecreaseFaq'", ImageView.class);
    // The listener is attached only when the icon exists, which matches the @Optional on
    // onViewClicked.
    if (view != null) {
      mProfileRatingDecreaseFaqView = view;
      // DebouncingOnClickListener ignores repeated clicks that arrive before it re-enables itself,
      // so a double tap does not open the FAQ twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    target.mCurrentList = Utils.findOptionalViewAsType(source, R.id.loyalty_desc_current_list, "field 'mCurrentList'", ImageView.class);
    target.mImageIndicator = Utils.findOptionalViewAsType(source, R.id.loyalty_desc_indicator, "field 'mImageIndicator'", ScrollingPagerIndicator.class);
  }

  @Override
  public void unbind() {
    LevelsBottomSheetDialog target = this.target;
    // A second call to unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLevelsSeekBar = null;
    target.mLevelsRecycler = null;
    target.mProfileLevel = null;
    target.mProfileRatingDecrease = null;
    target.mProfileRatingDecreaseFaq = null;
    target.mCurrentList = null;
    target.mImageIndicator = null;

    if (mProfileRatingDecreaseFaqView != null) {
      // Detaching the listener drops its reference to the dialog, so the view no longer keeps it
      // reachable.
      mProfileRatingDecreaseFaqView.setOnClickListener(null);
      mProfileRatingDecreaseFaqView = null;
    }

    // The base bindings are released last, in the reverse order of construction.
    super.unbind();
  }
}
