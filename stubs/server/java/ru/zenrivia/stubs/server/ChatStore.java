// Part of the replacement of the shop's servers, which can't be had here (stubs/server; see StoreServer).
package ru.zenrivia.stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat dialogs, messages and uploaded chat files of the stub server, shared by the REST part
 * (orders-unread, orders-chat, orders-comment), the socket.io endpoint ({@link ChatSocketServer}:
 * auth.sendToken, dialogs.getDialog, dialogs.history, messages.text/photo/read, dialogs.setTyping),
 * the chat file routes ({@link ChatFileApi}) and the admin routes. It finds or opens dialogs with
 * {@link #orderDialog}/{@link #supportDialog}, appends with {@link #post}, pages with
 * {@link #history} and moves read marks with {@link #read}; the socket endpoint, registered as
 * the {@link Listener}, sends what changes to the sockets of the dialog. Used under the lock of
 * the State.
 */
final class ChatStore {

    /** Sender id of the shop's side (messages posted by the admin routes); numeric like user ids. */
    static final String SHOP_USER_ID = "1000";

    /** Told about every change the sockets of a dialog must see. */
    interface Listener {
        void posted(Dialog d, Message m);

        void read(Dialog d, String readerId, List<Long> messageIds);

        void typing(Dialog d, String userId, boolean typing);
    }

    /** A file uploaded to the chat file server (a photo of a messages.photo). */
    static final class ChatFile {
        long id;
        String userId;
        byte[] bytes;
        String contentType;
        /** Absolute download URL, built from the host the upload came to. */
        String url;
        /** Pixel size when the bytes are an image ImageIO reads, else null. */
        Integer width;
        Integer height;
    }

    static final class Dialog {
        long id;
        /** Order of an order dialog, null for a support dialog. */
        Long orderId;
        String ownerUserId;
        boolean support;
        final List<Message> messages = new ArrayList<>();
        /** user id → id of the last message the user has read. */
        final Map<String, Long> lastRead = new HashMap<>();
    }

    static final class Message {
        long id;
        long dialogId;
        String senderId;
        /** "text" or "photo". */
        String type;
        String text;
        Long photoId;
        String randomId;
        /** Milliseconds, as the socket protocol sends message times. */
        long time;
        boolean admin;
    }

    private final Map<Long, Dialog> mDialogs = new LinkedHashMap<>();
    private final Map<Long, ChatFile> mFiles = new LinkedHashMap<>();
    private long mNextDialogId = 1;
    private long mNextMessageId = 1;
    private long mNextFileId = 1;
    /** Kept over {@link #clear()}: the socket endpoint lives as long as the server. */
    Listener listener;

    void clear() {
        mDialogs.clear();
        mFiles.clear();
        mNextDialogId = 1;
        mNextMessageId = 1;
        mNextFileId = 1;
    }

    Dialog dialog(long id) {
        return mDialogs.get(id);
    }

    /** The dialog of an order, opened on first use. */
    Dialog orderDialog(long orderId, String ownerUserId) {
        for (Dialog d : mDialogs.values()) {
            if (d.orderId != null && d.orderId == orderId) return d;
        }
        Dialog d = new Dialog();
        d.id = mNextDialogId++;
        d.orderId = orderId;
        d.ownerUserId = ownerUserId;
        mDialogs.put(d.id, d);
        return d;
    }

    /** The one support dialog of a user, opened on first use. */
    Dialog supportDialog(String userId) {
        for (Dialog d : mDialogs.values()) {
            if (d.support && userId.equals(d.ownerUserId)) return d;
        }
        Dialog d = new Dialog();
        d.id = mNextDialogId++;
        d.support = true;
        d.ownerUserId = userId;
        mDialogs.put(d.id, d);
        return d;
    }

    Message post(Dialog d, String senderId, boolean admin, String type, String text, Long photoId, String randomId) {
        Message m = new Message();
        m.id = mNextMessageId++;
        m.dialogId = d.id;
        m.senderId = senderId;
        m.admin = admin;
        m.type = type;
        m.text = text;
        m.photoId = photoId;
        m.randomId = randomId;
        m.time = System.currentTimeMillis();
        d.messages.add(m);
        // The sender has read everything up to its own message.
        markRead(d, senderId, m.id);
        if (listener != null) listener.posted(d, m);
        return m;
    }

    /**
     * The user has read the dialog up to lastMessageId (at most its newest message): moves the
     * mark and tells the listener the ids of the others' messages read by this step.
     */
    List<Long> read(Dialog d, String userId, long lastMessageId) {
        long last = d.messages.isEmpty() ? 0 : Math.min(lastMessageId, d.messages.get(d.messages.size() - 1).id);
        long mark = d.lastRead.getOrDefault(userId, 0L);
        List<Long> ids = new ArrayList<>();
        for (Message m : d.messages) {
            if (m.id > mark && m.id <= last && !userId.equals(m.senderId)) ids.add(m.id);
        }
        markRead(d, userId, last);
        if (listener != null && !ids.isEmpty()) listener.read(d, userId, ids);
        return ids;
    }

    void typing(Dialog d, String userId, boolean typing) {
        if (listener != null) listener.typing(d, userId, typing);
    }

    /** Whether someone other than the sender has read the message. */
    boolean isRead(Dialog d, Message m) {
        for (Map.Entry<String, Long> e : d.lastRead.entrySet()) {
            if (!e.getKey().equals(m.senderId) && e.getValue() >= m.id) return true;
        }
        return false;
    }

    void markRead(Dialog d, String userId, long lastMessageId) {
        Long prev = d.lastRead.get(userId);
        if (prev == null || prev < lastMessageId) d.lastRead.put(userId, lastMessageId);
    }

    /** Messages from others after the user's last read mark. */
    int unread(Dialog d, String userId) {
        long mark = d.lastRead.getOrDefault(userId, 0L);
        int n = 0;
        for (Message m : d.messages) {
            if (m.id > mark && !userId.equals(m.senderId)) n++;
        }
        return n;
    }

    /** Order ids of the user's order dialogs that hold unread messages. */
    List<Long> ordersWithUnread(String userId) {
        List<Long> ids = new ArrayList<>();
        for (Dialog d : mDialogs.values()) {
            if (d.orderId != null && userId.equals(d.ownerUserId) && unread(d, userId) > 0) ids.add(d.orderId);
        }
        return ids;
    }

    ChatFile addFile(String userId, byte[] bytes, String contentType, Integer width, Integer height) {
        ChatFile f = new ChatFile();
        f.id = mNextFileId++;
        f.userId = userId;
        f.bytes = bytes;
        f.contentType = contentType;
        f.width = width;
        f.height = height;
        mFiles.put(f.id, f);
        return f;
    }

    ChatFile file(long id) {
        return mFiles.get(id);
    }

    /** One page of a dialog, newest first (page from 1). */
    List<Message> history(Dialog d, int page, int perPage) {
        List<Message> all = new ArrayList<>(d.messages);
        Collections.reverse(all);
        int from = Math.max(0, (page - 1) * perPage);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + perPage)));
    }
}
