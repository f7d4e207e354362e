/*
 * Binds HintHolder's views: the constructor finds both required views by id in source and stores
 * them in the holder's fields, and unbind nulls those fields and drops the holder.
 */
package ru.zenrivia.store.order.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class HintHolder_ViewBinding implements Unbinder {

	private HintHolder target;

	public HintHolder_ViewBinding(HintHolder target, View source) {
		this.target = target;

		target.mHint = Utils.findRequiredViewAsType(source, R.id.order_status_hint, "field 'mHint'", TextView.class);
		target.mIcon = Utils.findRequiredViewAsType(source, R.id.order_status_hint_image, "field 'mIcon'", ImageView.class);
	}

	@Override
	public void unbind() {
		HintHolder target = this.target;

		// A second unbind throws, because the first one already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.mHint = null;
		target.mIcon = null;
	}
}
