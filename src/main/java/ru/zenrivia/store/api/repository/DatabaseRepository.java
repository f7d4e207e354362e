/*
 * Builds and owns the app's Room databases, one per kind of local data, and hands out their DAOs
 * to the other repositories. All databases are built in the constructor under fixed file names, so
 * a second instance would build a second set of Room objects over the same files. Every database
 * uses destructive fallback migration, and four of them get a BigDecimal converter. Getters
 * without a modifier are visible only within this package; the public ones can be reached from
 * anywhere.
 */
package ru.zenrivia.store.api.repository;

import android.content.Context;

import androidx.room.Room;

import ru.zenrivia.store.api.database.ActiveOrderDatabase;
import ru.zenrivia.store.api.database.AddressesDatabase;
import ru.zenrivia.store.api.database.CategoryDatabase;
import ru.zenrivia.store.api.database.FavoritesDatabase;
import ru.zenrivia.store.api.database.LoyaltyTokenDatabase;
import ru.zenrivia.store.api.database.OrderDatabase;
import ru.zenrivia.store.api.database.PreferencesDatabase;
import ru.zenrivia.store.api.database.ProfileDatabase;
import ru.zenrivia.store.api.database.ScannerProductDatabase;
import ru.zenrivia.store.api.database.SearchDatabase;
import ru.zenrivia.store.api.database.ShoppingCartDatabase;
import ru.zenrivia.store.api.database.dao.AddressesDao;
import ru.zenrivia.store.api.database.dao.CartDao;
import ru.zenrivia.store.api.database.dao.CategoryDao;
import ru.zenrivia.store.api.database.dao.FavoritesDao;
import ru.zenrivia.store.api.database.dao.LoyaltyTokenDao;
import ru.zenrivia.store.api.database.dao.OrderDao;
import ru.zenrivia.store.api.database.dao.PreferencesDao;
import ru.zenrivia.store.api.database.dao.ProfileDao;
import ru.zenrivia.store.api.database.dao.ScannerProductDao;
import ru.zenrivia.store.api.database.dao.SearchDao;

import shop.tornado.base.api.database.converter.BigDecimalConverter;
import shop.tornado.base.api.settings.database.KVSettingsDatabase;
import shop.tornado.base.api.settings.database.dao.KVSettingsDao;

public class DatabaseRepository {

    /**
     * Each constant is the file name of one database. Renaming one makes Room open a new, empty
     * file and leaves the old data behind.
     */
    private static final String DB_SHOPPING_CART = "shopping_cart";
    private static final String DB_PREFERENCES = "preferences";
    private static final String DB_ADDRESS = "address";
    private static final String DB_SCANNER_PRODUCT = "scanner_product";
    private static final String DB_PROFILE = "profiles";
    private static final String DB_PRODUCTS = "products";
    private static final String DB_FAVORITES = "favorites";
    private static final String DB_SEARCH = "search_db";
    private static final String DB_ORDER = "order_db";
    private static final String DB_ACTIVE_ORDER = "active_order_db";
    private static final String DB_CATEGORY = "category_db";
    private static final String DB_KEY_VALUE = "key_value_db";
    private static final String DB_LOYALTY_TOKENS = "loyalty_token_db";

    /**
     * Each field holds one built database for the object's lifetime and is set only in the
     * constructor.
     */
    private final ShoppingCartDatabase mShoppingCartDatabase;
    private final PreferencesDatabase mPreferencesDatabase;
    private final AddressesDatabase mAddressesDatabase;
    private final ScannerProductDatabase mScannerProductDatabase;
    private final ProfileDatabase mProfileDatabase;
    private final FavoritesDatabase mFavoritesDatabase;
    private final SearchDatabase mSearchDatabase;
    private final OrderDatabase mOrderDatabase;
    private final ActiveOrderDatabase mActiveOrderDatabase;
    private final CategoryDatabase mCategoryDatabase;
    private final KVSettingsDatabase mKVSettingsDatabase;
    private final LoyaltyTokenDatabase mLoyaltyTokenDatabase;

