/*
 * Connects the password screen's layout views to the activity's fields and routes their events to
 * its handler methods. The constructor finds each required view by id, casts it into the matching
 * field and attaches listeners. It keeps the views that carry listeners so unbind can detach them
 * later. unbind clears the activity's fields and these listeners, then defers to the base binding,
 * and it may run only once.
 */
package ru.zenrivia.store.auth.password;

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

public class AuthPasswordActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
    /**
     * Set in the constructor and nulled by unbind. A null value means unbind has already run.
     */
    private AuthPasswordActivity target;

    /**
     * These four references exist only so unbind can remove listeners. The change-phone view has
     * no activity field, so changePhoneView is its only handle.
     */
    private View passwordView;
    private View enterBySmsView;
    private View authView;
    private View changePhoneView;

    public AuthPasswordActivity_ViewBinding(AuthPasswordActivity target) {
        // The one-argument form binds against the window's decor view, so every id is looked up
        // across the whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    public AuthPasswordActivity_ViewBinding(final AuthPasswordActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws an error naming the field and method if the layout lacks this
        // id. The same view then serves as both the field and the editor-action source.
        view = Utils.findRequiredView(source, R.id.auth_password_password, "field 'mPassword' and method 'onEditorAction'");
        target.mPassword = Utils.castView(view, R.id.auth_password_password, "field 'mPassword'", TextInputEditText.class);
        passwordView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p0, p1, p2);
            }
        });
        target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.auth_password_phone_number, "field 'mPhoneNumber'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.auth_password_progress, "field 'mProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.auth_password_enter_by_SMS, "field 'mAuthPasswordForgotPassword' and method 'onClickEnterBySms'");
        target.mAuthPasswordForgotPassword = Utils.castView(view, R.id.auth_password_enter_by_SMS, "field 'mAuthPasswordForgotPassword'", Button.class);
        enterBySmsView = view;
        // A debouncing listener ignores a click that arrives right after another, so a fast double
        // tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEnterBySms();
            }
        });
        view = Utils.findRequiredView(source, R.id.auth_password_auth, "field 'mAuthPasswordAuth' and method 'onClickAuth'");
        target.mAuthPasswordAuth = Utils.castView(view, R.id.auth_password_auth, "field 'mAuthPasswordAuth'", Button.class);
        authView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAuth();
            }
        });
        // This view is bound to a handler method only and has no activity field.
        view = Utils.findRequiredView(source, R.id.auth_password_change_phone, "method 'onClickChangePassword'");
        changePhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChangePassword();
            }
        });
    }

    @Override
    public void unbind() {
        AuthPasswordActivity target = this.target;
        // A second call fails loudly instead of repeating the cleanup on already-cleared fields.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The field is nulled before clearing, and the local copy does the work, so this binding
        // no longer refers to the activity.
        this.target = null;
        target.mPassword = null;
        target.mPhoneNumber = null;
        target.mProgressBar = null;
        target.mAuthPasswordForgotPassword = null;
        target.mAuthPasswordAuth = null;
        ((TextView) passwordView).setOnEditorActionListener(null);
        passwordView = null;
        enterBySmsView.setOnClickListener(null);
        enterBySmsView = null;
        authView.setOnClickListener(null);
        authView = null;
        changePhoneView.setOnClickListener(null);
        changePhoneView = null;

        // Base bindings are released last, after this screen's own.
        super.unbind();
    }
}
