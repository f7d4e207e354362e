/*
 * Renders a row that carries no data and is built entirely from its layout. The model holds
 * nothing and bindView writes nothing. The view only inflates the layout given to the constructor
 * and hands the holder the click listener, leaving click handling to RendererHolder.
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

public class ProductAllowShipmentsRendererView extends
		RendererView<ProductAllowShipmentsRendererView.ProductAllowShipmentsRendererModel, ProductAllowShipmentsRendererView.ProductAllowShipmentsViewHolder>
{

	private final OnItemClickListener mOnItemClickListener;

	public ProductAllowShipmentsRendererView(Context context,
											 @LayoutRes int resources,
											 OnItemClickListener onItemClickListener)
	{
		super(context, resources);
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public ProductAllowShipmentsViewHolder createViewHolder(ViewGroup parent)
	{
		return new ProductAllowShipmentsViewHolder(inflate(parent), mOnItemClickListener);
	}

	/**
	 * Nothing to bind: the row's content is fixed by its layout.
	 */
	@Override
	public void bindView(ProductAllowShipmentsRendererModel model,
						 ProductAllowShipmentsViewHolder holder,
						 int position)
	{

	}

	class ProductAllowShipmentsViewHolder extends RendererHolder
	{
		ProductAllowShipmentsViewHolder(View itemView,
										OnItemClickListener onItemClickListener)
		{
			super(itemView, onItemClickListener);
		}
	}

	public static class ProductAllowShipmentsRendererModel implements RendererModel
	{
		/**
		 * The layout resource id is also the view type returned by getType, which keeps this row
		 * type apart from the other cart rows.
		 */
		public static final @LayoutRes int TYPE = R.layout.shopping_cart_allow_shipments_holder;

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
