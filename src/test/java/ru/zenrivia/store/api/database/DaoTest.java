/*
 * Exercises the Room DAOs of the app and of the shared library, each on its own in-memory
 * database. Each test asserts what the queries return after inserts, replacing inserts, updates
 * and deletes. The db helper builds every database the same way, adds the BigDecimal converter
 * only when asked, and records each database so close() shuts them all after the test. Small
 * factory helpers build the entities and fill their nested objects from JSON through Gson. Queries
 * run on the test's thread, so blockingGet results are read at once; only the KV settings change
 * stream is polled.
 */
package ru.zenrivia.store.api.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.EmptyResultSetException;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.google.gson.Gson;

import io.reactivex.subscribers.TestSubscriber;

import org.junit.After;
import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.api.database.dao.CartDao;
import ru.zenrivia.store.api.database.dao.CategoryDao;
import ru.zenrivia.store.api.database.dao.FavoritesDao;
import ru.zenrivia.store.api.database.dao.LoyaltyTokenDao;
import ru.zenrivia.store.api.database.dao.OrderDao;
import ru.zenrivia.store.api.database.dao.ProfileDao;
import ru.zenrivia.store.api.database.dao.ScannerProductDao;
import ru.zenrivia.store.api.database.dao.SearchDao;
import ru.zenrivia.store.api.database.entities.AddressesEntity;
import ru.zenrivia.store.api.database.entities.BankCardEntity;
import ru.zenrivia.store.api.database.entities.CarEntity;
import ru.zenrivia.store.api.database.entities.CartEntity;
import ru.zenrivia.store.api.database.entities.CategoryEntity;
import ru.zenrivia.store.api.database.entities.FavoriteEntity;
import ru.zenrivia.store.api.database.entities.LoyaltyTokenEntity;
import ru.zenrivia.store.api.database.entities.OrderEntity;
import ru.zenrivia.store.api.database.entities.PreferencesEntity;
import ru.zenrivia.store.api.database.entities.ProfileEntity;
import ru.zenrivia.store.api.database.entities.ProfileLevelEntity;
import ru.zenrivia.store.api.database.entities.ScannerProductEntity;
import ru.zenrivia.store.api.database.entities.SearchEntity;
import ru.zenrivia.store.api.entities.pojo.cart.ProductInCartIds;
import ru.zenrivia.store.api.entities.pojo.profile.ProfileLevel;

import shop.tornado.base.api.database.converter.BigDecimalConverter;
import shop.tornado.base.api.entities.pojo.address.ShipmentAddresses;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.car.Car;
import shop.tornado.base.api.entities.pojo.order.OrderShipping;
import shop.tornado.base.api.entities.pojo.order.OrderStatus;
import shop.tornado.base.api.entities.pojo.profile.Profile;
import shop.tornado.base.api.settings.database.KVSettingsDatabase;
import shop.tornado.base.api.settings.database.dao.KVSettingsDao;
import shop.tornado.base.api.settings.database.entities.KVSettingsEntity;
import shop.tornado.base.api.settings.pojo.KeyValue;
import shop.tornado.base.chat.api.database.ChatDatabase;
import shop.tornado.base.chat.api.database.dao.ChatDao;
import shop.tornado.base.chat.api.database.entities.ChatEntity;
import shop.tornado.base.chat.notice.dialog.NoticeDialogHistory;

/**
 * Each DAO's SQL against the schema its database's _Impl creates, called as the repositories call
 * it, on in-memory databases built as DatabaseRepository builds them.
 */
public class DaoTest extends AppTestBase {

    /**
     * One Gson instance is reused for every nested object the helpers parse.
     */
    private static final Gson GSON = new Gson();
    /**
     * Every database db opened during the current test. JUnit makes a new instance for each test,
     * so the list starts empty each time.
     */
    private final List<RoomDatabase> mOpened = new ArrayList<>();

    /**
     * Runs after each test so that no in-memory database stays open past it.
     */
    @After
    public void close() {
        for (RoomDatabase db : mOpened) {
            db.close();
        }
    }

