/*
 * Retrofit calls returning a category's filter list, with or without a filter_hash query.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.zenrivia.store.api.entities.pojo.categories.filters.Filter;

public interface FiltersRemoteApi {
    @GET("{categoryId}")
    Single<List<Filter>> getFiltersForCategory(@Path("categoryId") String categoryId);

    /**
     * Same path as getFiltersForCategory, with filter_hash added to the query.
     */
    @GET("{categoryId}")
    Single<List<Filter>> getFiltersForCategoryByFilterHash(@Path("categoryId") String categoryId,
                                                           @Query("filter_hash") String filterHash);
}
