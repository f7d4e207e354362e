/*
 * Declares the Retrofit endpoints for the kv_settings resource, keyed by an identifier type in by
 * and an identifier in aid.
 */
package shop.tornado.base.api.network;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import shop.tornado.base.api.settings.pojo.KeyValue;

public interface KeyValueSettingsRemoteApi {

    /**
     * The result is wrapped in Response so callers can read the status of non-2xx replies instead
     * of receiving an error.
     */
    @GET("kv_settings")
    Single<Response<Map<String, KeyValue>>> getSettings(@Query("by") String identifierBy,
                                                        @Query("aid") String identifier);

    /**
     * Update and remove return plain Calls that do nothing until the caller executes them. A null
     * aid is left out of the query by Retrofit.
     */
    @PUT("kv_settings")
    Call<Void> updateParam(@Query("by") String identifierBy,
                                     @Query("aid") String identifier,
                                     @Body KeyValue keyValue);

    @DELETE("kv_settings")
    Call<Void> removeParam(@Query("by") String identifierBy,
                                     @Query("aid") String identifier,
                                     @Query("param") String param);
}
