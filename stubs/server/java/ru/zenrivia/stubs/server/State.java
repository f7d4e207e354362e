// Part of the replacement of the shop's servers, which can't be had here (stubs/server; see StoreServer).
package ru.zenrivia.stubs.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.ZoneId;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * In-memory state of the stub shop server: reference data read from the class-path resource
 * seed.json and everything the app changes (users, sessions, carts, orders...). Every handler runs
 * under the lock of this object.
 */
final class State {

    static final Gson SEED_GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    final SecureRandom random = new SecureRandom();
    private final AtomicLong mIds = new AtomicLong(1000);

    /* reference data (seed) *********************************************************************/
    Seed seed;
    ZoneId zone;
    final Map<String, City> cities = new LinkedHashMap<>();
    final Map<String, Store> stores = new LinkedHashMap<>();
    final List<Category> topCategories = new ArrayList<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, Feature> features = new LinkedHashMap<>();
    final Map<String, Label> labels = new LinkedHashMap<>();
    final Map<String, Promotion> promotions = new LinkedHashMap<>();
    final Map<String, LoyaltyCard> loyaltyCardPool = new LinkedHashMap<>();

    /* changing state ****************************************************************************/
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> authTokens = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Cart> carts = new HashMap<>();
    final Map<String, ScanCart> scanCarts = new HashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<String, Review> reviews = new LinkedHashMap<>();
    final Map<String, Map<String, JsonObject>> kv = new HashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** phone → last SMS code generated for it (kept after use, for /stub/sms). */
    final Map<String, SmsCode> smsLog = new HashMap<>();
    final Map<String, Deque<Long>> phoneRequests = new HashMap<>();
    final Map<String, Captcha> captchas = new LinkedHashMap<>();
    final Map<String, PayToken> payTokens = new HashMap<>();
    final Map<String, Receipt> receipts = new HashMap<>();
    final ChatStore chat = new ChatStore();
    long nextOrderId = 10001;

    /** Tunables a test may change through POST /stub/config. */
    int captchaAfter;
    int captchaWindowSeconds;
    int smsResendSeconds;
    int smsAttempts;
    int longPollMillis;

    State() {
        load();
    }

