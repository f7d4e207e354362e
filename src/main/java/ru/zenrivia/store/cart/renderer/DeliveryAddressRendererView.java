/*
 * Renders one saved delivery address as a selectable row. The view keeps the selected position,
 * and bindView marks the row's check image as selected when the row's position matches it. The
 * holder fills in the address and an optional comment. Taps reach the listener given at
 * construction through RendererHolder, which the holder binds to the DeliveryAddress.
 */
package ru.zenrivia.store.cart.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ViewCollections;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.address.DeliveryAddress;
import ru.zenrivia.store.api.utils.PojoUtils;

public class DeliveryAddressRendererView extends
		RendererView<DeliveryAddressRendererView.DeliveryAddressRendererModel, DeliveryAddressRendererView.DeliveryAddressViewHolder>
{
	private final OnItemClickListener<DeliveryAddress> mOnItemClickListener;
	/**
	 * -1 leaves every row unselected until setSelectedPosition is called.
	 */
	private int mSelectedPosition = -1;

	public DeliveryAddressRendererView(Context context,
									   @LayoutRes int resourceId,
									   OnItemClickListener<DeliveryAddress> onItemClickListener)
	{
		super(context, resourceId);
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public void bindView(DeliveryAddressRendererModel model,
						 DeliveryAddressViewHolder holder,
						 int position)
	{
		holder.bindData(model.getDeliveryAddress(), mSelectedPosition == position);
	}

	@Override
	public DeliveryAddressViewHolder createViewHolder(ViewGroup parent)
	{
		return new DeliveryAddressViewHolder(inflate(parent), mOnItemClickListener);
	}


	/**
	 * This only stores the position; the rows must be rebound for the check marks to change.
	 */
	public void setSelectedPosition(final int selectedPosition)
	{
		mSelectedPosition = selectedPosition;
	}

	public int getSelectedPosition()
	{
		return mSelectedPosition;
	}

	public class DeliveryAddressViewHolder extends RendererHolder<DeliveryAddress>
	{
		@BindView(R.id.delivery_selected) TextView mDelivery;
		@BindView(R.id.delivery_check) ImageView mCheck;
		@BindView(R.id.delivery_comment_text) TextView mComment;
		@BindView(R.id.delivery_root) ConstraintLayout mRoot;

		public DeliveryAddressViewHolder(View itemView,
										 OnItemClickListener<DeliveryAddress> onItemClickListener)
		{
			super(itemView, onItemClickListener);
		}

		public void bindData(DeliveryAddress data, boolean isSelected)
		{
			super.bindData(data);
			mDelivery.setText(data.getAddress());
			// The comment is put into the delivery_comment string even when it is null; the
			// visibility step below then hides that line.
			mComment.setText(DeliveryAddressRendererView.this.getContext().getString(R.string.delivery_comment, data.getComment()));
			mCheck.setSelected(isSelected);
			// Visibility is reset on every bind, so a recycled row does not keep a comment line
			// from another address.
			ViewCollections.set(mComment, ViewUtils.VISIBLE, PojoUtils.isNotNull(data.getComment()));
		}
	}

	public static class DeliveryAddressRendererModel implements RendererModel
	{
		public static final @LayoutRes int TYPE = R.layout.delivery_address_view_holder;
		private final DeliveryAddress mDeliveryAddress;

		public DeliveryAddressRendererModel(DeliveryAddress deliveryAddress)
		{
			mDeliveryAddress = deliveryAddress;
		}

		public DeliveryAddress getDeliveryAddress()
		{
			return mDeliveryAddress;
		}

		@Override
		public String getId()
		{
			// The row id is the address's own id.
			return mDeliveryAddress.getId();
		}

		@Override
		public int getType()
		{
			return TYPE;
		}
	}
}
