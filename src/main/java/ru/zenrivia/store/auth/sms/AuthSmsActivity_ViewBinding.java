/*
 * Butter Knife binding for AuthSmsActivity. The constructor looks up each view by id in the source
 * tree, assigns it to the matching activity field, and attaches click handlers to the resend and
 * change-phone buttons. unbind clears these fields and listeners and must be called only once; a
 * second call throws. The superclass constructor and unbind bind and release the base-class views.
 */
package ru.zenrivia.store.auth.sms;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;
import ru.zenrivia.store.ui.PinView;

public class AuthSmsActivity_ViewBinding extends BaseStoreActivity_ViewBinding
{
  private AuthSmsActivity target;
  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View view7f0900b2;
  private View view7f0900ad;
  
  public AuthSmsActivity_ViewBinding(AuthSmsActivity target)
  {
    // With no explicit root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }
  
  public AuthSmsActivity_ViewBinding(final AuthSmsActivity target, View source)
  {
    super(target, source);
    this.target = target;
    // findRequiredView throws an exception naming the field when the id is missing from the
    // layout, so the layout and the fields must match.
    target.mAuthSms = Utils.findRequiredViewAsType(source, R.id.auth_sms_sms_code, "field 'mAuthSms'", PinView.class);
    View view = Utils.findRequiredView(source, R.id.auth_sms_repeat, "field 'mRepeatSendSms' and method 'onViewClicked'");
    target.mRepeatSendSms = Utils.castView(view, R.id.auth_sms_repeat, "field 'mRepeatSendSms'", Button.class);
    this.view7f0900b2 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // sends a single resend request.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onViewClicked();
      }
    });
    View view1 = Utils.findRequiredView(source, R.id.auth_sms_change_phone, "field 'mRepeatSendPhone' and method 'onChangePhoneClick'");
    target.mRepeatSendPhone = Utils.castView(view1, R.id.auth_sms_change_phone, "field 'mRepeatSendPhone'", Button.class);
    this.view7f0900ad = view1;
    view1.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onChangePhoneClick();
      }
    });
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneView'", TextView.class);
    target.mLabelView = Utils.findRequiredViewAsType(source, R.id.auth_sms_label, "field 'mLabelView'", TextView.class);
    target.mAuthSmsRepeatTimer = Utils.findRequiredViewAsType(source, R.id.auth_sms_repeat_timer, "field 'mAuthSmsRepeatTimer'", TextView.class);
    target.mSmsProgress = Utils.findRequiredViewAsType(source, R.id.auth_sms_progress, "field 'mSmsProgress'", ProgressBar.class);
    target.mRepeatContainer = Utils.findRequiredViewAsType(source, R.id.auth_sms_repeat_container, "field 'mRepeatContainer'", ViewGroup.class);
  }
  
  public void unbind()
  {
    AuthSmsActivity target = this.target;
    if (target != null)
    {
      // Clearing target first is what makes a second call reach the exception below.
      this.target = null;
      target.mAuthSms = null;
      target.mRepeatSendSms = null;
      target.mRepeatSendPhone = null;
      target.mPhoneView = null;
      target.mLabelView = null;
      target.mAuthSmsRepeatTimer = null;
      target.mSmsProgress = null;
      target.mRepeatContainer = null;
      this.view7f0900b2.setOnClickListener(null);
      this.view7f0900b2 = null;
      this.view7f0900ad.setOnClickListener(null);
      this.view7f0900ad = null;
      // The superclass releases its own bindings last.
      super.unbind();
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
