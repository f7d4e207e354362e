// Part of the replacement of the shop's servers, which can't be had here (stubs/server; see StoreServer).
package ru.zenrivia.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static ru.zenrivia.stubs.server.Http.money;
import static ru.zenrivia.stubs.server.Http.obj;
import static ru.zenrivia.stubs.server.Http.str;

/**
 * Cart of the session or the user (lines, totals, discounts, loyalty reward), promocodes, cart
 * templates, favorites and the "forgot to buy" strip.
 */
final class CartApi {

    private static final String V5 = "/api/5.0";

    private final State mState;

    CartApi(State state) {
        mState = state;
    }

    void routes(StoreServer.Router r) {
        r.add("GET", V5 + "/cart", this::getCart);
        r.add("POST", V5 + "/cart", this::addToCart);
        r.add("PUT", V5 + "/cart", this::updateCart);
        r.add("PUT", V5 + "/cart/{cartId}", this::updateLine);
        r.add("DELETE", V5 + "/cart", this::clearCart);
        r.add("GET", V5 + "/forgot_buy", this::forgotBuy);
        r.add("GET", V5 + "/payment_methods", this::paymentMethods);
        r.add("GET", V5 + "/promotions", this::promotions);
        r.add("GET", V5 + "/promotions/{id}", req -> new Views(mState, req).promotion(promotion(req.param("id"))));
        r.add("POST", V5 + "/promotions", this::applyCoupon);
        r.add("DELETE", V5 + "/promotions/{id}", this::cancelCoupon);
        r.add("GET", V5 + "/cart/template", this::templates);
        r.add("GET", V5 + "/cart/template/{id}", req -> template(new Views(mState, req), template(req)));
        r.add("POST", V5 + "/cart/template", this::saveTemplate);
        r.add("DELETE", V5 + "/cart/template/{id}", req -> {
            req.needUser().templates.remove(template(req).id);
            return null;
        });
        r.add("GET", V5 + "/favorites", this::favorites);
        r.add("POST", V5 + "/favorites", this::addFavorites);
        r.add("DELETE", V5 + "/favorites", req -> {
            req.needUser().favorites.clear();
            return null;
        });
        r.add("DELETE", V5 + "/favorites/{id}", this::deleteFavorite);
    }

    private State.Cart ownCart(Http.Req req) {
        String key = State.ownerKey(req);
        if (key == null) throw Http.ApiError.bad("Нет сессии: сначала запросите auth/session");
        return mState.cart(key);
    }

    /* cart maths *********************************************************************************/

    /** Figures of one cart (or order) for one shipping way. */
    static final class Totals {
        final Map<String, BigDecimal> lineSubtotal = new HashMap<>();
        /** Subtotals of gift-certificate lines, by cart id. */
        final Map<String, BigDecimal> certificateSubtotal = new HashMap<>();
        BigDecimal subtotal = BigDecimal.ZERO;
        BigDecimal strike = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        BigDecimal weightSubtotal = BigDecimal.ZERO;
        BigDecimal deliveryCost = BigDecimal.ZERO;
        BigDecimal shipping = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal hold = BigDecimal.ZERO;
        BigDecimal reward = BigDecimal.ZERO;
        int positions;
        final List<State.Promotion> applied = new ArrayList<>();
    }

    /** Unit price for an amount: the best quantity tier reached (its fix_price) or the price. */
    static BigDecimal unitPrice(State.Product p, BigDecimal amount) {
        State.Tier best = null;
        for (State.Tier t : p.qtyDiscounts) {
            if (amount.compareTo(t.from) >= 0 && (best == null || t.from.compareTo(best.from) > 0)) best = t;
        }
        if (best == null) return p.price;
        if (best.fixPrice != null) return best.fixPrice;
        return p.price.multiply(BigDecimal.ONE.subtract(best.percent.movePointLeft(2)));
    }

    /**
     * Line subtotal = unit price × amount; strike total at old prices; promocode discount (percent
     * of the goods it covers, a fixed sum, or free delivery), delivery price of the city (free
     * from its threshold), total for the asked shipping, card hold (+holdPercent of weighed goods)
     * and loyalty reward (level percent of the goods after discount).
     */
    static Totals compute(State state, Views v, Map<String, BigDecimal> amounts, Iterable<String> promotionIds,
                          int shippingId, State.City city) {
        return compute(state, v, amounts, List.of(), promotionIds, shippingId, city);
    }