    public DatabaseRepository(Context context) {
        // addTypeConverter supplies a ready BigDecimalConverter instance. Room checks provided
        // converters against those the database class declares, so this list must stay in step
        // with those declarations. fallbackToDestructiveMigration makes Room drop and recreate the
        // tables when the stored schema version has no migration path, so the cart is emptied
        // after such an upgrade.
        mShoppingCartDatabase = Room.databaseBuilder(context, ShoppingCartDatabase.class, DB_SHOPPING_CART)
                .addTypeConverter(new BigDecimalConverter())
                .fallbackToDestructiveMigration()
                .build();
        // Built without a converter. If this database starts declaring a provided converter, one
        // must be added here as well.
        mPreferencesDatabase = Room.databaseBuilder(context, PreferencesDatabase.class, DB_PREFERENCES)
                .fallbackToDestructiveMigration()
                .build();
        mAddressesDatabase = Room.databaseBuilder(context, AddressesDatabase.class, DB_ADDRESS)
                .fallbackToDestructiveMigration()
                .build();
        mScannerProductDatabase = Room.databaseBuilder(context, ScannerProductDatabase.class, DB_SCANNER_PRODUCT)
                .addTypeConverter(new BigDecimalConverter())
                .fallbackToDestructiveMigration()
                .build();
        mProfileDatabase = Room.databaseBuilder(context, ProfileDatabase.class, DB_PROFILE)
                .fallbackToDestructiveMigration()
                .build();
        mFavoritesDatabase = Room.databaseBuilder(context, FavoritesDatabase.class, DB_FAVORITES)
                .fallbackToDestructiveMigration()
                .build();
        mSearchDatabase = Room.databaseBuilder(context, SearchDatabase.class, DB_SEARCH)
                .fallbackToDestructiveMigration()
                .build();
        // Orders and active orders live in separate files with separate database classes. A row
        // written through getOrderDao is not visible through getActiveOrderDao.
        mOrderDatabase = Room.databaseBuilder(context, OrderDatabase.class, DB_ORDER)
                .addTypeConverter(new BigDecimalConverter())
                .fallbackToDestructiveMigration()
                .build();
        mActiveOrderDatabase = Room.databaseBuilder(context, ActiveOrderDatabase.class, DB_ACTIVE_ORDER)
                .addTypeConverter(new BigDecimalConverter())
                .fallbackToDestructiveMigration()
                .build();
        mCategoryDatabase = Room.databaseBuilder(context, CategoryDatabase.class, DB_CATEGORY)
                .fallbackToDestructiveMigration()
                .build();
        // The key-value settings database class comes from the shared base library, unlike the
        // others, which live in this app's database package.
        mKVSettingsDatabase = Room.databaseBuilder(context, KVSettingsDatabase.class, DB_KEY_VALUE)
                .fallbackToDestructiveMigration()
                .build();
        mLoyaltyTokenDatabase = Room.databaseBuilder(context, LoyaltyTokenDatabase.class, DB_LOYALTY_TOKENS)
                .fallbackToDestructiveMigration()
                .build();
    }

    /**
     * Room opens a database file on its first query, not at build time. The first query through
     * any DAO here pays the cost of opening that file.
     */
    CartDao getShoppingCartDao() {
        return mShoppingCartDatabase.shoppingCartDao();
    }

    ScannerProductDao getScannerProductDao() {
        return mScannerProductDatabase.mScannerProductDao();
    }

    PreferencesDao getPreferencesDao() {
        return mPreferencesDatabase.preferencesDao();
    }

    AddressesDao getAddressesDao() {
        return mAddressesDatabase.addressesDao();
    }

    ProfileDao getProfileDao() {
        return mProfileDatabase.profileDao();
    }

    /**
     * Public, unlike the cart, scanner, preferences, addresses, profile and search getters, which
     * are package-private.
     */
    public FavoritesDao getFavoritesDao() {
        return mFavoritesDatabase.getFavoritesDao();
    }

    SearchDao getSearchDao() {
        return mSearchDatabase.getSearchDao();
    }

    public OrderDao getOrderDao() {
        return mOrderDatabase.getOrderDao();
    }

    /**
     * Returns the same DAO type as getOrderDao, but bound to the active-order database.
     */
    public OrderDao getActiveOrderDao() {
        return mActiveOrderDatabase.getOrderDao();
    }

    public CategoryDao getCategoryDao() {
        return mCategoryDatabase.getCategoryDao();
    }

    public KVSettingsDao getKVSettingsDao() {
        return mKVSettingsDatabase.getKVSettingsDao();
    }

    public LoyaltyTokenDao getLoyaltyTokenDao() {
        return mLoyaltyTokenDatabase.getLoyaltyTokenDao();
    }
}
