// Part of the replacement of the shop's servers, which can't be had here (stubs/server; see StoreServer).
package ru.zenrivia.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static ru.zenrivia.stubs.server.Http.obj;
import static ru.zenrivia.stubs.server.Http.str;

/**
 * Test-only routes under /stub/ to see and drive the server's state: SMS codes and captcha
 * answers, order statuses, the courier, the cashier of a Scan&Go store, users, the shop's side of
 * the order and support chats, tunables and a reset to the seed.
 */
final class AdminApi {

    private final State mState;

    AdminApi(State state) {
        mState = state;
    }

    void routes(StoreServer.Router r) {
        r.add("GET", "/stub/sms", this::sms);
        r.add("GET", "/stub/captcha", req -> {
            State.Captcha c = mState.captchas.get(req.q("cid"));
            if (c == null) throw Http.ApiError.notFound("Нет такой капчи");
            return obj("cid", c.cid, "answer", c.answer);
        });
        r.add("GET", "/stub/orders", this::orders);
        r.add("GET", "/stub/orders/{id}", req -> orderView(req, order(req)));
        r.add("POST", "/stub/orders/{id}/status", this::status);
        r.add("POST", "/stub/orders/{id}/courier", this::courier);
        r.add("POST", "/stub/orders/{id}/chat", req -> shopSide(req, orderDialog(req)));
        r.add("GET", "/stub/orders/{id}/chat", req -> dialogView(orderDialog(req)));
        r.add("POST", "/stub/support/chat", req -> shopSide(req, supportDialog(req)));
        r.add("GET", "/stub/support/chat", req -> dialogView(supportDialog(req)));
        r.add("GET", "/stub/users", this::user);
        r.add("POST", "/stub/users", this::saveUser);
        r.add("POST", "/stub/login", this::login);
        r.add("GET", "/stub/scango/qr", req -> {
            State.Store s = mState.store(req.q("store_id"));
            return obj("store_id", s.id, "qr", "https://qr.retailer.example/scango/" + s.id);
        });
        r.add("POST", "/stub/scango/cashier", this::cashier);
        r.add("POST", "/stub/config", this::config);
        r.add("GET", "/stub/kv", this::kv);
        r.add("POST", "/stub/kv", this::kvConfig);
        r.add("POST", "/stub/reset", req -> {
            mState.load();
            return obj("status", "ok");
        });
    }

    private State.Order order(Http.Req req) {
        State.Order o = OrderApi.find(mState, req.param("id"));
        if (o == null) throw Http.ApiError.notFound("Заказ не найден");
        return o;
    }

    /** The order as its owner sees it, plus the statuses it may move to next. */
    private JsonObject orderView(Http.Req req, State.Order o) {
        req.user = mState.users.get(o.userId);
        JsonObject view = new OrderApi(mState).order(new Views(mState, req), o);
        view.add("stub_next_statuses", Http.arr(OrderApi.nextStatuses(o)));
        view.addProperty("stub_check_code", o.checkCode);
        return view;
    }

    /** GET /stub/sms?phone= → the last SMS code generated for the phone. */
    private Object sms(Http.Req req) {
        String phone = AuthApi.phone(req.q("phone"));
        State.SmsCode c = mState.smsLog.get(phone);
        if (c == null) throw Http.ApiError.notFound("Код на этот номер не отправлялся");
        return obj("phone", phone, "code", c.code, "sent_at", c.sentAt / 1000,
                "active", mState.smsCodes.containsKey(phone));
    }

    /** GET /stub/orders[?phone=] → ids and statuses of the orders. */
    private Object orders(Http.Req req) {
        String phone = req.q("phone") == null ? null : AuthApi.phone(req.q("phone"));
        JsonArray out = new JsonArray();
        for (State.Order o : mState.orders.values()) {
            State.User u = mState.users.get(o.userId);
            if (phone != null && !phone.equals(u.phone)) continue;
            out.add(obj("id", String.valueOf(o.id), "status", o.status, "shipping_id", o.shippingId, "phone", u.phone,
                    "total", Http.money(o.total), "paid", o.paid, "next", OrderApi.nextStatuses(o)));
        }
        return out;
    }

