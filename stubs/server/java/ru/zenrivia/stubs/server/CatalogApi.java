// Part of the replacement of the shop's servers, which can't be had here (stubs/server; see StoreServer).
package ru.zenrivia.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static ru.zenrivia.stubs.server.Http.obj;
import static ru.zenrivia.stubs.server.Http.str;

/**
 * Catalog: categories, category products (sort, pages, filter hash), filters, banners, main
 * screen layers, product card, reviews, search, barcode lookup, FAQ, cities, car reference lists
 * and user levels.
 */
final class CatalogApi {

    private static final String V5 = "/api/5.0";
    static final String PRICE_FILTER = "1";

    private final State mState;

    CatalogApi(State state) {
        mState = state;
    }

    void routes(StoreServer.Router r) {
        r.add("GET", V5 + "/categories", this::categories);
        r.add("GET", V5 + "/categories/{id}", req -> new Views(mState, req).category(category(req.param("id")), true));
        r.add("GET", V5 + "/categories/{id}/products", this::categoryProducts);
        r.add("GET", V5 + "/filters/{id}", this::filters);
        r.add("GET", V5 + "/banners", this::banners);
        r.add("GET", V5 + "/main_screen", this::mainScreen);
        r.add("GET", V5 + "/products", this::products);
        r.add("GET", V5 + "/products/{id}", req -> new Views(mState, req).productCard(mState.product(req.param("id"))));
        r.add("GET", V5 + "/discussion", this::discussion);
        r.add("POST", V5 + "/discussion", this::createReview);
        r.add("PUT", V5 + "/discussion/{id}", this::updateReview);
        r.add("DELETE", V5 + "/discussion/{id}", this::deleteReview);
        r.add("GET", V5 + "/faq", req -> mState.seed.faq);
        r.add("GET", V5 + "/geo/cities", this::cities);
        r.add("GET", V5 + "/config/cars/colors", req -> mState.seed.carColors);
        r.add("GET", V5 + "/config/cars/regions", req -> mState.seed.carRegions);
        r.add("GET", V5 + "/config/cars/models", this::carModels);
        r.add("GET", V5 + "/user_levels", this::levels);
    }

    /**
     * A main-screen block's "more" resource is one encoded path segment (products or e.g.
     * categories%2F11%2Fproducts, which decodes onto the routes above); other single segments
     * land here. Registered last so it never hides a fixed route.
     */
    void moreElementsRoute(StoreServer.Router r) {
        r.add("GET", V5 + "/{resource}", req -> {
            throw Http.ApiError.notFound("Нет ресурса " + req.param("resource"));
        });
    }

    private State.Category category(String id) {
        State.Category c = id == null ? null : mState.categories.get(id);
        if (c == null) throw Http.ApiError.notFound("Категория не найдена");
        return c;
    }

    /** [Category] top level; with products_condition[q] the categories holding matching goods. */
    private Object categories(Http.Req req) {
        Views v = new Views(mState, req);
        JsonArray out = new JsonArray();
        String q = req.q("products_condition[q]");
        if (q == null) {
            for (State.Category c : mState.topCategories) out.add(v.category(c, true));
            return out;
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (State.Product p : mState.products.values()) {
            if (matches(p, q)) counts.merge(p.categoryId, 1, Integer::sum);
        }
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject c = v.category(mState.categories.get(e.getKey()), false);
            c.addProperty("product_count", e.getValue());
            out.add(c);
        }
        return out;
    }

    /** Products {products, params} of a category and its subcategories, filtered and sorted. */
    private Object categoryProducts(Http.Req req) {
        Set<String> tree = mState.categoryTree(category(req.param("id")).id);
        List<State.Product> list = new ArrayList<>();
        Map<String, Set<String>> filter = parseFilterHash(req.q("filter_hash"));
        for (State.Product p : mState.products.values()) {
            if (tree.contains(p.categoryId) && passes(p, filter, null)) list.add(p);
        }
        return page(req, list);
    }

