/*
 * Adds an Api-Auth-Token header to requests passing through the OkHttp chain, using the token
 * given at construction; when PojoUtils.isNotNull rejects the token the request goes on unchanged.
 */
package shop.tornado.base.chat.api.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import shop.tornado.base.api.utils.PojoUtils;

/**
 * Добавление заголовка авторизации пользователя для запросов
 */
public class AuthInteceptor implements Interceptor {

    /**
     * Заголовок авторизации
     */
    private final static String HEADER_AUTH_TOKEN = "Api-Auth-Token";

    /**
     * Токен авторизации
     */
    private final String mApiAuthToken;

    public AuthInteceptor(String apiAuthToken) {
        mApiAuthToken = apiAuthToken;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request.Builder requestBuilder = chain.request().newBuilder();

        if (PojoUtils.isNotNull(mApiAuthToken)) {
            // addHeader appends, so a request that already has this header ends up with two
            // values.
            requestBuilder.addHeader(HEADER_AUTH_TOKEN, mApiAuthToken);
        }

        return chain.proceed(requestBuilder.build());
    }
}