    /**
     * POST /stub/orders/{id}/status with {"status":"P"} (or ?status=P, or a plain "P" body;
     * "next" takes the natural next step). A step the life cycle does not allow is 409 unless
     * "force":true.
     */
    private Object status(Http.Req req) {
        State.Order o = order(req);
        String status = req.q("status");
        boolean force = "true".equals(req.q("force"));
        if (status == null) {
            String text = req.text().trim();
            if (text.startsWith("{")) {
                JsonObject b = req.json();
                status = str(b, "status");
                force |= b.has("force") && b.get("force").getAsBoolean();
            } else if (!text.isEmpty()) {
                status = text.replace("\"", "");
            }
        }
        if (status == null) throw Http.ApiError.bad("Укажите status");
        List<String> next = OrderApi.nextStatuses(o);
        if ("next".equalsIgnoreCase(status)) {
            if (next.isEmpty() || next.get(0).equals("I")) {
                throw new Http.ApiError(409, null, "У заказа в статусе " + o.status + " нет следующего шага");
            }
            status = next.get(0);
        }
        status = status.toUpperCase();
        if (!force && !next.contains(status)) {
            throw new Http.ApiError(409, null, "Из статуса " + o.status + " можно перейти только в " + next);
        }
        OrderApi.moveTo(mState, o, status);
        return orderView(req, o);
    }

    /** POST /stub/orders/{id}/courier {lat, lon}: the courier reports a new position. */
    private Object courier(Http.Req req) {
        State.Order o = order(req);
        if (!"H".equals(o.status)) throw new Http.ApiError(409, null, "Заказ не в пути");
        JsonObject b = req.json();
        OrderApi.setCourier(o, b.get("lat").getAsDouble(), b.get("lon").getAsDouble());
        return obj("lat", o.courierLat, "lon", o.courierLon, "tag_id", String.valueOf(o.courierTag));
    }

    private ChatStore.Dialog orderDialog(Http.Req req) {
        State.Order o = order(req);
        return mState.chat.orderDialog(o.id, o.userId);
    }

    /** The support dialog of the user named by "phone" (query or JSON body). */
    private ChatStore.Dialog supportDialog(Http.Req req) {
        String phone = req.q("phone");
        if (phone == null && "POST".equals(req.method)) phone = str(req.json(), "phone");
        if (phone == null) throw Http.ApiError.bad("Укажите phone");
        State.User u = mState.userByPhone(AuthApi.phone(phone));
        if (u == null) throw Http.ApiError.notFound("Нет такого пользователя");
        return mState.chat.supportDialog(u.id);
    }

    /**
     * POST /stub/orders/{id}/chat or /stub/support/chat (+ "phone") with {text?, typing?, read?}:
     * the shop's side of the dialog ({@link ChatStore#SHOP_USER_ID}, admin) reads everything
     * (read:true), shows or hides its typing (typing:true|false) and/or posts a text message; the
     * sockets in the dialog get messages.reads, dialog.typing and messages.new.
     */
    private Object shopSide(Http.Req req, ChatStore.Dialog d) {
        JsonObject b = req.json();
        JsonObject out = obj("dialog_id", d.id);
        if (b.has("read") && b.get("read").getAsBoolean()) {
            out.add("read", Http.arr(mState.chat.read(d, ChatStore.SHOP_USER_ID, Long.MAX_VALUE)));
        }
        if (b.has("typing")) mState.chat.typing(d, ChatStore.SHOP_USER_ID, b.get("typing").getAsBoolean());
        String text = str(b, "text");
        if (text != null) {
            ChatStore.Message m = mState.chat.post(d, ChatStore.SHOP_USER_ID, true, "text", text, null, null);
            out.addProperty("message_id", m.id);
        }
        return out;
    }

