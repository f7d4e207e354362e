/*
 * Builds every data repository the app uses in one place and hands out the same instances through
 * getters, serving both the general repository facade and the chat facade. The constructor creates
 * the database repository first, then preferences backed by it, then the Retrofit API that takes
 * preferences, and only after that the repositories that take the API, the database or
 * preferences. Chat server and chat file hosts come from system properties, with the build config
 * URLs as defaults. The constructor also builds an OkHttp client with a disk cache, shares it
 * between chat file downloads and image loading, and installs a process-wide Picasso singleton.
 */
package ru.zenrivia.store.api;

import android.content.Context;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

import ru.zenrivia.store.api.repository.ActiveOrderLocalRepository;
import ru.zenrivia.store.api.repository.AddressesRepository;
import ru.zenrivia.store.api.repository.AuthRepository;
import ru.zenrivia.store.api.repository.BankCardRepository;
import ru.zenrivia.store.api.repository.CartTemplateRepository;
import ru.zenrivia.store.api.repository.CategoriesRepository;
import ru.zenrivia.store.api.repository.ChatRepository;
import ru.zenrivia.store.api.repository.CityRepository;
import ru.zenrivia.store.api.repository.ConfigRepository;
import ru.zenrivia.store.api.repository.DatabaseRepository;
import ru.zenrivia.store.api.repository.DiscussionRepository;
import ru.zenrivia.store.api.repository.FaqRepository;
import ru.zenrivia.store.api.repository.FavoritesRepository;
import ru.zenrivia.store.api.repository.LoyaltyRepository;
import ru.zenrivia.store.api.repository.MainScreenRepository;
import ru.zenrivia.store.api.repository.OrderLocalRepository;
import ru.zenrivia.store.api.repository.OrderRepository;
import ru.zenrivia.store.api.repository.PreferencesRepository;
import ru.zenrivia.store.api.repository.ProductsRepository;
import ru.zenrivia.store.api.repository.ProfileRepository;
import ru.zenrivia.store.api.repository.PromotionRepository;
import ru.zenrivia.store.api.repository.ScanGoRepository;
import ru.zenrivia.store.api.repository.ScannerProductRepository;
import ru.zenrivia.store.api.repository.SearchRepository;
import ru.zenrivia.store.api.repository.ShoppingCartLocalRepository;
import ru.zenrivia.store.api.repository.ShoppingCartRemoteRepository;
import ru.zenrivia.store.api.repository.WorkCalendarRepository;

import shop.tornado.base.api.IRepositoriesFacade;
import shop.tornado.base.api.repository.NetworkChangeRepository;
import shop.tornado.base.api.repository.PushRepository;
import shop.tornado.base.api.settings.KVSettingsRepository;
import shop.tornado.base.api.utils.PicassoCacheUtils;
import shop.tornado.base.chat.repository.ChatCommunicationRepository;
import shop.tornado.base.chat.repository.ChatDatabaseRepository;
import shop.tornado.base.chat.repository.ChatFileRepository;
import shop.tornado.base.chat.repository.ChatServerRepository;
import shop.tornado.base.chat.repository.IChatRepositoryFacade;

/**
 * Every field is final and set once in the constructor, so each plain getter returns the same
 * object for the facade's lifetime and callers share state through these instances.
 */
public class RepositoriesFacade implements IRepositoriesFacade, IChatRepositoryFacade {

    /**
     * The single Retrofit API passed to the remote repositories; it can only be built once
     * preferences exist.
     */
    private final RetrofitApi api;

    private final DatabaseRepository mDatabaseRepository;
    private final CategoriesRepository mCategoriesRepository;
    private final ProductsRepository mProductsRepository;
    private final ShoppingCartRemoteRepository mShoppingCartRemoteRepository;
    private final ShoppingCartLocalRepository mShoppingCartLocalRepository;
    private final ScannerProductRepository mScannerProductRepository;
    private final NetworkChangeRepository mNetworkChangeRepository;
    private final PreferencesRepository mPreferencesRepository;
    private final AuthRepository mAuthRepository;
    private final AddressesRepository mAddressesRepository;
    private final OrderRepository mOrderRepository;
    private final ProfileRepository mProfileRepository;
    private final BankCardRepository mBankCardRepository;
    private final ConfigRepository mConfigRepository;
    private final MainScreenRepository mMainScreenRepository;
    private final WorkCalendarRepository mWorkCalendarRepository;
    private final FaqRepository mFaqRepository;
    private final DiscussionRepository mDiscussionRepository;
    private final FavoritesRepository mFavoritesRepository;
    private final PushRepository mPushRepository;
    private final SearchRepository mSearchRepository;
    private final CartTemplateRepository mCartTemplateRepository;

