/*
 * Connects the captcha activity to its layout. It looks up each required view by id, stores it in
 * the activity's fields, and routes editor actions and clicks to the activity's handlers. unbind
 * reverses this by clearing the fields and listeners, and it may run only once per binding.
 */
package ru.zenrivia.store.auth.captcha;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class AuthCaptchaActivity_ViewBinding extends BaseStoreActivity_ViewBinding {

    private AuthCaptchaActivity target;
    private View codeView;
    private View continueView;
    private View refreshView;


    public AuthCaptchaActivity_ViewBinding(AuthCaptchaActivity target) {
        // Binds against the window's decor view, so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    public AuthCaptchaActivity_ViewBinding(final AuthCaptchaActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout. The description string
        // names the field and method for that message.
        view = Utils.findRequiredView(source, R.id.auth_captcha_code, "field 'mInputCode' and method 'onEditorAction'");
        target.mInputCode = Utils.castView(view, R.id.auth_captcha_code, "field 'mInputCode'", TextInputEditText.class);
        // Kept so unbind can detach the listener after the target's fields are nulled.
        codeView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p0, p1, p2);
            }
        });

        target.mImageCaptcha = Utils.findRequiredViewAsType(source, R.id.auth_captcha_image, "field 'mImageCaptcha'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.auth_captcha_progress, "field 'mProgressBar'", ProgressBar.class);

        view = Utils.findRequiredView(source, R.id.auth_captcha_continue, "field 'mCaptchaContinue' and method 'onClickAuth'");
        target.mCaptchaContinue = Utils.castView(view, R.id.auth_captcha_continue, "field 'mCaptchaContinue'", Button.class);
        continueView = view;
        // The debouncing listener ignores rapid repeated clicks, so one tap does not send the code
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAuth();
            }
        });

        view = Utils.findRequiredView(source, R.id.auth_captcha_refresh, "field 'mRefresh' and method 'onClickRefresh'");
        target.mRefresh = view;
        refreshView = view;
        // The refresh view gets the same debouncing, so repeated taps do not start several refresh
        // requests at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRefresh();
            }
        });

    }

    @Override
    public void unbind() {
        AuthCaptchaActivity target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mInputCode = null;
        target.mImageCaptcha = null;
        target.mProgressBar = null;
        target.mCaptchaContinue = null;
        target.mRefresh = null;

        ((TextView) codeView).setOnEditorActionListener(null);
        codeView = null;

        // Listeners are removed from the stored views, which still hold references after the
        // activity fields are cleared.
        continueView.setOnClickListener(null);
        continueView = null;

        refreshView.setOnClickListener(null);
        refreshView = null;


        // The base binding clears its own views last.
        super.unbind();
    }


}