    /** GET /stub/orders/{id}/chat or /stub/support/chat?phone=: the dialog's messages, newest first. */
    private Object dialogView(ChatStore.Dialog d) {
        JsonArray messages = new JsonArray();
        for (ChatStore.Message m : mState.chat.history(d, 1, Integer.MAX_VALUE)) {
            messages.add(obj("messageId", m.id, "senderId", m.senderId, "admin", m.admin, "type", m.type,
                    "text", m.text, "photoId", m.photoId, "randomId", m.randomId, "time", m.time,
                    "read", mState.chat.isRead(d, m)));
        }
        return obj("dialog_id", d.id, "order_id", d.orderId, "support", d.support, "owner_id", d.ownerUserId,
                "unread", mState.chat.unread(d, d.ownerUserId), "messages", messages);
    }

    /** GET /stub/kv?param= → {scope: value}: the key-value scopes (aid:<id>, user:<id>) holding the param. */
    private Object kv(Http.Req req) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, Map<String, JsonObject>> scope : mState.kv.entrySet()) {
            JsonObject kv = scope.getValue().get(req.q("param"));
            if (kv != null) out.add(scope.getKey(), kv.get("value"));
        }
        return out;
    }

    /** POST /stub/kv {param, value}: the shop sets a parameter of the app config (is_common, read-only for the app). */
    private Object kvConfig(Http.Req req) {
        JsonObject b = req.json();
        String param = str(b, "param");
        if (param == null) throw Http.ApiError.bad("Укажите param");
        new ProfileApi(mState).kvMap("is_common").put(param, obj("param", param, "value", str(b, "value"),
                "send_server", true, "remove_server", false));
        return obj("param", param, "value", str(b, "value"));
    }

    /**
     * GET /stub/users?phone= → what a test needs to know about a user (kv: its user_id KV settings;
     * card_list, car_list, address_list: as the app gets them).
     */
    private Object user(Http.Req req) {
        State.User u = mState.userByPhone(AuthApi.phone(req.q("phone")));
        if (u == null) throw Http.ApiError.notFound("Нет такого пользователя");
        int tokens = 0;
        for (String id : mState.authTokens.values()) if (id.equals(u.id)) tokens++;
        Views v = new Views(mState, req);
        JsonArray cards = new JsonArray();
        JsonArray cars = new JsonArray();
        JsonArray addresses = new JsonArray();
        for (State.Card c : u.cards.values()) cards.add(v.card(u, c));
        for (State.Car c : u.cars.values()) cars.add(v.car(u, c));
        for (State.Address a : u.addresses.values()) addresses.add(v.deliveryAddress(u, a));
        return obj("id", u.id, "phone", u.phone, "has_password", u.password != null, "firstname", u.firstname,
                "lastname", u.lastname, "email", u.email, "birthday", u.birthday, "avatar_type", u.avatarType,
                "card_list", cards, "car_list", cars, "address_list", addresses,
                "balance", Http.money(u.balance), "rating", u.rating, "auth_tokens", tokens,
                "cards", u.cards.size(), "loyalty_tokens", Http.arr(u.loyaltyTokens),
                "favorite_stores", Http.arr(u.favoriteStores),
                "app_info", u.appInfo, "kv", mState.kv.get("user:" + u.id));
    }

    /** POST /stub/users {phone, password?, firstname?, rating?, balance?}: creates or changes a user. */
    private Object saveUser(Http.Req req) {
        JsonObject b = req.json();
        String phone = AuthApi.phone(str(b, "phone"));
        State.User u = mState.userByPhone(phone);
        if (u == null) {
            u = new State.User(mState.newId(), phone);
            mState.users.put(u.id, u);
        }
        if (b.has("password")) u.password = str(b, "password");
        if (b.has("firstname")) u.firstname = str(b, "firstname");
        if (b.has("rating")) u.rating = b.get("rating").getAsDouble();
        if (b.has("balance")) u.balance = Http.dec(b, "balance");
        return obj("id", u.id, "phone", u.phone);
    }

    /** POST /stub/login {phone}: an auth token without the SMS step. */
    private Object login(Http.Req req) {
        State.User u = mState.userByPhone(AuthApi.phone(str(req.json(), "phone")));
        if (u == null) throw Http.ApiError.notFound("Нет такого пользователя");
        String token = mState.randomToken();
        mState.authTokens.put(token, u.id);
        return obj("token", token, "user_id", u.id);
    }

    /**
     * POST /stub/scango/cashier {store_id, amount, auth_token | session_token}: the cashier reads
     * the sum from the app's price QR, finds that Scan&Go cart and takes the payment: the cart
     * becomes a paid order (done, C) with a check code, the answer tells it.
     */
    private Object cashier(Http.Req req) {
        JsonObject b = req.json();
        State.Store store = mState.store(str(b, "store_id"));
        String owner;
        State.User user = null;
        if (str(b, "auth_token") != null) {
            user = mState.users.get(mState.authTokens.get(str(b, "auth_token")));
            if (user == null) throw Http.ApiError.notFound("Нет такого пользователя");
            owner = "u:" + user.id;
        } else if (str(b, "session_token") != null) {
            owner = "s:" + str(b, "session_token");
        } else {
            throw Http.ApiError.bad("Укажите auth_token или session_token");
        }
        State.ScanCart cart = mState.scanCarts.get(owner + "#" + store.id);
        if (cart == null || cart.lines.isEmpty()) throw Http.ApiError.notFound("Корзина Scan&Go пуста");
        Views v = new Views(mState, req);
        req.user = user;
        CartApi.Totals t = CartApi.compute(mState, v, ScanGoApi.amounts(cart), List.of(), 14, null);
        BigDecimal amount = Http.dec(b, "amount");
        if (amount != null && amount.compareTo(t.total) != 0) {
            throw new Http.ApiError(409, null, "Сумма " + amount.toPlainString() + " не совпадает с корзиной " + t.total.toPlainString());
        }
        String checkCode = mState.randomDigits(6);
        JsonObject out = obj("check_code", checkCode, "total", t.total);
        if (user != null) {
            State.Order o = ScanGoApi.fromCart(mState, v, user, store, cart);
            o.paymentId = OrderApi.UPON_RECEIPT;
            o.paid = true;
            o.checkCode = checkCode;
            o.guidCheck = UUID.randomUUID().toString();
            o.setStatus("C", OrderApi.now());
            user.balance = user.balance.add(o.reward);
            o.rewardCredited = true;
            mState.orders.put(o.id, o);
            OrderApi.addReceipt(mState, o, "sell");
            out.addProperty("order_id", String.valueOf(o.id));
        }
        cart.lines.clear();
        return out;
    }

    /** POST /stub/config {captcha_after, captcha_window_seconds, sms_resend_seconds, sms_attempts, long_poll_ms}. */
    private Object config(Http.Req req) {
        JsonObject b = req.json();
        if (b.has("captcha_after")) mState.captchaAfter = b.get("captcha_after").getAsInt();
        if (b.has("captcha_window_seconds")) mState.captchaWindowSeconds = b.get("captcha_window_seconds").getAsInt();
        if (b.has("sms_resend_seconds")) mState.smsResendSeconds = b.get("sms_resend_seconds").getAsInt();
        if (b.has("sms_attempts")) mState.smsAttempts = b.get("sms_attempts").getAsInt();
        if (b.has("long_poll_ms")) mState.longPollMillis = b.get("long_poll_ms").getAsInt();
        return obj("captcha_after", mState.captchaAfter, "captcha_window_seconds", mState.captchaWindowSeconds,
                "sms_resend_seconds", mState.smsResendSeconds, "sms_attempts", mState.smsAttempts,
                "long_poll_ms", mState.longPollMillis);
    }
}