    /**
     * GET products: a search (q, cid, on_sale, label), the catalogue barcode lookup
     * (barcode + ignore_status → Products, every good with the code) or, with barcode alone, the
     * Scan&Go lookup that answers one ScanGoProduct.
     */
    private Object products(Http.Req req) {
        String barcode = req.q("barcode");
        if (barcode != null && req.q("ignore_status") == null) {
            return ScanGoApi.productByBarcode(mState, req, barcode);
        }
        List<State.Product> list = new ArrayList<>();
        if (barcode != null) {
            // every good that carries the code; a weight barcode names one
            for (State.Product p : mState.products.values()) {
                if (p.barcodes.contains(barcode.trim())) list.add(p);
            }
            BarcodeHit hit = list.isEmpty() ? findByBarcode(mState, barcode) : null;
            if (hit != null) list.add(hit.product);
            return page(req, list);
        }
        String q = req.q("q");
        String cid = req.q("cid");
        Set<String> tree = cid == null ? null : mState.categoryTree(cid);
        boolean onSale = "1".equals(req.q("on_sale"));
        String label = req.q("label");
        for (State.Product p : mState.products.values()) {
            if (q != null && !matches(p, q)) continue;
            if (tree != null && !tree.contains(p.categoryId)) continue;
            if (onSale && !p.onSale()) continue;
            if (label != null && !p.labels.contains(label)) continue;
            list.add(p);
        }
        return page(req, list);
    }

