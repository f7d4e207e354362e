/*
 * Builds the list adapter for one block of the main screen, choosing it by the block's type
 * string. Each known type creates a RendererRecyclerAdapter and registers a single renderer with
 * its own layout. That renderer also gets a click handler that opens the matching screen, intent
 * or URL. An unknown type gets an adapter with nothing registered.
 * RendererModelDataFabric.createRendererModel switches on the same four strings to build the
 * models these renderers display.
 */
package ru.zenrivia.store.main.renderer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ru.zenrivia.base.ui.OnViewsClickListener;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.enumeration.StoreListType;
import ru.zenrivia.store.api.entities.pojo.main.MainItem;
import ru.zenrivia.store.category.CategoryActivity;
import ru.zenrivia.store.category.renderer.CategoryRendererView;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.main.stories.StoriesActivity;
import ru.zenrivia.store.map.StoresMapActivity;
import ru.zenrivia.store.product.renderer.ProductRendererView;
import ru.zenrivia.store.utils.MetricaUtils;
import ru.zenrivia.store.utils.NetworkUtils;
import ru.zenrivia.store.utils.ToastUtils;
import ru.zenrivia.store.utils.Utils;

public class MainAdapterFabric {

	public static RendererRecyclerAdapter createAdapter(MainItem mainCategoryData, Context context,
	                                                    OnViewsClickListener<Object> productClickListener) {
		RendererRecyclerAdapter adapter;
		// A switch on a String throws NullPointerException when getType returns null. Strings that
		// match no case go to default.
		switch (mainCategoryData.getType()) {
			case "products": {
				adapter = createProductAdapter(context, productClickListener);
				break;
			}
			case "menu": {
				adapter = createMenuAdapter(context);
				break;
			}
			case "stories": {
				adapter = createStoriesAdapter(context, mainCategoryData);
				break;
			}
			case "categories": {
				adapter = createCategoryAdapter(context);
				break;
			}
			default: {
				adapter = new RendererRecyclerAdapter();
			}
		}
		return adapter;
	}

	private static RendererRecyclerAdapter createProductAdapter(Context context,
	                                                            OnViewsClickListener<Object> productClickListener) {
		RendererRecyclerAdapter adapter = new RendererRecyclerAdapter();
		// The method reference adapts the caller's onItemClick to the renderer's listener type, so
		// product taps reach productClickListener.
		ProductRendererView productRendererView = new ProductRendererView(
				context,
				R.layout.product_vertical_holder,
				productClickListener::onItemClick);

		adapter.registerRenderer(productRendererView);
		return adapter;
	}

	private static RendererRecyclerAdapter createStoriesAdapter(Context context, MainItem mainCategoryData) {
		RendererRecyclerAdapter adapter = new RendererRecyclerAdapter();

		// On each tap, the full stories list is parsed again from the block's item JSON instead of
		// being taken from the adapter. That list is passed to StoriesActivity.start together with
		// the tapped position.
		StoriesRendererView storiesRendererView = new StoriesRendererView(
				context,
				R.layout.main_sub_view_holder_stories,
				(data, position) -> StoriesActivity.start(
						context,
						RendererModelDataFabric.createStories(mainCategoryData.getItemJson().toString()),
						position));

		adapter.registerRenderer(storiesRendererView);
		return adapter;
	}

	private static RendererRecyclerAdapter createCategoryAdapter(Context context) {
		RendererRecyclerAdapter adapter = new RendererRecyclerAdapter();

		CategoryRendererView categoryRendererView = new CategoryRendererView(
				context,
				R.layout.category_vertical_view_holder,
				(data, position) -> {
					// The metrics event is sent before the category screen is started.
					MetricaUtils.openSpecialityCategory(data);
					CategoryActivity.start(context, data);
				});

		adapter.registerRenderer(categoryRendererView);
		return adapter;
	}

	private static RendererRecyclerAdapter createMenuAdapter(Context context) {
		RendererRecyclerAdapter adapter = new RendererRecyclerAdapter();

		MenuRendererView menuRendererView = new MenuRendererView(
				context,
				R.layout.main_sub_view_holder_menu,
				(data, position) -> {
					// The action is chosen by the menu item's type. A type that matches no case
					// falls through the switch, so the tap does nothing.
					switch (data.getType()) {
						case "phone": {
							// The content is appended to tel:, so content 88005553535 gives
							// tel:88005553535. ACTION_DIAL opens the dialer with that number
							// filled in but does not place the call.
							final Uri uri = Uri.parse("tel:" + data.getContent());
							Intent intent = new Intent(Intent.ACTION_DIAL, uri);
							// resolveActivity returns null when no installed app handles the
							// intent. startActivity would then throw ActivityNotFoundException, so
							// a toast is shown instead.
							if (intent.resolveActivity(context.getPackageManager()) != null) {
								context.startActivity(intent);
							} else {
								ToastUtils.show(R.string.main_intent_not_support);
							}
							break;
						}
						case "email": {
							// ACTION_SENDTO with a mailto: URI is matched only by apps that handle
							// sending to that address.
							Intent intent = new Intent(Intent.ACTION_SENDTO);
							intent.setData(Uri.parse("mailto:" + data.getContent()));
							if (intent.resolveActivity(context.getPackageManager()) != null) {
								context.startActivity(intent);
							} else {
								ToastUtils.show(R.string.main_intent_not_support);
							}
							break;
						}
						case "map_stores": {
							// A fixed event label is reported before the stores screen opens in
							// MAP mode.
							final String contentEvent = "Карта магазинов на главной";
							MetricaUtils.openMap(contentEvent);
							StoresMapActivity.start(context, StoreListType.MAP);
							break;
						}
						case "url": {
							// The URL is opened only when a network is available. Otherwise a
							// toast is shown and nothing opens.
							if (NetworkUtils.isNetworkAvailable(context)) {
								Utils.openUrl(context, data.getUrl());
							} else {
								ToastUtils.show(R.string.сheck_network_connection);
							}
							break;
						}
						case "faq": {
							FaqActivity.start(context);
							break;
						}
					}
				});

		adapter.registerRenderer(menuRendererView);
		return adapter;
	}
}
