// Part of the replacement of the shop's servers, which can't be had here (stubs/server; see StoreServer).
package ru.zenrivia.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static ru.zenrivia.stubs.server.Http.money;
import static ru.zenrivia.stubs.server.Http.obj;
import static ru.zenrivia.stubs.server.Http.str;

/**
 * Orders: checkout from the cart, list, details, the status life cycle (moved on by the
 * /stub/ admin route), cancel, hide, repeat, payments (saved card or web page), autopay,
 * ready-in-shop / on-car, pickup and slot changes, receipts, the work calendar, the simulated
 * courier and the REST part of the order chat.
 */
final class OrderApi {

    private static final String V5 = "/api/5.0";
    static final Set<String> FINAL = Set.of("C", "I", "E");
    /** Payment methods whose orders are paid after assembly or on receipt. */
    static final Set<Integer> UPON_TYPES = Set.of(20, 22);
    static final int CARD_NOW = 1;
    static final int UPON_RECEIPT = 20;
    static final int AFTER_ASSEMBLY = 22;

    private static final String[][] STATUSES = {
            {"O", "Обрабатывается", "#FFA646"}, {"P", "Сборка", "#FFA646"}, {"I", "Отменен", "#E00F0F"},
            {"G", "Готово к выдаче", "#6ce277"}, {"H", "Доставляется", "#FFA646"}, {"C", "Выполнен", "#748A9D"},
            {"J", "Ожидает оплаты", "#356B1A"}, {"E", "Возвращено", "#F0B7B7"}, {"K", "Ожидает доставки", "#a64d79"},
            {"L", "Проверяется", "#3c78d8"}, {"M", "Ожидает сканирования на выходе", "#3c78d8"},
            {"X", "Склад не подтвердил", "#E00F0F"}};

    private final State mState;

    OrderApi(State state) {
        mState = state;
    }

    void routes(StoreServer.Router r) {
        r.add("POST", V5 + "/orders", this::create);
        r.add("GET", V5 + "/orders", this::list);
        r.add("GET", V5 + "/orders/{id}", req -> order(new Views(mState, req), own(req, req.param("id"))));
        r.add("PUT", V5 + "/orders/{id}", this::update);
        r.add("DELETE", V5 + "/orders/{id}", this::hide);
        r.add("POST", V5 + "/orders/cancel", this::cancel);
        r.add("POST", V5 + "/orders/repeat", this::repeat);
        r.add("POST", V5 + "/orders/payment", this::payment);
        r.add("GET", V5 + "/orders/receipt/{id}", this::receipt);
        r.add("GET", V5 + "/work_calendar", this::workCalendar);
        r.add("GET", "/api/geo/v1/geolocation/couriers", this::courier);
        r.add("POST", "/api/geo/v1/geolocation/couriers", this::courierReport);
        r.add("GET", "/api/chat/orders-unread", this::unreadOrders);
        r.add("GET", "/api/chat/orders-chat/{id}", this::chatInfo);
        r.add("POST", "/api/chat/orders-comment/{id}", this::comment);
    }

    private State.Order own(Http.Req req, String id) {
        State.User user = req.needUser();
        State.Order o = find(mState, id);
        if (o == null || !o.userId.equals(user.id)) throw Http.ApiError.notFound("Заказ не найден");
        return o;
    }

