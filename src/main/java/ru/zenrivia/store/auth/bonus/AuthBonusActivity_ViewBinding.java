/*
 * Connects the two buttons of the auth bonus layout to the activity's click handlers, and undoes
 * the connection on unbind. The binding also runs the base binding's setup and teardown, so it
 * must be unbound exactly once.
 */
package ru.zenrivia.store.auth.bonus;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class AuthBonusActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
	private AuthBonusActivity target;

	private View registrationView;
	private View skipView;

	public AuthBonusActivity_ViewBinding(AuthBonusActivity target) {
		// With no source view given, the window's decor view is searched for the buttons.
		this(target, target.getWindow().getDecorView());
	}

	public AuthBonusActivity_ViewBinding(final AuthBonusActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// findRequiredView throws if the id is absent. The text names the handler in that error
		// message.
		view = Utils.findRequiredView(source, R.id.auth_registration, "method 'onClickRegistration'");
		registrationView = view;
		// The debouncing listener ignores a click that follows another too quickly, so one tap
		// cannot start two screens.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickRegistration();
			}
		});
		view = Utils.findRequiredView(source, R.id.auth_bonus_skip, "method 'onClickSkip'");
		skipView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickSkip();
			}
		});
	}

	@Override
	public void unbind() {
		// A second unbind throws, because the target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		// The listeners hold the activity, so they are removed before the views are released.
		registrationView.setOnClickListener(null);
		registrationView = null;
		skipView.setOnClickListener(null);
		skipView = null;

		super.unbind();
	}
}
