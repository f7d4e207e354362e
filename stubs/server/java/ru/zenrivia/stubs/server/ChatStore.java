package ru.zenrivia.stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat dialogs and messages of the stub server. The REST part (orders-unread, orders-chat,
 * orders-comment) reads and writes it now; the socket.io chat endpoint that will be added later
 * (auth.sendToken, dialogs.getDialog, dialogs.history, messages.text/photo/read,
 * dialogs.setTyping) is meant to work on this same store: it finds or opens dialogs with
 * {@link #orderDialog}/{@link #supportDialog}, appends with {@link #post}, pages with
 * {@link #history} and moves read marks with {@link #markRead}.
 */
final class ChatStore {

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
    private long mNextDialogId = 1;
    private long mNextMessageId = 1;

    void clear() {
        mDialogs.clear();
        mNextDialogId = 1;
        mNextMessageId = 1;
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
        return m;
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

    /** One page of a dialog, newest first (page from 1). */
    List<Message> history(Dialog d, int page, int perPage) {
        List<Message> all = new ArrayList<>(d.messages);
        Collections.reverse(all);
        int from = Math.max(0, (page - 1) * perPage);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + perPage)));
    }
}
