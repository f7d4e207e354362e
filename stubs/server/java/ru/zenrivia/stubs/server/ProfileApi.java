// Part of the replacement of the shop's servers, which can't be had here (stubs/server; see StoreServer).
package ru.zenrivia.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static ru.zenrivia.stubs.server.Http.obj;
import static ru.zenrivia.stubs.server.Http.str;

/**
 * Profile (data, password, avatar, defaults), delivery addresses, pickup stores and favourite
 * ones, cars, bank cards, loyalty (card, tokens) and the key-value settings of the three scopes.
 */
final class ProfileApi {

    private static final String V5 = "/api/5.0";

    private final State mState;

    ProfileApi(State state) {
        mState = state;
    }

    void routes(StoreServer.Router r) {
        r.add("GET", V5 + "/profile", this::profile);
        r.add("PUT", V5 + "/profile", this::updateProfile);
        r.add("GET", V5 + "/profile/settings", req -> settings(req.needUser()));
        r.add("PUT", V5 + "/profile/settings", this::updateSettings);
        r.add("POST", V5 + "/profile/avatar", this::avatar);
        r.add("GET", V5 + "/profile/cars", this::cars);
        r.add("POST", V5 + "/profile/cars", req -> saveCar(req, new State.Car()));
        r.add("PUT", V5 + "/profile/cars/{id}", req -> saveCar(req, car(req)));
        r.add("DELETE", V5 + "/profile/cars/{id}", this::deleteCar);
        r.add("GET", V5 + "/profile/shipping_address", this::addresses);
        r.add("POST", V5 + "/profile/shipping_address", req -> saveAddress(req, null));
        r.add("PUT", V5 + "/profile/shipping_address/{id}", req -> saveAddress(req, address(req)));
        r.add("DELETE", V5 + "/profile/shipping_address/{id}", this::deleteAddress);
        r.add("GET", V5 + "/profile/cards", this::cards);
        r.add("POST", V5 + "/profile/cards", this::addCard);
        r.add("DELETE", V5 + "/profile/cards/{id}", this::deleteCard);
        r.add("GET", V5 + "/pickup", this::pickup);
        r.add("POST", V5 + "/pickup/favorites", this::addFavoriteStore);
        r.add("DELETE", V5 + "/pickup/favorites/{id}", this::deleteFavoriteStore);
        r.add("GET", V5 + "/loyalty", req -> new Views(mState, req).loyalty(req.needUser()));
        r.add("GET", V5 + "/loyalty/cards", req -> new Views(mState, req).loyalty(req.needUser()).get("cards"));
        r.add("POST", V5 + "/loyalty/tokens", this::loyaltyTokens);
        r.add("POST", V5 + "/loyalty/cards", this::addLoyaltyCard);
        r.add("GET", V5 + "/kv_settings", this::kvGet);
        r.add("PUT", V5 + "/kv_settings", this::kvPut);
        r.add("DELETE", V5 + "/kv_settings", this::kvDelete);
    }

    /* profile ************************************************************************************/

    /** Profile; app_info is always an object (the app reads it without a null check). */
    private Object profile(Http.Req req) {
        State.User u = req.needUser();
        Views v = new Views(mState, req);
        String avatar = u.avatar == null ? null : req.baseUrl + "/img/avatar/" + u.id + "-" + u.avatarVersion + ".jpg";
        return obj("user_id", u.id, "firstname", u.firstname, "lastname", u.lastname, "second_name", u.secondName,
                "gender", u.gender, "phone", u.phone, "birthday", u.birthday, "email", u.email,
                "have_password", u.password != null, "avatar", avatar, "loyalty", v.loyalty(u),
                "last_login", u.lastLogin, "app_info", u.appInfo == null ? new JsonObject() : u.appInfo,
                "subtype", u.subtype, "rating", u.rating, "banned", "N", "checked_user", u.firstname != null);
    }

