/*
 * Turns failures of the OkHttp chain and HTTP 401 replies into RestException codes. A failed first
 * attempt is reported to YandexMetrica and retried once with the unmodified request. If the retry
 * also fails, an unknown host or refused connection becomes INTERNET_CONNECTION_EXCEPTION, and
 * anything else is reported again and becomes UNKNOWN_EXCEPTION.
 */
package shop.tornado.base.api.network;

import com.yandex.metrica.YandexMetrica;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import okhttp3.Interceptor;
import okhttp3.Response;

import shop.tornado.base.api.exception.CodeException;
import shop.tornado.base.api.exception.RestException;

/**
 * Transform all Exception in okhttp to RestException
 */

public class ErrorInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Response response;
        try {
            response = chain.proceed(chain.request()
                    .newBuilder()
                    .build());
        } catch (Throwable e) {
            YandexMetrica.reportError("ErrorInterceptor [1]", e);
            try {
                response = chain.proceed(chain.request());
            } catch (UnknownHostException | ConnectException ex) {
                throw new RestException(CodeException.INTERNET_CONNECTION_EXCEPTION);
            } catch (Exception ex) {
                YandexMetrica.reportError("ErrorInterceptor [2]", ex);
                throw new RestException(CodeException.UNKNOWN_EXCEPTION);
            }
        }

        // The response is closed before the UNAUTHORIZED exception is thrown, because it is never
        // handed on and would otherwise keep its connection.
        if (response.code() == 401) {
            response.close();
            throw new RestException(CodeException.UNAUTHORIZED);
        }

        return response;
    }
}
