package ru.zenrivia.store.order.details;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.order.details.renderer.OrderStatusDividerRendererView;
import ru.zenrivia.store.order.details.renderer.OrderStatusRendererView;

import shop.tornado.base.api.entities.pojo.order.OrderStatus;

/**
 * The step strip of the order screen. Every status is drawn by OrderStatusRendererView and a
 * divider goes between two statuses. The rows are added straight into the root, so the root (a
 * horizontal LinearLayout) lays them out with the params of the row layouts.
 */
public class StatusHolder {

	private final ViewGroup mRoot;

	/**
	 * Used only to create and bind the rows through the renderers; it is not set on any
	 * RecyclerView.
	 */
	private final RendererRecyclerAdapter mAdapter = new RendererRecyclerAdapter();

	public StatusHolder(ViewGroup root) {
		mRoot = root;
		mAdapter.registerRenderer(new OrderStatusRendererView(root.getContext(),
				OrderStatusRendererView.OrderStatusRendererModel.TYPE));
		mAdapter.registerRenderer(new OrderStatusDividerRendererView(root.getContext(),
				OrderStatusDividerRendererView.OrderStatusDividerRendererModel.TYPE));
	}

	/**
	 * Replaces the whole strip. The current status is the one flagged by OrderStatus.setCurrent; an
	 * empty list leaves the root empty.
	 */
	public void setStatuses(List<OrderStatus> statuses) {
		List<RendererModel> models = new ArrayList<>();
		for (OrderStatus status : statuses) {
			if (!models.isEmpty()) {
				models.add(new OrderStatusDividerRendererView.OrderStatusDividerRendererModel());
			}
			models.add(new OrderStatusRendererView.OrderStatusRendererModel(status));
		}
		mAdapter.setItems(models);

		mRoot.removeAllViews();
		for (int position = 0; position < mAdapter.getItemCount(); position++) {
			RecyclerView.ViewHolder holder = mAdapter.onCreateViewHolder(mRoot, mAdapter.getItemViewType(position));
			mAdapter.onBindViewHolder(holder, position);
			mRoot.addView(holder.itemView);
		}
	}
}
