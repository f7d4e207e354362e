/*
 * Connects LoyaltyQrCodeDialog's annotated fields to views of the inflated layout, and routes both
 * the balance button and the close control to its onViewClicked. The constructor fills the fields
 * and installs debouncing click listeners. unbind reverses that by clearing the fields and
 * listeners, and it may be called only once.
 */
package ru.zenrivia.store.profile.loyalty.qr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class LoyaltyQrCodeDialog_ViewBinding implements Unbinder {
  private LoyaltyQrCodeDialog target;

  /**
   * Kept so that unbind can detach the listener. The close control has no field on the target, so
   * mClose is its only reference here.
   */
  private View mBalanceButton;

  private View mClose;

  public LoyaltyQrCodeDialog_ViewBinding(final LoyaltyQrCodeDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the layout lacks the id or holds a view of another type.
    target.mQrCode = Utils.findRequiredViewAsType(source, R.id.loyalty_qr_code_image, "field 'mQrCode'", ImageView.class);
    target.mQrCodeText = Utils.findRequiredViewAsType(source, R.id.loyalty_qr_code_text, "field 'mQrCodeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.loyalty_qr_code_balance_button, "field 'mBalanceButton' and method 'onViewClicked'");
    target.mBalanceButton = Utils.castView(view, R.id.loyalty_qr_code_balance_button, "field 'mBalanceButton'", Button.class);
    mBalanceButton = view;
    // DebouncingOnClickListener drops a second click that arrives before the next frame, so a
    // double tap acts only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBalanceTextView = Utils.findRequiredViewAsType(source, R.id.loyalty_qr_code_balance_text, "field 'mBalanceTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.loyalty_qr_code_close, "method 'onViewClicked'");
    mClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoyaltyQrCodeDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQrCode = null;
    target.mQrCodeText = null;
    target.mBalanceButton = null;
    target.mBalanceTextView = null;

    mBalanceButton.setOnClickListener(null);
    mBalanceButton = null;
    mClose.setOnClickListener(null);
    mClose = null;
  }
}
