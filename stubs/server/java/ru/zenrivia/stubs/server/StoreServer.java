// Replacement of the shop's servers, which can't be had here (stubs/server): the entry point.
package ru.zenrivia.stubs.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's REST backend (RetrofitApi.HOST_URL) for tests: one JDK HttpServer on
 * 127.0.0.1 that answers the app's Retrofit calls under /api/5.0, /api/5.1, /api/chat and
 * /api/geo/v1 from in-memory state seeded by seed.json, serves the card and payment web pages and
 * generated images, the chat file server (/upload, /files/{id}) and test-only admin routes under
 * /stub/; beside it, on its own loopback port, runs the chat's socket.io endpoint
 * ({@link ChatSocketServer}). Every request and every generated SMS code is logged to stdout in
 * one line.
 */
public final class StoreServer {

    /** A route handler; it returns a JsonElement, an {@link Http.Raw} or null (empty object). */
    interface Handler {
        Object handle(Http.Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = path.substring(1).split("/");
            this.handler = handler;
        }

        boolean matches(Http.Req req) {
            if (!method.equals(req.method) || pattern.length != req.segments.size()) return false;
            for (int i = 0; i < pattern.length; i++) {
                if (!pattern[i].startsWith("{") && !pattern[i].equals(req.segments.get(i))) return false;
            }
            return true;
        }

        void bind(Http.Req req) {
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].startsWith("{")) {
                    req.params.put(pattern[i].substring(1, pattern[i].length() - 1), req.segments.get(i));
                }
            }
        }
    }

    /** Route table shared by the area classes. */
    static final class Router {
        private final List<Route> mRoutes = new ArrayList<>();

        void add(String method, String path, Handler handler) {
            mRoutes.add(new Route(method, path, handler));
        }

        Route find(Http.Req req) {
            for (Route r : mRoutes) if (r.matches(req)) return r;
            return null;
        }

        boolean pathKnown(Http.Req req) {
            for (Route r : mRoutes) {
                if (r.pattern.length != req.segments.size()) continue;
                boolean same = true;
                for (int i = 0; i < r.pattern.length && same; i++) {
                    same = r.pattern[i].startsWith("{") || r.pattern[i].equals(req.segments.get(i));
                }
                if (same) return true;
            }
            return false;
        }
    }

    private static final DateTimeFormatter LOG_TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final State mState = new State();
    private final Router mRouter = new Router();
    private final ChatSocketServer mChat;

    private StoreServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::serve);
        CatalogApi catalog = new CatalogApi(mState);
        new AuthApi(mState).routes(mRouter);
        catalog.routes(mRouter);
        new CartApi(mState).routes(mRouter);
        new OrderApi(mState).routes(mRouter);
        new ProfileApi(mState).routes(mRouter);
        new ScanGoApi(mState).routes(mRouter);
        new PayPages(mState).routes(mRouter);
        new AdminApi(mState).routes(mRouter);
        new ChatFileApi(mState).routes(mRouter);
        catalog.moreElementsRoute(mRouter);
        mChat = new ChatSocketServer(mState);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StoreServer start(int port) {
        try {
            StoreServer server = new StoreServer(port);
            server.mServer.start();
            server.mChat.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the stub server on port " + port, e);
        }
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The chat's socket.io endpoint, for the system property "store.chat.host". */
    public String chatUrl() {
        return mChat.url();
    }

    /** The chat file server (this server's root), for the system property "store.files.host". */
    public String filesUrl() {
        return url();
    }

    public void stop() {
        mChat.stop();
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StoreServer server = start(port);
        System.out.println(server.url());
        System.out.flush();
    }

    static void log(String line) {
        synchronized (System.out) {
            System.out.println("[stub " + LocalTime.now().format(LOG_TIME) + "] " + line);
            System.out.flush();
        }
    }

    /** Collapses repeated slashes, drops the trailing one and serves /api/5.1 like /api/5.0. */
    static String normalise(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.startsWith("/api/5.1/") || p.equals("/api/5.1")) p = "/api/5.0" + p.substring("/api/5.1".length());
        return p;
    }

    private void serve(HttpExchange ex) throws IOException {
        long started = System.nanoTime();
        String rawQuery = ex.getRequestURI().getRawQuery();
        String shown = ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + (rawQuery == null ? "" : "?" + rawQuery);
        int status;
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String host = headers.get("host");
            String base = host == null ? url() : "http://" + host;
            Http.Req req = new Http.Req(ex.getRequestMethod().toUpperCase(), normalise(ex.getRequestURI().getPath()),
                    Http.parseQuery(rawQuery), headers, body, base);
            Object result;
            try {
                result = dispatch(req);
            } catch (Http.ApiError e) {
                result = e;
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
                result = new Http.ApiError(500, null, "Внутренняя ошибка сервера: " + e);
            }
            status = respond(ex, result);
        } catch (Exception e) {
            e.printStackTrace(System.out);
            status = 500;
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
        log(shown + " -> " + status + " (" + (System.nanoTime() - started) / 1_000_000 + " ms)");
    }

    private Object dispatch(Http.Req req) throws Exception {
        Route route = mRouter.find(req);
        if (route == null) {
            if (mRouter.pathKnown(req)) throw new Http.ApiError(405, null, "Метод не поддерживается");
            throw Http.ApiError.notFound("Не найдено: " + req.path);
        }
        route.bind(req);
        synchronized (mState) {
            if (req.path.startsWith("/api/")) identify(req);
            try {
                Object result = route.handler.handle(req);
                return result == null ? Http.obj() : result;
            } finally {
                mState.notifyAll();
            }
        }
    }

    /** Resolves the caller from the app's token headers; an unknown auth token is answered 401. */
    private void identify(Http.Req req) {
        String auth = req.header("Api-Auth-Token");
        if (auth != null) {
            String userId = mState.authTokens.get(auth);
            if (userId == null) throw new Http.ApiError(401, 401, "Сессия пользователя истекла");
            req.user = mState.users.get(userId);
        }
        String session = req.header("Api-Session-Token");
        if (session != null) req.session = mState.sessions.computeIfAbsent(session, State.Session::new);
    }

    private int respond(HttpExchange ex, Object result) throws IOException {
        Headers h = ex.getResponseHeaders();
        int status;
        byte[] bytes;
        if (result instanceof Http.Raw) {
            Http.Raw raw = (Http.Raw) result;
            status = raw.status;
            bytes = raw.bytes;
            h.set("Content-Type", raw.contentType);
            if (raw.location != null) h.set("Location", raw.location);
        } else if (result instanceof Http.ApiError) {
            Http.ApiError e = (Http.ApiError) result;
            status = e.status;
            bytes = Http.GSON.toJson(e.body()).getBytes(StandardCharsets.UTF_8);
            h.set("Content-Type", "application/json; charset=utf-8");
            // Without Retry-After OkHttp silently repeats a request answered 408.
            if (status == 408) h.set("Retry-After", "1");
        } else {
            status = 200;
            bytes = Http.GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            h.set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        return status;
    }
}
