// Part of the replacement of the shop's servers, which can't be had here (stubs/server; see StoreServer).
package ru.zenrivia.stubs.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.netty.channel.EventLoopGroup;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static ru.zenrivia.stubs.server.Http.obj;

/**
 * The chat's socket.io endpoint (the app's SocketClient, "store.chat.host"): a netty-socketio
 * server on its own loopback port speaking Socket.IO v2 / Engine.IO 3, the protocol of the app's
 * io.socket client 1.0.2. The app emits the event "action" with {"action": name, ...}; the server
 * answers with the event "notice" carrying {"notice": name, "data": {...}, "page": n}. Dialogs and
 * messages live in the State's {@link ChatStore}, shared with the REST chat routes and the admin
 * routes; this endpoint is its listener and sends every new message, read mark and typing state
 * to the sockets that joined the dialog (room "dialog:<id>", joined by dialogs.getDialog,
 * dialogs.history or sending into the dialog).
 */
final class ChatSocketServer implements ChatStore.Listener {

    static final int PAGE_SIZE = 20;

    private static final String EVENT_ACTION = "action";
    private static final String EVENT_NOTICE = "notice";
    /** Client attribute: id of the user that authorised the socket. */
    private static final String USER_ID = "userId";

    private final State mState;
    private final int mPort;
    private final SocketIOServer mServer;

    ChatSocketServer(State state) {
        mState = state;
        mPort = freePort();
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(mPort);
        config.getSocketConfig().setReuseAddress(true);
        mServer = new SocketIOServer(config);
        mServer.addConnectListener(client -> StoreServer.log("chat connect " + client.getSessionId()));
        mServer.addDisconnectListener(client -> StoreServer.log("chat disconnect " + client.getSessionId()));
        mServer.addEventListener(EVENT_ACTION, Map.class, (client, data, ack) -> onAction(client, data));
        synchronized (mState) {
            mState.chat.listener = this;
        }
    }