    /**
     * Chat repositories behind the chat facade interface; the communication repository is built on
     * top of the server repository.
     */
    private final ChatServerRepository mChatServerRepository;
    private final ChatCommunicationRepository mChatCommunicationRepository;
    private final ChatDatabaseRepository mChatDatabaseRepository;
    private final ChatRepository mChatRepository;
    private final ChatFileRepository mChatFileRepository;

    private final ActiveOrderLocalRepository mActiveOrderLocalRepository;
    private final OrderLocalRepository mOrderLocalRepository;
    private final CityRepository mCityRepository;
    private final KVSettingsRepository mKVSettingsRepository;
    private final ScanGoRepository mScanGoRepository;
    private final PromotionRepository mPromotionRepository;
    private final LoyaltyRepository mLoyaltyRepository;

    public RepositoriesFacade(Context context) {
        // Must come first: preferences, search, local orders and most remote repositories take
        // this database repository, and the KV settings repository takes its DAO.
        mDatabaseRepository = new DatabaseRepository(context);

        mPreferencesRepository = new PreferencesRepository(mDatabaseRepository);

        // Built after preferences because its constructor takes them; every repository below that
        // receives the API depends on this order.
        api = new RetrofitApi(context, mPreferencesRepository);

        mProductsRepository = new ProductsRepository(api, mDatabaseRepository);
        mCategoriesRepository = new CategoriesRepository(api);
        mShoppingCartRemoteRepository = new ShoppingCartRemoteRepository(api);

        mShoppingCartLocalRepository = new ShoppingCartLocalRepository(mDatabaseRepository);

        mScannerProductRepository = new ScannerProductRepository(mDatabaseRepository, mPreferencesRepository);

        mNetworkChangeRepository = new NetworkChangeRepository();

        // Both this repository and the KV settings repository further down receive whatever
        // authToken() returns at this point in construction.
        mAuthRepository = new AuthRepository(api, mDatabaseRepository, mPreferencesRepository,
                mPreferencesRepository.authToken());

        mAddressesRepository = new AddressesRepository(api, mDatabaseRepository);

        mOrderRepository = new OrderRepository(api, mDatabaseRepository);

        mProfileRepository = new ProfileRepository(api, mDatabaseRepository, mPreferencesRepository);

        mBankCardRepository = new BankCardRepository(api, mDatabaseRepository);

        mConfigRepository = new ConfigRepository(api);

        mMainScreenRepository = new MainScreenRepository(api);

        mWorkCalendarRepository = new WorkCalendarRepository(api);

        mFaqRepository = new FaqRepository(api);

        mDiscussionRepository = new DiscussionRepository(api);

        mFavoritesRepository = new FavoritesRepository(api, mDatabaseRepository);

        mPushRepository = new PushRepository();

        mSearchRepository = new SearchRepository(mDatabaseRepository);

        mCartTemplateRepository = new CartTemplateRepository(api);

        // The chat host comes from the store.chat.host system property, falling back to the build
        // config chat URL when the property is unset; the API's static Gson instance is reused
        // here.
        mChatServerRepository = new ChatServerRepository(System.getProperty("store.chat.host", BuildConfig.CHAT_SERVER_URL), RetrofitApi.mGson);
        mChatCommunicationRepository = new ChatCommunicationRepository(mChatServerRepository);
        mActiveOrderLocalRepository = new ActiveOrderLocalRepository(mDatabaseRepository);
        mOrderLocalRepository = new OrderLocalRepository(mDatabaseRepository);

        // Unlike the other local repositories, chat storage is built from the context directly
        // rather than from the shared database repository.
        mChatDatabaseRepository = new ChatDatabaseRepository(context);

        mCityRepository = new CityRepository(api, mPreferencesRepository);

        // The literal platform name and the auth token are passed alongside the context, the
        // settings DAO and the API.
        mKVSettingsRepository = new KVSettingsRepository(context, mDatabaseRepository.getKVSettingsDao(),
                api, "android", mPreferencesRepository.authToken());

        mChatRepository = new ChatRepository(api);

        mScanGoRepository = new ScanGoRepository(api, mDatabaseRepository);

        mPromotionRepository = new PromotionRepository(api);

        mLoyaltyRepository = new LoyaltyRepository(api, mDatabaseRepository);

        // Starts from the API's Picasso client builder and adds a disk cache from
        // PicassoCacheUtils; the same built client serves chat file downloads and Picasso below.
        OkHttpClient picassoClient = api.getPicassoClientBuilder()
                .cache(PicassoCacheUtils.getDiskCache(context)).build();

        // Same rule as the chat host: the store.files.host system property wins, otherwise the
        // build config file URL is used.
        mChatFileRepository = new ChatFileRepository(System.getProperty("store.files.host", BuildConfig.CHAT_FILE_URL), picassoClient);

        // Images use an in-memory LRU cache sized for this context and download through the shared
        // OkHttp client, so memory and disk caching are configured together.
        Picasso picassoInstance = new Picasso.Builder(context)
                .memoryCache(new LruCache(PicassoCacheUtils.calculateMemoryCacheSize(context)))
                .downloader(new OkHttp3Downloader(picassoClient))
                .build();
        // Picasso accepts a singleton only once per process, so constructing a second facade would
        // fail at this last step, after all repositories were already built.
        Picasso.setSingletonInstance(picassoInstance);
    }

