/*
 * Connects the password change screen's views to the activity's fields and wires the save click
 * and the repeat field's editor action to its methods, after the base binding has run through
 * super. The constructor keeps the target and the two views that carry listeners. unbind then uses
 * those references to null the fields and detach the listeners.
 */
package ru.zenrivia.store.auth.passwordChange;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

/**
 * Binds the two password fields, the save button and the progress bar, and routes the save click
 * and the editor action of the repeat field to the activity.
 */
public class PasswordChangeActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private PasswordChangeActivity target;

  private View passwordRepeatView;

  private View saveView;

  public PasswordChangeActivity_ViewBinding(PasswordChangeActivity target) {
    // This form binds against the window's decor view, so the layout must already be set, or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public PasswordChangeActivity_ViewBinding(final PasswordChangeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password_change_password, "field 'mPassword'", TextInputEditText.class);
    // findRequiredView throws when the id is missing from the layout, and this description names
    // the field and method in that error; one lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.password_change_password_repeat, "field 'mPasswordRepeat' and method 'onEditorAction'");
    target.mPasswordRepeat = Utils.castView(view, R.id.password_change_password_repeat, "field 'mPasswordRepeat'", TextInputEditText.class);
    passwordRepeatView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The activity's result is passed back unchanged, telling the text view whether the editor
        // action was consumed.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_change_save, "field 'mButtonSave' and method 'onClickSave'");
    target.mButtonSave = Utils.castView(view, R.id.password_change_save, "field 'mButtonSave'", Button.class);
    saveView = view;
    // The debouncing listener ignores a second click that arrives before the first one is handled,
    // so a double tap calls onClickSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.password_change_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PasswordChangeActivity target = this.target;
    // Nulling target right after this check makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPassword = null;
    target.mPasswordRepeat = null;
    target.mButtonSave = null;
    target.mProgressBar = null;

    ((TextView) passwordRepeatView).setOnEditorActionListener(null);
    passwordRepeatView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    super.unbind();
  }
}