    /** PUT profile/ with RegistrationRequest; a password equal to the current one is 130. */
    private Object updateProfile(Http.Req req) {
        State.User u = req.needUser();
        JsonObject b = req.json();
        String password = str(b, "password");
        if (password != null) {
            if (password.equals(u.password)) throw Http.ApiError.code(130, "Этот пароль уже установлен. Укажите другой");
            if (password.length() < 6) throw Http.ApiError.bad("Пароль должен быть не короче 6 символов");
        }
        String email = str(b, "email");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Http.ApiError.bad("Некорректный email");
        if (b.has("firstname")) u.firstname = str(b, "firstname");
        if (b.has("lastname")) u.lastname = str(b, "lastname");
        if (b.has("second_name")) u.secondName = str(b, "second_name");
        if (b.has("gender")) u.gender = Http.integer(b, "gender");
        if (b.has("birthday")) u.birthday = str(b, "birthday");
        if (b.has("email")) u.email = email;
        if (password != null) u.password = password;
        return null;
    }

    /** Settings mirrors SettingsRequest: {default_shipping_address_id, default_card_id, default_car_id}. */
    private JsonObject settings(State.User u) {
        return obj("default_shipping_address_id", u.defaultAddressId, "default_card_id", u.defaultCardId,
                "default_car_id", u.defaultCarId);
    }

    private Object updateSettings(Http.Req req) {
        State.User u = req.needUser();
        JsonObject b = req.json();
        String address = str(b, "default_shipping_address_id");
        String card = str(b, "default_card_id");
        String car = str(b, "default_car_id");
        if (address != null && !u.addresses.containsKey(address)) throw Http.ApiError.notFound("Адрес не найден");
        if (card != null && !u.cards.containsKey(card)) throw Http.ApiError.notFound("Карта не найдена");
        if (car != null && !u.cars.containsKey(car)) throw Http.ApiError.notFound("Автомобиль не найден");
        if (address != null) u.defaultAddressId = address;
        if (card != null) u.defaultCardId = card;
        if (car != null) u.defaultCarId = car;
        return null;
    }

    /** POST profile/avatar: multipart part "avatar" holding a JPEG or PNG, else 250. */
    private Object avatar(Http.Req req) {
        State.User u = req.needUser();
        byte[] image = multipartPart(req, "avatar");
        if (image == null) throw Http.ApiError.bad("Нет файла avatar");
        boolean jpeg = image.length > 3 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8;
        boolean png = image.length > 8 && (image[0] & 0xFF) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        if (!jpeg && !png) throw Http.ApiError.code(250, "Неподдерживаемый формат изображения.");
        u.avatar = image;
        u.avatarType = jpeg ? "image/jpeg" : "image/png";
        u.avatarVersion++;
        return null;
    }