    private static int freePort() {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void start() {
        mServer.start();
        StoreServer.log("chat socket.io on " + url());
    }

    /**
     * SocketIOServer.stop() waits for its two event loop groups one after the other, each with
     * netty's default 2 s quiet period; shutting both down first without a quiet period makes it
     * return at once.
     */
    void stop() {
        for (String group : new String[]{"bossGroup", "workerGroup"}) {
            try {
                Field f = SocketIOServer.class.getDeclaredField(group);
                f.setAccessible(true);
                ((EventLoopGroup) f.get(mServer)).shutdownGracefully(0, 1, TimeUnit.SECONDS);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // another netty-socketio version: its own stop() still stops, only slower
            }
        }
        mServer.stop();
    }

    String url() {
        return "http://127.0.0.1:" + mPort;
    }

    /* actions ***********************************************************************************/

    private void onAction(SocketIOClient client, Map<?, ?> data) {
        JsonObject b = data == null ? new JsonObject() : Http.GSON.toJsonTree(data).getAsJsonObject();
        String action = Http.str(b, "action");
        StoreServer.log("chat action " + b);
        try {
            synchronized (mState) {
                if ("auth.sendToken".equals(action)) {
                    auth(client, b);
                    return;
                }
                String userId = client.get(USER_ID);
                if (userId == null || !mState.users.containsKey(userId)) {
                    error(client, 401, "First you need to login");
                    return;
                }
                if (action == null) {
                    error(client, 405, "Method not allowed");
                    return;
                }
                switch (action) {
                    case "dialogs.getDialog":
                        getDialog(client, userId, b);
                        break;
                    case "dialogs.history":
                        history(client, userId, b);
                        break;
                    case "messages.text":
                        text(client, userId, b);
                        break;
                    case "messages.photo":
                        photo(client, userId, b);
                        break;
                    case "messages.read":
                        read(client, userId, b);
                        break;
                    case "dialogs.setTyping":
                        typing(client, userId, b);
                        break;
                    case "online.user":
                        online(client, b);
                        break;
                    default:
                        error(client, 405, "Method not allowed");
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            error(client, 500, "Internal server error");
        }
    }

    /** auth.sendToken {token} → auth.successUser {userId}; the token is the REST Api-Auth-Token. */
    private void auth(SocketIOClient client, JsonObject b) {
        String token = Http.str(b, "token");
        String userId = token == null ? null : mState.authTokens.get(token);
        if (userId == null) {
            error(client, 401, "First you need to login");
            return;
        }
        client.set(USER_ID, userId);
        send(client, "auth.successUser", obj("userId", id(userId)), null);
    }

    /** dialogs.getDialog {orderId} or {support:true} → dialog.info {dialogId, orderId, support}. */
    private void getDialog(SocketIOClient client, String userId, JsonObject b) {
        Long orderId = longOf(b, "orderId");
        ChatStore.Dialog d;
        if (orderId != null) {
            State.Order o = mState.orders.get(orderId);
            if (o == null || !userId.equals(o.userId)) {
                error(client, 404, "Not found");
                return;
            }
            d = mState.chat.orderDialog(o.id, o.userId);
        } else if (b.has("support") && b.get("support").getAsBoolean()) {
            d = mState.chat.supportDialog(userId);
        } else {
            error(client, 400, "Wrong data");
            return;
        }
        client.joinRoom(room(d));
        send(client, "dialog.info", obj("dialogId", d.id, "orderId", d.orderId, "support", d.support), null);
    }

    /** dialogs.history {dialogId, page} → dialog.history {dialogId, messages, owner} + page. */
    private void history(SocketIOClient client, String userId, JsonObject b) {
        ChatStore.Dialog d = dialog(client, userId, b);
        if (d == null) return;
        Integer p = Http.integer(b, "page");
        int page = p == null || p < 1 ? 1 : p;
        client.joinRoom(room(d));
        JsonArray messages = new JsonArray();
        for (ChatStore.Message m : mState.chat.history(d, page, PAGE_SIZE)) messages.add(message(d, m));
        send(client, "dialog.history", obj("dialogId", d.id, "messages", messages, "owner", userInfo(d.ownerUserId)), page);
    }

    /** messages.text {dialogId, text, randomId} → messages.new to the dialog. */
    private void text(SocketIOClient client, String userId, JsonObject b) {
        ChatStore.Dialog d = dialog(client, userId, b);
        if (d == null) return;
        String text = Http.str(b, "text");
        if (text == null || text.trim().isEmpty()) {
            error(client, 203, "Too short message");
            return;
        }
        client.joinRoom(room(d));
        mState.chat.post(d, userId, false, "text", text, null, Http.str(b, "randomId"));
    }

    /** messages.photo {dialogId, text, randomId, photoId} (photoId from /upload) → messages.new. */
    private void photo(SocketIOClient client, String userId, JsonObject b) {
        ChatStore.Dialog d = dialog(client, userId, b);
        if (d == null) return;
        Long photoId = longOf(b, "photoId");
        if (photoId == null || mState.chat.file(photoId) == null) {
            error(client, 404, "Not found");
            return;
        }
        client.joinRoom(room(d));
        mState.chat.post(d, userId, false, "photo", Http.str(b, "text"), photoId, Http.str(b, "randomId"));
    }

    /** messages.read {dialogId, lastMessageId} → messages.reads {dialogId, reads} to the dialog. */
    private void read(SocketIOClient client, String userId, JsonObject b) {
        ChatStore.Dialog d = dialog(client, userId, b);
        if (d == null) return;
        Long last = longOf(b, "lastMessageId");
        if (last == null) {
            error(client, 400, "Wrong data");
            return;
        }
        mState.chat.read(d, userId, last);
    }

    /** dialogs.setTyping {dialogId, typing} → dialog.typing to the others in the dialog. */
    private void typing(SocketIOClient client, String userId, JsonObject b) {
        ChatStore.Dialog d = dialog(client, userId, b);
        if (d == null) return;
        client.joinRoom(room(d));
        mState.chat.typing(d, userId, b.has("typing") && b.get("typing").getAsBoolean());
    }

    /** online.user {userId} → online.user {userId, online} to the asking socket. */
    private void online(SocketIOClient client, JsonObject b) {
        Long userId = longOf(b, "userId");
        if (userId == null) {
            error(client, 400, "Wrong data");
            return;
        }
        send(client, "online.user", obj("userId", userId, "online", isOnline(String.valueOf(userId))), null);
    }

    /** The dialog named by dialogId if the user owns it; else an error.code is sent and null returned. */
    private ChatStore.Dialog dialog(SocketIOClient client, String userId, JsonObject b) {
        Long dialogId = longOf(b, "dialogId");
        if (dialogId == null) {
            error(client, 400, "Wrong data");
            return null;
        }
        ChatStore.Dialog d = mState.chat.dialog(dialogId);
        if (d == null) {
            error(client, 404, "Not found");
            return null;
        }
        if (!userId.equals(d.ownerUserId)) {
            error(client, 403, "Forbidden");
            return null;
        }
        return d;
    }

    /* ChatStore.Listener: changes sent to the dialog's sockets ******************************************/

    @Override
    public void posted(ChatStore.Dialog d, ChatStore.Message m) {
        JsonObject envelope = envelope("messages.new", message(d, m), null);
        for (SocketIOClient c : sockets(d)) emit(c, envelope);
    }

    @Override
    public void read(ChatStore.Dialog d, String readerId, List<Long> messageIds) {
        JsonObject envelope = envelope("messages.reads", obj("dialogId", d.id, "reads", messageIds), null);
        for (SocketIOClient c : sockets(d)) emit(c, envelope);
    }

    @Override
    public void typing(ChatStore.Dialog d, String userId, boolean typing) {
        JsonObject envelope = envelope("dialog.typing", obj("dialogId", d.id, "userInfo", userInfo(userId),
                "client", !ChatStore.SHOP_USER_ID.equals(userId), "typing", typing), null);
        for (SocketIOClient c : sockets(d)) {
            if (!userId.equals(c.get(USER_ID))) emit(c, envelope);
        }
    }

    /**
     * The owner's sockets in the dialog's room (after a /stub/reset a dialog id can come back for
     * another user while old sockets are still in its room).
     */
    private List<SocketIOClient> sockets(ChatStore.Dialog d) {
        List<SocketIOClient> out = new ArrayList<>();
        for (SocketIOClient c : mServer.getRoomOperations(room(d)).getClients()) {
            if (d.ownerUserId != null && d.ownerUserId.equals(c.get(USER_ID))) out.add(c);
        }
        return out;
    }

    /* JSON shapes *******************************************************************************/

    /**
     * MessageNotice {messageId, dialogId, senderId, photoId, type, text, time (ms), admin,
     * randomId, read, fileInfo {fileId, url, meta {width, height}}, senderInfo}.
     */
    private JsonObject message(ChatStore.Dialog d, ChatStore.Message m) {
        JsonObject fileInfo = null;
        ChatStore.ChatFile f = m.photoId == null ? null : mState.chat.file(m.photoId);
        if (f != null) {
            JsonObject meta = f.width == null ? null
                    : obj("width", String.valueOf(f.width), "height", String.valueOf(f.height));
            fileInfo = obj("fileId", String.valueOf(f.id), "url", f.url, "meta", meta);
        }
        return obj("messageId", m.id, "dialogId", m.dialogId, "senderId", id(m.senderId), "photoId", m.photoId,
                "type", m.type, "text", m.text, "time", m.time, "admin", m.admin, "randomId", m.randomId,
                "read", mState.chat.isRead(d, m), "fileInfo", fileInfo, "senderInfo", userInfo(m.senderId));
    }

    /** NoticeDialogUserInfo {userId, firstName, lastName, isOnline, onlineTime, subtypeAdmin}. */
    private JsonObject userInfo(String userId) {
        if (ChatStore.SHOP_USER_ID.equals(userId)) {
            return obj("userId", id(userId), "firstName", "Оператор", "isOnline", true);
        }
        State.User u = userId == null ? null : mState.users.get(userId);
        return obj("userId", id(userId), "firstName", u == null ? null : u.firstname,
                "lastName", u == null ? null : u.lastname, "isOnline", isOnline(userId));
    }

    private boolean isOnline(String userId) {
        if (ChatStore.SHOP_USER_ID.equals(userId)) return true;
        for (SocketIOClient c : mServer.getAllClients()) {
            if (userId.equals(c.get(USER_ID))) return true;
        }
        return false;
    }

    /* sending ***********************************************************************************/

    private void error(SocketIOClient client, int id, String description) {
        send(client, "error.code", obj("id", id, "description", description), null);
    }

    private void send(SocketIOClient client, String notice, JsonObject data, Integer page) {
        emit(client, envelope(notice, data, page));
    }

    private static JsonObject envelope(String notice, JsonObject data, Integer page) {
        return obj("notice", notice, "data", data, "page", page);
    }

    private static void emit(SocketIOClient client, JsonObject envelope) {
        StoreServer.log("chat notice " + client.getSessionId() + " " + envelope);
        // netty-socketio writes the argument with Jackson: hand it plain maps, lists and values.
        client.sendEvent(EVENT_NOTICE, plain(envelope));
    }

    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) map.put(en.getKey(), plain(en.getValue()));
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement i : e.getAsJsonArray()) list.add(plain(i));
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) {
            BigDecimal n = p.getAsBigDecimal();
            try {
                return n.longValueExact();
            } catch (ArithmeticException notWhole) {
                return n;
            }
        }
        return p.getAsString();
    }

    private static String room(ChatStore.Dialog d) {
        return "dialog:" + d.id;
    }

    /** User ids are numeric strings; the app reads them as Long. */
    private static Long id(String userId) {
        return userId == null ? null : Long.valueOf(userId);
    }

    private static Long longOf(JsonObject b, String key) {
        String s = Http.str(b, key);
        if (s == null) return null;
        try {
            return new BigDecimal(s).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            return null;
        }
    }
}
