/*
 * Builds the app's HTTP clients and one Retrofit proxy per remote API interface, all aimed at a
 * single host and differing only in the API version segment and section prefix of their base URL.
 * The constructor sets up several OkHttp configurations, which differ in the header kinds handed
 * to AuthorizationInterceptor and in their timeouts. It then creates every proxy with the shared
 * lenient Gson and the RxJava 2 call adapter, and the getters return those same instances from
 * then on. retryPolicy uses the PreferencesRepository given to the constructor and clears the
 * stored auth token on an unauthorized error. HOST_URL is read once when the class loads, so
 * setting the property later changes nothing for this class.
 */
package ru.zenrivia.store.api;

import android.content.Context;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.zenrivia.store.api.network.AddressRemoteApi;
import ru.zenrivia.store.api.network.AuthRemoteApi;
import ru.zenrivia.store.api.network.AuthorizationInterceptor;
import ru.zenrivia.store.api.network.BankCardRemoteApi;
import ru.zenrivia.store.api.network.BannersRemoteApi;
import ru.zenrivia.store.api.network.CartTemplateRemoteApi;
import ru.zenrivia.store.api.network.CategoriesRemoteApi;
import ru.zenrivia.store.api.network.ChatRemoteApi;
import ru.zenrivia.store.api.network.ConfigRemoteApi;
import ru.zenrivia.store.api.network.DiscussionRemoteApi;
import ru.zenrivia.store.api.network.FaqRemoteApi;
import ru.zenrivia.store.api.network.FavoritesRemoteApi;
import ru.zenrivia.store.api.network.FiltersRemoteApi;
import ru.zenrivia.store.api.network.LoyaltyRemoteApi;
import ru.zenrivia.store.api.network.MainRemoteApi;
import ru.zenrivia.store.api.network.OrderRemoteApi;
import ru.zenrivia.store.api.network.ProductsMoreElementsApi;
import ru.zenrivia.store.api.network.ProductsRemoteApi;
import ru.zenrivia.store.api.network.ProfileLevelApi;
import ru.zenrivia.store.api.network.ProfileRemoteApi;
import ru.zenrivia.store.api.network.PromotionRemoteApi;
import ru.zenrivia.store.api.network.ReceiptRemoteApi;
import ru.zenrivia.store.api.network.ScanGoApi;
import ru.zenrivia.store.api.network.ScanGoProductsApi;
import ru.zenrivia.store.api.network.ShoppingCartRemoteApi;
import ru.zenrivia.store.api.network.WorkCalendarRemoteApi;
import ru.zenrivia.store.api.repository.PreferencesRepository;

import shop.tornado.base.api.entities.deserializer.EmptyArrayToNullDeserializer;
import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.car.Car;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.image.RestMapImage;
import shop.tornado.base.api.entities.pojo.order.PaymentMethod;
import shop.tornado.base.api.exception.CodeException;
import shop.tornado.base.api.exception.IRetryPolicyFacade;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.network.CourierGeoApi;
import shop.tornado.base.api.network.ErrorInterceptor;
import shop.tornado.base.api.network.GeoRemoteApi;
import shop.tornado.base.api.network.KeyValueSettingsRemoteApi;
import shop.tornado.base.api.settings.IKvSettingsApiFacade;

/**
 * Serves as both the retry policy and the key-value settings API source, so code that needs only
 * IRetryPolicyFacade or IKvSettingsApiFacade can be handed this one object.
 */
