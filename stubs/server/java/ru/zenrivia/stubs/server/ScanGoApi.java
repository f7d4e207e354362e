// Part of the replacement of the shop's servers, which can't be had here (stubs/server; see StoreServer).
package ru.zenrivia.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static ru.zenrivia.stubs.server.Http.money;
import static ru.zenrivia.stubs.server.Http.obj;
import static ru.zenrivia.stubs.server.Http.str;

/**
 * Scan&Go: the store chosen by the ScanGo-Shop-Id header, product lookup by barcode (weight
 * barcodes carry the amount), a cart per owner and store, totals, and the order paid in the app
 * (POST scango/order, then orders/payment) or at the cashier (admin route /stub/scango/cashier).
 */
final class ScanGoApi {

    private static final String V5 = "/api/5.0";

    private final State mState;

    ScanGoApi(State state) {
        mState = state;
    }

    void routes(StoreServer.Router r) {
        r.add("GET", V5 + "/scango/cart", this::getCart);
        r.add("POST", V5 + "/scango/cart", this::addToCart);
        r.add("PUT", V5 + "/scango/cart/{cartId}", this::updateLine);
        r.add("DELETE", V5 + "/scango/cart", req -> {
            cart(mState, req).lines.clear();
            return null;
        });
        r.add("GET", V5 + "/scango/cart/total", this::total);
        r.add("POST", V5 + "/scango/order", this::createOrder);
    }

    /** The Scan&Go store of the request (ScanGo-Shop-Id). */
    static State.Store store(State state, Http.Req req) {
        String id = req.header("ScanGo-Shop-Id");
        if (id == null) throw Http.ApiError.bad("Магазин Scan&Go не выбран");
        State.Store s = state.stores.get(id);
        if (s == null || !s.scango) throw Http.ApiError.notFound("Магазин не работает со Scan&Go");
        return s;
    }

    static State.ScanCart cart(State state, Http.Req req) {
        String owner = State.ownerKey(req);
        if (owner == null) throw Http.ApiError.bad("Нет сессии: сначала запросите auth/session");
        return state.scanCarts.computeIfAbsent(owner + "#" + store(state, req).id, k -> new State.ScanCart());
    }

    /** Moves the session's Scan&Go carts to the user at login (same cart ids). */
    static void mergeCarts(State state, String fromKey, String toKey) {
        for (String key : new ArrayList<>(state.scanCarts.keySet())) {
            if (!key.startsWith(fromKey + "#")) continue;
            State.ScanCart from = state.scanCarts.remove(key);
            State.ScanCart to = state.scanCarts.computeIfAbsent(toKey + key.substring(fromKey.length()), k -> new State.ScanCart());
            for (State.ScanLine l : from.lines.values()) {
                State.ScanLine old = to.lineOf(l.barcode);
                if (old != null) to.lines.remove(old.cartId);
                to.lines.put(l.cartId, l);
            }
        }
    }

    /**
     * ScanGoProduct {price, old_price, guid, name, subtotal, alco, amount_in_barcode, unit,
     * product, barcode, amount, type} for GET products?barcode= with the Scan&Go client (amount:
     * what this barcode's line of the Scan&Go cart holds, none when it isn't there); 404 for an
     * unknown barcode (the app shows "not found").
     */
    static JsonObject productByBarcode(State state, Http.Req req, String barcode) {
        State.Store store = store(state, req);
        CatalogApi.BarcodeHit hit = CatalogApi.findByBarcode(state, barcode);
        if (hit == null || !hit.product.allowShipments.contains(14)) throw Http.ApiError.notFound("Товар не найден");
        if (hit.product.stockAt(store.id).signum() <= 0) throw Http.ApiError.notFound("Товара нет в этом магазине");
        State.Product p = hit.product;
        BigDecimal amount = hit.weight != null ? hit.weight : BigDecimal.ONE;
        State.ScanCart cart = State.ownerKey(req) == null ? null : state.scanCarts.get(State.ownerKey(req) + "#" + store.id);
        State.ScanLine line = cart == null ? null : cart.lineOf(hit.barcode);
        Views v = new Views(state, req);
        return obj("price", Http.priceText(p.price), "old_price", p.oldPrice == null ? null : Http.priceText(p.oldPrice),
                "guid", guid(p, hit.barcode), "name", p.name,
                "subtotal", money(CartApi.unitPrice(p, amount).multiply(amount)),
                "alco", p.alco ? "Y" : "N",
                "amount_in_barcode", hit.weight == null ? null : hit.weight.toPlainString(),
                "unit", p.unit, "product", v.product(p), "barcode", hit.barcode, "amount", line == null ? null : line.amount,
                "type", p.isWeight() ? "weight" : "piece");
    }