    @Test
    public void cartRowsGoFromUnsentToSentAndAreRemovedByIds() {
        // Cart amounts are BigDecimal, so this database is built with the converter.
        CartDao cart = db(ShoppingCartDatabase.class, true).shoppingCartDao();
        // Row 1001 has amount 2 and no cart id; row 1006 has amount 0 and cart id c6. Only 1001
        // comes back from the first query, and only c6 from the second.
        cart.insert(Arrays.asList(cartRow("1001", "2", null), cartRow("1006", "0", "c6")));
        assertEquals(Collections.singletonList("1001"), cart.getIdsByNotSendAndAmountPositive().blockingGet());
        assertEquals(Collections.singletonList("c6"), cart.getCartIdsByNotSendAndAmountNegative().blockingGet());

        // The amount is passed in its string form and read back as an equal BigDecimal. BigDecimal
        // equality counts scale, so 1.50 must come back as 1.50, not 1.5.
        cart.updateAmount("1001", new BigDecimal("1.50").toString());
        cart.updateCountPack("1001", 1);
        // The count-pack value 1 and byCount true set the two flags checked together below.
        cart.updateByCount("1001", true);
        CartEntity row = cart.findByProductId("1001").blockingGet().get(0);
        assertEquals(new BigDecimal("1.50"), row.getAmount());
        assertTrue(row.isCountPack() && row.isByCount());

        ProductInCartIds sent = new ProductInCartIds();
        sent.setCartIds(Collections.singletonMap("1001", "c1"));
        // Marking 1001 as sent with cart id c1 removes it from the unsent query and stores c1 on
        // the row.
        cart.updateSendAndCartIds(sent);
        assertFalse(cart.isNotEmptyIdsByNotSendAndAmountPositive().blockingGet());
        row = cart.findByProductId("1001").blockingGet().get(0);
        assertEquals("c1", row.getCartId());
        // Clearing the send flag on the fetched row and updating it puts the row back into the
        // unsent set.
        row.setSend(false);
        cart.update(Collections.singletonList(row));
        assertEquals(1, cart.getEntitiesByNotSendAndAmountPositive().blockingGet().size());

        // Removing by cart id drops only row 1006, leaving one row; removing by product id then
        // empties the table.
        cart.removeByCartIds(Collections.singletonList("c6"));
        assertEquals(1, cart.getAll().blockingGet().size());
        cart.removeByProductIds(Collections.singletonList("1001"));
        assertFalse(cart.isNotEmpty().blockingGet());
    }

    @Test
    public void categoriesAreReplacedByCategoryIdAndListedInSavedOrder() {
        CategoryDao dao = db(CategoryDatabase.class, false).getCategoryDao();
        // Category 1 is the parent of 11 and 12, and the sub-categories come back in the order
        // they were inserted.
        dao.insert(Arrays.asList(category("1", null, "Молочное"), category("11", "1", "Молоко"), category("12", "1", "Сыр")));
        assertEquals(Arrays.asList("Молоко", "Сыр"), names(dao.getSubCategoriesList("1")));

        // Re-inserting 11 with a new name replaces its row rather than adding a second one. 12 is
        // left untouched.
        dao.insert(Arrays.asList(category("1", null, "Молочное"), category("11", "1", "Молоко и сливки")));
        assertEquals(1, dao.getCategoryById("11").blockingGet().size());
        assertEquals("Молоко и сливки", dao.getCategoryById("11").blockingGet().get(0).getNameCategory());
        // The nested image survives the round trip with the url small that the helper gave it.
        assertEquals("small", dao.getCategoryById("1").blockingGet().get(0).getMainImage().getSmall().getUrl());

        // removeCategory returns the number of deleted rows: 1 the first time, then 0 once the row
        // is gone.
        assertEquals(1, dao.removeCategory("12"));
        assertEquals(0, dao.removeCategory("12"));
        // Only 11 remains under parent 1.
        assertEquals(1, dao.getSubCategories("1").blockingGet().size());
        dao.deleteAll();
        assertTrue(dao.getSubCategoriesList("1").isEmpty());
    }

    @Test
    public void favoritesKeepOneRowPerProduct() {
        FavoritesDao dao = db(FavoritesDatabase.class, false).getFavoritesDao();
        dao.insert(Arrays.asList(favorite("1001", 5L), favorite("2001", 6L)));
        // A second row for 1001, with favorite id 7, replaces the one with 5. Two rows remain, and
        // 1001 now reads 7.
        dao.insert(Collections.singletonList(favorite("1001", 7L)));
        assertEquals(2, dao.getAll().blockingGet().size());
        assertEquals(Long.valueOf(7), dao.findByProductId("1001").blockingGet().getFavoriteId());

        dao.deleteFavorite("1001");
        assertTrue(dao.findListByProductId("1001").blockingGet().isEmpty());
        // The single-row query fails with EmptyResultSetException when nothing matches, while the
        // list query returns an empty list.
        dao.findByProductId("1001").test().assertError(EmptyResultSetException.class);
        // deleteAll returns the number of rows it removed; only 2001 is left at this point.
        assertEquals(1, dao.deleteAll());
    }

