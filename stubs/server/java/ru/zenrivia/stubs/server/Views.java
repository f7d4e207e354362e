// Part of the replacement of the shop's servers, which can't be had here (stubs/server; see StoreServer).
package ru.zenrivia.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static ru.zenrivia.stubs.server.Http.arr;
import static ru.zenrivia.stubs.server.Http.money;
import static ru.zenrivia.stubs.server.Http.obj;
import static ru.zenrivia.stubs.server.Http.priceText;

/**
 * Renders the server's entities in the JSON shapes of the app's POJOs, for one request (image
 * URLs on this server, the caller's cart amounts, favorites and reward level).
 */
final class Views {

    private final State mState;
    private final Http.Req mReq;
    private Map<String, BigDecimal> mCartAmounts;

    Views(State state, Http.Req req) {
        mState = state;
        mReq = req;
    }

    /* images *************************************************************************************/

    String imageUrl(String name) {
        return mReq.baseUrl + "/img/" + name + ".png";
    }

    /** RestImage; "url" and "image_path" both carry the address. */
    JsonObject restImage(String name) {
        String url = imageUrl(name);
        return obj("url", url, "image_path", url);
    }

    /** RestMapImage: {"small": RestImage, "large": RestImage}. */
    JsonObject mapImage(String name) {
        return obj("small", restImage(name + "-s"), "large", restImage(name));
    }

    /* catalog ************************************************************************************/

    JsonObject category(State.Category c, boolean withSubcategories) {
        JsonObject o = obj("id", c.id, "name", c.name, "main_image", mapImage(c.image == null ? "category-" + c.id : c.image),
                "parent_id", c.parent == null ? "0" : c.parent.id);
        JsonArray subs = new JsonArray();
        if (withSubcategories) for (State.Category s : c.subcategories) subs.add(category(s, true));
        o.add("subcategories", subs);
        return o;
    }

    private Map<String, BigDecimal> cartAmounts() {
        if (mCartAmounts == null) {
            mCartAmounts = new HashMap<>();
            String key = State.ownerKey(mReq);
            State.Cart cart = key == null ? null : mState.carts.get(key);
            if (cart != null) for (State.CartLine l : cart.lines.values()) mCartAmounts.put(l.productId, l.amount);
        }
        return mCartAmounts;
    }

    BigDecimal rewardPercent() {
        State.Level level = currentLevel(mReq.user);
        return level == null || level.rewardPercent == null ? BigDecimal.ZERO : level.rewardPercent;
    }

    State.Level currentLevel(State.User u) {
        double rating = u == null ? 0 : u.rating;
        State.Level current = null;
        for (State.Level l : mState.seed.levels) {
            if (rating >= Double.parseDouble(l.fromRating)) current = l;
        }
        return current;
    }

    BigDecimal reward(BigDecimal sum) {
        return sum.multiply(rewardPercent()).divide(new BigDecimal(100), 0, RoundingMode.DOWN);
    }

    Long favoriteId(String productId) {
        if (mReq.user == null) return null;
        for (Map.Entry<Long, String> e : mReq.user.favorites.entrySet()) {
            if (e.getValue().equals(productId)) return e.getKey();
        }
        return null;
    }

    double rating(String objectType, String objectId) {
        double sum = 0;
        int n = 0;
        for (State.Review r : mState.reviews.values()) {
            if (r.objectType.equals(objectType) && r.objectId.equals(objectId)) {
                sum += r.rating;
                n++;
            }
        }
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
    }

