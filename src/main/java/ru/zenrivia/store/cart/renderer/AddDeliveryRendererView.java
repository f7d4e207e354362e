/*
 * Renders a row that carries no data and is built from the add_delivery_address_view_holder
 * layout. createViewHolder inflates the layout passed to the constructor and gives the holder the
 * click listener, so taps are handled by RendererHolder and not here. The model holds nothing, so
 * binding writes nothing into the row.
 */
package ru.zenrivia.store.cart.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;

public class AddDeliveryRendererView extends
		RendererView<AddDeliveryRendererView.AddDeliveryRendererModel, AddDeliveryRendererView.AddDeliveryRendererViewHolder>
{
	private final OnItemClickListener mOnItemClickListener;

	public AddDeliveryRendererView(Context context,
								   @LayoutRes int resources,
								   OnItemClickListener onItemClickListener)
	{
		super(context, resources);
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Nothing to bind: everything the row shows comes from its layout.
	 */
	@Override
	public void bindView(AddDeliveryRendererModel model,
						 AddDeliveryRendererViewHolder holder,
						 int position)
	{

	}

	@Override
	public AddDeliveryRendererViewHolder createViewHolder(ViewGroup parent)
	{
		return new AddDeliveryRendererViewHolder(inflate(parent), mOnItemClickListener);
	}


	public class AddDeliveryRendererViewHolder extends RendererHolder
	{
		public AddDeliveryRendererViewHolder(View itemView,
											 OnItemClickListener onItemClickListener)
		{
			super(itemView, onItemClickListener);
		}
	}

	public static class AddDeliveryRendererModel implements RendererModel
	{
		/**
		 * The layout resource id doubles as the view type number returned by getType.
		 */
		public static final @LayoutRes int TYPE = R.layout.add_delivery_address_view_holder;

		@Override
		public String getId()
		{
			return "";
		}

		@Override
		public int getType()
		{
			return TYPE;
		}
	}
}
