/*
 * Builds, once per instance, a Retrofit client for the file endpoints: Gson converts bodies,
 * RxJava2 wraps each call in a Single, and the supplied OkHttpClient carries the requests. The
 * result is kept in mFileRemoteApi and handed out by getFileRemoteApi.
 */
package shop.tornado.base.chat.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import shop.tornado.base.chat.api.file.FileRemoteApi;

public class RetrofitApi {

    /**
     * Lenient Gson shared by every instance as a static field, so JSON that strict parsing rejects
     * is still accepted.
     */
    public static final Gson mGson = new GsonBuilder().setLenient().create();

    private final FileRemoteApi mFileRemoteApi;
    public RetrofitApi(String url, OkHttpClient okHttpClient) {
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        mFileRemoteApi = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(FileRemoteApi.class);
    }

    /**
     * Апи загрузки файлов
     * @return API файлов
     */
    public FileRemoteApi getFileRemoteApi() {
        return mFileRemoteApi;
    }
}
