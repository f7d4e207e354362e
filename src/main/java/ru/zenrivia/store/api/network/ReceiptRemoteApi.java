/*
 * Retrofit declaration that fetches one cash receipt, whose id forms the whole relative path under
 * the base URL.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import ru.zenrivia.store.api.entities.pojo.order.OrderReceipt;

public interface ReceiptRemoteApi {

	@GET("{receiptId}")
	Single<OrderReceipt> getCashReceipt(@Path(value = "receiptId") String receiptId);

}
