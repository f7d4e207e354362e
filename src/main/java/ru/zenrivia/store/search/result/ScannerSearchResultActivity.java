/*
 * Shows the products found by a barcode scan as a list. start puts the products into the Intent as
 * a parcelable ArrayList. onCreate reads them back in initData and then builds the adapter in
 * setupViews, so initData must run first or makeModels meets a null list. Each product becomes one
 * ProductHorizontalRendererModel row. A tap in a row is routed by the tapped view's id to the cart
 * presenter, the favorites presenter or the product screen.
 */
package ru.zenrivia.store.search.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.product.renderer.ProductHorizontalRendererModel;
import ru.zenrivia.store.product.renderer.ProductRendererView;

import shop.tornado.base.api.entities.pojo.product.Product;

public class ScannerSearchResultActivity extends BaseStoreActivity {

    private static final String EXTRA_PRODUCTS = "EXTRA_PRODUCTS";

    @BindView(R.id.scanner_search_result_recycler)
    RecyclerView mProductsRecycler;

    private List<Product> mProducts;

    public static void start(final Context context, List<Product> products) {
        Intent intent = new Intent(context, ScannerSearchResultActivity.class);
        // The cast only succeeds when the caller passes an ArrayList, so any other List type
        // throws ClassCastException here.
        intent.putParcelableArrayListExtra(EXTRA_PRODUCTS, (ArrayList<? extends Parcelable>) products);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.screen_title_search_barcode);
        initData();
        setupViews();
    }

    private void setupViews() {
        RendererRecyclerAdapter adapter = new RendererRecyclerAdapter();
        adapter.registerRenderer(new ProductRendererView(this, R.layout.product_horizontal_holder, (view, data, position) -> {
            switch (view.getId()) {
                case R.id.product_amount_minus:
                    mShoppingCartPresenter.decrementProduct(data);
                    break;
                case R.id.product_amount_plus:
                // The plus, cart and amount-area taps fall through to the same case, so each adds
                // one unit.
                case R.id.product_cart:
                case R.id.product_amount_root:
                    mShoppingCartPresenter.incrementProduct(data);
                    break;
                case R.id.product_holder_root:
                    ProductActivity.start(this, data);
                    break;
                case R.id.product_like:
                    // A checked like button on a product that already has a favorite id is taken
                    // as already saved, so the handler returns without a request.
                    if (((CompoundButton) view).isChecked()) {
                        if (data.getFavoriteId() != null) {
                            return;
                        }
                        mFavoritesPresenter.addFavorite(data);
                    } else {
                        mFavoritesPresenter.removeFavorite(data);
                        // Clearing the local id means a later check passes the early return above
                        // and adds the favorite again.
                        data.setFavoriteId(null);
                    }
                    break;
            }
        }));
        mProductsRecycler.setAdapter(adapter);
        adapter.setItems(makeModels());
    }

    private List<RendererModel> makeModels() {
        List<RendererModel> models = new ArrayList<>();
        // getParcelableArrayListExtra returns null when the extra is absent, so opening this
        // screen without start would throw here.
        for (Product product : mProducts) {
            models.add(new ProductHorizontalRendererModel(product));
        }
        return models;
    }

    private void initData() {
        mProducts = getIntent().getParcelableArrayListExtra(EXTRA_PRODUCTS);
    }

    @Override
    protected int getContentView() {
        return R.layout.scanner_search_result_activity;
    }
}