    @Test
    public void loyaltyTokensAreHandedOutInArrivalOrder() {
        LoyaltyTokenDao dao = db(LoyaltyTokenDatabase.class, false).getLoyaltyTokenDao();
        List<LoyaltyTokenEntity> tokens = new ArrayList<>();
        for (String token : new String[]{"t1", "t2", "t3"}) {
            LoyaltyTokenEntity entity = new LoyaltyTokenEntity();
            entity.setToken(token);
            tokens.add(entity);
        }
        dao.insert(tokens);
        assertEquals(Integer.valueOf(3), dao.getCount().blockingGet());
        // Deleting t1 leaves t2 at the head of getTokens, following insertion order.
        dao.deleteToken("t1");
        assertEquals("t2", dao.getTokens().blockingGet().get(0).getToken());
        dao.deleteAll();
        assertEquals(Integer.valueOf(0), dao.getCount().blockingGet());
    }

    @Test
    public void ordersAreReplacedByOrderIdAndKeptPerDatabase() {
        // Orders and active orders use the same DAO type on two separate databases, so rows
        // inserted into one are absent from the other.
        OrderDao orders = db(OrderDatabase.class, true).getOrderDao();
        OrderDao active = db(ActiveOrderDatabase.class, true).getOrderDao();
        orders.insert(order("501", "O"));
        // The single insert and the list insert both replace by order id, so 501 ends up with
        // status P and there is still one row.
        orders.insert(Collections.singletonList(order("501", "P")));
        assertTrue(active.getAll().blockingGet().isEmpty());

        OrderEntity saved = orders.selectOrder("501");
        assertEquals("P", saved.getStatus().getType());
        assertEquals("Самовывоз", saved.getShipping().getName());
        // The total keeps its scale of 1234.50 through the converter.
        assertEquals(new BigDecimal("1234.50"), saved.getTotal());
        assertEquals(1, orders.getAll().blockingGet().size());
        // selectOrder returns null, not an error, for an id that is not stored.
        assertNull(orders.selectOrder("502"));

        orders.insert(order("502", "O"));
        // deleteCart removes 501 by its id, leaving 502 as the single row that deleteAll then
        // reports.
        orders.deleteCart("501");
        assertNull(orders.selectOrder("501"));
        assertEquals(1, orders.deleteAll());
    }

    @Test
    public void preferencesAreOneRowWhoseValuesKeepTheirTypes() {
        PreferencesDatabase db = db(PreferencesDatabase.class, false);
        PreferencesEntity preferences = new PreferencesEntity();
        preferences.setId(1);
        preferences.setPreferences(new HashMap<>());
        preferences.setSessionToken("s1");
        // Preferences are a single row with id 1. The second insert of the same object replaces
        // the first, so the later flag is kept and the row count stays at one.
        db.preferencesDao().insert(preferences);
        preferences.setIsUserChangeCity(true);
        db.preferencesDao().insert(preferences);

        List<PreferencesEntity> rows = db.preferencesDao().getPreferences().blockingGet();
        assertEquals(1, rows.size());
        assertEquals("s1", rows.get(0).getSessionToken());
        // The flag is read back as a Boolean object, so it is compared with Boolean.TRUE.
        assertEquals(Boolean.TRUE, rows.get(0).isUserChangeCity());
    }

