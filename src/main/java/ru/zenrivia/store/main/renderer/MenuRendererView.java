/*
 * Shows main-screen menu entries as rows with a name and an optional hint. MenuRendererView
 * inflates its layout into a LayoutMenuRendererHolder and passes the click listener to it.
 * bindView then hands each model's Menu to that holder. LayoutMenuRendererModel wraps one Menu and
 * uses the menu layout id as its type. MainAdapterFabric supplies the listener, which acts on the
 * menu's type.
 */
package ru.zenrivia.store.main.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ViewCollections;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.main.Menu;
import ru.zenrivia.store.api.utils.PojoUtils;

public class MenuRendererView extends RendererView<MenuRendererView.LayoutMenuRendererModel,
		MenuRendererView.LayoutMenuRendererHolder> {

	private final OnItemClickListener<Menu> mOnViewsClickListener;

	public MenuRendererView(Context context, int layoutId,
	                        OnItemClickListener<Menu> onViewsClickListener) {
		super(context, layoutId);
		mOnViewsClickListener = onViewsClickListener;
	}

	@Override
	public void bindView(LayoutMenuRendererModel rendererModel,
	                     LayoutMenuRendererHolder rendererHolder, int position) {
		rendererHolder.bindData(rendererModel.getMenu());
	}

	@Override
	public LayoutMenuRendererHolder createViewHolder(ViewGroup parent) {
		return new LayoutMenuRendererHolder(inflate(parent), mOnViewsClickListener);
	}

	public class LayoutMenuRendererHolder extends RendererHolder<Menu> {

		@BindView(R.id.holder_menu_name)
		TextView mMenuName;

		@BindView(R.id.holder_menu_hint)
		TextView mMenuHint;

		public LayoutMenuRendererHolder(View itemView, OnItemClickListener<Menu> onViewsClickListener) {
			super(itemView, onViewsClickListener);
		}

		@Override
		public void bindData(Menu data) {
			super.bindData(data);

			mMenuName.setText(data.getName());
			// The hint view's visibility is set again on every bind, following PojoUtils.isNotNull
			// on the hint. A recycled row therefore never keeps the visibility of the row it
			// showed before.
			mMenuHint.setText(data.getHint());

			ViewCollections.set(mMenuHint, ViewUtils.VISIBLE, PojoUtils.isNotNull(data.getHint()));
		}
	}

	public static class LayoutMenuRendererModel implements RendererModel {

		/**
		 * Matches the layout id that MainAdapterFabric passes to MenuRendererView.
		 */
		public static final int TYPE = R.layout.main_sub_view_holder_menu;

		private final Menu mMenu;

		public LayoutMenuRendererModel(Menu menu) {
			mMenu = menu;
		}

		@Override
		public int getType() {
			return TYPE;
		}

		@Override
		public String getId() {
			return "";
		}

		public Menu getMenu() {
			return mMenu;
		}
	}
}