    /**
     * Implements the general facade; the push repository is created without dependencies in the
     * constructor.
     */
    @Override
    public PushRepository getPushRepository() {
        return mPushRepository;
    }

    public DatabaseRepository getDatabaseRepository() {
        return mDatabaseRepository;
    }

    public CategoriesRepository getCategoriesRepository() {
        return mCategoriesRepository;
    }

    public ProductsRepository getProductsRepository() {
        return mProductsRepository;
    }

    public ShoppingCartRemoteRepository getShoppingCartRemoteRepository() {
        return mShoppingCartRemoteRepository;
    }

    public ShoppingCartLocalRepository getShoppingCartLocalRepository() {
        return mShoppingCartLocalRepository;
    }

    public ScannerProductRepository getScannerProductRepository() {
        return mScannerProductRepository;
    }

    @Override
    public NetworkChangeRepository getNetworkChangeRepository() {
        // Returns the shared instance when the scanner repository field is set; otherwise each
        // call creates a new, unshared instance.
        if (mScannerProductRepository != null)
            return mNetworkChangeRepository;
        else
            return new NetworkChangeRepository();
    }

    public PreferencesRepository getPreferencesRepository() {
        return mPreferencesRepository;
    }

    public AuthRepository getAuthRepository() {
        return mAuthRepository;
    }

    public AddressesRepository getAddressesRepository() {
        return mAddressesRepository;
    }

    public OrderRepository getOrderRepository() {
        // When the field is not set, each call builds a new order repository over the same API and
        // database, and those instances share no state with each other.
        if (mOrderRepository != null)
            return mOrderRepository;
        else
            return new OrderRepository(api, mDatabaseRepository);
    }

    public ProfileRepository getProfileRepository() {
        return mProfileRepository;
    }

    public BankCardRepository getBankCardRepository() {
        return mBankCardRepository;
    }

    public ConfigRepository getConfigRepository() {
        return mConfigRepository;
    }

    public MainScreenRepository getMainScreenRepository() {
        return mMainScreenRepository;
    }

    public WorkCalendarRepository getWorkCalendarRepository() {
        return mWorkCalendarRepository;
    }

    public FaqRepository getFaqRepository() {
        return mFaqRepository;
    }

    public DiscussionRepository getDiscussionRepository() {
        return mDiscussionRepository;
    }

    public FavoritesRepository getFavoritesRepository() {
        return mFavoritesRepository;
    }

    public SearchRepository getSearchRepository() {
        return mSearchRepository;
    }

    public CartTemplateRepository getCartTemplateRepository() {
        return mCartTemplateRepository;
    }

    // Chat

    @Override
    public ChatServerRepository getChatServerRepository() {
        // This and the next three getters implement the chat facade interface and return the
        // instances built in the constructor.
        return mChatServerRepository;
    }

    @Override
    public ChatCommunicationRepository getChatCommunicationRepository() {
        return mChatCommunicationRepository;
    }

    @Override
    public ChatFileRepository getChatFileRepository() {
        return mChatFileRepository;
    }

    @Override
    public ChatDatabaseRepository getChatDatabaseRepository() {
        return mChatDatabaseRepository;
    }

    /**
     * Both local order repositories read from the shared database repository, not the API.
     */
    public ActiveOrderLocalRepository getActiveOrderLocalRepository() {
        return mActiveOrderLocalRepository;
    }

    public OrderLocalRepository getOrderLocalRepository() {
        return mOrderLocalRepository;
    }

    /**
     * Built over the API and preferences, unlike most remote repositories, which take only the API
     * or the API and the database.
     */
    public CityRepository getCityRepository() {
        return mCityRepository;
    }

    public KVSettingsRepository getKVSettingsRepository() {
        return mKVSettingsRepository;
    }

    /**
     * Not part of the chat facade interface: this repository is built on the main API, not on the
     * chat server host.
     */
    public ChatRepository getChatRepository() {
        return mChatRepository;
    }

    /**
     * ScanGoRepository and the loyalty repository take the API and the database, while the
     * promotion repository takes only the API.
     */
    public ScanGoRepository getScanGoRepository() {
        return mScanGoRepository;
    }

    public PromotionRepository getPromotionRepository() {
        return mPromotionRepository;
    }

    public LoyaltyRepository getLoyaltyRepository() {
        return mLoyaltyRepository;
    }
}
