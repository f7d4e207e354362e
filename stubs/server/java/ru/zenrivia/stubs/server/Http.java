// Part of the replacement of the shop's servers, which can't be had here (stubs/server; see StoreServer).
package ru.zenrivia.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request, response and JSON helpers of the stub server (test replacement of the shop's REST
 * backend; not part of the app).
 */
final class Http {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Http() {
    }

    /**
     * One parsed request: method, normalised path, decoded query, headers, raw body and the
     * caller (user and/or anonymous session) resolved from the app's token headers.
     */
    static final class Req {
        final String method;
        final String path;
        final List<String> segments;
        final Map<String, String> query;
        final Map<String, String> headers;
        final byte[] body;
        final String contentType;
        final String baseUrl;
        /** Path parameters filled by the router ({id} etc.). */
        final Map<String, String> params = new LinkedHashMap<>();
        State.User user;
        State.Session session;
        private JsonObject mJson;

        Req(String method, String path, Map<String, String> query, Map<String, String> headers,
            byte[] body, String baseUrl) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.contentType = headers.getOrDefault("content-type", "");
            this.baseUrl = baseUrl;
            List<String> segs = new ArrayList<>();
            for (String s : path.split("/")) {
                if (!s.isEmpty()) segs.add(s);
            }
            this.segments = Collections.unmodifiableList(segs);
        }

        String header(String name) {
            String v = headers.get(name.toLowerCase());
            return v == null || v.isEmpty() ? null : v;
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        int qInt(String name, int def) {
            String v = q(name);
            if (v == null) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw ApiError.bad("Некорректный параметр " + name);
            }
        }

        String param(String name) {
            return params.get(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object; an empty body gives an empty object. */
        JsonObject json() {
            if (mJson == null) {
                String t = text().trim();
                if (t.isEmpty()) {
                    mJson = new JsonObject();
                } else {
                    try {
                        JsonElement e = JsonParser.parseString(t);
                        mJson = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                    } catch (RuntimeException ex) {
                        throw ApiError.bad("Некорректный JSON");
                    }
                }
            }
            return mJson;
        }

        boolean hasBody() {
            return text().trim().length() > 0;
        }

        /** The body as an application/x-www-form-urlencoded map. */
        Map<String, String> form() {
            return parseQuery(text());
        }

        /** The signed-in user; 401 when the request carries no valid auth token. */
        State.User needUser() {
            if (user == null) throw new ApiError(401, 401, "Чтобы продолжить, нужно авторизоваться!");
            return user;
        }
    }

    /** An error answered in the RestError shape the app's RestException reads. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final Integer code;
        final JsonObject additional;

        ApiError(int status, Integer code, String message) {
            this(status, code, message, null);
        }

        ApiError(int status, Integer code, String message, JsonObject additional) {
            super(message);
            this.status = status;
            this.code = code;
            this.additional = additional;
        }

        static ApiError bad(String message) {
            return new ApiError(400, null, message);
        }

        static ApiError code(int code, String message) {
            return new ApiError(400, code, message);
        }

        static ApiError notFound(String message) {
            return new ApiError(404, null, message);
        }

        JsonObject body() {
            JsonObject o = new JsonObject();
            o.addProperty("status", "error");
            if (code != null) o.addProperty("code", code);
            o.addProperty("message", getMessage());
            JsonObject errors = new JsonObject();
            errors.addProperty("error_message", getMessage());
            errors.addProperty("error_code", code == null ? 0 : code);
            o.add("errors", errors);
            if (additional != null) o.add("additional", additional);
            return o;
        }
    }

    /** A non-JSON answer (HTML pages, images, redirects). */
    static final class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;
        final String location;

        Raw(int status, String contentType, byte[] bytes, String location) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
            this.location = location;
        }

        static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
        }

        static Raw redirect(String location) {
            return new Raw(303, "text/html; charset=utf-8", new byte[0], location);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /* JSON builders ******************************************************************************/

    /** Builds an object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) o.add((String) kv[i], el(v));
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(el(i));
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) return arr((Collection<?>) v);
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), el(e.getValue()));
            return o;
        }
        return GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            return s.isEmpty() ? null : s;
        }
        return e.toString();
    }

    static BigDecimal dec(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? null : amount(s);
    }

    static Integer integer(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null) return null;
        try {
            return new BigDecimal(s.trim()).intValueExact();
        } catch (RuntimeException e) {
            throw ApiError.bad("Некорректное значение " + key);
        }
    }

    /** Parses an amount sent as text by the app ("1", "0.5", "1,5", "1 000.5"). */
    static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.replaceAll("[\\s\u00a0]", "").replace(',', '.'));
        } catch (NumberFormatException e) {
            throw ApiError.bad("Некорректное число: " + s);
        }
    }

    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    /** Price text as Product.price carries it, e.g. "89.90". */
    static String priceText(BigDecimal v) {
        return money(v).toPlainString();
    }
}