    /** The bytes of one part of a multipart/form-data body. */
    static byte[] multipartPart(Http.Req req, String name) {
        String ct = req.contentType;
        int b = ct.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = req.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headersStart = pos + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) return null;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
            if (next < 0) return null;
            if (headers.contains("name=\"" + name + "\"")) {
                byte[] out = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, out, 0, out.length);
                return out;
            }
            pos = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /* cars ***************************************************************************************/

    private State.Car car(Http.Req req) {
        State.Car c = req.needUser().cars.get(req.param("id"));
        if (c == null) throw Http.ApiError.notFound("Автомобиль не найден");
        return c;
    }

    private Object cars(Http.Req req) {
        State.User u = req.needUser();
        Views v = new Views(mState, req);
        JsonArray out = new JsonArray();
        for (State.Car c : u.cars.values()) out.add(v.car(u, c));
        return out;
    }

    /** CarRequest {model_id, number, region_id, color}: model and region must be known. */
    private Object saveCar(Http.Req req, State.Car c) {
        State.User u = req.needUser();
        JsonObject b = req.json();
        String model = str(b, "model_id");
        String region = str(b, "region_id");
        String number = str(b, "number");
        boolean knownModel = false;
        for (JsonObject m : mState.seed.carModels) knownModel |= Http.str(m, "id").equals(model);
        boolean knownRegion = false;
        for (JsonElement e : mState.seed.carRegions) knownRegion |= Http.str(e.getAsJsonObject(), "id").equals(region);
        if (!knownModel) throw Http.ApiError.bad("Выберите марку автомобиля");
        if (!knownRegion) throw Http.ApiError.code(2013, "Указан некорректный номер региона");
        if (number == null) throw Http.ApiError.bad("Укажите номер автомобиля");
        c.modelId = model;
        c.regionId = region;
        c.number = number.toUpperCase();
        c.color = str(b, "color") == null ? "#FFFFFF" : str(b, "color");
        if (c.id == null) {
            c.id = mState.newId();
            u.cars.put(c.id, c);
            if (u.defaultCarId == null) u.defaultCarId = c.id;
        }
        return null;
    }

    private Object deleteCar(Http.Req req) {
        State.User u = req.needUser();
        State.Car c = car(req);
        u.cars.remove(c.id);
        if (c.id.equals(u.defaultCarId)) u.defaultCarId = u.cars.isEmpty() ? null : u.cars.keySet().iterator().next();
        return null;
    }

    /* delivery addresses *************************************************************************/

    private State.Address address(Http.Req req) {
        State.Address a = req.needUser().addresses.get(req.param("id"));
        if (a == null) throw Http.ApiError.notFound("Адрес не найден");
        return a;
    }

    private Object addresses(Http.Req req) {
        State.User u = req.needUser();
        Views v = new Views(mState, req);
        JsonArray out = new JsonArray();
        for (State.Address a : u.addresses.values()) out.add(v.deliveryAddress(u, a));
        return out;
    }

    /**
     * DeliveryAddressRequest. The app sends the point, not the address line: without "address" the
     * line is that of the known place at the point (within 200 m); an update where none is found
     * keeps the old one.
     */
    private Object saveAddress(Http.Req req, State.Address existing) {
        State.User u = req.needUser();
        JsonObject b = req.json();
        State.Address a = existing == null ? new State.Address() : existing;
        String line = str(b, "address") != null ? str(b, "address") : geocode(str(b, "lat"), str(b, "lon"));
        if (existing == null && line == null) throw Http.ApiError.code(2011, "Укажите адрес доставки");
        if (line != null) {
            a.address = line;
            a.originalAddress = a.address;
        }
        if (b.has("city")) a.city = str(b, "city");
        if (b.has("state")) a.stateId = str(b, "state");
        if (b.has("porch")) a.porch = str(b, "porch");
        if (b.has("flat")) a.flat = str(b, "flat");
        if (b.has("floor")) a.floor = str(b, "floor");
        if (b.has("comment")) a.comment = str(b, "comment");
        if (str(b, "lat") != null) a.lat = Http.amount(str(b, "lat")).doubleValue();
        if (str(b, "lon") != null) a.lon = Http.amount(str(b, "lon")).doubleValue();
        if (existing == null) {
            a.id = mState.newId();
            u.addresses.put(a.id, a);
            if (u.defaultAddressId == null) u.defaultAddressId = a.id;
        }
        return null;
    }

    /** The address of the nearest known place within 200 m of the point, or null. */
    private String geocode(String lat, String lon) {
        if (lat == null || lon == null) return null;
        double la = Http.amount(lat).doubleValue();
        double lo = Http.amount(lon).doubleValue();
        State.Place nearest = null;
        for (State.Place p : mState.seed.places) {
            if (Views.distanceKm(la, lo, p.lat, p.lon) <= 0.2
                    && (nearest == null || Views.distanceKm(la, lo, p.lat, p.lon) < Views.distanceKm(la, lo, nearest.lat, nearest.lon))) {
                nearest = p;
            }
        }
        return nearest == null ? null : nearest.address;
    }

    private Object deleteAddress(Http.Req req) {
        State.User u = req.needUser();
        State.Address a = address(req);
        u.addresses.remove(a.id);
        if (a.id.equals(u.defaultAddressId)) {
            u.defaultAddressId = u.addresses.isEmpty() ? null : u.addresses.keySet().iterator().next();
        }
        return null;
    }

    /* bank cards *********************************************************************************/

    private Object cards(Http.Req req) {
        State.User u = req.needUser();
        Views v = new Views(mState, req);
        JsonArray out = new JsonArray();
        for (State.Card c : u.cards.values()) out.add(v.card(u, c));
        return out;
    }

    /**
     * POST profile/cards: without a body {url} of this server's card page (it ends on a URL with
     * payment_notification.return); with BankCardRequest the card is added at once (202 when the
     * number is not valid).
     */
    private Object addCard(Http.Req req) {
        State.User u = req.needUser();
        if (!req.hasBody() || req.json().size() == 0) {
            State.PayToken t = new State.PayToken();
            t.token = mState.randomToken();
            t.userId = u.id;
            t.saveCard = true;
            mState.payTokens.put(t.token, t);
            return obj("url", req.baseUrl + "/pay/card/" + t.token);
        }
        JsonObject b = req.json();
        addCard(mState, u, str(b, "number"), str(b, "valid_thru"), str(b, "owner"), str(b, "cvc"));
        return null;
    }

    /** Validates (Luhn, expiry, CVC) and stores a card; the first card becomes the default. */
    static State.Card addCard(State state, State.User u, String number, String validThru, String owner, String cvc) {
        String pan = number == null ? "" : number.replaceAll("\\D", "");
        if (pan.length() < 13 || pan.length() > 19 || !luhn(pan)) throw Http.ApiError.code(202, "Указан не валидный номер карты");
        if (validThru == null || !validThru.trim().matches("(0[1-9]|1[0-2])/\\d{2}")) {
            throw Http.ApiError.bad("Срок действия карты в виде ММ/ГГ");
        }
        String[] mmyy = validThru.trim().split("/");
        YearMonth expiry = YearMonth.of(2000 + Integer.parseInt(mmyy[1]), Integer.parseInt(mmyy[0]));
        if (expiry.isBefore(YearMonth.now(state.zone))) throw Http.ApiError.bad("Срок действия карты истёк");
        if (cvc == null || !cvc.trim().matches("\\d{3}")) throw Http.ApiError.bad("Неверный CVC");
        for (State.Card c : u.cards.values()) {
            if (c.pan.equals(pan)) return c;
        }
        State.Card card = State.Card.create(state.newId(), pan, validThru.trim(),
                owner == null || owner.isBlank() ? "CARD HOLDER" : owner.trim().toUpperCase());
        u.cards.put(card.id, card);
        if (u.defaultCardId == null) u.defaultCardId = card.id;
        return card;
    }

    static boolean luhn(String pan) {
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int d = pan.charAt(pan.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private Object deleteCard(Http.Req req) {
        State.User u = req.needUser();
        State.Card c = u.cards.remove(req.param("id"));
        if (c == null) throw Http.ApiError.notFound("Карта не найдена");
        if (c.id.equals(u.defaultCardId)) u.defaultCardId = u.cards.isEmpty() ? null : u.cards.keySet().iterator().next();
        return null;
    }

    /* pickup stores ******************************************************************************/

    /**
     * ShipmentAddresses {favorites, other}: pickup stores of the City-Id city (all when unknown),
     * or with only_scango=1 every Scan&Go store; geo[latitude]/geo[longitude] add distances and
     * sort by them; with_time_collect=1 adds collect_time.
     */
    private Object pickup(Http.Req req) {
        boolean scanGo = "1".equals(req.q("only_scango"));
        boolean collect = "1".equals(req.q("with_time_collect"));
        double[] point = null;
        if (req.q("geo[latitude]") != null && req.q("geo[longitude]") != null) {
            point = new double[]{Double.parseDouble(req.q("geo[latitude]")), Double.parseDouble(req.q("geo[longitude]"))};
        }
        String cityId = req.header("City-Id");
        boolean cityKnown = cityId != null && mState.cities.containsKey(cityId);
        List<State.Store> list = new ArrayList<>();
        for (State.Store s : mState.stores.values()) {
            if (scanGo ? !s.scango : !s.pickup) continue;
            if (!scanGo && cityKnown && !cityId.equals(s.cityId)) continue;
            list.add(s);
        }
        if (point != null) {
            double[] p = point;
            list.sort(Comparator.comparingDouble(s -> Views.distanceKm(p[0], p[1], s.lat(), s.lon())));
        }
        Views v = new Views(mState, req);
        JsonArray favorites = new JsonArray();
        JsonArray other = new JsonArray();
        for (State.Store s : list) {
            JsonObject o = v.store(s, collect, point);
            if (req.user != null && req.user.favoriteStores.contains(s.id)) favorites.add(o);
            else other.add(o);
        }
        return obj("favorites", favorites, "other", other);
    }

    private Object addFavoriteStore(Http.Req req) {
        State.User u = req.needUser();
        State.Store s = mState.store(str(req.json(), "pickup_id"));
        if (!u.favoriteStores.contains(s.id)) u.favoriteStores.add(s.id);
        return null;
    }

    private Object deleteFavoriteStore(Http.Req req) {
        State.User u = req.needUser();
        if (!u.favoriteStores.remove(req.param("id"))) throw Http.ApiError.notFound("Магазина нет в избранном");
        return null;
    }

    /* loyalty ************************************************************************************/

    /** LoyaltyTokens {tokens}: count new unique single-use tokens (at most 20) for the device. */
    private Object loyaltyTokens(Http.Req req) {
        State.User u = req.needUser();
        JsonObject b = req.json();
        if (str(b, "device_id") == null) throw Http.ApiError.bad("Не указано устройство");
        Integer count = Http.integer(b, "count");
        int n = Math.max(1, Math.min(20, count == null ? 1 : count));
        List<String> tokens = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String t = "L" + u.id + "-" + mState.randomDigits(12);
            u.loyaltyTokens.add(t);
            tokens.add(t);
        }
        return obj("tokens", tokens);
    }

    /**
     * POST loyalty/cards {barcode}: a plastic card from the seed's pool (EAN-13 with a valid check
     * digit, not blocked, not someone else's) is linked and its balance moves to the user.
     */
    private Object addLoyaltyCard(Http.Req req) {
        State.User u = req.needUser();
        String barcode = str(req.json(), "barcode");
        barcode = barcode == null ? "" : barcode.replaceAll("\\s", "");
        if (!barcode.matches("\\d{13}") || CatalogApi.eanCheckDigit(barcode.substring(0, 12)) != barcode.charAt(12) - '0') {
            throw Http.ApiError.bad("Неверный номер карты");
        }
        State.LoyaltyCard card = mState.loyaltyCardPool.get(barcode);
        if (card == null) throw Http.ApiError.notFound("Карта не найдена");
        if (card.blocked) throw Http.ApiError.bad("Карта заблокирована");
        if (card.ownerId != null && !card.ownerId.equals(u.id)) throw Http.ApiError.bad("Карта уже привязана к другому покупателю");
        card.ownerId = u.id;
        u.balance = u.balance.add(card.balance);
        card.balance = BigDecimal.ZERO;
        return null;
    }

    /* key-value settings *************************************************************************/

    /** Scope key: is_common (read-only app config), aid (device) or user_id (from the auth token). */
    private String kvScope(Http.Req req, boolean write) {
        String by = req.q("by");
        if ("is_common".equals(by)) {
            if (write) throw new Http.ApiError(403, null, "Общие настройки только для чтения");
            return "is_common";
        }
        if ("aid".equals(by)) {
            if (req.q("aid") == null) throw Http.ApiError.bad("Не указан aid");
            return "aid:" + req.q("aid");
        }
        if ("user_id".equals(by)) return "user:" + req.needUser().id;
        throw Http.ApiError.bad("by должен быть is_common, aid или user_id");
    }

    Map<String, JsonObject> kvMap(String scope) {
        return mState.kv.computeIfAbsent(scope, k -> {
            Map<String, JsonObject> m = new LinkedHashMap<>();
            if (k.equals("is_common")) {
                for (Map.Entry<String, JsonElement> e : mState.seed.commonSettings.entrySet()) {
                    m.put(e.getKey(), obj("param", e.getKey(), "value", e.getValue().getAsString(),
                            "send_server", true, "remove_server", false));
                }
            }
            return m;
        });
    }

    /** {"<param>": KeyValue{param, value, send_server, remove_server}}. */
    private Object kvGet(Http.Req req) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonObject> e : kvMap(kvScope(req, false)).entrySet()) out.add(e.getKey(), e.getValue());
        return out;
    }

    private Object kvPut(Http.Req req) {
        Map<String, JsonObject> map = kvMap(kvScope(req, true));
        JsonObject b = req.json();
        String param = str(b, "param");
        if (param == null) throw Http.ApiError.bad("Не указан param");
        map.put(param, obj("param", param, "value", b.has("value") && !b.get("value").isJsonNull() ? b.get("value").getAsString() : null,
                "send_server", true, "remove_server", false));
        return null;
    }

    private Object kvDelete(Http.Req req) {
        Map<String, JsonObject> map = kvMap(kvScope(req, true));
        String param = req.q("param");
        if (param == null || map.remove(param) == null) throw Http.ApiError.notFound("Нет параметра " + param);
        return null;
    }
}