    static String guid(State.Product p, String barcode) {
        return p.id + "-" + barcode;
    }

    /** One cart line / order line as the Scan&Go screens read it: Product with barcode, guid, amount. */
    static JsonObject scanLine(State state, Views v, State.ScanLine l) {
        State.Product p = state.products.get(l.productId);
        JsonObject o = v.product(p);
        o.addProperty("cart_id", l.cartId);
        o.addProperty("barcode", l.barcode);
        o.addProperty("guid", l.guid);
        o.add("amount", Http.el(l.amount));
        o.add("amount_in_cart", Http.el(l.amount));
        o.add("subtotal", Http.el(money(CartApi.unitPrice(p, l.amount).multiply(l.amount))));
        if (l.amountInBarcode != null) o.add("weight", Http.el(l.amountInBarcode));
        return o;
    }

    /** ScanGoCart {products:{cartId: Product}, totals_info}. */
    private Object getCart(Http.Req req) {
        State.ScanCart cart = cart(mState, req);
        Views v = new Views(mState, req);
        JsonObject products = new JsonObject();
        for (State.ScanLine l : cart.lines.values()) products.add(l.cartId, scanLine(mState, v, l));
        CartApi.Totals t = totals(v, cart);
        return obj("products", products, "totals_info", CartApi.totalsInfo(mState, t, 14, null, t.total));
    }

    private CartApi.Totals totals(Views v, State.ScanCart cart) {
        return CartApi.compute(mState, v, amounts(cart), List.of(), 14, null);
    }

    static Map<String, BigDecimal> amounts(State.ScanCart cart) {
        Map<String, BigDecimal> m = new LinkedHashMap<>();
        for (State.ScanLine l : cart.lines.values()) m.merge(l.productId, l.amount, BigDecimal::add);
        return m;
    }

    /**
     * POST scango/cart {virtual_products:{barcode:{amount, by_count}}}: sets the amount of each
     * scanned barcode (the app sends the whole amount it holds) → {cart_ids:{barcode: cartId}}.
     */
    private Object addToCart(Http.Req req) {
        State.Store store = store(mState, req);
        State.ScanCart cart = cart(mState, req);
        JsonObject items = req.json().has("virtual_products") ? req.json().getAsJsonObject("virtual_products") : new JsonObject();
        JsonObject ids = new JsonObject();
        for (Map.Entry<String, JsonElement> e : items.entrySet()) {
            CatalogApi.BarcodeHit hit = CatalogApi.findByBarcode(mState, e.getKey());
            if (hit == null || hit.product.stockAt(store.id).signum() <= 0) {
                throw Http.ApiError.notFound("Товар со штрихкодом " + e.getKey() + " не найден");
            }
            BigDecimal amount = Http.dec(e.getValue().getAsJsonObject(), "amount");
            if (amount == null || amount.signum() <= 0) amount = hit.weight != null ? hit.weight : BigDecimal.ONE;
            State.ScanLine line = cart.lineOf(hit.barcode);
            if (line == null) {
                line = new State.ScanLine();
                line.cartId = mState.newId();
                line.barcode = hit.barcode;
                line.productId = hit.product.id;
                line.amountInBarcode = hit.weight;
                line.guid = guid(hit.product, hit.barcode);
                cart.lines.put(line.cartId, line);
            }
            line.amount = amount;
            ids.addProperty(hit.barcode, line.cartId);
        }
        return obj("cart_ids", ids);
    }