    /** As above, with the lines of applied gift certificates: goods at their price, paid by the certificate. */
    static Totals compute(State state, Views v, Map<String, BigDecimal> amounts, List<State.CartLine> certificateLines,
                          Iterable<String> promotionIds, int shippingId, State.City city) {
        Totals t = new Totals();
        for (Map.Entry<String, BigDecimal> e : amounts.entrySet()) {
            t.lineSubtotal.put(e.getKey(), addLine(t, state.products.get(e.getKey()), e.getValue()));
        }
        for (State.CartLine l : certificateLines) {
            t.certificateSubtotal.put(l.cartId, addLine(t, state.products.get(l.productId), l.amount));
        }
        boolean freeShipping = false;
        for (String id : promotionIds) {
            State.Promotion promo = state.promotions.get(id);
            if (promo == null || (promo.minSubtotal != null && t.subtotal.compareTo(promo.minSubtotal) < 0)) continue;
            t.applied.add(promo);
            switch (promo.kind) {
                case "percent": {
                    BigDecimal base = BigDecimal.ZERO;
                    for (Map.Entry<String, BigDecimal> e : t.lineSubtotal.entrySet()) {
                        if (covers(state, promo, state.products.get(e.getKey()))) base = base.add(e.getValue());
                    }
                    t.discount = t.discount.add(money(base.multiply(promo.value).movePointLeft(2)));
                    break;
                }
                case "fixed":
                    t.discount = t.discount.add(promo.value);
                    break;
                case "free_shipping":
                    freeShipping = true;
                    break;
                case "certificate":
                    for (State.CartLine l : certificateLines) {
                        if (promo.couponCode.equals(l.certificate)) t.discount = t.discount.add(t.certificateSubtotal.get(l.cartId));
                    }
                    break;
                default:
                    break;
            }
        }
        t.discount = t.discount.min(t.subtotal);
        BigDecimal goods = t.subtotal.subtract(t.discount);
        State.Delivery d = city == null ? null : city.delivery;
        if (d != null && !freeShipping && (d.freeFrom == null || goods.compareTo(d.freeFrom) < 0) && t.positions > 0) {
            t.deliveryCost = d.cost;
        }
        t.shipping = shippingId == 10 ? t.deliveryCost : BigDecimal.ZERO;
        t.total = money(goods.add(t.shipping));
        t.hold = money(t.total.add(t.weightSubtotal.multiply(state.seed.holdPercent).movePointLeft(2)));
        t.reward = v.reward(goods);
        return t;
    }

    private static BigDecimal addLine(Totals t, State.Product p, BigDecimal amount) {
        BigDecimal sub = money(unitPrice(p, amount).multiply(amount));
        t.subtotal = t.subtotal.add(sub);
        t.strike = t.strike.add(money((p.onSale() ? p.oldPrice : p.price).multiply(amount)).max(sub));
        if (p.isWeight()) t.weightSubtotal = t.weightSubtotal.add(sub);
        t.positions++;
        return sub;
    }

    private static boolean covers(State state, State.Promotion promo, State.Product p) {
        if (promo.categoryIds.isEmpty()) return true;
        for (String c : promo.categoryIds) if (state.categoryTree(c).contains(p.categoryId)) return true;
        return false;
    }

    /** totals_info rows; the "total" row is the sum to pay. */
    static JsonArray totalsInfo(State state, Totals t, int shippingId, BigDecimal loyaltyInUse, BigDecimal total) {
        JsonArray rows = new JsonArray();
        rows.add(Views.cost("Товары (" + t.positions + ")", "subtotal", t.strike, null));
        BigDecimal sale = t.strike.subtract(t.subtotal);
        if (sale.signum() > 0) rows.add(Views.cost("Скидка", "sale", sale.negate(), null));
        if (t.discount.signum() > 0) {
            String codes = "";
            for (State.Promotion p : t.applied) codes += (codes.isEmpty() ? " " : ", ") + p.couponCode;
            rows.add(Views.cost("Промокод" + codes, "discount", t.discount.negate(), null));
        }
        if (shippingId == 10) rows.add(Views.cost("Доставка", "shipping", t.shipping, 63));
        if (loyaltyInUse != null && loyaltyInUse.signum() > 0) {
            rows.add(Views.cost("Оплачено бонусами", "loyalty", loyaltyInUse.negate(), 73));
        }
        rows.add(Views.cost("Итого", "total", total, null));
        return rows;
    }