    @Test
    public void profileCarsCardsAndLevelsAreStoredAndDeletedById() {
        ProfileDao dao = db(ProfileDatabase.class, false).profileDao();
        ProfileEntity profile = new ProfileEntity();
        profile.setId(1);
        profile.setProfile(GSON.fromJson("{\"user_id\":\"7\",\"firstname\":\"Анна\"}", Profile.class));
        // The profile is stored whole, as an object parsed from JSON. Inserting it twice with id 1
        // keeps one row.
        dao.insert(profile);
        dao.insert(profile);
        assertEquals("Анна", dao.getProfile().blockingGet().get(0).getProfile().getFirstName());

        dao.insertCars(Arrays.asList(car("c1"), car("c2")));
        dao.deleteCarById("c1");
        assertEquals("c2", dao.getAllCars().blockingGet().get(0).getCar().getId());

        // insertBankCards returns the generated row ids. A card given one of those ids is ignored
        // by insertBankCard, which then returns -1.
        List<Long> ids = dao.insertBankCards(Arrays.asList(card("b1", "4111"), card("b2", "5555")));
        BankCardEntity again = card("b1", "4111");
        again.setId(ids.get(0));
        assertEquals("a card already stored is ignored", -1, dao.insertBankCard(again));
        // Replaces the stored card that has bank card id b2, changing its number from 5555 to
        // 5556.
        dao.updateBankCard(GSON.fromJson("{\"id\":\"b2\",\"number\":\"5556\"}", BankCard.class), "b2");
        dao.deleteBankCardId("b1");
        List<BankCardEntity> cards = dao.getAllBankCards().blockingGet();
        assertEquals(1, cards.size());
        assertEquals("5556", cards.get(0).getBankCard().getNumberCard());

        ProfileLevelEntity level = new ProfileLevelEntity();
        level.setKeycode("gold");
        level.setProfileLevel(GSON.fromJson("{\"keycode\":\"gold\",\"from_rating\":\"4.5\"}", ProfileLevel.class));
        dao.insertProfileLevels(Collections.singletonList(level));
        // from_rating is kept as text and read back as 4.5.
        assertEquals("4.5", dao.getProfileLevels().blockingGet().get(0).getProfileLevel().getFromRating());

        // Each table is cleared by its own delete call, and the check below covers all four.
        dao.deleteAllProfileLevels();
        dao.deleteAllBankCards();
        dao.deleteAllCars();
        dao.deleteProfile();
        assertTrue(dao.getProfile().blockingGet().isEmpty() && dao.getAllCars().blockingGet().isEmpty()
                && dao.getAllBankCards().blockingGet().isEmpty() && dao.getProfileLevels().blockingGet().isEmpty());
    }

    @Test
    public void scannedProductsAreFoundWithEveryRowOfTheSameName() {
        // Scanned amounts are BigDecimal, so this database also gets the converter.
        ScannerProductDao dao = db(ScannerProductDatabase.class, true).mScannerProductDao();
        // p1 and p2 share the name Молоко and shop 101; p3 is Хлеб in shop 102.
        dao.insert(Arrays.asList(scanned("p1", "Молоко", "b1", "101"), scanned("p2", "Молоко", "b2", "101"),
                scanned("p3", "Хлеб", "b3", "102")));
        // Finding p1 returns every row with its name, so both Молоко rows.
        assertEquals(2, dao.findByProductId("p1").blockingGet().size());
        // A lookup by barcode b2 likewise returns both same-named rows, with b1 first.
        assertEquals("b1", dao.findByProductBarcode("b2").blockingGet().get(0).getBarcode());
        assertTrue(dao.findByProductBarcode("b9").blockingGet().isEmpty());
        // Index 1 is expected to be Хлеб even though p3 was passed first, so the rows are not
        // returned in the order of the given ids.
        assertEquals("Хлеб", dao.findByProductIds(Arrays.asList("p3", "p1")).get(1).getName());

        // Only the b1 row takes the new amount; b2 keeps the 1 the helper set.
        dao.updateAmountByBarcode("b1", new BigDecimal("0.532").toString());
        List<ScannerProductEntity> milk = dao.findByProductId("p1").blockingGet();
        assertEquals(new BigDecimal("0.532"), milk.get(0).getAmountInCart());
        assertEquals(BigDecimal.ONE, milk.get(1).getAmountInCart());
        // Marking b1 and b2 as sent leaves p3 as the only unsent row.
        dao.updateSendByBarcode(Arrays.asList("b1", "b2"), 1);
        assertEquals("p3", dao.getUnsend().blockingGet().get(0).getProductId());
        assertEquals(1, dao.getUnsend().blockingGet().size());

        // Removing shop 102 drops p3 and removing barcode b1 drops p1. Shop 101 then holds only
        // p2, until p2 is removed by product id.
        dao.removeAllByShopId("102");
        dao.removeProductByBarcode("b1");
        assertEquals(1, dao.getAllByShopId("101").blockingGet().size());
        dao.removeByProductId("p2");
        assertFalse(dao.isNotEmpty().blockingGet());
    }