    static State.Order find(State state, String id) {
        try {
            return id == null ? null : state.orders.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /* checkout ***********************************************************************************/

    /**
     * POST orders/ with OrderRequest: the user's cart becomes an order for pickup (11, store +
     * slot) or delivery (10, address in the delivery zone + slot), held on the chosen card and
     * paid after assembly (payment method 22); bonuses are written off. The ordered lines leave the
     * cart (with the code used); goods the way can't bring stay.
     */
    private Object create(Http.Req req) {
        State.User user = req.needUser();
        JsonObject body = req.json();
        State.Cart cart = mState.cart("u:" + user.id);
        if (cart.lines.isEmpty()) throw Http.ApiError.bad("Корзина пуста");
        Integer shippingId = Http.integer(body, "shipping_id");
        if (shippingId == null || (shippingId != 10 && shippingId != 11)) throw Http.ApiError.code(2007, "Укажите способ получения");
        State.Order o = new State.Order();
        o.shippingId = shippingId;
        State.City city;
        if (shippingId == 11) {
            State.Store store = mState.stores.get(str(body, "pickup_store"));
            if (store == null || !store.pickup) throw Http.ApiError.code(2001, "Укажите точку самовывоза");
            o.storeId = store.id;
            city = mState.cities.get(store.cityId);
        } else {
            State.Address a = user.addresses.get(str(body, "address_id"));
            if (a == null) throw Http.ApiError.code(2011, "Укажите адрес доставки");
            city = deliveryCity(a);
            o.address = a;
            o.storeId = city.delivery.storeId;
        }
        String date = str(body, "date");
        String time = str(body, "time");
        if (date == null) throw Http.ApiError.code(2004, "Укажите дату получения заказа");
        if (time == null) throw Http.ApiError.code(2005, "Укажите время получения заказа");
        JsonObject slot = slot(o, date, time, null);
        o.date = date;
        o.timeFrom = str(slot, "from");
        o.timeTo = str(slot, "to");
        State.Card card = user.card(str(body, "card_id"));
        // Goods the chosen way can't bring stay in the cart: the order is made without them.
        Map<String, BigDecimal> amounts = CartApi.amounts(cart);
        amounts.keySet().removeIf(id -> !mState.products.get(id).allowShipments.contains(shippingId));
        List<State.CartLine> gifts = CartApi.certificateLines(cart);
        gifts.removeIf(l -> !mState.products.get(l.productId).allowShipments.contains(shippingId));
        if (amounts.isEmpty() && gifts.isEmpty()) throw Http.ApiError.bad("Товары корзины нельзя получить этим способом");
        Map<String, BigDecimal> need = new LinkedHashMap<>(amounts);
        for (State.CartLine l : gifts) need.merge(l.productId, l.amount, BigDecimal::add);
        for (Map.Entry<String, BigDecimal> e : need.entrySet()) {
            State.Product p = mState.products.get(e.getKey());
            if (o.storeId != null && p.stockAt(o.storeId).compareTo(e.getValue()) < 0) {
                throw Http.ApiError.bad("Товара «" + p.name + "» в магазине только " + p.stockAt(o.storeId).toPlainString() + " " + p.unit);
            }
        }
        Views v = new Views(mState, req);
        CartApi.Totals t = CartApi.compute(mState, v, amounts, gifts, cart.promotionIds, shippingId, city);
        BigDecimal inUse = Http.dec(body, "loyalty_in_use");
        if (inUse != null && inUse.signum() > 0) {
            if (inUse.compareTo(user.balance) > 0) throw Http.ApiError.bad("Недостаточно бонусов");
            if (inUse.compareTo(t.total.subtract(BigDecimal.ONE)) > 0) {
                throw Http.ApiError.bad("Бонусами можно оплатить не больше " + t.total.subtract(BigDecimal.ONE).toPlainString());
            }
            o.loyaltyInUse = inUse;
        }
        o.id = mState.nextOrderId++;
        o.userId = user.id;
        o.created = now();
        o.cardId = card.id;
        o.selectCardId = card.id;
        o.paymentId = AFTER_ASSEMBLY;
        o.phone = str(body, "phone_number") == null ? user.phone : str(body, "phone_number");
        BigDecimal auto = Http.dec(body, "auto_post_pay");
        o.autoPostPay = auto == null || auto.signum() <= 0 ? null : auto;
        fill(o, amounts, gifts, t);
        o.promotionIds.addAll(cart.promotionIds);
        o.total = t.total.subtract(o.loyaltyInUse);
        o.frozen = t.hold.subtract(o.loyaltyInUse);
        o.reward = t.reward;
        user.balance = user.balance.subtract(o.loyaltyInUse);
        o.setStatus("O", now());
        mState.orders.put(o.id, o);
        cart.lines.values().removeIf(l -> l.certificate == null ? amounts.containsKey(l.productId) : gifts.contains(l));
        cart.promotionIds.clear();
        CartApi.keepCertificateGoods(mState, cart);
        return obj("order_id", o.id);
    }

    private void fill(State.Order o, Map<String, BigDecimal> amounts, List<State.CartLine> gifts, CartApi.Totals t) {
        for (Map.Entry<String, BigDecimal> e : amounts.entrySet()) {
            State.Product p = mState.products.get(e.getKey());
            State.OrderLine l = new State.OrderLine();
            l.productId = p.id;
            l.amount = e.getValue();
            l.price = CartApi.unitPrice(p, e.getValue());
            l.oldPrice = p.oldPrice;
            l.subtotal = t.lineSubtotal.get(p.id);
            o.lines.add(l);
        }
        for (State.CartLine g : gifts) {
            State.Product p = mState.products.get(g.productId);
            State.OrderLine l = new State.OrderLine();
            l.productId = p.id;
            l.amount = g.amount;
            l.price = CartApi.unitPrice(p, g.amount);
            l.oldPrice = p.oldPrice;
            l.subtotal = t.certificateSubtotal.get(g.cartId);
            l.certificate = g.certificate;
            o.lines.add(l);
        }
        o.subtotal = t.subtotal;
        o.strikeTotal = t.strike;
        o.discount = t.discount;
        o.shippingCost = t.shipping;
    }

    /** The city serving an address, or 452 when the address is outside every delivery zone. */
    State.City deliveryCity(State.Address a) {
        for (State.City c : mState.cities.values()) {
            if (c.delivery != null && Views.distanceKm(c.lat, c.lon, a.lat, a.lon) <= c.delivery.radiusKm) return c;
        }
        throw new Http.ApiError(400, 452, "По данному адресу доставка не осуществляется.");
    }

    /* work calendar ******************************************************************************/

    /**
     * {"yyyy-MM-dd":[TimeInterval{from, to, count, disabled}]} for the next days: the store's
     * opening hours (pickup) or the city's delivery hours cut into slots; count is the room left,
     * slots already full are disabled and slots too soon (today before now + collect time) are
     * left out, so a day that has passed has none.
     */
    private Object workCalendar(Http.Req req) {
        String type = req.q("type");
        State.Order probe = new State.Order();
        if ("pickup".equals(type)) {
            probe.shippingId = 11;
            probe.storeId = mState.store(req.q("store_id")).id;
        } else if ("delivery".equals(type)) {
            State.User user = req.needUser();
            State.Address a = user.addresses.get(req.q("address_id"));
            if (a == null) throw Http.ApiError.notFound("Адрес не найден");
            probe.shippingId = 10;
            probe.address = a;
            probe.storeId = deliveryCity(a).delivery.storeId;
        } else {
            throw Http.ApiError.bad("type должен быть pickup или delivery");
        }
        JsonObject out = new JsonObject();
        LocalDate today = LocalDate.now(mState.zone);
        for (int i = 0; i < mState.seed.calendarDays; i++) {
            LocalDate d = today.plusDays(i);
            out.add(d.toString(), slots(probe, d, null));
        }
        return out;
    }

    private JsonArray slots(State.Order o, LocalDate date, State.Order ignore) {
        String[] hours;
        int slotHours;
        int capacity;
        long leadSeconds;
        if (o.shippingId == 11) {
            State.Store s = mState.stores.get(o.storeId);
            hours = openHours(s.timetable, date.getDayOfWeek());
            slotHours = s.slotHours;
            capacity = s.slotCapacity;
            leadSeconds = s.collectTime;
        } else {
            State.Delivery d = deliveryCity(o.address).delivery;
            hours = new String[]{d.from, d.to};
            slotHours = d.slotHours;
            capacity = d.capacity;
            leadSeconds = 3600;
        }
        JsonArray out = new JsonArray();
        if (hours == null) return out;
        LocalTime from = LocalTime.parse(hours[0]);
        LocalTime end = LocalTime.parse(hours[1]);
        ZonedDateTime limit = ZonedDateTime.now(mState.zone).plusSeconds(leadSeconds);
        while (from.isBefore(end)) {
            LocalTime to = from.plusHours(slotHours).isAfter(end) || from.plusHours(slotHours).isBefore(from)
                    ? end : from.plusHours(slotHours);
            int booked = 0;
            for (State.Order other : mState.orders.values()) {
                if (other != ignore && other.shippingId == o.shippingId && !"I".equals(other.status)
                        && date.toString().equals(other.date) && from.toString().equals(other.timeFrom)
                        && o.storeId.equals(other.storeId)) {
                    booked++;
                }
            }
            int left = Math.max(0, capacity - booked);
            boolean tooSoon = LocalDateTime.of(date, from).atZone(mState.zone).isBefore(limit);
            if (!tooSoon) {
                out.add(obj("from", from.toString(), "to", to.toString(), "count", String.valueOf(left),
                        "disabled", left == 0));
            }
            if (!to.isAfter(from)) break;
            from = to;
        }
        return out;
    }

    /** Opening hours of a weekday from a timetable keyed "mon".."sun" or ranges like "mon-fri". */
    static String[] openHours(JsonObject timetable, DayOfWeek day) {
        if (timetable == null) return null;
        List<String> names = List.of("mon", "tue", "wed", "thu", "fri", "sat", "sun");
        for (String key : timetable.keySet()) {
            String[] range = key.toLowerCase(Locale.ROOT).split("-");
            int a = names.indexOf(range[0]) + 1;
            int b = range.length > 1 ? names.indexOf(range[1]) + 1 : a;
            int d = day.getValue();
            boolean in = a <= b ? d >= a && d <= b : d >= a || d <= b;
            JsonArray intervals = timetable.getAsJsonArray(key);
            if (in && intervals.size() > 0) {
                JsonObject first = intervals.get(0).getAsJsonObject();
                JsonObject last = intervals.get(intervals.size() - 1).getAsJsonObject();
                return new String[]{str(first, "from"), str(last, "to")};
            }
        }
        return null;
    }

    /** The slot of a date and start time, or 2004/2005 when it is not offered or not free. */
    private JsonObject slot(State.Order o, String date, String time, State.Order ignore) {
        LocalDate d;
        try {
            d = LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            throw Http.ApiError.code(2004, "Укажите дату получения заказа");
        }
        LocalDate today = LocalDate.now(mState.zone);
        if (d.isBefore(today) || !d.isBefore(today.plusDays(mState.seed.calendarDays))) {
            throw Http.ApiError.code(2004, "На эту дату заказ не принимается");
        }
        for (var e : slots(o, d, ignore)) {
            JsonObject s = e.getAsJsonObject();
            if (time.trim().equals(str(s, "from"))) {
                if (s.get("disabled").getAsBoolean()) throw Http.ApiError.code(2005, "Это время уже недоступно");
                return s;
            }
        }
        throw Http.ApiError.code(2005, "Укажите время получения заказа");
    }

    /* list, details ******************************************************************************/

    /** OrderList {orders, params}: status (one letter or a comma list), active 1/0, pages. */
    private Object list(Http.Req req) {
        State.User user = req.needUser();
        String status = req.q("status");
        String active = req.q("active");
        List<State.Order> list = new ArrayList<>();
        for (State.Order o : mState.orders.values()) {
            if (!o.userId.equals(user.id) || o.hidden) continue;
            if (status != null && !List.of(status.split(",")).contains(o.status)) continue;
            if ("1".equals(active) && FINAL.contains(o.status)) continue;
            if ("0".equals(active) && !FINAL.contains(o.status)) continue;
            list.add(o);
        }
        list.sort((a, b) -> Long.compare(b.id, a.id));
        int perPage = Math.max(1, req.qInt("items_per_page", 20));
        int page = Math.max(1, req.qInt("page", 1));
        Views v = new Views(mState, req);
        JsonArray orders = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) orders.add(order(v, list.get(i)));
        return obj("orders", orders, "params", obj("total_items", String.valueOf(list.size()),
                "page", String.valueOf(page), "items_per_page", String.valueOf(perPage)));
    }

    static JsonObject status(String type) {
        for (String[] s : STATUSES) {
            if (s[0].equals(type)) return obj("type", s[0], "name", s[1], "color", s[2], "hint", hint(type));
        }
        return obj("type", type, "name", type, "color", "#748A9D");
    }

    private static String hint(String type) {
        switch (type) {
            case "J":
                return "Заказ собран. Оплатите его, чтобы мы могли его передать";
            case "G":
                return "Заказ ждёт вас в магазине до конца дня";
            case "H":
                return "Курьер уже везёт заказ";
            case "M":
                return "Покажите QR-код на выходе из магазина";
            default:
                return null;
        }
    }

    static JsonObject paymentMethod(State state, int id) {
        for (JsonObject m : state.seed.paymentMethods) {
            if (Integer.valueOf(id).equals(Http.integer(m, "id"))) return obj("id", id, "name", str(m, "name"));
        }
        return obj("id", id, "name", "Оплата");
    }

    /** Order in the app's Order shape. */
    JsonObject order(Views v, State.Order o) {
        State.User owner = mState.users.get(o.userId);
        State.Store store = o.storeId == null ? null : mState.stores.get(o.storeId);
        String shippingName = o.shippingId == 10 ? "Доставка" : o.shippingId == 11 ? "Самовывоз" : "Scan&Go";
        JsonObject time = o.date == null ? null : obj("date", o.date,
                "interval", obj("from", o.timeFrom, "to", o.timeTo, "disabled", false), "need_time", o.timeFrom);
        JsonObject address = o.address == null ? null : obj("id", o.address.id, "name", o.address.address,
                "address", o.address.address, "original_address", o.address.originalAddress,
                "latitude", String.valueOf(o.address.lat), "longitude", String.valueOf(o.address.lon),
                "lat", String.valueOf(o.address.lat), "lon", String.valueOf(o.address.lon),
                "comment", o.address.comment);
        JsonObject storeJson = store == null ? null : v.store(store, true, null);
        JsonObject shipping = obj("id", o.shippingId, "name", shippingName, "cost", money(o.shippingCost), "time", time,
                "store", o.shippingId == 10 ? null : storeJson, "address", address);
        JsonArray products = new JsonArray();
        for (State.OrderLine l : o.lines) {
            JsonObject p = v.product(mState.products.get(l.productId));
            p.addProperty("price", Http.priceText(l.price));
            p.add("amount", Http.el(l.amount));
            p.add("amount_original", Http.el(l.amount));
            p.add("subtotal", Http.el(l.subtotal));
            p.addProperty("by_certificate", l.certificate);
            products.add(p);
        }
        JsonArray scanGo = new JsonArray();
        for (State.ScanLine l : o.scanLines) scanGo.add(ScanGoApi.scanLine(mState, v, l));
        JsonArray log = new JsonArray();
        for (int i = 0; i < o.logStatuses.size(); i++) {
            log.add(obj("timestamp", o.logTimes.get(i), "status", status(o.logStatuses.get(i))));
        }
        JsonArray receipts = new JsonArray();
        for (String id : o.receiptIds) {
            State.Receipt r = mState.receipts.get(id);
            receipts.add(obj("id", r.id, "timestamp", String.valueOf(r.timestamp), "kind", r.kind, "uuid", r.uuid,
                    "status", "done", "type", "sell".equals(r.kind) ? 1 : 2));
        }
        JsonArray certificates = new JsonArray();
        if (o.guidCheck != null) {
            certificates.add(obj("code", o.checkCode, "sum", money(o.total).toPlainString(),
                    "is_use", o.certificateUsed ? 1 : 0, "guid_check", o.guidCheck));
        }
        JsonArray promos = new JsonArray();
        for (String id : o.promotionIds) promos.add(v.promotion(mState.promotions.get(id)));
        State.Card card = owner.cards.get(o.cardId);
        State.Card select = owner.cards.get(o.selectCardId);
        State.Car car = o.carId == null ? null : owner.cars.get(o.carId);
        State.Review review = o.reviewId == null ? null : mState.reviews.get(o.reviewId);
        CartApi.Totals t = new CartApi.Totals();
        t.positions = o.lines.size() + o.scanLines.size();
        t.strike = o.strikeTotal;
        t.subtotal = o.subtotal;
        t.discount = o.discount;
        t.shipping = o.shippingCost;
        for (String id : o.promotionIds) t.applied.add(mState.promotions.get(id));
        BigDecimal hold = o.frozen.max(o.total);
        return obj("id", String.valueOf(o.id),
                "client", v.userBrief(owner),
                "courier", o.courierUserId != null && ("H".equals(o.status) || "C".equals(o.status))
                        ? v.userBrief(mState.users.get(o.courierUserId)) : null,
                "total", money(o.total),
                "status", status(o.status),
                "shipping", shipping,
                "products", products,
                "scango_products", scanGo,
                "timestamp", o.created,
                "total_amount", t.positions,
                "discount", money(o.discount),
                "payment_method", paymentMethod(mState, o.paymentId),
                "payment_info", obj("amount", money(o.paid ? BigDecimal.ZERO : o.frozen),
                        "card", card == null ? null : v.card(owner, card),
                        "select_card", select == null ? null : v.card(owner, select),
                        "auto_post_pay", o.autoPostPay == null ? 0L : o.autoPostPay.longValue()),
                "car", car == null ? null : v.car(owner, car),
                "is_user_ready", o.userReady,
                "discussion_user_post", review == null ? null : v.review(review),
                "total_sum_products", money(o.subtotal),
                "strike_price_total", money(o.strikeTotal),
                "total_without_strike", money(o.subtotal),
                "total_hold", money(hold),
                "hold_more", money(hold.subtract(o.total)),
                "receipts", receipts,
                "timer", obj("until", timerUntil(o)),
                "store", storeJson,
                "stores", storeJson == null ? new JsonArray() : Http.arr(List.of(storeJson)),
                "payment_status", o.paid ? "Y" : "N",
                "log", log,
                "reserve_warehouse", new JsonArray(),
                "available_actions", new JsonObject(),
                "certificates", certificates,
                "groups", new JsonArray(),
                "only_reserve_allow", false,
                "is_have_reserve", false,
                "reserve_is_not_confirm", false,
                "promotions", promos,
                "loyalty", obj("reward", o.reward, "in_use", o.loyaltyInUse),
                "totals_info", CartApi.totalsInfo(mState, t, o.shippingId, o.loyaltyInUse, money(o.total)));
    }

    /** Seconds until the slot starts (O, P) or ends (H); 0 otherwise. */
    private long timerUntil(State.Order o) {
        if (o.date == null || !Set.of("O", "P", "H").contains(o.status)) return 0;
        LocalTime at = LocalTime.parse("H".equals(o.status) ? o.timeTo : o.timeFrom);
        long target = LocalDateTime.of(LocalDate.parse(o.date), at).atZone(mState.zone).toEpochSecond();
        return Math.max(0, target - now());
    }

    /* life cycle *********************************************************************************/

    /** Statuses an order may move to from its current one (the admin route's rule). */
    static List<String> nextStatuses(State.Order o) {
        List<String> next = new ArrayList<>();
        String handover = o.shippingId == 10 ? "K" : "G";
        switch (o.status) {
            case "O":
                next.add("P");
                break;
            case "P":
                next.add(needsPayment(o) ? "J" : handover);
                break;
            case "J":
                // A Scan&Go order leaves J only by its payment.
                if (o.shippingId != 14 && (o.paid || o.paymentId == UPON_RECEIPT)) next.add(handover);
                break;
            case "K":
                next.add("H");
                break;
            case "G":
            case "H":
            case "M":
                next.add("C");
                break;
            case "C":
                next.add("E");
                break;
            default:
                break;
        }
        if (!FINAL.contains(o.status)) next.add("I");
        return next;
    }

    private static boolean needsPayment(State.Order o) {
        return !o.paid && o.paymentId != UPON_RECEIPT;
    }

    /**
     * Moves an order and runs what each status brings: J charges the autopay card when the sum
     * allows (and moves on), H starts the courier, C credits the bonus reward, I returns written
     * off bonuses and refunds a paid order.
     */
    static void moveTo(State state, State.Order o, String status) {
        o.setStatus(status, now());
        State.User user = state.users.get(o.userId);
        switch (status) {
            case "J":
                if (o.autoPostPay != null && o.total.compareTo(o.autoPostPay) <= 0) {
                    State.Card card = user.cards.get(o.selectCardId != null ? o.selectCardId : o.cardId);
                    if (card != null && !card.declines()) {
                        charge(state, o, card);
                    }
                }
                break;
            case "H":
                startCourier(state, o);
                break;
            case "C":
                if (!o.rewardCredited) {
                    user.balance = user.balance.add(o.reward);
                    o.rewardCredited = true;
                }
                o.certificateUsed = o.guidCheck != null;
                break;
            case "I":
                user.balance = user.balance.add(o.loyaltyInUse);
                if (o.paid) addReceipt(state, o, "sell_refund");
                break;
            case "E":
                if (o.rewardCredited) user.balance = user.balance.subtract(o.reward).max(BigDecimal.ZERO);
                if (o.paid) addReceipt(state, o, "sell_refund");
                break;
            default:
                break;
        }
    }

    /**
     * Takes the money: a receipt is issued and an order waiting for payment moves on (pickup G,
     * delivery K, Scan&Go M when its store checks at the exit, else C).
     */
    static void charge(State state, State.Order o, State.Card card) {
        o.paid = true;
        o.cardId = card.id;
        addReceipt(state, o, "sell");
        if (!"J".equals(o.status)) return;
        if (o.shippingId == 14) {
            State.Store store = state.stores.get(o.storeId);
            o.checkCode = state.randomDigits(6);
            o.guidCheck = UUID.randomUUID().toString();
            moveTo(state, o, store != null && store.scangoExitCheck ? "M" : "C");
        } else {
            moveTo(state, o, o.shippingId == 10 ? "K" : "G");
        }
    }

    static void addReceipt(State state, State.Order o, String kind) {
        State.Receipt r = new State.Receipt();
        r.id = state.newId();
        r.orderId = o.id;
        r.timestamp = now();
        r.kind = kind;
        r.uuid = UUID.randomUUID().toString();
        State.Store store = o.storeId == null ? null : state.stores.get(o.storeId);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>")
                .append("<h3>").append("sell".equals(kind) ? "Кассовый чек. Приход" : "Кассовый чек. Возврат прихода")
                .append("</h3><p>").append(store == null ? "Интернет-магазин" : store.name + ", " + store.address)
                .append("</p><p>Заказ № ").append(o.id).append("</p><table>");
        for (State.OrderLine l : o.lines) {
            html.append("<tr><td>").append(state.products.get(l.productId).name).append("</td><td>")
                    .append(l.amount.toPlainString()).append(" × ").append(money(l.price).toPlainString())
                    .append("</td><td>").append(money(l.subtotal).toPlainString()).append("</td></tr>");
        }
        for (State.ScanLine l : o.scanLines) {
            State.Product p = state.products.get(l.productId);
            BigDecimal sub = money(CartApi.unitPrice(p, l.amount).multiply(l.amount));
            html.append("<tr><td>").append(p.name).append("</td><td>").append(l.amount.toPlainString())
                    .append("</td><td>").append(sub.toPlainString()).append("</td></tr>");
        }
        html.append("</table><p>Итого: ").append(money(o.total).toPlainString()).append(" ₽</p>");
        State.Card card = state.users.get(o.userId).cards.get(o.cardId);
        if (card != null) html.append("<p>Оплата картой ").append(card.number).append("</p>");
        html.append("<p>ФП ").append(r.uuid, 0, 8).append("</p></body></html>");
        r.html = html.toString();
        state.receipts.put(r.id, r);
        o.receiptIds.add(r.id);
    }

    /* order edits ********************************************************************************/

    /**
     * PUT orders/{id}; the body's fields tell the variant: is_ready, car_id, pickup_store and/or
     * date + time, payment_id, or auto_post_pay (+ card_id).
     */
    private Object update(Http.Req req) {
        State.Order o = own(req, req.param("id"));
        State.User user = req.user;
        JsonObject body = req.json();
        if (body.has("is_ready")) {
            if (!"G".equals(o.status)) throw Http.ApiError.bad("Заказ ещё не готов к выдаче");
            o.userReady = Http.integer(body, "is_ready") == 1;
        } else if (body.has("car_id")) {
            if (!"G".equals(o.status)) throw Http.ApiError.bad("Заказ ещё не готов к выдаче");
            State.Car car = user.cars.get(str(body, "car_id"));
            if (car == null) throw Http.ApiError.code(2010, "Укажите минимум один автомобиль");
            o.carId = car.id;
            o.userReady = true;
        } else if (body.has("pickup_store") || body.has("date") || body.has("time")) {
            if (o.shippingId != 11 || !Set.of("O", "P").contains(o.status)) {
                throw Http.ApiError.bad("Изменить самовывоз можно только до сборки заказа");
            }
            State.Order probe = new State.Order();
            probe.shippingId = 11;
            probe.storeId = body.has("pickup_store") ? mState.store(str(body, "pickup_store")).id : o.storeId;
            String date = str(body, "date") == null ? o.date : str(body, "date");
            String time = str(body, "time") == null ? o.timeFrom : str(body, "time");
            JsonObject slot = slot(probe, date, time, o);
            o.storeId = probe.storeId;
            o.date = date;
            o.timeFrom = str(slot, "from");
            o.timeTo = str(slot, "to");
        } else if (body.has("payment_id")) {
            int paymentId = Http.integer(body, "payment_id");
            if (paymentMethod(mState, paymentId).get("name").getAsString().equals("Оплата")) {
                throw Http.ApiError.code(2007, "Укажите способ оплаты");
            }
            if (o.paid || FINAL.contains(o.status)) throw Http.ApiError.bad("Способ оплаты уже не изменить");
            o.paymentId = paymentId;
            if ("J".equals(o.status) && paymentId == UPON_RECEIPT) moveTo(mState, o, o.shippingId == 10 ? "K" : "G");
        } else if (body.has("auto_post_pay")) {
            if (o.paymentId != AFTER_ASSEMBLY || !Set.of("O", "P").contains(o.status)) {
                throw Http.ApiError.bad("Автооплата доступна до окончания сборки");
            }
            BigDecimal sum = Http.dec(body, "auto_post_pay");
            if (str(body, "card_id") != null) o.selectCardId = user.card(str(body, "card_id")).id;
            o.autoPostPay = sum == null || sum.signum() <= 0 ? null : sum;
        } else {
            throw Http.ApiError.bad("Нечего менять");
        }
        return null;
    }

    /** DELETE orders/{id}: hides a finished (C, I, E) order from the history. */
    private Object hide(Http.Req req) {
        State.Order o = own(req, req.param("id"));
        if (!FINAL.contains(o.status)) throw Http.ApiError.bad("Удалить из истории можно только завершённый заказ");
        o.hidden = true;
        return null;
    }

    /** POST orders/cancel {order_id}: in O or J, or until the handover for orders paid later. */
    private Object cancel(Http.Req req) {
        State.Order o = own(req, str(req.json(), "order_id"));
        boolean allowed = UPON_TYPES.contains(o.paymentId)
                ? !FINAL.contains(o.status) && !Set.of("H", "M").contains(o.status)
                : Set.of("O", "J").contains(o.status);
        if (!allowed) throw Http.ApiError.bad("Заказ уже нельзя отменить");
        moveTo(mState, o, "I");
        return null;
    }

    /** POST orders/repeat {order_id} or {template_id}: adds the goods to the cart. */
    private Object repeat(Http.Req req) {
        State.User user = req.needUser();
        JsonObject body = req.json();
        Map<String, BigDecimal> items = new LinkedHashMap<>();
        if (body.has("template_id")) {
            State.Template t = user.templates.get(str(body, "template_id"));
            if (t == null) throw Http.ApiError.notFound("Шаблон не найден");
            items.putAll(t.items);
        } else {
            State.Order o = own(req, str(body, "order_id"));
            for (State.OrderLine l : o.lines) items.merge(l.productId, l.amount, BigDecimal::add);
            for (State.ScanLine l : o.scanLines) items.merge(l.productId, l.amount, BigDecimal::add);
        }
        State.Cart cart = mState.cart("u:" + user.id);
        for (Map.Entry<String, BigDecimal> e : items.entrySet()) {
            State.Product p = mState.products.get(e.getKey());
            State.CartLine line = cart.lineOf(p.id);
            if (line == null) {
                line = new State.CartLine();
                line.cartId = mState.newId();
                line.productId = p.id;
                line.amount = BigDecimal.ZERO;
                cart.lines.put(line.cartId, line);
            }
            line.amount = CartApi.normalise(p, line.amount.add(e.getValue()));
        }
        return null;
    }

    /* payments ***********************************************************************************/

    /**
     * POST orders/payment: {order_id, card_id} charges a saved card at once; {order_id,
     * one_step:"1", is_save_card} answers PaymentOnline {url} of this server's card page.
     */
    private Object payment(Http.Req req) {
        JsonObject body = req.json();
        State.Order o = own(req, str(body, "order_id"));
        if (o.paid) throw Http.ApiError.bad("Заказ уже оплачен");
        if (FINAL.contains(o.status)) throw Http.ApiError.bad("Заказ нельзя оплатить");
        if (str(body, "card_id") != null) {
            State.Card card = req.user.card(str(body, "card_id"));
            if (card.declines()) {
                if (o.shippingId == 14) return null;
                throw Http.ApiError.bad("Платёж отклонён банком");
            }
            charge(mState, o, card);
            return null;
        }
        if (!"1".equals(str(body, "one_step"))) throw Http.ApiError.code(2006, "Укажите банковскую карту");
        State.PayToken token = new State.PayToken();
        token.token = mState.randomToken();
        token.userId = req.user.id;
        token.orderId = o.id;
        Integer save = Http.integer(body, "is_save_card");
        token.saveCard = save != null && save == 1;
        mState.payTokens.put(token.token, token);
        return obj("url", req.baseUrl + "/pay/order/" + token.token);
    }

    /** OrderReceipt {html} of one of the caller's receipts. */
    private Object receipt(Http.Req req) {
        State.User user = req.needUser();
        State.Receipt r = mState.receipts.get(req.param("id"));
        if (r == null || !mState.orders.get(r.orderId).userId.equals(user.id)) throw Http.ApiError.notFound("Чек не найден");
        return obj("html", r.html);
    }

    /* courier ************************************************************************************/

    /** The courier leaves the store for the address in ten steps. */
    static void startCourier(State state, State.Order o) {
        State.Store from = state.stores.get(o.storeId);
        double[] a = {from.lat(), from.lon()};
        double[] b = o.address == null ? a : new double[]{o.address.lat, o.address.lon};
        o.route = new double[11][];
        for (int i = 0; i <= 10; i++) {
            o.route[i] = new double[]{a[0] + (b[0] - a[0]) * i / 10, a[1] + (b[1] - a[1]) * i / 10};
        }
        o.courierStep = 0;
        o.courierTag = 1;
        o.courierLat = a[0];
        o.courierLon = a[1];
        for (State.User u : state.users.values()) {
            if ("courier".equals(u.subtype)) o.courierUserId = u.id;
        }
    }

    /**
     * CourierLocation {lat, lon, tag_id} while the order is on the way (H). Without a tag, or with
     * an old one, the current position comes back at once. With the current tag the courier moves
     * one step and the new position comes back; once the route is done the call waits for a
     * position change (a courier report or the admin route) and answers 408 when none comes.
     */
    private Object courier(Http.Req req) throws InterruptedException {
        State.Order o = own(req, req.q("order_id"));
        if (!"H".equals(o.status)) throw Http.ApiError.code(1101, "Курьер не назначен");
        String tag = req.q("tag_id");
        if (tag != null && tag.equals(String.valueOf(o.courierTag))) {
            if (o.courierStep < o.route.length - 1) {
                o.courierStep++;
                o.courierLat = o.route[o.courierStep][0];
                o.courierLon = o.route[o.courierStep][1];
                o.courierTag++;
            } else {
                long deadline = System.currentTimeMillis() + mState.longPollMillis;
                int seen = o.courierTag;
                while (o.courierTag == seen && "H".equals(o.status)) {
                    long left = deadline - System.currentTimeMillis();
                    if (left <= 0) throw new Http.ApiError(408, 408, "Позиция курьера не изменилась");
                    mState.wait(left);
                }
                if (!"H".equals(o.status)) throw Http.ApiError.code(1101, "Курьер не назначен");
            }
        }
        return obj("lat", o.courierLat, "lon", o.courierLon, "tag_id", String.valueOf(o.courierTag));
    }

    /** POST couriers {lat, lon} from a courier: moves the courier of the orders it carries. */
    private Object courierReport(Http.Req req) {
        State.User user = req.needUser();
        JsonObject body = req.json();
        int moved = 0;
        for (State.Order o : mState.orders.values()) {
            if ("H".equals(o.status) && user.id.equals(o.courierUserId)) {
                setCourier(o, body.get("lat").getAsDouble(), body.get("lon").getAsDouble());
                moved++;
            }
        }
        if (moved == 0) throw Http.ApiError.code(1101, "Курьер не привязан к заказу");
        return null;
    }

    static void setCourier(State.Order o, double lat, double lon) {
        o.courierLat = lat;
        o.courierLon = lon;
        o.courierTag++;
    }

    /* chat REST **********************************************************************************/

    /** OrderUnreadMessageList {orders:[order id]}. */
    private Object unreadOrders(Http.Req req) {
        State.User user = req.needUser();
        List<String> ids = new ArrayList<>();
        for (Long id : mState.chat.ordersWithUnread(user.id)) ids.add(String.valueOf(id));
        return obj("orders", ids);
    }

    /** OrderChatInfo {unreadMessages, availableChat}; no chat for finished orders. */
    private Object chatInfo(Http.Req req) {
        State.Order o = own(req, req.param("id"));
        ChatStore.Dialog d = mState.chat.orderDialog(o.id, o.userId);
        return obj("unreadMessages", mState.chat.unread(d, req.user.id) > 0, "availableChat", !FINAL.contains(o.status));
    }

    /** The checkout comment becomes the user's first message in the order's dialog. */
    private Object comment(Http.Req req) {
        State.Order o = own(req, req.param("id"));
        String comment = str(req.json(), "comment");
        if (comment == null) throw Http.ApiError.bad("Пустой комментарий");
        mState.chat.post(mState.chat.orderDialog(o.id, o.userId), req.user.id, false, "text", comment, null, null);
        return null;
    }
}