    /** City whose delivery prices apply: the address's city, else the City-Id header, else the first. */
    static State.City city(State state, Http.Req req, State.Address address) {
        if (address != null) {
            for (State.City c : state.cities.values()) if (c.name.equalsIgnoreCase(address.city)) return c;
        }
        State.City c = req.header("City-Id") == null ? null : state.cities.get(req.header("City-Id"));
        return c != null ? c : state.cities.values().iterator().next();
    }

    /**
     * ShoppingCart for shipping_id (10 delivery with address_id, 11 pickup with store_id):
     * products keyed by cart id, totals, shipping costs of both ways, coupons and reward.
     */
    private Object getCart(Http.Req req) {
        int shippingId = req.qInt("shipping_id", 11);
        String key = State.ownerKey(req);
        State.Cart cart = key == null ? new State.Cart() : mState.cart(key);
        State.Address address = null;
        if (shippingId == 10 && req.q("address_id") != null && req.user != null) {
            address = req.user.addresses.get(req.q("address_id"));
        }
        State.City city = city(mState, req, address);
        String storeId = shippingId == 11 ? req.q("store_id") : city.delivery == null ? null : city.delivery.storeId;
        if (storeId != null && !mState.stores.containsKey(storeId)) storeId = null;
        Views v = new Views(mState, req);
        Totals t = compute(mState, v, amounts(cart), certificateLines(cart), cart.promotionIds, shippingId, city);
        JsonObject products = new JsonObject();
        for (State.CartLine l : cart.lines.values()) {
            State.Product p = mState.products.get(l.productId);
            JsonObject o = v.product(p);
            o.addProperty("cart_id", l.cartId);
            o.add("amount_in_cart", Http.el(l.amount));
            o.add("amount", Http.el(l.amount));
            o.addProperty("by_count", l.byCount);
            o.add("subtotal", Http.el(l.certificate == null ? t.lineSubtotal.get(p.id) : t.certificateSubtotal.get(l.cartId)));
            o.addProperty("by_certificate", l.certificate);
            if (storeId != null) o.add("amount_in_warehouse", Http.el(p.stockAt(storeId)));
            products.add(l.cartId, o);
        }
        JsonObject coupons = new JsonObject();
        for (String id : cart.promotionIds) {
            State.Promotion p = mState.promotions.get(id);
            if (p != null) coupons.add(p.couponCode, Http.arr(List.of(Integer.parseInt(p.id))));
        }
        return obj("products", products,
                "totals_info", totalsInfo(mState, t, shippingId, null, t.total),
                "total", t.total, "subtotal", money(t.subtotal), "discount", money(t.discount),
                "amount", new BigDecimal(t.positions),
                "total_hold", t.hold, "hold_more", t.hold.subtract(t.total),
                "total_without_strike", money(t.subtotal), "strike_price_total", money(t.strike),
                "shipping_all_cost", obj("10", money(t.deliveryCost), "11", money(BigDecimal.ZERO)),
                "collectings_all_cost", obj("10", money(BigDecimal.ZERO), "11", money(BigDecimal.ZERO)),
                "coupons", coupons,
                "loyalty", obj("reward", t.reward, "in_use", BigDecimal.ZERO));
    }

    /** Amounts of the goods put in by the buyer, by product id (gift-certificate lines apart). */
    static Map<String, BigDecimal> amounts(State.Cart cart) {
        Map<String, BigDecimal> m = new LinkedHashMap<>();
        for (State.CartLine l : cart.lines.values()) if (l.certificate == null) m.merge(l.productId, l.amount, BigDecimal::add);
        return m;
    }

    static List<State.CartLine> certificateLines(State.Cart cart) {
        List<State.CartLine> lines = new ArrayList<>();
        for (State.CartLine l : cart.lines.values()) if (l.certificate != null) lines.add(l);
        return lines;
    }

    /**
     * Goods of a gift certificate are in the cart while its code is applied: lines of codes no
     * longer applied go, an applied certificate's goods come in once.
     */
    static void keepCertificateGoods(State state, State.Cart cart) {
        Set<String> applied = new HashSet<>();
        for (String id : cart.promotionIds) applied.add(state.promotions.get(id).couponCode);
        cart.lines.values().removeIf(l -> l.certificate != null && !applied.contains(l.certificate));
        Set<String> present = new HashSet<>();
        for (State.CartLine l : cart.lines.values()) if (l.certificate != null) present.add(l.certificate);
        for (String id : cart.promotionIds) {
            State.Promotion p = state.promotions.get(id);
            if (!"certificate".equals(p.kind) || present.contains(p.couponCode)) continue;
            for (Map.Entry<String, BigDecimal> e : p.items.entrySet()) {
                State.CartLine line = new State.CartLine();
                line.cartId = state.newId();
                line.productId = e.getKey();
                line.amount = e.getValue();
                line.certificate = p.couponCode;
                cart.lines.put(line.cartId, line);
            }
        }
    }