    @Test
    public void searchKeepsOneRowPerText() {
        SearchDao dao = db(SearchDatabase.class, false).getSearchDao();
        dao.insert(search("молоко", 1));
        // A second insert of the same text replaces the first, keeping the later call time of 2.
        dao.insert(search("молоко", 2));
        List<SearchEntity> all = dao.getAll().blockingGet();
        assertEquals(1, all.size());
        assertEquals(2, all.get(0).getLastCallTime());
        // deleteAll returns the number of rows it removed: 1, then 0 on an empty table.
        assertEquals(1, dao.deleteAll());
        assertEquals(0, dao.deleteAll());
    }

    @Test
    public void addressesAreReplacedById() {
        AddressesDatabase db = db(AddressesDatabase.class, false);
        AddressesEntity entity = new AddressesEntity();
        entity.setId(1);
        entity.setShipmentAddresses(GSON.fromJson("{\"favorites\":[{\"id\":\"101\"}],\"other\":[]}", ShipmentAddresses.class));
        // The shipment addresses are stored whole under id 1, so the second insert replaces the
        // first.
        db.addressesDao().insert(entity);
        db.addressesDao().insert(entity);
        List<AddressesEntity> rows = db.addressesDao().getAddresses().blockingGet();
        assertEquals(1, rows.size());
        assertEquals("101", rows.get(0).getShipmentAddresses().getFavorites().get(0).getId());
        db.addressesDao().deleteAll();
        assertTrue(db.addressesDao().getAddresses().blockingGet().isEmpty());
    }

    @Test
    public void kvSettingsRowIsFoundByTypeAndAnyOrItsIdentifier() {
        KVSettingsDao dao = db(KVSettingsDatabase.class, false).getKVSettingsDao();
        // Subscribed before any row exists. A null identifier matches any identifier of type aid,
        // and the values are checked later by polling.
        TestSubscriber<KVSettingsEntity> changes = dao.subscribeChanges("aid", null).test();
        dao.insert(kvRow("android-1", "1"));
        // The null identifier finds the aid row whatever its identifier. A different identifier or
        // a different type gives null.
        assertEquals("android-1", dao.getKvSettingsNow("aid", null).getIdentifier());
        assertEquals("1", dao.getKvSettingsNow("aid", "android-1").getKeyValue().get("city_id").getValue());
        assertNull(dao.getKvSettingsNow("aid", "android-2"));
        assertNull(dao.getKvSettingsNow("user_id", null));

        // The change stream emits asynchronously, so its latest value is polled.
        waitUntil("the row", () -> "1".equals(lastCity(changes)));
        // Re-inserting android-1 with city 2 replaces the row, and the stream emits the changed
        // row.
        dao.insert(kvRow("android-1", "2"));
        waitUntil("the changed row", () -> "2".equals(lastCity(changes)));
        changes.dispose();
    }

    @Test
    public void chatHistoryIsOneRowPerOrder() {
        ChatDao dao = db(ChatDatabase.class, false).getChatDao();
        // Chat history is stored per order id 5. The second insert, holding one message, replaces
        // the empty history.
        dao.insert(ChatEntity.createEntity(5L, GSON.fromJson("{\"dialogId\":5,\"messages\":[]}", NoticeDialogHistory.class)));
        dao.insert(ChatEntity.createEntity(5L, GSON.fromJson(
                "{\"dialogId\":5,\"messages\":[{\"messageId\":1,\"dialogId\":5,\"text\":\"Здравствуйте\"}]}",
                NoticeDialogHistory.class)));
        assertEquals("Здравствуйте", dao.getChatEntity(5L).getDialogHistory().getMessages().get(0).getText());
        // An order id with no history gives null.
        assertNull(dao.getChatEntity(6L));
    }