public class RetrofitApi implements IRetryPolicyFacade, IKvSettingsApiFacade {
    /**
     * Every base URL is this host plus one of the path formats below. Retrofit requires each base
     * URL to end in "/", or baseUrl throws IllegalArgumentException. The system property
     * "store.host" points it at another server, e.g. the replacement on this machine.
     */
    private static final String HOST_URL = System.getProperty("store.host", "https://api.example");
    /**
     * Formats take the host first and the section second, so String.format(API_GEO, HOST_URL,
     * "geolocation/") yields HOST_URL followed by /api/geo/v1/geolocation/; only the courier geo
     * proxy uses this one.
     */
    private static final String API_GEO = "%s/api/geo/v1/%s";
    /**
     * Most proxies use this format, for example String.format(API_URL_VERSION_5, HOST_URL,
     * "orders/") gives HOST_URL + /api/5.0/orders/, and an empty section gives HOST_URL +
     * /api/5.0/.
     */
    private static final String API_URL_VERSION_5 = "%s/api/5.0/%s";
    /**
     * Used only for the receipt proxy, whose base ends in /api/5.1/orders/receipt/, so receipt
     * calls go to a different version than the other order calls.
     */
    private static final String API_URL_VERSION_5_1 = "%s/api/5.1/%s";
    private static final String API_URL_VERSION_2 = "%s/api/2.0/%s";
    /**
     * Has no version segment, so the chat base becomes HOST_URL + /api/chat/.
     */
    private static final String API_URL_CHAT = "%s/api/%s";
    /**
     * Milliseconds that retryPolicy waits before it lets a failed request run again; raising it
     * lengthens the pause before the single retry.
     */
    private static final long REQUEST_REPEAT_DELAY = 1000L;

    /**
     * One public static instance feeds every Gson converter built in the constructor and is open
     * to other code as well. The four hierarchy adapters also cover subclasses of those types,
     * while RestMapImage is registered for its exact type only. setLenient makes Gson accept some
     * JSON that strict parsing would reject.
     */
    public final static Gson mGson = new GsonBuilder()
        .registerTypeHierarchyAdapter(ShipmentAddress.class, new EmptyArrayToNullDeserializer<ShipmentAddress>())
        .registerTypeHierarchyAdapter(Car.class, new EmptyArrayToNullDeserializer<Car>())
        .registerTypeHierarchyAdapter(BankCard.class, new EmptyArrayToNullDeserializer<BankCard>())
        .registerTypeHierarchyAdapter(PaymentMethod.class, new EmptyArrayToNullDeserializer<PaymentMethod>())
        .registerTypeAdapter(new TypeToken<RestMapImage>() {
        }.getType(), new EmptyArrayToNullDeserializer<RestMapImage>())
        .setLenient()
        .create();
    /**
     * Kept as an unbuilt builder so a caller can add its own settings before calling build().
     * getPicassoClientBuilder returns this same instance every time, so any change one caller
     * makes is seen by the next.
     */
    private final OkHttpClient.Builder mPicassoClient;

    /**
     * Each proxy field is final and is assigned exactly once in the constructor, so every getter
     * returns the same object for the life of this instance.
     */
    private final CategoriesRemoteApi mCategoriesRemoteApi;
    private final BannersRemoteApi mBannersRemoteApi;
    private final ProductsRemoteApi mProductsRemoteApi;
    private final ShoppingCartRemoteApi mShoppingCartRemoteApi;
    private final AuthRemoteApi mAuthRemoteApi;
    private final AddressRemoteApi mAddressRemoteApi;
    private final OrderRemoteApi mOrderRemoteApi;
    private final ProfileRemoteApi mProfileRemoteApi;
    private final BankCardRemoteApi mBankCardRemoteApi;
    private final ConfigRemoteApi mConfigRemoteApi;
    private final MainRemoteApi mMainRemoteApi;
    private final WorkCalendarRemoteApi mWorkCalendarRemoteApi;
    private final DiscussionRemoteApi mDiscussionRemoteApi;
    private final FaqRemoteApi mFaqRemoteApi;
    private final FavoritesRemoteApi mFavoritesRemoteApi;
    private final CartTemplateRemoteApi mCartTemplateRemoteApi;
    private final FiltersRemoteApi mFiltersRemoteApi;
    private final ProductsMoreElementsApi mProductsMoreElementsApi;
    /**
     * Uses the version-5 base with a geo/ section, unlike mCourierGeoApi, which uses the separate
     * /api/geo/v1/ format.
     */
    private final GeoRemoteApi mGeoRemoteApi;
    private final KeyValueSettingsRemoteApi mKeyValueSettingsRemoteApi;
    private final ProfileLevelApi mProfileLevelApi;
    private final ReceiptRemoteApi mReceiptRemoteApi;
    private final ChatRemoteApi mChatRemoteApi;
    private final CourierGeoApi mCourierGeoApi;
    /**
     * These two proxies are the only ones built on scanGoClient, so their requests carry the
     * larger set of authorization header kinds.
     */
    private final ScanGoApi mScanGoApi;
    private final ScanGoProductsApi mScanGoProductsApi;
    private final PromotionRemoteApi mPromotionRemoteApi;
    private final LoyaltyRemoteApi mLoyaltyRemoteApi;

