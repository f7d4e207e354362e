/*
 * Turns a main-screen block's JSON array into the renderer models for the adapter that
 * MainAdapterFabric builds for the same type string. createRendererModel dispatches on the type.
 * Each branch parses the string with the shared Gson instance into a typed list and wraps every
 * element in its matching model. An unknown type yields an empty list. For products, the calling
 * thread waits while the products repository transforms the parsed list.
 */
package ru.zenrivia.store.main.renderer;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.entities.pojo.main.Menu;
import ru.zenrivia.store.api.entities.pojo.main.Story;
import ru.zenrivia.store.category.renderer.CategoryRendererView;
import ru.zenrivia.store.product.renderer.ProductVerticalRendererModel;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.entities.pojo.product.Product;

public class RendererModelDataFabric {

	public static List<RendererModel> createRendererModel(String type, String data,
	                                                      RepositoriesFacade repositoriesFacade) {
		switch (type) {
			case "products": {
				return createProductModel(data, repositoriesFacade);
			}
			case "menu": {
				return createMenuModel(data);
			}
			case "stories": {
				return createStoriesModel(data);
			}
			case "categories": {
				return createCategoryModel(data);
			}
			default: {
				return new ArrayList<>();
			}
		}
	}

	public static List<RendererModel> createProductModel(String data,
	                                                     RepositoriesFacade repositoriesFacade) {
		List<RendererModel> resultData = new ArrayList<>();

		// The anonymous TypeToken subclass keeps the generic element type at runtime. Gson needs
		// it to build Product objects rather than maps.
		Type listType = new TypeToken<List<Product>>() {
		}.getType();
		List<Product> products = RetrofitApi.mGson.fromJson(data, listType);

		// With a null facade the parsed products are used as they are. Otherwise wrapProducts
		// replaces the list, and blockingGet waits for its result and rethrows any error it
		// reports.
		if (repositoriesFacade != null) {
			products = repositoriesFacade
					.getProductsRepository()
					.wrapProducts(products)
					.blockingGet();
		}

		// Gson returns null for empty input or JSON null, and this loop would then throw
		// NullPointerException. The other branches behave the same way.
		for (Product currentProduct : products) {
			ProductVerticalRendererModel productModel = new ProductVerticalRendererModel(currentProduct);
			resultData.add(productModel);
		}

		return resultData;
	}

	private static List<RendererModel> createCategoryModel(String data) {
		List<RendererModel> resultData = new ArrayList<>();
		Type listType = new TypeToken<List<Category>>() {
		}.getType();

		List<Category> categories = RetrofitApi.mGson.fromJson(data, listType);
		for (Category currentCategory : categories) {
			CategoryRendererView.CategoryVerticalModel categoryModel =
					new CategoryRendererView.CategoryVerticalModel(currentCategory);
			resultData.add(categoryModel);
		}
		return resultData;
	}

	private static List<RendererModel> createMenuModel(String data) {
		List<RendererModel> resultData = new ArrayList<>();
		Type listType = new TypeToken<List<Menu>>() {
		}.getType();

		List<Menu> menus = RetrofitApi.mGson.fromJson(data, listType);
		for (Menu menu : menus) {
			MenuRendererView.LayoutMenuRendererModel menuModel =
					new MenuRendererView.LayoutMenuRendererModel(menu);

			resultData.add(menuModel);
		}
		return resultData;
	}

	private static List<RendererModel> createStoriesModel(String data) {
		List<RendererModel> resultData = new ArrayList<>();
		// Parsing goes through createStories, the same method MainAdapterFabric calls on a tap.
		// The displayed list and the list passed to the stories screen are therefore parsed the
		// same way.
		List<Story> stories = createStories(data);
		for (Story currentStory : stories) {
			StoriesRendererView.StoriesRendererModel storiesModel =
					new StoriesRendererView.StoriesRendererModel(currentStory);
			resultData.add(storiesModel);
		}
		return resultData;
	}

	/**
	 * Returns plain Story objects rather than renderer models, for callers that need the raw list.
	 */
	public static List<Story> createStories(String data) {
		Type listType = new TypeToken<List<Story>>() {
		}.getType();
		return RetrofitApi.mGson.fromJson(data, listType);
	}
}
