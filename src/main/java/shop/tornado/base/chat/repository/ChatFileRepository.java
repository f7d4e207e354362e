/*
 * Uploads chat photos through a Retrofit API built from the given base URL and OkHttp client. The
 * request runs on the io scheduler. Errors are reported through RestException and still reach the
 * subscriber.
 */
package shop.tornado.base.chat.repository;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.chat.api.RetrofitApi;
import shop.tornado.base.chat.entities.pojo.FileUploaded;

public class ChatFileRepository {
    private final RetrofitApi mApi;

    public ChatFileRepository(String baseUrl, OkHttpClient okHttpClient) {
        mApi = new RetrofitApi(baseUrl, okHttpClient);
    }

    public Single<FileUploaded> uploadPhoto(MultipartBody.Part file) {
        return mApi.getFileRemoteApi().uploadFile(file)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ChatFileRepository.uploadPhoto(%s)", e));
    }
}