    /** Sorts (sort_by price|popularity|on_sale|product, sort_order asc|desc) and pages a list. */
    JsonObject page(Http.Req req, List<State.Product> list) {
        String sortBy = req.q("sort_by") == null ? "popularity" : req.q("sort_by");
        boolean asc = "asc".equalsIgnoreCase(req.q("sort_order"));
        Comparator<State.Product> cmp;
        switch (sortBy) {
            case "price":
                cmp = Comparator.comparing(p -> p.price);
                break;
            case "on_sale":
                cmp = Comparator.comparing(p -> p.onSale() ? p.oldPrice.subtract(p.price)
                        .divide(p.oldPrice, 4, RoundingMode.HALF_UP) : BigDecimal.ZERO);
                break;
            case "product":
                cmp = Comparator.comparing(p -> p.name.toLowerCase(Locale.ROOT));
                break;
            default:
                cmp = Comparator.comparingInt(p -> p.popularity);
        }
        list.sort(asc ? cmp : cmp.reversed());
        int perPage = Math.max(1, req.qInt("items_per_page", 20));
        int page = Math.max(1, req.qInt("page", 1));
        Views v = new Views(mState, req);
        JsonArray products = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) {
            products.add(v.product(list.get(i)));
        }
        // Params values are strings: the app reads them through String.valueOf + Integer.valueOf.
        return obj("products", products, "params", obj("total_items", String.valueOf(list.size()),
                "page", String.valueOf(page), "items_per_page", String.valueOf(perPage)));
    }

    static boolean matches(State.Product p, String q) {
        String text = norm(p.name + " " + (p.description == null ? "" : p.description) + " " + p.sku
                + " " + String.join(" ", p.barcodes));
        for (String word : norm(q).split("\\s+")) {
            if (!word.isEmpty() && !text.contains(word)) return false;
        }
        return true;
    }

    private static String norm(String s) {
        return s.toLowerCase(new Locale("ru")).replace('ё', 'е');
    }

    /* filters ************************************************************************************/

    /**
     * Reads a hash as the app's FilterHashUtils builds it: parts joined by "_", each
     * "<filter_id>-<value>-<value>..."; the price filter "1" carries "from-to".
     */
    static Map<String, Set<String>> parseFilterHash(String hash) {
        Map<String, Set<String>> map = new LinkedHashMap<>();
        if (hash == null || hash.isEmpty()) return map;
        for (String part : hash.split("_")) {
            String[] t = part.split("-");
            if (t.length == 0 || t[0].isEmpty()) continue;
            Set<String> values = new LinkedHashSet<>();
            for (int i = 1; i < t.length; i++) if (!t[i].isEmpty()) values.add(t[i]);
            if (PRICE_FILTER.equals(t[0]) && values.size() != 2) {
                throw Http.ApiError.bad("Некорректный фильтр цены: " + part);
            }
            map.put(t[0], values);
        }
        return map;
    }

    /** Whether a product passes every filter of the hash except the one named skip. */
    private static boolean passes(State.Product p, Map<String, Set<String>> filter, String skip) {
        for (Map.Entry<String, Set<String>> f : filter.entrySet()) {
            if (f.getKey().equals(skip) || f.getValue().isEmpty()) continue;
            if (PRICE_FILTER.equals(f.getKey())) {
                String[] range = f.getValue().toArray(new String[0]);
                BigDecimal from = Http.amount(range[0]);
                BigDecimal to = Http.amount(range[1]);
                if (p.price.compareTo(from) < 0 || p.price.compareTo(to) > 0) return false;
            } else if (!f.getValue().contains(p.features.get(f.getKey()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * [Filter] of a category: the price slider (filter "1", field type "P") and one variant
     * filter ("V") per feature its goods have. With filter_hash the chosen variants come back in
     * selected_variants (and not in variants: the app joins the two lists) and a variant that would
     * leave no goods is disabled.
     */
    private Object filters(Http.Req req) {
        Set<String> tree = mState.categoryTree(category(req.param("id")).id);
        Map<String, Set<String>> filter = parseFilterHash(req.q("filter_hash"));
        List<State.Product> goods = new ArrayList<>();
        for (State.Product p : mState.products.values()) if (tree.contains(p.categoryId)) goods.add(p);
        JsonArray out = new JsonArray();
        if (goods.isEmpty()) return out;
        BigDecimal min = null;
        BigDecimal max = null;
        for (State.Product p : goods) {
            min = min == null || p.price.compareTo(min) < 0 ? p.price : min;
            max = max == null || p.price.compareTo(max) > 0 ? p.price : max;
        }
        out.add(obj("filter_id", PRICE_FILTER, "feature_id", "0", "field_type", "P", "feature_type", "P",
                "name", "Цена", "min", min.setScale(0, RoundingMode.FLOOR).intValue(),
                "max", max.setScale(0, RoundingMode.CEILING).intValue(), "round_to", "1", "slider", true,
                "variants", new JsonArray()));
        for (State.Feature f : mState.features.values()) {
            Map<String, Integer> counts = new HashMap<>();
            Set<String> present = new LinkedHashSet<>();
            for (State.Product p : goods) {
                String variant = p.features.get(f.id);
                if (variant == null) continue;
                present.add(variant);
                if (passes(p, filter, f.id)) counts.merge(variant, 1, Integer::sum);
            }
            if (present.isEmpty()) continue;
            Set<String> chosen = filter.getOrDefault(f.id, Set.of());
            JsonArray variants = new JsonArray();
            JsonArray selected = new JsonArray();
            for (State.Variant variant : f.variants) {
                if (!present.contains(variant.id)) continue;
                JsonObject vo = obj("variant_id", variant.id, "variant", variant.name,
                        "position", String.valueOf(variant.position), "disabled", !counts.containsKey(variant.id));
                if (chosen.contains(variant.id)) {
                    selected.add(vo);
                } else {
                    variants.add(vo);
                }
            }
            out.add(obj("filter_id", f.id, "feature_id", f.id, "field_type", "V", "feature_type", "S",
                    "name", f.name, "variants", variants, "selected_variants", selected));
        }
        return out;
    }

    /* banners, main screen ***********************************************************************/

    /** [Banner] of the asked type: {id, image_url, url, product_id, category_id}. */
    private Object banners(Http.Req req) {
        Views v = new Views(mState, req);
        String type = req.q("type");
        JsonArray out = new JsonArray();
        for (JsonObject b : mState.seed.banners) {
            if (type != null && !type.equals(str(b, "type"))) continue;
            out.add(obj("id", str(b, "id"), "image_url", v.imageUrl(str(b, "image")), "url", str(b, "url"),
                    "product_id", str(b, "product_id"), "category_id", str(b, "category_id")));
        }
        return out;
    }

    /**
     * [MainItem] {block_id, name, type, items, more}: items is the block's JSON array (products
     * picked from the catalogue by the block's source, categories, menu entries or stories).
     */
    private Object mainScreen(Http.Req req) {
        Views v = new Views(mState, req);
        JsonArray out = new JsonArray();
        for (JsonObject block : mState.seed.mainScreen) {
            String type = str(block, "type");
            JsonArray items = new JsonArray();
            switch (type) {
                case "products": {
                    JsonObject source = block.has("source") ? block.getAsJsonObject("source") : new JsonObject();
                    int limit = block.has("limit") ? block.get("limit").getAsInt() : 10;
                    List<State.Product> picked = new ArrayList<>();
                    for (State.Product p : mState.products.values()) {
                        if ("1".equals(str(source, "on_sale")) && !p.onSale()) continue;
                        if (str(source, "label") != null && !p.labels.contains(str(source, "label"))) continue;
                        if (str(source, "cid") != null && !mState.categoryTree(str(source, "cid")).contains(p.categoryId)) {
                            continue;
                        }
                        picked.add(p);
                    }
                    picked.sort(Comparator.comparingInt((State.Product p) -> p.popularity).reversed());
                    for (State.Product p : picked.subList(0, Math.min(limit, picked.size()))) items.add(v.product(p));
                    break;
                }
                case "categories":
                    for (State.Category c : mState.topCategories) items.add(v.category(c, true));
                    break;
                case "menu":
                    for (JsonElement e : mState.seed.menu) {
                        JsonObject m = e.getAsJsonObject().deepCopy();
                        String url = str(m, "url");
                        if (url != null && url.startsWith("/")) m.addProperty("url", req.baseUrl + url);
                        items.add(m);
                    }
                    break;
                case "stories":
                    for (JsonElement s : mState.seed.stories) items.add(story(v, s.getAsJsonObject()));
                    break;
                default:
                    break;
            }
            out.add(obj("block_id", str(block, "block_id"), "name", str(block, "name"), "type", type,
                    "items", items, "more", block.get("more")));
        }
        return out;
    }

    /** Story {banner_id, name, video_url, image, childs, url, btn_label, product_id, category_id}. */
    private JsonObject story(Views v, JsonObject s) {
        JsonArray childs = new JsonArray();
        if (s.has("childs")) for (JsonElement c : s.getAsJsonArray("childs")) childs.add(story(v, c.getAsJsonObject()));
        return obj("banner_id", str(s, "banner_id"), "name", str(s, "name"), "video_url", str(s, "video_url"),
                "image", v.mapImage(str(s, "image")), "childs", childs, "url", str(s, "url"),
                "btn_label", str(s, "btn_label"), "product_id", str(s, "product_id"),
                "category_id", str(s, "category_id"));
    }

    /* reviews ************************************************************************************/

    /** Discussion {posts, average_rating, thread_id, type} of a product (P) or an order (O). */
    private Object discussion(Http.Req req) {
        String type = objectType(req.q("object_type"));
        String id = req.q("object_id");
        checkObject(req, type, id, false);
        Views v = new Views(mState, req);
        JsonArray posts = new JsonArray();
        List<State.Review> list = new ArrayList<>();
        for (State.Review r : mState.reviews.values()) {
            if (r.objectType.equals(type) && r.objectId.equals(id)) list.add(r);
        }
        list.sort(Comparator.comparingLong((State.Review r) -> r.timestamp).reversed());
        for (State.Review r : list) posts.add(v.review(r));
        return obj("posts", posts, "average_rating", String.valueOf(v.rating(type, id)),
                "thread_id", type.equals("P") ? "1" + id : "2" + id, "type", type);
    }

    private Object createReview(Http.Req req) {
        State.User user = req.needUser();
        JsonObject body = req.json();
        String type = objectType(str(body, "object_type"));
        String id = str(body, "object_id");
        checkObject(req, type, id, true);
        if (new Views(mState, req).ownReview(type, id) != null) {
            throw Http.ApiError.bad("Вы уже оставили отзыв");
        }
        State.Review r = new State.Review();
        r.id = mState.newId();
        r.objectType = type;
        r.objectId = id;
        r.userId = user.id;
        r.name = user.displayName();
        fill(r, body);
        mState.reviews.put(r.id, r);
        if (type.equals("O")) mState.orders.get(Long.parseLong(id)).reviewId = r.id;
        return null;
    }

    private Object updateReview(Http.Req req) {
        State.Review r = ownReview(req);
        fill(r, req.json());
        return null;
    }

    private Object deleteReview(Http.Req req) {
        State.Review r = ownReview(req);
        mState.reviews.remove(r.id);
        if (r.objectType.equals("O")) mState.orders.get(Long.parseLong(r.objectId)).reviewId = null;
        return null;
    }

    private State.Review ownReview(Http.Req req) {
        State.User user = req.needUser();
        State.Review r = mState.reviews.get(req.param("id"));
        if (r == null || !r.userId.equals(user.id)) throw Http.ApiError.notFound("Отзыв не найден");
        return r;
    }

    private void fill(State.Review r, JsonObject body) {
        BigDecimal rating = Http.dec(body, "rating_value");
        if (rating == null || rating.compareTo(BigDecimal.ONE) < 0 || rating.compareTo(new BigDecimal(5)) > 0) {
            throw Http.ApiError.bad("Оценка должна быть от 1 до 5");
        }
        r.rating = rating.doubleValue();
        r.message = str(body, "message") == null ? "" : str(body, "message");
        r.timestamp = System.currentTimeMillis() / 1000;
    }

    private static String objectType(String type) {
        if (!"P".equals(type) && !"O".equals(type)) throw Http.ApiError.bad("object_type должен быть P или O");
        return type;
    }

    /** A product must exist; an order must be the caller's (and done, to be reviewed). */
    private void checkObject(Http.Req req, String type, String id, boolean forReview) {
        if (type.equals("P")) {
            mState.product(id);
            return;
        }
        State.User user = req.needUser();
        State.Order o;
        try {
            o = mState.orders.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            o = null;
        }
        if (o == null || !o.userId.equals(user.id)) throw Http.ApiError.notFound("Заказ не найден");
        if (forReview && !"C".equals(o.status)) throw Http.ApiError.bad("Оценить можно только выполненный заказ");
    }

    /* reference lists ****************************************************************************/

    /** [City] {id, name, lat, lon, zoom, state_code}. */
    private Object cities(Http.Req req) {
        JsonArray out = new JsonArray();
        for (State.City c : mState.cities.values()) {
            out.add(obj("id", c.id, "name", c.name, "lat", c.lat, "lon", c.lon, "zoom", c.zoom, "state_code", c.stateCode));
        }
        return out;
    }

    private Object carModels(Http.Req req) {
        Views v = new Views(mState, req);
        JsonArray out = new JsonArray();
        for (JsonObject m : mState.seed.carModels) out.add(v.carModel(m));
        return out;
    }

    /** [ProfileLevel]: a level is active once the user's rating reaches it; the top one is current. */
    private Object levels(Http.Req req) {
        Views v = new Views(mState, req);
        State.Level current = v.currentLevel(req.user);
        double rating = req.user == null ? 0 : req.user.rating;
        JsonArray out = new JsonArray();
        for (State.Level l : mState.seed.levels) {
            out.add(obj("keycode", l.keycode, "name", l.name, "description", l.description,
                    "short_description", l.shortDescription, "from_rating", l.fromRating,
                    "active", rating >= Double.parseDouble(l.fromRating), "current", l == current));
        }
        return out;
    }

    /* barcodes ***********************************************************************************/

    /** A product found by barcode; weight is set for weight barcodes. */
    static final class BarcodeHit {
        State.Product product;
        String barcode;
        BigDecimal weight;
    }

    /**
     * Finds a product by one of its barcodes, or by a weight barcode: EAN-13 "PP" + 5-digit item
     * code (plu) + 5-digit weight in grams + check digit, PP being one of the seed's prefixes.
     */
    static BarcodeHit findByBarcode(State state, String barcode) {
        String code = barcode.trim();
        for (State.Product p : state.products.values()) {
            if (p.barcodes.contains(code)) {
                BarcodeHit hit = new BarcodeHit();
                hit.product = p;
                hit.barcode = code;
                return hit;
            }
        }
        if (code.length() == 13 && code.matches("\\d+") && state.seed.weightBarcodePrefixes.contains(code.substring(0, 2))
                && eanCheckDigit(code.substring(0, 12)) == code.charAt(12) - '0') {
            String plu = code.substring(2, 7);
            for (State.Product p : state.products.values()) {
                if (plu.equals(p.plu)) {
                    BarcodeHit hit = new BarcodeHit();
                    hit.product = p;
                    hit.barcode = code;
                    hit.weight = new BigDecimal(code.substring(7, 12)).movePointLeft(3);
                    if (hit.weight.signum() <= 0) return null;
                    return hit;
                }
            }
        }
        return null;
    }

    static int eanCheckDigit(String first12) {
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (first12.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return (10 - sum % 10) % 10;
    }
}
