/*
 * A bottom sheet that explains why a cart payment method is disabled. createDialog builds it,
 * binds its views and records the owner activity. setCartPaymentMethod must be called before each
 * show, because setupViews reads the method in both onCreate and onStart. When the disabled reason
 * is "low_rating", the OK button gets a different label, the close button is shown, and OK also
 * opens FAQ question "72". When shown, the sheet is stretched to the screen height minus the
 * status bar and the owner activity's navigation toolbar.
 */
package ru.zenrivia.store.cart.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.cart.CartPaymentMethod;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.navigation.BaseStoreActivity;

public class PaymentDisableDialog extends BottomSheetDialog {
  @BindView(R.id.payment_disable_message) TextView mPaymentDisableMessage;
  @BindView(R.id.payment_disable_ok)      Button   mPaymentDisableOk;
  @BindView(R.id.payment_disable_close)   ImageButton mPaymentDisableClose;

  /**
   * This must not be null when the dialog is shown, because setupViews dereferences it.
   */
  private CartPaymentMethod mCartPaymentMethod;
  /**
   * Recomputed on each setupViews call. It chooses the OK label, the close button's visibility,
   * and whether OK opens the FAQ.
   */
  private boolean mIsLowRating;

  public static PaymentDisableDialog createDialog(Activity thisActivity) {
    PaymentDisableDialog disableDialog = new PaymentDisableDialog(thisActivity);
    View view = View.inflate(thisActivity, R.layout.payment_disabled_dialog, null);
    // The views are bound against the inflated layout, before it becomes the content view.
    ButterKnife.bind(disableDialog, view);
    disableDialog.setContentView(view);
    // A touch outside the sheet cancels the dialog.
    disableDialog.setCanceledOnTouchOutside(true);
    // getWindowHeight needs the owner activity and casts it to BaseStoreActivity.
    disableDialog.setOwnerActivity(thisActivity);
    return disableDialog;
  }

  /**
   * This constructor is private, so every instance comes from createDialog with its views already
   * bound.
   */
  private PaymentDisableDialog(Context context) {
    super(context, R.style.SheetDialog);
  }

  public void setCartPaymentMethod(CartPaymentMethod cartPaymentMethod) {
    mCartPaymentMethod = cartPaymentMethod;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupViews();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // onStart runs on every show while onCreate runs only on the first. Repeating setupViews here
    // lets a reused dialog show the method most recently passed to setCartPaymentMethod.
    setupViews();
  }

  private void setupViews() {
    mPaymentDisableMessage.setText(mCartPaymentMethod.getReasonDescription());
    // The comparison ignores case, so "LOW_RATING" matches too. Calling it on the literal makes a
    // null reason give false.
    mIsLowRating = "low_rating".equalsIgnoreCase(mCartPaymentMethod.getDisabledReason());
    ViewCollections.set(mPaymentDisableOk, ViewUtils.TEXT, mIsLowRating ? R.string.payment_disable_more_level : R.string.payment_disable_ok);
    ViewCollections.set(mPaymentDisableClose, ViewUtils.VISIBLE, mIsLowRating);

    // The height can only be adjusted once the sheet is on screen, so the work is deferred to the
    // show listener.
    setOnShowListener(dialogInterface -> setupFullHeight((BottomSheetDialog) dialogInterface));
  }

  private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
    // design_bottom_sheet is the container view that the Material BottomSheetDialog places the
    // content in.
    FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
    ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

    int windowHeight = getWindowHeight();
    if (layoutParams != null) {
      // The height is changed only when the sheet already has layout params.
      layoutParams.height = windowHeight;
    }
    bottomSheet.setLayoutParams(layoutParams);
    // The sheet opens fully expanded, and skipping the collapsed state means dragging it down
    // hides it instead of stopping half way.
    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    behavior.setSkipCollapsed(true);
    // A transparent window background leaves only the sheet's own layout visible.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  private int getWindowHeight() {
    // Calculate window height for fullscreen use
    int height = getContext().getResources().getDisplayMetrics().heightPixels;
    // The platform's status_bar_height dimension is looked up by name. An id of 0 means it was not
    // found, and the status bar then counts as 0 px.
    int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
    int statusBarHeight = 0;
    if (resourceId > 0) {
      statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
    }

    // For example, a 2000 px display with a 63 px status bar and a 150 px toolbar gives a sheet
    // 1787 px tall. The owner activity must be a BaseStoreActivity.
    return height - statusBarHeight - ((BaseStoreActivity) getOwnerActivity()).getNavigationToolbar().getHeight();
  }

  @OnClick({R.id.payment_disable_ok, R.id.payment_disable_root, R.id.payment_disable_close})
  public void onDismissClicked(View view) {
    // Every bound view dismisses the sheet, but only the OK button in the low-rating case also
    // opens the FAQ.
    dismiss();
    if (mIsLowRating && view.getId() == R.id.payment_disable_ok) {
      FaqActivity.start(getContext(), "72");
    }
  }
}
