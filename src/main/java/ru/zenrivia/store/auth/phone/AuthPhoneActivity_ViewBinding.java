/*
 * Connects the phone-entry screen's fields and handlers to its layout views. The constructor looks
 * up each required view, stores it in the activity's fields, and forwards editor actions, text
 * changes and clicks to the activity's methods. It keeps the number field, its text watcher and
 * the continue button so unbind can detach exactly those listeners. The base class binding runs
 * first in the constructor and last in unbind.
 */
package ru.zenrivia.store.auth.phone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class AuthPhoneActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private AuthPhoneActivity target;

  private View mAuthPhoneView;

  private TextWatcher mAuthPhoneTextWatcher;

  private View mAuthContinueView;

  @UiThread
  public AuthPhoneActivity_ViewBinding(AuthPhoneActivity target) {
    // Uses the window's decor view as the root in which views are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthPhoneActivity_ViewBinding(final AuthPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mCountryCode = Utils.findRequiredViewAsType(source, R.id.auth_phone_country_code, "field 'mCountryCode'", TextView.class);
    // One lookup serves the field and both listeners; a missing view fails here rather than later.
    view = Utils.findRequiredView(source, R.id.auth_phone_phone_number, "field 'mAuthPhone', method 'onEditorAction', and method 'onTextChanged'");
    target.mAuthPhone = Utils.castView(view, R.id.auth_phone_phone_number, "field 'mAuthPhone'", EditText.class);
    mAuthPhoneView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    // Only onTextChanged is forwarded; the other two callbacks do nothing.
    mAuthPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(mAuthPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.auth_phone_continue, "field 'mAuthContinue' and method 'onAuthPhoneContinue'");
    target.mAuthContinue = Utils.castView(view, R.id.auth_phone_continue, "field 'mAuthContinue'", Button.class);
    mAuthContinueView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // does not call onAuthPhoneContinue twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthPhoneContinue();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.auth_phone_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AuthPhoneActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountryCode = null;
    target.mAuthPhone = null;
    target.mAuthContinue = null;
    target.mProgressBar = null;

    ((TextView) mAuthPhoneView).setOnEditorActionListener(null);
    ((TextView) mAuthPhoneView).removeTextChangedListener(mAuthPhoneTextWatcher);
    // Listeners are removed from the stored views before those references are cleared, since
    // afterwards they could no longer be reached.
    mAuthPhoneTextWatcher = null;
    mAuthPhoneView = null;
    mAuthContinueView.setOnClickListener(null);
    mAuthContinueView = null;

    // The base binding is released last, mirroring the constructor order.
    super.unbind();
  }
}
