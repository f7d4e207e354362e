/*
 * Connects a profile activity to its layout. The constructor first runs the base class binding,
 * then finds each view by id under a root view, stores it in the activity's fields and attaches
 * debounced click listeners that call the activity's handlers. Views that only carry a click
 * handler are kept in private fields here so that unbind can reach them later. unbind then undoes
 * the subclass work: it nulls the activity fields, detaches every listener and only then calls the
 * base unbind. Each instance can be unbound only once.
 */
package ru.zenrivia.store.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.vipulasri.ticketview.TicketView;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BottomNavigationActivity_ViewBinding;

public class ProfileActivity_ViewBinding extends BottomNavigationActivity_ViewBinding {
  /**
   * Doubles as the bound/unbound flag: unbind sets it to null and refuses to run a second time.
   */
  private ProfileActivity target;

  /**
   * These twelve fields hold each view given a listener in the constructor, so unbind can remove
   * those listeners even when the activity has no field for the view.
   */
  private View mOrdersView;

  private View mLogoutView;

  private View mCityView;

  private View mBonusQrView;

  private View mBonusQuestionView;

  private View mSelectedStoreView;

  private View mShippingAddressView;

  private View mScoreView;

  private View mBonusCurrentContainerView;

  private View mBonusProgressImageView;

  private View mEditView;

  private View mRegistrationView;