    /**
     * Keeps an amount on the product's rules: rounded to qty_step, at least min_qty, at most
     * max_qty. An amount already on the step keeps the scale the app sent, so the app's
     * BigDecimal.equals comparison of amounts holds.
     */
    static BigDecimal normalise(State.Product p, BigDecimal amount) {
        if (amount.signum() <= 0) return BigDecimal.ZERO;
        BigDecimal step = p.qtyStep == null || p.qtyStep.signum() <= 0 ? BigDecimal.ONE : p.qtyStep;
        BigDecimal min = p.minQty == null || p.minQty.signum() <= 0 ? step : p.minQty;
        if (amount.remainder(step).signum() != 0) {
            amount = amount.divide(step, 0, RoundingMode.HALF_UP).multiply(step);
        }
        if (amount.compareTo(min) < 0) amount = min;
        if (p.maxQty != null && amount.compareTo(p.maxQty) > 0) amount = p.maxQty;
        return amount;
    }

    /** POST cart {products:{productId:{amount, by_count}}}: a new line, or the amount added. */
    private Object addToCart(Http.Req req) {
        State.Cart cart = ownCart(req);
        JsonObject lines = req.json().has("products") ? req.json().getAsJsonObject("products") : new JsonObject();
        JsonObject ids = new JsonObject();
        for (Map.Entry<String, JsonElement> e : lines.entrySet()) {
            State.Product p = mState.products.get(e.getKey());
            if (p == null) continue;
            JsonObject item = e.getValue().getAsJsonObject();
            BigDecimal amount = Http.dec(item, "amount");
            if (amount == null || amount.signum() <= 0) continue;
            State.CartLine line = cart.lineOf(p.id);
            if (line == null) {
                line = new State.CartLine();
                line.cartId = mState.newId();
                line.productId = p.id;
                line.amount = normalise(p, amount);
                cart.lines.put(line.cartId, line);
            } else {
                line.amount = normalise(p, line.amount.add(amount));
            }
            line.byCount = item.has("by_count") && item.get("by_count").getAsBoolean();
            ids.addProperty(p.id, line.cartId);
        }
        if (ids.size() == 0 && lines.size() > 0) throw Http.ApiError.notFound("Товары не найдены");
        return obj("cart_ids", ids);
    }

    /**
     * PUT cart {products:{cartId:{amount, by_count}}}: sets amounts; "0" removes the line. A line
     * already gone (removed by an earlier update) is skipped, the rest applies.
     */
    private Object updateCart(Http.Req req) {
        State.Cart cart = ownCart(req);
        JsonObject lines = req.json().has("products") ? req.json().getAsJsonObject("products") : new JsonObject();
        for (String cartId : lines.keySet()) {
            if (cart.lines.containsKey(cartId)) fixedLine(cart.lines.get(cartId));
        }
        JsonObject ids = new JsonObject();
        for (Map.Entry<String, JsonElement> e : lines.entrySet()) {
            if (cart.lines.containsKey(e.getKey())) setLine(cart, e.getKey(), e.getValue().getAsJsonObject(), ids);
        }
        return obj("cart_ids", ids);
    }

    /** PUT cart/{cartId} with UpdateInCartRequest {amount, by_count}. */
    private Object updateLine(Http.Req req) {
        State.Cart cart = ownCart(req);
        String cartId = req.param("cartId");
        if (!cart.lines.containsKey(cartId)) throw Http.ApiError.notFound("Позиция корзины не найдена");
        fixedLine(cart.lines.get(cartId));
        JsonObject ids = new JsonObject();
        setLine(cart, cartId, req.json(), ids);
        return obj("cart_ids", ids);
    }

    /** The goods of a gift certificate change only with it (applied or cancelled as a code). */
    private static void fixedLine(State.CartLine line) {
        if (line.certificate != null) throw Http.ApiError.bad("Товары сертификата " + line.certificate + " меняются только вместе с ним");
    }

    private void setLine(State.Cart cart, String cartId, JsonObject item, JsonObject ids) {
        State.CartLine line = cart.lines.get(cartId);
        BigDecimal amount = Http.dec(item, "amount");
        if (amount == null) throw Http.ApiError.bad("Не указано количество");
        if (amount.signum() <= 0) {
            cart.lines.remove(cartId);
            return;
        }
        line.amount = normalise(mState.products.get(line.productId), amount);
        if (item.has("by_count")) line.byCount = item.get("by_count").getAsBoolean();
        ids.addProperty(line.productId, line.cartId);
    }