    /** Product as list items and cart lines carry it. */
    JsonObject product(State.Product p) {
        JsonObject o = obj(
                "id", p.id,
                "name", p.name,
                "external_name", p.externalName == null ? p.name : p.externalName,
                "price", priceText(p.price),
                "old_price", p.oldPrice == null ? null : priceText(p.oldPrice),
                "percent_discount", p.onSale()
                        ? p.oldPrice.subtract(p.price).multiply(new BigDecimal(100))
                        .divide(p.oldPrice, 0, RoundingMode.HALF_UP).intValue() : null,
                "unit", p.unit,
                "type", p.isWeight() ? "weight" : "piece",
                "sku", p.sku,
                "url", mReq.baseUrl + "/product/" + p.id,
                "barcode", p.barcodes.isEmpty() ? null : p.barcodes.get(0),
                "barcodes", p.barcodes,
                "status", p.status,
                "product_status", p.status,
                "main_image", mapImage("product-" + p.id),
                "rating", rating("P", p.id),
                "discussion_enabled", p.discussionEnabled,
                "favorite_id", favoriteId(p.id),
                "qty_step", p.qtyStep,
                "min_qty", p.minQty,
                "max_qty", p.maxQty,
                // one unit of weighed goods (kg) weighs 1 kg; the Scan&Go screens multiply by it
                "weight", p.weight == null && p.isWeight() ? BigDecimal.ONE : p.weight,
                "avg_weight_one", p.avgWeightOne,
                "count_in_pack", p.countInPack,
                "by_count", false,
                "allow_fractional_amount", p.isWeight() ? "Y" : "N",
                "allow_shipments", p.allowShipments,
                "amount_in_cart", cartAmounts().getOrDefault(p.id, BigDecimal.ZERO),
                "amount_in_stock", p.totalStock());
        JsonArray tiers = new JsonArray();
        for (State.Tier t : p.qtyDiscounts) tiers.add(obj("from", t.from, "percent", t.percent, "fix_price", t.fixPrice));
        o.add("qty_discounts", tiers);
        JsonArray labels = new JsonArray();
        for (String id : p.labels) {
            State.Label l = mState.labels.get(id);
            if (l == null) continue;
            labels.add(obj("id", l.id, "name", l.name, "text", l.text, "color_text", l.colorText,
                    "background", l.background,
                    "icon", l.icon == null ? null : obj("image_path", imageUrl(l.icon), "width", "24", "height", "24",
                            "recommend_size", "24")));
        }
        o.add("labels", labels);
        o.add("loyalty", obj("point_price", priceText(p.price), "reward_points", reward(p.price).toPlainString()));
        State.Category c = mState.categories.get(p.categoryId);
        if (c != null) o.add("main_category", category(c, false));
        return o;
    }

    /** Product card: list fields plus description, features, images, similar goods, own review. */
    JsonObject productCard(State.Product p) {
        JsonObject o = product(p);
        o.addProperty("full_description", p.description);
        o.addProperty("composition", p.composition);
        if (p.nutrition != null) o.add("nutrition", p.nutrition);
        JsonArray specs = new JsonArray();
        if (p.specifications != null) {
            for (JsonElement s : p.specifications) specs.add(specification(s.getAsJsonObject()));
        }
        o.add("features", specs);
        JsonObject features = new JsonObject();
        for (Map.Entry<String, String> e : p.features.entrySet()) {
            State.Feature f = mState.features.get(e.getKey());
            State.Variant v = f == null ? null : f.variant(e.getValue());
            if (v != null) features.add(f.id, obj("variant_id", v.id, "variant", v.name, "description", f.name));
        }
        o.add("product_features", features);
        o.add("images", arr(List.of(mapImage("product-" + p.id), mapImage("product-" + p.id + "-2"))));
        o.add("seo_snippet", obj("sku", p.sku, "name", p.name, "description", p.description,
                "images", List.of(imageUrl("product-" + p.id))));
        JsonArray similar = new JsonArray();
        List<String> ids = new ArrayList<>(p.similar);
        if (ids.isEmpty()) {
            for (State.Product other : mState.products.values()) {
                if (!other.id.equals(p.id) && other.categoryId.equals(p.categoryId)) ids.add(other.id);
            }
        }
        for (String id : ids) {
            State.Product s = mState.products.get(id);
            if (s != null) similar.add(product(s));
        }
        o.add("similar", similar);
        State.Review own = ownReview("P", p.id);
        if (own != null) o.add("discussion_user_post", review(own));
        return o;
    }

    /** Specification: {name, value, sub_specifications}. */
    private JsonObject specification(JsonObject s) {
        JsonArray subs = new JsonArray();
        if (s.has("sub_specifications")) {
            for (JsonElement e : s.getAsJsonArray("sub_specifications")) subs.add(specification(e.getAsJsonObject()));
        }
        return obj("name", Http.str(s, "name"), "value", Http.str(s, "value"), "sub_specifications", subs);
    }

    State.Review ownReview(String type, String objectId) {
        if (mReq.user == null) return null;
        for (State.Review r : mState.reviews.values()) {
            if (r.objectType.equals(type) && r.objectId.equals(objectId) && r.userId.equals(mReq.user.id)) return r;
        }
        return null;
    }

    JsonObject review(State.Review r) {
        State.User u = mState.users.get(r.userId);
        String avatar = u != null && u.avatar != null ? mReq.baseUrl + "/img/avatar/" + u.id + "-" + u.avatarVersion + ".jpg" : null;
        return obj("post_id", r.id, "name", r.name, "avatar_url", avatar, "message", r.message,
                "rating_value", String.valueOf((int) Math.round(r.rating)), "timestamp", String.valueOf(r.timestamp));
    }

