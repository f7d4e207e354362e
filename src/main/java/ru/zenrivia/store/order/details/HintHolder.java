/*
 * Shows an order status's hint: the constructor binds the hint text and icon views through
 * ButterKnife, then setStatus writes the hint text and picks an icon by the status type.
 */
package ru.zenrivia.store.order.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.ViewCollections;

import ru.zenrivia.base.utils.Utils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.order.OrderStatus;

public class HintHolder {

	@BindView(R.id.order_status_hint)
	TextView mHint;

	@BindView(R.id.order_status_hint_image)
	ImageView mIcon;

	public HintHolder(View view) {
		ButterKnife.bind(this, view);
	}

	public void setStatus(OrderStatus status) {
		mHint.setText(status.getHint());

		// The drawable name comes from the lower-cased type, so type "H" looks up
		// vector_status_hint_icon_h; a result of zero or less is treated as no icon, which hides
		// the image.
		int resId = Utils.getResourceId(mIcon.getContext(), String.format("vector_status_hint_icon_%s", status.getType().toLowerCase()), "drawable");
		ViewCollections.set(mIcon, ViewUtils.VISIBLE, resId > 0);
		if (resId > 0) {
			mIcon.setImageDrawable(Utils.getDrawable(mIcon.getContext(), String.format("vector_status_hint_icon_%s", status.getType().toLowerCase())));
		}
	}
}