    /**
     * As DatabaseRepository builds it, in memory; the queries run on the test's thread.
     */
    private <T extends RoomDatabase> T db(Class<T> cls, boolean decimals) {
        // allowMainThreadQueries lets the DAO calls and blockingGet run on the test's thread. Each
        // call builds a new, empty in-memory database.
        RoomDatabase.Builder<T> builder = Room.inMemoryDatabaseBuilder(app(), cls).allowMainThreadQueries();
        // Callers pass true only for the cart, order and scanned-product databases, whose entities
        // hold BigDecimal values.
        if (decimals) {
            builder.addTypeConverter(new BigDecimalConverter());
        }
        T db = builder.fallbackToDestructiveMigration().build();
        // Recorded so that close() shuts this database after the test.
        mOpened.add(db);
        return db;
    }

    private static CartEntity cartRow(String productId, String amount, String cartId) {
        CartEntity entity = new CartEntity();
        entity.setProductId(productId);
        entity.setAmount(new BigDecimal(amount));
        // A null cartId leaves the row without a server cart id, as row 1001 starts out.
        entity.setCartId(cartId);
        return entity;
    }

    private static CategoryEntity category(String id, String parentId, String name) {
        CategoryEntity entity = new CategoryEntity();
        entity.setCategoryId(id);
        entity.setParentCategoryId(parentId);
        entity.setNameCategory(name);
        // Every category gets the same image, whose small url is small.
        entity.setMainImage(GSON.fromJson("{\"small\":{\"url\":\"small\"}}",
                shop.tornado.base.api.entities.pojo.image.RestMapImage.class));
        return entity;
    }

    private static List<String> names(List<CategoryEntity> entities) {
        List<String> names = new ArrayList<>();
        for (CategoryEntity entity : entities) {
            names.add(entity.getNameCategory());
        }
        return names;
    }

    private static FavoriteEntity favorite(String productId, long favoriteId) {
        FavoriteEntity entity = new FavoriteEntity();
        entity.setProductId(productId);
        entity.setFavoriteId(favoriteId);
        return entity;
    }

    private static OrderEntity order(String id, String status) {
        OrderEntity entity = new OrderEntity();
        entity.setOrderId(id);
        // The status type is spliced directly into the JSON text. Shipping and total are the same
        // for every order.
        entity.setStatus(GSON.fromJson("{\"type\":\"" + status + "\"}", OrderStatus.class));
        entity.setShipping(GSON.fromJson("{\"id\":2,\"name\":\"Самовывоз\",\"cost\":0}", OrderShipping.class));
        entity.setTotal(new BigDecimal("1234.50"));
        return entity;
    }

    private static CarEntity car(String id) {
        CarEntity entity = new CarEntity();
        entity.setCarId(id);
        entity.setCar(GSON.fromJson("{\"id\":\"" + id + "\",\"number\":\"А001АА\"}", Car.class));
        return entity;
    }

    private static BankCardEntity card(String id, String number) {
        BankCardEntity entity = new BankCardEntity();
        entity.setBankCardId(id);
        // The id and number are spliced into the JSON, so the card's own id matches the entity's
        // bank card id.
        entity.setBankCard(GSON.fromJson("{\"id\":\"" + id + "\",\"number\":\"" + number + "\"}", BankCard.class));
        return entity;
    }

    private static ScannerProductEntity scanned(String productId, String name, String barcode, String shopId) {
        ScannerProductEntity entity = new ScannerProductEntity();
        entity.setProductId(productId);
        entity.setName(name);
        entity.setBarcode(barcode);
        entity.setShopId(shopId);
        // Every scanned row starts with amount 1, which the amount checks rely on.
        entity.setAmountInCart(BigDecimal.ONE);
        return entity;
    }

    private static SearchEntity search(String text, long time) {
        SearchEntity entity = new SearchEntity();
        entity.setText(text);
        entity.setLastCallTime(time);
        return entity;
    }

    private static String lastCity(TestSubscriber<KVSettingsEntity> changes) {
        // Returns the city_id of the latest emitted row, or null before the first emission.
        return changes.valueCount() == 0 ? null
                : changes.values().get(changes.valueCount() - 1).getKeyValue().get("city_id").getValue();
    }

    private static KVSettingsEntity kvRow(String identifier, String city) {
        KeyValue value = new KeyValue();
        value.setParam("city_id");
        value.setValue(city);
        Map<String, KeyValue> values = new HashMap<>();
        values.put("city_id", value);
        // Every row is of type aid and holds a single city_id pair.
        KVSettingsEntity entity = new KVSettingsEntity("aid");
        entity.setIdentifier(identifier);
        entity.setKeyValue(values);
        return entity;
    }
}