    private Object clearCart(Http.Req req) {
        State.Cart cart = ownCart(req);
        cart.lines.clear();
        cart.promotionIds.clear();
        return null;
    }

    /**
     * Moves a session cart to the user at login. Session lines keep their cart ids (the app holds
     * them); where the user already had the product the larger amount stays on the session line.
     */
    static void mergeCarts(State state, String fromKey, String toKey) {
        State.Cart from = state.carts.remove(fromKey);
        if (from == null) return;
        State.Cart to = state.cart(toKey);
        for (State.CartLine l : from.lines.values()) {
            State.CartLine old = l.certificate == null ? to.lineOf(l.productId) : null;
            if (old != null) {
                to.lines.remove(old.cartId);
                l.amount = l.amount.max(old.amount);
            }
            to.lines.put(l.cartId, l);
        }
        if (!from.promotionIds.isEmpty()) {
            to.promotionIds.clear();
            to.promotionIds.addAll(from.promotionIds);
        }
        keepCertificateGoods(state, to);
    }

    /** Products {products, params}: goods of the user's past orders (most bought first) not in the cart. */
    private Object forgotBuy(Http.Req req) {
        String key = State.ownerKey(req);
        Set<String> inCart = key == null ? Set.of() : amounts(mState.cart(key)).keySet();
        Map<String, Integer> bought = new LinkedHashMap<>();
        if (req.user != null) {
            for (State.Order o : mState.orders.values()) {
                if (!o.userId.equals(req.user.id)) continue;
                for (State.OrderLine l : o.lines) bought.merge(l.productId, 1, Integer::sum);
            }
        }
        List<State.Product> list = new ArrayList<>();
        for (String id : bought.keySet()) if (!inCart.contains(id)) list.add(mState.products.get(id));
        list.sort((a, b) -> bought.get(b.id) - bought.get(a.id));
        if (list.isEmpty()) {
            for (State.Product p : mState.products.values()) if (!inCart.contains(p.id)) list.add(p);
            list.sort((a, b) -> b.popularity - a.popularity);
        }
        Views v = new Views(mState, req);
        JsonArray products = new JsonArray();
        for (State.Product p : list.subList(0, Math.min(10, list.size()))) products.add(v.product(p));
        return obj("products", products, "params", obj("total_items", String.valueOf(products.size()),
                "page", "1", "items_per_page", "10"));
    }