    /* stores, profile ****************************************************************************/

    /** ShipmentAddress of a pickup store; point (lat, lon) adds the distance from the client. */
    JsonObject store(State.Store s, boolean withCollectTime, double[] point) {
        JsonObject o = obj("id", s.id, "name", s.name, "address", s.address, "original_address", s.address,
                "phone", s.phone, "latitude", s.latitude, "longitude", s.longitude,
                "collect_time", withCollectTime ? s.collectTime : null,
                "pickup_is_car", s.pickupIsCar, "pickup_is_parking", s.pickupIsParking,
                "pickup_is_bicycle_parking", s.pickupIsBicycleParking, "pickup_is_bus_stops", s.pickupIsBusStops,
                "pickup_is_wifi", s.pickupIsWifi, "pickup_is_food", s.pickupIsFood,
                "description", s.description, "comment", s.comment, "timetable", s.timetable);
        if (point != null) {
            double km = distanceKm(point[0], point[1], s.lat(), s.lon());
            o.addProperty("lat", Double.toString(point[0]));
            o.addProperty("lon", Double.toString(point[1]));
            String full = km < 1 ? Math.round(km * 1000) + " м" : String.format(Locale.ROOT, "%.1f км", km).replace('.', ',');
            o.add("distance", obj("display", obj("full", full)));
        }
        return o;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    JsonObject card(State.User u, State.Card c) {
        return obj("id", c.id, "type", c.type, "number", c.number, "valid_thru", c.validThru,
                "is_default", c.id.equals(u.defaultCardId), "owner", c.owner, "bank_name", c.bankName);
    }

    JsonObject car(State.User u, State.Car c) {
        JsonObject model = null;
        for (JsonObject m : mState.seed.carModels) {
            if (c.modelId.equals(Http.str(m, "id"))) model = carModel(m);
        }
        JsonObject region = null;
        for (JsonElement e : mState.seed.carRegions) {
            if (c.regionId.equals(Http.str(e.getAsJsonObject(), "id"))) region = e.getAsJsonObject();
        }
        return obj("id", c.id, "model", model, "number", c.number, "color", c.color, "region", region,
                "is_default", c.id.equals(u.defaultCarId));
    }

    /** CarModel: {id, name, logo_url}. */
    JsonObject carModel(JsonObject m) {
        return obj("id", Http.str(m, "id"), "name", Http.str(m, "name"), "logo_url", imageUrl(Http.str(m, "logo")));
    }

    JsonObject deliveryAddress(State.User u, State.Address a) {
        return obj("id", a.id, "country_id", a.countryId, "state_id", a.stateId, "country", a.country,
                "city", a.city, "address", a.address, "original_address", a.originalAddress, "comment", a.comment,
                "is_default", a.id.equals(u.defaultAddressId), "lat", a.lat, "lon", a.lon, "porch", a.porch,
                "floor", a.floor, "flat", a.flat);
    }

    /** Order.client / courier: User {user_id, firstname, lastname, phone, avatar{image_path}}. */
    JsonObject userBrief(State.User u) {
        if (u == null) return null;
        String avatar = u.avatar != null ? mReq.baseUrl + "/img/avatar/" + u.id + "-" + u.avatarVersion + ".jpg"
                : imageUrl("avatar-default");
        return obj("user_id", u.id, "firstname", u.firstname, "lastname", u.lastname, "phone", u.phone,
                "avatar", obj("image_path", avatar));
    }

    /** Promotion: {id, coupon_code, name, description, short_description}. */
    JsonObject promotion(State.Promotion p) {
        return obj("id", p.id, "coupon_code", p.couponCode, "name", p.name, "description", p.description,
                "short_description", p.shortDescription);
    }

    JsonObject loyalty(State.User u) {
        JsonArray cards = new JsonArray();
        for (State.LoyaltyCard c : mState.loyaltyCardPool.values()) {
            if (u.id.equals(c.ownerId)) cards.add(obj("name", c.name, "barcode", c.barcode, "blocked", c.blocked));
        }
        return obj("balance", money(u.balance), "cards", cards);
    }

    /** CostField {value, title, alt, faq_question_id}. */
    static JsonObject cost(String title, String alt, BigDecimal value, Integer faq) {
        return obj("title", title, "alt", alt, "value", money(value), "faq_question_id", faq);
    }
}
