/*
 * OkHttp interceptor that rebuilds each outgoing request with headers taken from the stored
 * preferences entity: session token, auth token, city id, app version and platform, and optionally
 * a scan-and-go shop id. Which headers are added, and in what order, comes from the
 * AuthorizationHeaders array given to the constructor, which falls back to four defaults.
 * Preferences are read on every request, so each call sees the current tokens. Requests that
 * change state also get longer timeouts before they proceed.
 */
package ru.zenrivia.store.api.network;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ru.zenrivia.store.api.BuildConfig;
import ru.zenrivia.store.api.database.entities.PreferencesEntity;
import ru.zenrivia.store.api.repository.PreferencesRepository;
import ru.zenrivia.store.api.utils.PojoUtils;

public class AuthorizationInterceptor implements Interceptor {
    private static final String HEADER_AUTH_TOKEN = "Api-Auth-Token";
    private static final String HEADER_SESSION_TOKEN = "Api-Session-Token";
    private static final String HEADER_CITY_ID = "City-Id";
    private static final String HEADER_MOBILE_VERSION = "Mobile-Version";
    /**
     * Not final: it starts as "1" and the constructor overwrites it with the installed version
     * code. Because it is static, the most recently built interceptor sets the value for every
     * instance.
     */
    private static String HEADER_MOBILE_VERSION_CODE = String.valueOf(1);
    private static final String HEADER_MOBILE_TYPE = "Mobile-Type";
    private static final String HEADER_MOBILE_TYPE_ANDROID = "android";
    private static final String HEADER_SCAN_GO_SHOP_ID = "ScanGo-Shop-Id";

    /**
     * Header kinds applied to each request, in array order.
     */
    private final AuthorizationHeaders[] mAuthorizationHeaders;
    private final PreferencesRepository mPreferencesRepository;

    /**
     * A null or empty varargs list selects SESSION_TOKEN, AUTH_TOKEN, CITY_HEADER and
     * ANDROID_VERSION, so SCAN_GO is added only when passed explicitly.
     */
    public AuthorizationInterceptor(Context context,
                                    PreferencesRepository preferencesRepository,
                                    AuthorizationHeaders... authorizationHeaders) {
        this.mPreferencesRepository = preferencesRepository;

        if (authorizationHeaders == null || authorizationHeaders.length == 0) {
            this.mAuthorizationHeaders = new AuthorizationHeaders[]{
                    AuthorizationHeaders.SESSION_TOKEN,
                    AuthorizationHeaders.AUTH_TOKEN,
                    AuthorizationHeaders.CITY_HEADER,
                    AuthorizationHeaders.ANDROID_VERSION
            };
        } else {
            this.mAuthorizationHeaders = authorizationHeaders;
        }

        // Any failure while reading the package info is swallowed, and the previous version value
        // stays ("1" if no earlier lookup worked).
        try {
            HEADER_MOBILE_VERSION_CODE = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        // The method is upper-cased before matching, so only POST, PUT and DELETE get the longer
        // limits; GET keeps the client's defaults.
        if (Arrays.asList("POST", "PUT", "DELETE").contains(chain.request().method().toUpperCase())) {
            // Увеличиваем время ожидания для запросов, которые меняют состояние
            chain = chain.withReadTimeout(2, TimeUnit.MINUTES);
            // Each with* call returns a new Chain instead of changing this one, which is why every
            // result is assigned back.
            chain = chain.withWriteTimeout(1, TimeUnit.MINUTES);
            chain = chain.withConnectTimeout(20, TimeUnit.SECONDS);
        }

        // Fetched once per request and possibly null; every helper that uses it checks for null
        // first.
        PreferencesEntity preferencesEntity = mPreferencesRepository.getPreferencesEntity();

        // A kind listed twice adds its header twice, since addHeader appends rather than replaces.
        for (AuthorizationHeaders authorizationHeader : mAuthorizationHeaders) {
            switch (authorizationHeader) {
                case AUTH_TOKEN:
                    authToken(requestBuilder, preferencesEntity);
                    break;
                case CITY_HEADER:
                    cityId(requestBuilder, preferencesEntity);
                    break;
                case SESSION_TOKEN:
                    sessionToken(requestBuilder, preferencesEntity);
                    break;
                case ANDROID_VERSION:
                    androidVersion(requestBuilder);
                    break;
                case SCAN_GO:
                    scanGoShopId(requestBuilder, preferencesEntity);
                    break;
            }
        }

        // The rebuilt request goes through the chain, which may carry the adjusted timeouts.
        return chain.proceed(requestBuilder.build());
    }

    /**
     * A build-time debug token that passes PojoUtils.isNotNull takes priority over the stored one;
     * otherwise the stored auth token is sent only when present, so a user with no token gets no
     * auth header.
     */
    private void authToken(Request.Builder requestBuilder, PreferencesEntity preferencesEntity) {
        if (PojoUtils.isNotNull(BuildConfig.DEBUG_AUTH_TOKEN)) {
            requestBuilder.addHeader(HEADER_AUTH_TOKEN, BuildConfig.DEBUG_AUTH_TOKEN);
        } else if (PojoUtils.isNotNull(preferencesEntity)) {
            String authToken = preferencesEntity.getAuthToken();

            if (PojoUtils.isNotNull(authToken)) {
                requestBuilder.addHeader(HEADER_AUTH_TOKEN, authToken);
            }
        }
    }

    /**
     * The session header is added only when both the entity and its token pass the null check.
     */
    private void sessionToken(Request.Builder requestBuilder, PreferencesEntity preferencesEntity) {
        if (PojoUtils.isNotNull(preferencesEntity) && PojoUtils.isNotNull(preferencesEntity.getSessionToken())) {
            requestBuilder.addHeader(HEADER_SESSION_TOKEN, preferencesEntity.getSessionToken());
        }
    }

    /**
     * Checks the entity, its nearest city and the city id in turn, so a missing link just leaves
     * the header out.
     */
    private void cityId(Request.Builder requestBuilder, PreferencesEntity preferencesEntity) {
        if (preferencesEntity != null && preferencesEntity.getNearestCity() != null && preferencesEntity.getNearestCity().getId() != null) {
            requestBuilder.addHeader(HEADER_CITY_ID, preferencesEntity.getNearestCity().getId());
        }
    }

    /**
     * Always adds both headers, using the version code captured by the constructor.
     */
    private void androidVersion(Request.Builder requestBuilder) {
        requestBuilder.addHeader(HEADER_MOBILE_VERSION, HEADER_MOBILE_VERSION_CODE);
        requestBuilder.addHeader(HEADER_MOBILE_TYPE, HEADER_MOBILE_TYPE_ANDROID);
    }

    /**
     * Added only for interceptors built with SCAN_GO, and only when a scan-and-go shipment id is
     * stored.
     */
    private void scanGoShopId(Request.Builder requestBuilder, PreferencesEntity preferencesEntity) {
        if (preferencesEntity != null && preferencesEntity.getScanGoShipmentId() != null) {
            requestBuilder.addHeader(HEADER_SCAN_GO_SHOP_ID, preferencesEntity.getScanGoShipmentId());
        }
    }

    /**
     * Kinds of header the interceptor can add; the constructor's array of these picks which ones
     * are used and in what order.
     */
    public enum AuthorizationHeaders {
        SESSION_TOKEN,
        AUTH_TOKEN,
        CITY_HEADER,
        ANDROID_VERSION,
        SCAN_GO
    }
}
