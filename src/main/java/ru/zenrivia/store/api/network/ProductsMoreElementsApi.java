package ru.zenrivia.store.api.network;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import ru.zenrivia.store.api.entities.pojo.products.Products;

/**
 * The resource path fills one segment, so a slash inside it is percent-encoded. Retrofit throws on
 * null map keys or values.
 */
public interface ProductsMoreElementsApi {
    /**
     * Loads products from the given resource path with arbitrary query parameters.
     */
    @GET("{resource}")
    Single<Products> getProducts(
            @Path("resource") String resourcePath,
            @QueryMap Map<String, String> queryParams
    );
}