    /** (Re)loads seed.json from the class path and drops every change. */
    void load() {
        JsonObject raw;
        try (InputStream in = State.class.getClassLoader().getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            raw = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        seed = SEED_GSON.fromJson(raw, Seed.class);
        zone = ZoneId.of(seed.timezone);
        for (Map<?, ?> m : List.of(cities, stores, categories, products, features, labels, promotions,
                loyaltyCardPool, users, authTokens, sessions, carts, scanCarts, orders, reviews, kv, smsCodes, smsLog,
                phoneRequests, captchas, payTokens, receipts)) {
            m.clear();
        }
        topCategories.clear();
        chat.clear();
        mIds.set(1000);
        nextOrderId = 10001;
        captchaAfter = seed.captchaAfter;
        captchaWindowSeconds = seed.captchaWindowSeconds;
        smsResendSeconds = seed.smsResendSeconds;
        smsAttempts = seed.smsAttempts;
        longPollMillis = seed.longPollMillis;

        for (City c : seed.cities) cities.put(c.id, c);
        for (Store s : seed.stores) stores.put(s.id, s);
        for (Category c : seed.categories) {
            topCategories.add(c);
            index(c, null);
        }
        for (Feature f : seed.features) features.put(f.id, f);
        for (Label l : seed.labels) labels.put(l.id, l);
        for (Product p : seed.products) products.put(p.id, p);
        for (Promotion p : seed.promotions) promotions.put(p.id, p);
        for (LoyaltyCard c : seed.loyaltyCards) loyaltyCardPool.put(c.barcode, c.copy());
        for (SeedUser su : seed.users) {
            User u = new User(su.id, su.phone);
            u.password = su.password;
            u.firstname = su.firstname;
            u.lastname = su.lastname;
            u.secondName = su.secondName;
            u.gender = su.gender;
            u.birthday = su.birthday;
            u.email = su.email;
            u.subtype = su.subtype;
            u.rating = su.rating;
            u.balance = su.balance == null ? BigDecimal.ZERO : su.balance;
            if (su.token != null) authTokens.put(su.token, u.id);
            for (SeedCard sc : su.cards) {
                Card card = Card.create(newId(), sc.number, sc.validThru, sc.owner);
                u.cards.put(card.id, card);
                if (sc.isDefault) u.defaultCardId = card.id;
            }
            for (Address a : su.addresses) {
                a.id = newId();
                u.addresses.put(a.id, a);
                if (u.defaultAddressId == null) u.defaultAddressId = a.id;
            }
            for (Car c : su.cars) {
                c.id = newId();
                u.cars.put(c.id, c);
                if (u.defaultCarId == null) u.defaultCarId = c.id;
            }
            for (String barcode : su.loyaltyCards) {
                LoyaltyCard lc = loyaltyCardPool.get(barcode);
                if (lc != null) {
                    lc.ownerId = u.id;
                    u.balance = u.balance.add(lc.balance);
                    lc.balance = BigDecimal.ZERO;
                }
            }
            u.favoriteStores.addAll(su.favoriteStores);
            users.put(u.id, u);
        }
        for (SeedReview sr : seed.reviews) {
            Review r = new Review();
            r.id = newId();
            r.objectType = sr.objectType;
            r.objectId = sr.objectId;
            r.userId = sr.userId;
            r.name = users.get(sr.userId).displayName();
            r.message = sr.message;
            r.rating = sr.rating;
            r.timestamp = System.currentTimeMillis() / 1000 - sr.daysAgo * 86400L;
            reviews.put(r.id, r);
        }
    }

    private void index(Category c, Category parent) {
        c.parent = parent;
        categories.put(c.id, c);
        for (Category sub : c.subcategories) index(sub, c);
    }

    String newId() {
        return String.valueOf(mIds.incrementAndGet());
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String randomToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    Product product(String id) {
        Product p = id == null ? null : products.get(id);
        if (p == null) throw Http.ApiError.notFound("Товар не найден");
        return p;
    }

    Store store(String id) {
        Store s = id == null ? null : stores.get(id);
        if (s == null) throw Http.ApiError.notFound("Магазин не найден");
        return s;
    }

    /** The category and all categories below it. */
    Set<String> categoryTree(String id) {
        Set<String> ids = new LinkedHashSet<>();
        Category c = categories.get(id);
        if (c != null) collect(c, ids);
        return ids;
    }

    private void collect(Category c, Set<String> ids) {
        ids.add(c.id);
        for (Category s : c.subcategories) collect(s, ids);
    }

    /** Cart key of the caller: the user when signed in, else the anonymous session. */
    static String ownerKey(Http.Req r) {
        if (r.user != null) return "u:" + r.user.id;
        if (r.session != null) return "s:" + r.session.token;
        return null;
    }

    Cart cart(String ownerKey) {
        return carts.computeIfAbsent(ownerKey, k -> new Cart());
    }

    /* seed shapes *******************************************************************************/

    static final class Seed {
        String timezone = "Europe/Moscow";
        int smsCodeLength = 4;
        int smsResendSeconds = 60;
        int smsAttempts = 5;
        int captchaAfter = 3;
        int captchaWindowSeconds = 600;
        int longPollMillis = 20000;
        int calendarDays = 14;
        BigDecimal holdPercent = new BigDecimal("10");
        List<String> weightBarcodePrefixes = new ArrayList<>();
        List<City> cities = new ArrayList<>();
        List<Store> stores = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Feature> features = new ArrayList<>();
        List<Label> labels = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Promotion> promotions = new ArrayList<>();
        List<LoyaltyCard> loyaltyCards = new ArrayList<>();
        List<SeedUser> users = new ArrayList<>();
        List<SeedReview> reviews = new ArrayList<>();
        List<JsonObject> paymentMethods = new ArrayList<>();
        List<JsonObject> banners = new ArrayList<>();
        JsonArray stories = new JsonArray();
        List<JsonObject> mainScreen = new ArrayList<>();
        JsonArray menu = new JsonArray();
        JsonArray faq = new JsonArray();
        JsonArray carColors = new JsonArray();
        List<JsonObject> carModels = new ArrayList<>();
        JsonArray carRegions = new JsonArray();
        List<Level> levels = new ArrayList<>();
        /** Addresses the geocoder knows by their point (the map's place list). */
        List<Place> places = new ArrayList<>();
        JsonObject commonSettings = new JsonObject();
    }

    static final class Place {
        String address;
        double lat;
        double lon;
    }

    static final class City {
        String id;
        String name;
        String stateCode;
        double lat;
        double lon;
        float zoom;
        Delivery delivery;
    }

    /** Delivery service of a city: zone around the city centre, slots, price. */
    static final class Delivery {
        double radiusKm;
        String from;
        String to;
        int slotHours = 2;
        int capacity = 5;
        BigDecimal cost;
        BigDecimal freeFrom;
        String storeId;
    }

    static final class Store {
        String id;
        String cityId;
        String name;
        String address;
        String phone;
        String latitude;
        String longitude;
        String description;
        String comment;
        long collectTime;
        String pickupIsCar = "0";
        String pickupIsParking = "0";
        String pickupIsBicycleParking = "0";
        String pickupIsBusStops = "0";
        String pickupIsWifi = "0";
        String pickupIsFood = "0";
        /** {"mon-fri":[{"from":"08:00","to":"22:00"}], ...}: weekday keys mon..sun, ranges with "-". */
        JsonObject timetable;
        int slotHours = 2;
        int slotCapacity = 5;
        boolean pickup = true;
        boolean scango;
        /** Scan&Go orders of this store wait for the exit scan (status M) after payment. */
        boolean scangoExitCheck;

        double lat() {
            return Double.parseDouble(latitude);
        }

        double lon() {
            return Double.parseDouble(longitude);
        }
    }

    static final class Category {
        String id;
        String name;
        String image;
        List<Category> subcategories = new ArrayList<>();
        transient Category parent;
    }

    static final class Feature {
        String id;
        String name;
        List<Variant> variants = new ArrayList<>();

        Variant variant(String id) {
            for (Variant v : variants) if (v.id.equals(id)) return v;
            return null;
        }
    }

    static final class Variant {
        String id;
        String name;
        int position;
    }

    static final class Label {
        String id;
        String name;
        String text;
        String colorText;
        String background;
        String icon;
    }

    static final class Tier {
        BigDecimal from;
        BigDecimal percent;
        BigDecimal fixPrice;
    }

    static final class Product {
        String id;
        String categoryId;
        String name;
        String externalName;
        String unit = "шт";
        /** "weight" for weighed goods (price per kg, fractional amounts). */
        String type;
        String sku;
        String description;
        String composition;
        /** Item code inside weight barcodes (5 digits). */
        String plu;
        BigDecimal price;
        BigDecimal oldPrice;
        BigDecimal qtyStep = BigDecimal.ONE;
        BigDecimal minQty = BigDecimal.ONE;
        BigDecimal maxQty;
        BigDecimal weight;
        BigDecimal avgWeightOne;
        BigDecimal countInPack;
        List<Tier> qtyDiscounts = new ArrayList<>();
        List<String> barcodes = new ArrayList<>();
        /** feature id → variant id. */
        Map<String, String> features = new LinkedHashMap<>();
        List<String> labels = new ArrayList<>();
        /** store id → amount in stock. */
        Map<String, BigDecimal> stock = new LinkedHashMap<>();
        List<Integer> allowShipments = new ArrayList<>(List.of(10, 11, 14));
        int popularity;
        /** "A" on sale; any other status shows the card without the cart. */
        String status = "A";
        boolean discussionEnabled = true;
        boolean alco;
        JsonObject nutrition;
        JsonArray specifications;
        List<String> similar = new ArrayList<>();

        boolean isWeight() {
            return "weight".equals(type);
        }

        boolean onSale() {
            return oldPrice != null && oldPrice.compareTo(price) > 0;
        }

        BigDecimal stockAt(String storeId) {
            BigDecimal s = stock.get(storeId);
            return s == null ? BigDecimal.ZERO : s;
        }

        BigDecimal totalStock() {
            BigDecimal t = BigDecimal.ZERO;
            for (BigDecimal s : stock.values()) t = t.add(s);
            return t;
        }
    }

    /**
     * A promotion applied by coupon code. kind: "percent" (value % off the goods it covers),
     * "fixed" (value off the cart), "free_shipping" or "certificate" (a gift certificate: its
     * items come into the cart as lines of their own, and it pays for them).
     */
    static final class Promotion {
        String id;
        String couponCode;
        String name;
        String shortDescription;
        String description;
        String kind;
        BigDecimal value = BigDecimal.ZERO;
        BigDecimal minSubtotal;
        List<String> categoryIds = new ArrayList<>();
        /** Goods of a gift certificate: product id → amount. */
        Map<String, BigDecimal> items = new LinkedHashMap<>();
    }

    static final class Level {
        String keycode;
        String name;
        String description;
        String shortDescription;
        String fromRating;
        BigDecimal rewardPercent;
    }

    static final class SeedUser {
        String id;
        String phone;
        String password;
        String token;
        String firstname;
        String lastname;
        String secondName;
        int gender;
        String birthday;
        String email;
        String subtype;
        double rating = 4.0;
        BigDecimal balance;
        List<SeedCard> cards = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<Car> cars = new ArrayList<>();
        List<String> loyaltyCards = new ArrayList<>();
        List<String> favoriteStores = new ArrayList<>();
    }

    static final class SeedReview {
        String objectType;
        String objectId;
        String userId;
        String message;
        double rating;
        int daysAgo;
    }

    static final class SeedCard {
        String number;
        String validThru;
        String owner;
        boolean isDefault;
    }

    /* changing state shapes *********************************************************************/

    static final class User {
        final String id;
        final String phone;
        String password;
        String firstname;
        String lastname;
        String secondName;
        int gender;
        String birthday;
        String email;
        String subtype;
        double rating = 4.0;
        BigDecimal balance = BigDecimal.ZERO;
        byte[] avatar;
        String avatarType;
        int avatarVersion;
        long lastLogin;
        JsonObject appInfo;
        String defaultCardId;
        String defaultAddressId;
        String defaultCarId;
        final Map<String, Card> cards = new LinkedHashMap<>();
        final Map<String, Address> addresses = new LinkedHashMap<>();
        final Map<String, Car> cars = new LinkedHashMap<>();
        final List<String> favoriteStores = new ArrayList<>();
        /** favorite id → product id. */
        final Map<Long, String> favorites = new LinkedHashMap<>();
        final Map<String, Template> templates = new LinkedHashMap<>();
        final Set<String> loyaltyTokens = new LinkedHashSet<>();

        User(String id, String phone) {
            this.id = id;
            this.phone = phone;
        }

        String displayName() {
            if (firstname == null || firstname.isEmpty()) return "Покупатель";
            return lastname == null || lastname.isEmpty() ? firstname : firstname + " " + lastname.charAt(0) + ".";
        }

        Card card(String cardId) {
            Card c = cardId == null ? null : cards.get(cardId);
            if (c == null) throw Http.ApiError.code(2006, "Укажите банковскую карту");
            return c;
        }
    }

    static final class Card {
        String id;
        String type;
        String pan;
        String number;
        /** yyyyMM, the form the app's DateUtils.getDateValid reads. */
        String validThru;
        String owner;
        String bankName;

        /** validThru is "MM/YY" as the app and the card page send it. */
        static Card create(String id, String pan, String validThru, String owner) {
            Card c = new Card();
            c.id = id;
            c.pan = pan;
            c.number = pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
            c.type = pan.startsWith("4") ? "visa" : pan.startsWith("5") ? "mastercard" : "mir";
            String[] mmyy = validThru.split("/");
            c.validThru = "20" + mmyy[1].trim() + mmyy[0].trim();
            c.owner = owner;
            c.bankName = pan.startsWith("4") ? "Тестовый банк" : "Стаб-банк";
            return c;
        }

        /** Card numbers ending in 0002 are declined, like a payment gateway's test cards. */
        boolean declines() {
            return pan.endsWith("0002");
        }
    }

    static final class Address {
        String id;
        String countryId = "RU";
        String stateId;
        String country = "Россия";
        String city;
        String address;
        String originalAddress;
        String comment;
        String porch;
        String floor;
        String flat;
        double lat;
        double lon;
    }

    static final class Car {
        String id;
        String modelId;
        String number;
        String color;
        String regionId;
    }

    static final class LoyaltyCard {
        String barcode;
        String name = "Карта лояльности";
        boolean blocked;
        BigDecimal balance = BigDecimal.ZERO;
        String ownerId;

        LoyaltyCard copy() {
            LoyaltyCard c = new LoyaltyCard();
            c.barcode = barcode;
            c.name = name;
            c.blocked = blocked;
            c.balance = balance;
            return c;
        }
    }

    static final class Session {
        final String token;
        /** Set while the session is signed in (its cart was moved to this user at login). */
        String userId;

        Session(String token) {
            this.token = token;
        }
    }

    static final class Cart {
        final Map<String, CartLine> lines = new LinkedHashMap<>();
        final Set<String> promotionIds = new LinkedHashSet<>();

        CartLine lineOf(String productId) {
            for (CartLine l : lines.values()) if (l.productId.equals(productId) && l.certificate == null) return l;
            return null;
        }
    }

    static final class CartLine {
        String cartId;
        String productId;
        BigDecimal amount;
        boolean byCount;
        /** Coupon code of the gift certificate that brought the line; null for goods put in by the buyer. */
        String certificate;
    }

    /** Scan&Go cart of one owner in one store; lines are keyed by cart id, one per barcode. */
    static final class ScanCart {
        final Map<String, ScanLine> lines = new LinkedHashMap<>();

        ScanLine lineOf(String barcode) {
            for (ScanLine l : lines.values()) if (l.barcode.equals(barcode)) return l;
            return null;
        }
    }

    static final class ScanLine {
        String cartId;
        String barcode;
        String productId;
        BigDecimal amount;
        /** Weight read from a weight barcode, null for piece barcodes. */
        BigDecimal amountInBarcode;
        String guid;
    }

    static final class Template {
        String id;
        String name;
        long created;
        /** product id → amount. */
        final Map<String, BigDecimal> items = new LinkedHashMap<>();
    }

    static final class Review {
        String id;
        String objectType;
        String objectId;
        String userId;
        String name;
        String message;
        double rating;
        long timestamp;
    }

    static final class SmsCode {
        String code;
        long sentAt;
        int attempts;
    }

    static final class Captcha {
        String cid;
        String answer;
        long created;
    }

    /** A pending web payment page: card binding (orderId null) or online payment of an order. */
    static final class PayToken {
        String token;
        String userId;
        Long orderId;
        boolean saveCard;
    }

    static final class Receipt {
        String id;
        long orderId;
        long timestamp;
        String kind;
        String uuid;
        String html;
    }

    static final class Order {
        long id;
        String userId;
        int shippingId;
        String storeId;
        Address address;
        String date;
        String timeFrom;
        String timeTo;
        String phone;
        String cardId;
        String selectCardId;
        int paymentId;
        boolean paid;
        String status;
        /** Status log: the statuses in order and when (seconds) each was set. */
        final List<Long> logTimes = new ArrayList<>();
        final List<String> logStatuses = new ArrayList<>();
        boolean userReady;
        String carId;
        BigDecimal autoPostPay;
        final List<OrderLine> lines = new ArrayList<>();
        final List<ScanLine> scanLines = new ArrayList<>();
        final List<String> promotionIds = new ArrayList<>();
        BigDecimal subtotal = BigDecimal.ZERO;
        BigDecimal strikeTotal = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        BigDecimal shippingCost = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal frozen = BigDecimal.ZERO;
        BigDecimal loyaltyInUse = BigDecimal.ZERO;
        BigDecimal reward = BigDecimal.ZERO;
        boolean rewardCredited;
        boolean hidden;
        long created;
        final List<String> receiptIds = new ArrayList<>();
        String checkCode;
        String guidCheck;
        boolean certificateUsed;
        String reviewId;
        /* simulated courier: route points, current step and tag */
        double[][] route;
        int courierStep;
        int courierTag;
        double courierLat;
        double courierLon;
        String courierUserId;

        void setStatus(String s, long now) {
            status = s;
            logTimes.add(now);
            logStatuses.add(s);
        }
    }

    static final class OrderLine {
        String productId;
        BigDecimal amount;
        BigDecimal price;
        BigDecimal oldPrice;
        BigDecimal subtotal;
        String certificate;
    }

    /** Shared helper for request throttling windows. */
    static Deque<Long> window(Map<String, Deque<Long>> map, String key, long now, long windowMillis) {
        Deque<Long> d = map.computeIfAbsent(key, k -> new ArrayDeque<>());
        while (!d.isEmpty() && now - d.peekFirst() > windowMillis) d.pollFirst();
        return d;
    }
}