    /**
     * The same repository goes to every AuthorizationInterceptor and to retryPolicy, so a token
     * cleared there affects the headers of later requests.
     */
    private final PreferencesRepository mPreferencesRepository;

    /**
     * Package-private, so only code in ru.zenrivia.store.api can create an instance. Every proxy
     * is built here, which makes construction the one place that fixes base URLs, clients and
     * converters.
     */
    RetrofitApi(Context context, PreferencesRepository preferencesRepository) {
        mPreferencesRepository = preferencesRepository;
        // Level NONE logs nothing. This one interceptor instance is shared by sClient,
        // defaultClient and scanGoClient.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);
        // Asks AuthorizationInterceptor for the session token, city and Android version header
        // kinds, with 20 second read and write timeouts. OkHttp runs application interceptors in
        // the order they are added, so here logging comes last and would see the request after the
        // headers are added.
        OkHttpClient sClient = new OkHttpClient.Builder()
            .addInterceptor(new AuthorizationInterceptor(context, preferencesRepository,
                AuthorizationInterceptor.AuthorizationHeaders.SESSION_TOKEN,
                AuthorizationInterceptor.AuthorizationHeaders.CITY_HEADER,
                AuthorizationInterceptor.AuthorizationHeaders.ANDROID_VERSION))
            .addInterceptor(new ErrorInterceptor())
            .addInterceptor(logging)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .build();
        // Read timeout is 2 * 60 = 120 seconds, the longest of the clients here. Only the
        // AUTH_TOKEN header kind is requested, and logging is added first.
        mPicassoClient = new OkHttpClient.Builder()
            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
            .addInterceptor(new AuthorizationInterceptor(context, preferencesRepository, AuthorizationInterceptor.AuthorizationHeaders.AUTH_TOKEN))
            .addInterceptor(new ErrorInterceptor())
            .readTimeout(2 * 60, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS);
        // Shared by every proxy except the two Scan and Go ones. AuthorizationInterceptor gets no
        // header kinds here, and logging is added before it, so logging would see the request
        // before that interceptor runs.
        OkHttpClient defaultClient = new OkHttpClient.Builder()
            .addInterceptor(logging)
            .addInterceptor(new AuthorizationInterceptor(context, preferencesRepository))
            .addInterceptor(new ErrorInterceptor())
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(25, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .build();
        // Requests five header kinds, including both SESSION_TOKEN and AUTH_TOKEN plus SCAN_GO,
        // and uses the same 30/25/10 second timeouts as defaultClient.
        OkHttpClient scanGoClient = new OkHttpClient.Builder()
            .addInterceptor(logging)
            .addInterceptor(new AuthorizationInterceptor(context, preferencesRepository,
                AuthorizationInterceptor.AuthorizationHeaders.SESSION_TOKEN,
                AuthorizationInterceptor.AuthorizationHeaders.AUTH_TOKEN,
                AuthorizationInterceptor.AuthorizationHeaders.CITY_HEADER,
                AuthorizationInterceptor.AuthorizationHeaders.ANDROID_VERSION,
                AuthorizationInterceptor.AuthorizationHeaders.SCAN_GO))
            .addInterceptor(new ErrorInterceptor())
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(25, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .build();
        // Each proxy gets its own Retrofit and converter factory, but all share mGson.
        // RxJava2CallAdapterFactory lets interface methods return RxJava 2 types. Retrofit
        // resolves an endpoint path without a leading slash against the base, so a categories
        // endpoint is appended after /api/5.0/categories/.
        mCategoriesRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, "categories/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(CategoriesRemoteApi.class);
        mBannersRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, "/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(BannersRemoteApi.class);
        // An empty section leaves the base at HOST_URL + /api/5.0/, so endpoint paths in this
        // interface must carry their full section themselves; several later proxies share this
        // root.
        mProductsRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, ""))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(ProductsRemoteApi.class);
        mShoppingCartRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, ""))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(ShoppingCartRemoteApi.class);
        mAuthRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, "auth/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(AuthRemoteApi.class);
        mAddressRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, "/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(AddressRemoteApi.class);
        mOrderRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, "orders/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(OrderRemoteApi.class);
        // Profile and bank card proxies share the profile/ base but are created from separate
        // Retrofit instances.
        mProfileRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, "profile/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(ProfileRemoteApi.class);
        mBankCardRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, "profile/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(BankCardRemoteApi.class);
        mConfigRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, "config/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(ConfigRemoteApi.class);
        mMainRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, "main_screen/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(MainRemoteApi.class);
        mWorkCalendarRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, ""))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(WorkCalendarRemoteApi.class);
        mDiscussionRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, ""))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(DiscussionRemoteApi.class);
        mFaqRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, "faq/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(FaqRemoteApi.class);
        mFavoritesRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, "favorites/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(FavoritesRemoteApi.class);
        mCartTemplateRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, ""))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(CartTemplateRemoteApi.class);
        mFiltersRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, "filters/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(FiltersRemoteApi.class);
        mProductsMoreElementsApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, ""))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(ProductsMoreElementsApi.class);
        // Geo lookups go through defaultClient like most proxies, not through the Scan and Go
        // client.
        mGeoRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, "geo/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(GeoRemoteApi.class);
        // This is the proxy returned by the IKvSettingsApiFacade override, built on the version-5
        // root.
        mKeyValueSettingsRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, ""))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(KeyValueSettingsRemoteApi.class);
        mProfileLevelApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, "user_levels/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(ProfileLevelApi.class);
        // Only proxy on API version 5.1, with a base already nested under orders/receipt/.
        mReceiptRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5_1, HOST_URL, "orders/receipt/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(ReceiptRemoteApi.class);
        // Chat base is HOST_URL + /api/chat/, outside the numbered API versions but on the same
        // defaultClient.
        mChatRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_CHAT, HOST_URL, "chat/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(ChatRemoteApi.class);
        // The CourierGeoApi interface is built here with this class's own clients and Gson, with a
        // base of HOST_URL + /api/geo/v1/geolocation/.
        mCourierGeoApi = new Retrofit.Builder()
            .baseUrl(String.format(API_GEO, HOST_URL, "geolocation/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(CourierGeoApi.class);
        // Built on scanGoClient, so its requests get the SCAN_GO and AUTH_TOKEN header kinds
        // besides the session headers.
        mScanGoApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, "scango/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(scanGoClient)
            .build()
            .create(ScanGoApi.class);
        // Shares the version-5 root with ordinary product calls but goes through scanGoClient, so
        // the same paths are requested with the extra Scan and Go headers.
        mScanGoProductsApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, ""))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(scanGoClient)
            .build()
            .create(ScanGoProductsApi.class);
        mPromotionRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, ""))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(PromotionRemoteApi.class);
        // Last proxy built; it also uses the version-5 root and defaultClient.
        mLoyaltyRemoteApi = new Retrofit.Builder()
            .baseUrl(String.format(API_URL_VERSION_5, HOST_URL, ""))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(defaultClient)
            .build()
            .create(LoyaltyRemoteApi.class);
    }

    /**
     * Each getter returns the field set in the constructor, so repeated calls give the same proxy
     * and create no new client.
     */
    public CategoriesRemoteApi getCategoriesRemoteApi() {
        return mCategoriesRemoteApi;
    }

    public BannersRemoteApi getBannersRemoteApi() {
        return mBannersRemoteApi;
    }

    public ProductsRemoteApi getProductsRemoteApi() {
        return mProductsRemoteApi;
    }

    public ShoppingCartRemoteApi getShoppingCartRemoteApi() {
        return mShoppingCartRemoteApi;
    }

    public AuthRemoteApi getAuthRemoteApi() {
        return mAuthRemoteApi;
    }

    public AddressRemoteApi getAddressRemoteApi() {
        return mAddressRemoteApi;
    }

    public OrderRemoteApi getOrderRemoteApi() {
        return mOrderRemoteApi;
    }

    public ProfileRemoteApi getProfileRemoteApi() {
        return mProfileRemoteApi;
    }

    public BankCardRemoteApi getBankCardRemoteApi() {
        return mBankCardRemoteApi;
    }

    public ConfigRemoteApi getConfigRemoteApi() {
        return mConfigRemoteApi;
    }

    public MainRemoteApi getMainRemoteApi() {
        return mMainRemoteApi;
    }

    public WorkCalendarRemoteApi getWorkCalendarRemoteApi() {
        return mWorkCalendarRemoteApi;
    }

    public DiscussionRemoteApi getDiscussionRemoteApi() {
        return mDiscussionRemoteApi;
    }

    public FaqRemoteApi getFaqRemoteApi() {
        return mFaqRemoteApi;
    }

    public FavoritesRemoteApi getFavoritesRemoteApi() {
        return mFavoritesRemoteApi;
    }

    public CartTemplateRemoteApi getCartTemplateRemoteApi() {
        return mCartTemplateRemoteApi;
    }

    public FiltersRemoteApi getFiltersRemoteApi() {
        return mFiltersRemoteApi;
    }

    public ProductsMoreElementsApi getProductsMoreElementsApi() {
        return mProductsMoreElementsApi;
    }

    /**
     * Returns the shared mutable builder itself, so settings one caller adds remain for every
     * later caller.
     */
    public OkHttpClient.Builder getPicassoClientBuilder() {
        return mPicassoClient;
    }

    public GeoRemoteApi getGeoRemoteApi() {
        return mGeoRemoteApi;
    }

    @Override
    public KeyValueSettingsRemoteApi getKeyValueSettingsRemoteApi() {
        // Satisfies IKvSettingsApiFacade, so code holding only that facade still gets the proxy
        // built on defaultClient.
        return mKeyValueSettingsRemoteApi;
    }

    public ReceiptRemoteApi getReceiptRemoteApi() {
        return mReceiptRemoteApi;
    }

    public ProfileLevelApi getProfileLevelApi() {
        return mProfileLevelApi;
    }

    public ChatRemoteApi getChatRemoteApi() {
        return mChatRemoteApi;
    }

    public CourierGeoApi getCourierGeoApi() {
        return mCourierGeoApi;
    }

    /**
     * Callers must use this getter or getScanGoProductsApi to get requests that carry the Scan and
     * Go headers.
     */
    public ScanGoApi getScanGoApi() {
        return mScanGoApi;
    }

    public ScanGoProductsApi getScanGoProductsApi() {
        return mScanGoProductsApi;
    }

    public PromotionRemoteApi getPromotionRemoteApi() {
        return mPromotionRemoteApi;
    }

    public LoyaltyRemoteApi getLoyaltyRemoteApi() {
        return mLoyaltyRemoteApi;
    }

    // Retries once after a delay; an unauthorized error clears the stored auth token and fails instead.
    @Override
    public Flowable<?> retryPolicy(Flowable<? extends Throwable> flowable) {
        // The handler follows the retryWhen contract: an item from the returned Flowable asks for
        // another attempt, and an error ends the chain. Zipping with range(1, 2) numbers the
        // incoming errors 1 and 2. The first error gets a timer or an error, and the second always
        // ends with an error, so at most one retry happens.
        return flowable
            .zipWith(Flowable.range(1, 2), Pair::new)
            .flatMap(pair -> {
                // pair.first is the failure and pair.second its ordinal; for example, a timeout
                // followed by a second timeout gives pairs (timeout, 1) and (timeout, 2).
                Throwable throwable = pair.first;
                int retry_count = pair.second;
                // The second failure is passed on unchanged, so the subscriber sees the last error
                // rather than a wrapped one.
                if (retry_count > 1) {
                    return Flowable.error(throwable);
                } else if (throwable instanceof RestException && CodeException.UNAUTHORIZED == ((RestException) throwable).getCode()) {
                    // The token is cleared by a fire-and-forget subscribe; the error below is
                    // returned without waiting for the save to finish. Only an UNAUTHORIZED code
                    // on a RestException gets here, and only on the first failure.
                    mPreferencesRepository.savePreferences(entity -> {
                        entity.setAuthToken(null);
                        return entity;
                    }).subscribe();
                    // An unauthorized first failure is not retried, because repeating it right
                    // after the token was cleared would not succeed.
                    return Flowable.error(throwable);
                }
                // After 1000 ms the timer emits a single item, which triggers the one retry; any
                // other first failure, such as a timeout, gets here.
                return Flowable.timer(REQUEST_REPEAT_DELAY, TimeUnit.MILLISECONDS);
            });
    }
}