  /**
   * Uses the window's decor view as the search root, so any id anywhere in the activity's content
   * can be found.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    // Runs first so the base navigation bindings exist before this class adds its own.
    super(target, source);
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException if the id is missing or the view has the wrong
    // type; the quoted text only names the field in that error message.
    target.mProfileRefresh = Utils.findRequiredViewAsType(source, R.id.profile_refresh, "field 'mProfileRefresh'", SwipeRefreshLayout.class);
    target.mProfileScreenContainer = Utils.findRequiredViewAsType(source, R.id.profile_with_reg, "field 'mProfileScreenContainer'", ViewGroup.class);
    target.mFullName = Utils.findRequiredViewAsType(source, R.id.profile_full_name, "field 'mFullName'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.profile_phone, "field 'mPhone'", TextView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.profile_email, "field 'mEmail'", TextView.class);
    target.mLoyaltyScore = Utils.findRequiredViewAsType(source, R.id.profile_bonus_account, "field 'mLoyaltyScore'", TextView.class);
    // The lookup and the cast are separate steps because the same uncast view also needs a
    // listener and must be remembered for unbind.
    view = Utils.findRequiredView(source, R.id.profile_orders, "field 'mProfileOrders' and method 'onViewClicked'");
    target.mProfileOrders = Utils.castView(view, R.id.profile_orders, "field 'mProfileOrders'", Button.class);
    mOrdersView = view;
    // The anonymous listener captures the final target parameter, so this view keeps a reference
    // to the activity until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so a single onViewClicked can tell its callers apart by
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_logout, "field 'mProfileLogout' and method 'onViewClicked'");
    target.mProfileLogout = Utils.castView(view, R.id.profile_logout, "field 'mProfileLogout'", Button.class);
    mLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.profile_photo, "field 'mPhoto'", ImageView.class);
    target.mActiveOrdersRecycler = Utils.findRequiredViewAsType(source, R.id.profile_active_orders_recycler, "field 'mActiveOrdersRecycler'", RecyclerView.class);
    target.mBankCardsRecycler = Utils.findRequiredViewAsType(source, R.id.profile_bank_cards_recycler, "field 'mBankCardsRecycler'", RecyclerView.class);
    target.mCarsRecycler = Utils.findRequiredViewAsType(source, R.id.profile_cars_recycler, "field 'mCarsRecycler'", RecyclerView.class);
    target.mFillProfileRoot = Utils.findRequiredViewAsType(source, R.id.profile_registration, "field 'mFillProfileRoot'", LinearLayout.class);
    target.mProfileRoot = Utils.findRequiredViewAsType(source, R.id.profile, "field 'mProfileRoot'", ConstraintLayout.class);
    target.mOrdersEmpty = Utils.findRequiredViewAsType(source, R.id.profile_empty_orders, "field 'mOrdersEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profile_city, "field 'mCurrentCity' and method 'onViewClicked'");
    target.mCurrentCity = Utils.castView(view, R.id.profile_city, "field 'mCurrentCity'", TextView.class);
    mCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCurrentList = Utils.findRequiredViewAsType(source, R.id.profile_current_list, "field 'mCurrentList'", ImageView.class);
    target.mBonusLevelLogo = Utils.findRequiredViewAsType(source, R.id.profile_bonus_image, "field 'mBonusLevelLogo'", ImageView.class);
    target.mProfileBonusProgress = Utils.findRequiredViewAsType(source, R.id.profile_bonus_progress, "field 'mProfileBonusProgress'", CircularProgressBar.class);
    target.mProfileBonusLevelCurrent = Utils.findRequiredViewAsType(source, R.id.profile_bonus_level_current, "field 'mProfileBonusLevelCurrent'", TextView.class);
    target.mProfileBonusCount = Utils.findRequiredViewAsType(source, R.id.profile_bonus_count, "field 'mProfileBonusCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profile_bonus_qr, "field 'mProfileBonusQR' and method 'onViewClicked'");
    // The field is typed as View, so no cast is needed here.
    target.mProfileBonusQR = view;
    mBonusQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBonusAccountTitle = Utils.findRequiredViewAsType(source, R.id.profile_bonus_account_title, "field 'mBonusAccountTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profile_bonus_question, "field 'mBonusQuestion' and method 'onViewClicked'");
    target.mBonusQuestion = Utils.castView(view, R.id.profile_bonus_question, "field 'mBonusQuestion'", ImageButton.class);
    mBonusQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBonusRoot = Utils.findRequiredViewAsType(source, R.id.profile_bonus_level_root, "field 'mBonusRoot'", ViewGroup.class);
    target.mTicketView = Utils.findRequiredViewAsType(source, R.id.profile_bonus_ticket, "field 'mTicketView'", TicketView.class);
    // This view has a handler but no activity field, so only the private copy keeps it reachable.
    view = Utils.findRequiredView(source, R.id.profile_selected_store, "method 'onViewClicked'");
    mSelectedStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_shipping_address, "method 'onViewClicked'");
    mShippingAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_score, "method 'onViewClicked'");
    mScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_bonus_current_container, "method 'onViewClicked'");
    mBonusCurrentContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_bonus_progress_image, "method 'onViewClicked'");
    mBonusProgressImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // onEditProfile takes no argument, so the clicked view is dropped.
    view = Utils.findRequiredView(source, R.id.profile_edit, "method 'onEditProfile'");
    mEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_registration, "method 'onClickRegistration'");
    mRegistrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegistration();
      }
    });
    // profile_edit is looked up again here and is the same view as mEditView, so it is both
    // clickable and a member of this group. listFilteringNull drops null entries, but required
    // lookups throw before a null could reach it.
    target.mRegViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.profile_split, "field 'mRegViews'")
        , Utils.findRequiredView(source, R.id.profile_edit, "field 'mRegViews'")
    );
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity fields are reset.
    ProfileActivity target = this.target;
    // A second unbind, or an unbind after the fields were cleared, fails here rather than hitting
    // null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding detached views after unbind.
    target.mProfileRefresh = null;
    target.mProfileScreenContainer = null;
    target.mFullName = null;
    target.mPhone = null;
    target.mEmail = null;
    target.mLoyaltyScore = null;
    target.mProfileOrders = null;
    target.mProfileLogout = null;
    target.mPhoto = null;
    target.mActiveOrdersRecycler = null;
    target.mBankCardsRecycler = null;
    target.mCarsRecycler = null;
    target.mFillProfileRoot = null;
    target.mProfileRoot = null;
    target.mOrdersEmpty = null;
    target.mCurrentCity = null;
    target.mCurrentList = null;
    target.mBonusLevelLogo = null;
    target.mProfileBonusProgress = null;
    target.mProfileBonusLevelCurrent = null;
    target.mProfileBonusCount = null;
    target.mProfileBonusQR = null;
    target.mBonusAccountTitle = null;
    target.mBonusQuestion = null;
    target.mBonusRoot = null;
    target.mTicketView = null;
    target.mRegViews = null;

    // Removing each listener breaks the path from the view back to the activity through the
    // captured target.
    mOrdersView.setOnClickListener(null);
    mOrdersView = null;
    mLogoutView.setOnClickListener(null);
    mLogoutView = null;
    mCityView.setOnClickListener(null);
    mCityView = null;
    mBonusQrView.setOnClickListener(null);
    mBonusQrView = null;
    mBonusQuestionView.setOnClickListener(null);
    mBonusQuestionView = null;
    mSelectedStoreView.setOnClickListener(null);
    mSelectedStoreView = null;
    mShippingAddressView.setOnClickListener(null);
    mShippingAddressView = null;
    mScoreView.setOnClickListener(null);
    mScoreView = null;
    mBonusCurrentContainerView.setOnClickListener(null);
    mBonusCurrentContainerView = null;
    mBonusProgressImageView.setOnClickListener(null);
    mBonusProgressImageView = null;
    mEditView.setOnClickListener(null);
    mEditView = null;
    mRegistrationView.setOnClickListener(null);
    mRegistrationView = null;

    // Called last so the base class clears its own bindings after this class has finished with its
    // own.
    super.unbind();
  }
}