    /** [CartPaymentMethod]; the "CardPost" ways (paying later) need a user rating of at least 4. */
    private Object paymentMethods(Http.Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject m : mState.seed.paymentMethods) {
            boolean post = "CardPost".equals(str(m, "type"));
            boolean low = post && req.user != null && req.user.rating < 4.0;
            out.add(obj("payment_id", Http.integer(m, "id"), "type", str(m, "type"), "name", str(m, "name"),
                    "disabled", low, "disabled_reason", low ? "low_rating" : null,
                    "reason_description", low ? "Способ доступен покупателям с рейтингом от 4" : null));
        }
        return out;
    }

    /* promotions *********************************************************************************/

    private State.Promotion promotion(String id) {
        State.Promotion p = id == null ? null : mState.promotions.get(id);
        if (p == null) throw Http.ApiError.notFound("Акция не найдена");
        return p;
    }

    private State.Promotion byCode(String code) {
        for (State.Promotion p : mState.promotions.values()) {
            if (p.couponCode.equalsIgnoreCase(code.trim())) return p;
        }
        throw Http.ApiError.notFound("Промокод не найден");
    }

    /** PromotionList {data, params}; with coupon_code one Promotion. */
    private Object promotions(Http.Req req) {
        Views v = new Views(mState, req);
        if (req.q("coupon_code") != null) return v.promotion(byCode(req.q("coupon_code")));
        JsonArray data = new JsonArray();
        for (State.Promotion p : mState.promotions.values()) data.add(v.promotion(p));
        return obj("data", data, "params", obj("total_items", String.valueOf(data.size()), "page", "1",
                "items_per_page", String.valueOf(data.size())));
    }

    /** POST promotions {coupon_code}: one code per cart, the new one replaces the old. */
    private Object applyCoupon(Http.Req req) {
        String code = str(req.json(), "coupon_code");
        if (code == null) throw Http.ApiError.bad("Введите промокод");
        State.Promotion p = byCode(code);
        State.Cart cart = ownCart(req);
        // a gift certificate brings its own goods
        boolean certificate = "certificate".equals(p.kind);
        if (cart.lines.isEmpty() && !certificate) throw Http.ApiError.bad("Корзина пуста");
        BigDecimal subtotal = BigDecimal.ZERO;
        boolean covered = certificate;
        for (Map.Entry<String, BigDecimal> e : amounts(cart).entrySet()) {
            State.Product product = mState.products.get(e.getKey());
            subtotal = subtotal.add(money(unitPrice(product, e.getValue()).multiply(e.getValue())));
            covered |= covers(mState, p, product);
        }
        if (p.minSubtotal != null && subtotal.compareTo(p.minSubtotal) < 0) {
            throw Http.ApiError.bad("Промокод действует при заказе от " + money(p.minSubtotal).toPlainString() + " ₽");
        }
        if (!covered) throw Http.ApiError.bad("В корзине нет товаров, на которые действует промокод");
        cart.promotionIds.clear();
        cart.promotionIds.add(p.id);
        keepCertificateGoods(mState, cart);
        return null;
    }

    private Object cancelCoupon(Http.Req req) {
        State.Cart cart = ownCart(req);
        if (!cart.promotionIds.remove(req.param("id"))) throw Http.ApiError.notFound("Промокод не применён");
        keepCertificateGoods(mState, cart);
        return null;
    }

    /* templates **********************************************************************************/

    private State.Template template(Http.Req req) {
        State.Template t = req.needUser().templates.get(req.param("id"));
        if (t == null) throw Http.ApiError.notFound("Шаблон не найден");
        return t;
    }

    /** CartTemplate {id, name, products:[Product with amount]}. */
    private JsonObject template(Views v, State.Template t) {
        JsonArray products = new JsonArray();
        for (Map.Entry<String, BigDecimal> e : t.items.entrySet()) {
            JsonObject o = v.product(mState.products.get(e.getKey()));
            o.add("amount", Http.el(e.getValue()));
            products.add(o);
        }
        return obj("id", t.id, "name", t.name, "products", products);
    }

    private Object templates(Http.Req req) {
        Views v = new Views(mState, req);
        JsonArray out = new JsonArray();
        for (State.Template t : req.needUser().templates.values()) out.add(template(v, t));
        return out;
    }

    /** POST cart/template {name}: a snapshot of the current cart. */
    private Object saveTemplate(Http.Req req) {
        State.User user = req.needUser();
        State.Cart cart = ownCart(req);
        if (cart.lines.isEmpty()) throw Http.ApiError.bad("Корзина пуста");
        State.Template t = new State.Template();
        t.id = mState.newId();
        String name = str(req.json(), "name");
        t.name = name == null ? "Шаблон " + (user.templates.size() + 1) : name;
        t.created = System.currentTimeMillis() / 1000;
        t.items.putAll(amounts(cart));
        user.templates.put(t.id, t);
        return null;
    }

    /* favorites **********************************************************************************/

    private Object favorites(Http.Req req) {
        Views v = new Views(mState, req);
        JsonArray out = new JsonArray();
        for (String productId : req.needUser().favorites.values()) out.add(v.product(mState.products.get(productId)));
        return out;
    }

    /** POST favorites {products:[id]} → {cart_ids:{productId: favoriteId}}. */
    private Object addFavorites(Http.Req req) {
        State.User user = req.needUser();
        JsonObject ids = new JsonObject();
        JsonArray list = req.json().has("products") ? req.json().getAsJsonArray("products") : new JsonArray();
        for (JsonElement e : list) {
            State.Product p = mState.product(e.getAsString());
            Long favId = new Views(mState, req).favoriteId(p.id);
            if (favId == null) {
                favId = Long.parseLong(mState.newId());
                user.favorites.put(favId, p.id);
            }
            ids.addProperty(p.id, favId);
        }
        return obj("cart_ids", ids);
    }

    private Object deleteFavorite(Http.Req req) {
        State.User user = req.needUser();
        Long id;
        try {
            id = Long.parseLong(req.param("id"));
        } catch (NumberFormatException e) {
            id = null;
        }
        for (Iterator<Long> it = user.favorites.keySet().iterator(); it.hasNext(); ) {
            if (it.next().equals(id)) {
                it.remove();
                return null;
            }
        }
        throw Http.ApiError.notFound("Товар не в избранном");
    }
}