    /** PUT scango/cart/{cartId} {amount}: "0" removes the line. */
    private Object updateLine(Http.Req req) {
        State.ScanCart cart = cart(mState, req);
        State.ScanLine line = cart.lines.get(req.param("cartId"));
        if (line == null) throw Http.ApiError.notFound("Позиция корзины не найдена");
        BigDecimal amount = Http.dec(req.json(), "amount");
        if (amount == null) throw Http.ApiError.bad("Не указано количество");
        JsonObject ids = new JsonObject();
        if (amount.signum() <= 0) {
            cart.lines.remove(line.cartId);
        } else {
            line.amount = amount;
            ids.addProperty(line.barcode, line.cartId);
        }
        return obj("cart_ids", ids);
    }

    /** ScanGoCartTotal: the cart maths without shipping, plus the bonus figures. */
    private Object total(Http.Req req) {
        State.ScanCart cart = cart(mState, req);
        Views v = new Views(mState, req);
        CartApi.Totals t = totals(v, cart);
        BigDecimal sale = t.strike.subtract(t.subtotal);
        return obj("amount", new BigDecimal(t.positions), "discount", money(t.discount.add(sale)),
                "loyalty", obj("reward", t.reward, "in_use", BigDecimal.ZERO),
                "subtotal", money(t.subtotal),
                "points_info", obj("raw_total_price", money(t.subtotal), "total_price", t.total, "reward", t.reward),
                "shipping_cost", money(BigDecimal.ZERO), "subtotal_discount", money(sale),
                "strike_price_total", money(t.strike), "total_without_strike", money(t.subtotal),
                "total", t.total, "tax_subtotal", money(t.total.multiply(new BigDecimal("20")).divide(new BigDecimal("120"), 2, RoundingMode.HALF_UP)),
                "totals_info", CartApi.totalsInfo(mState, t, 14, null, t.total));
    }

    /**
     * POST scango/order {one_step:"1", card_id, loyalty_in_use?} → {order_id}: the store's cart
     * becomes an order (shipping 14) waiting for payment (J); the app pays it next.
     */
    private Object createOrder(Http.Req req) {
        State.User user = req.needUser();
        State.Store store = store(mState, req);
        State.ScanCart cart = cart(mState, req);
        if (cart.lines.isEmpty()) throw Http.ApiError.bad("Корзина пуста");
        JsonObject body = req.json();
        State.Card card = user.card(str(body, "card_id"));
        State.Order o = fromCart(mState, new Views(mState, req), user, store, cart);
        BigDecimal inUse = Http.dec(body, "loyalty_in_use");
        if (inUse != null && inUse.signum() > 0) {
            if (inUse.compareTo(user.balance) > 0 || inUse.compareTo(o.total.subtract(BigDecimal.ONE)) > 0) {
                throw Http.ApiError.bad("Столько бонусов списать нельзя");
            }
            o.loyaltyInUse = inUse;
            o.total = o.total.subtract(inUse);
            user.balance = user.balance.subtract(inUse);
        }
        o.cardId = card.id;
        o.selectCardId = card.id;
        o.paymentId = OrderApi.CARD_NOW;
        o.setStatus("J", OrderApi.now());
        mState.orders.put(o.id, o);
        cart.lines.clear();
        return obj("order_id", o.id);
    }

    /** An order (shipping 14) made of a Scan&Go cart. */
    static State.Order fromCart(State state, Views v, State.User user, State.Store store, State.ScanCart cart) {
        CartApi.Totals t = CartApi.compute(state, v, amounts(cart), List.of(), 14, null);
        State.Order o = new State.Order();
        o.id = state.nextOrderId++;
        o.userId = user.id;
        o.shippingId = 14;
        o.storeId = store.id;
        o.created = OrderApi.now();
        o.phone = user.phone;
        o.scanLines.addAll(cart.lines.values());
        o.subtotal = t.subtotal;
        o.strikeTotal = t.strike;
        o.total = t.total;
        o.frozen = t.total;
        o.reward = t.reward;
        return o;
    }
}
