/*
 * Routes chat notices from the server connection to streams kept per dialog, order or user. init
 * subscribes to the server's event stream and looks up each notice's type in a fixed table. It
 * then pushes the notice into one central subject or processor for that type. A second layer of
 * subscribers splits each central stream by key into streams created on first use and held in
 * maps. The public getters use the same get-or-create step under the same lock, so a caller can
 * request a stream before its first notice arrives.
 */
package shop.tornado.base.chat.repository;

import io.reactivex.Observer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscriber;

import shop.tornado.base.chat.notice.AbstractNotice;
import shop.tornado.base.chat.notice.NoticeEnum;
import shop.tornado.base.chat.notice.auth.NoticeAuth;
import shop.tornado.base.chat.notice.dialog.NoticeDialogHistory;
import shop.tornado.base.chat.notice.dialog.NoticeDialogId;
import shop.tornado.base.chat.notice.dialog.NoticeDialogTyping;
import shop.tornado.base.chat.notice.message.MessageNotice;
import shop.tornado.base.chat.notice.message.MessageReadNotice;
import shop.tornado.base.chat.notice.online.NoticeOnline;

public class ChatCommunicationRepository {
    private final ChatServerRepository mServerRepository;

    /**
     * Auth state is a processor, so a subscriber that arrives after login still receives the
     * latest auth notice.
     */
    private final BehaviorProcessor<AbstractNotice<NoticeAuth>> mAuthNoticePublishSubject = BehaviorProcessor.create();
    private final PublishSubject<AbstractNotice<NoticeDialogId>> mDialogIdNoticeSubject = PublishSubject.create();
    /**
     * Receives dialog-info notices whose support flag is true, instead of sending them to the
     * per-order map. Being a processor, it replays the last such notice to late subscribers.
     */
    private final BehaviorProcessor<AbstractNotice<NoticeDialogId>> mDialogIdSupportNoticeSubject = BehaviorProcessor.create();

    private final PublishSubject<AbstractNotice<NoticeDialogHistory>> mDialogHistoryNoticeSubject = PublishSubject.create();
    private final PublishSubject<AbstractNotice<NoticeDialogTyping>> mDialogTypingNoticeSubject = PublishSubject.create();
    private final PublishSubject<AbstractNotice<MessageNotice>> mMessageNoticeSubject = PublishSubject.create();

    /**
     * Per-order dialog-info processors, keyed by order id. Like every map here, it is a plain
     * HashMap, so each access is wrapped in synchronized on the map itself.
     */
    private final Map<Long, BehaviorProcessor<AbstractNotice<NoticeDialogId>>> mDialogsIds = new HashMap<>();
    private final Map<Long, PublishSubject<AbstractNotice<NoticeDialogHistory>>> mDialogsHistory = new HashMap<>();
    /**
     * Typing uses processors, so a new subscriber immediately sees the most recent typing notice
     * for that dialog.
     */
    private final Map<Long, BehaviorProcessor<AbstractNotice<NoticeDialogTyping>>> mDialogsTyping = new HashMap<>();
    private final Map<Long, PublishSubject<AbstractNotice<MessageNotice>>> mNewMessages = new HashMap<>();
    private final PublishSubject<AbstractNotice<MessageReadNotice>> mMessageReadSubject = PublishSubject.create();
    private final Map<Long, PublishSubject<AbstractNotice<MessageReadNotice>>> mReadMessages = new HashMap<>();
    private final PublishSubject<AbstractNotice<NoticeOnline>> mOnlineNoticePublishSubject = PublishSubject.create();
    private final Map<Long, PublishSubject<AbstractNotice<NoticeOnline>>> mOnline = new HashMap<>();

    /**
     * Maps each notice type to its central stream for the dispatcher in init. DIALOG_INFO goes to
     * the general subject, not the support processor. Field initializers run in declaration order,
     * so the subjects above already exist when this anonymous subclass fills the map. Declaring
     * the map earlier would store nulls, and those notice types would be skipped.
     */
    private final Map<NoticeEnum, Object> mPublishSubjectMap = new HashMap<NoticeEnum, Object>() {{
        put(NoticeEnum.AUTH_USER, mAuthNoticePublishSubject);
        put(NoticeEnum.DIALOG_INFO, mDialogIdNoticeSubject);
        put(NoticeEnum.DIALOG_HISTORY, mDialogHistoryNoticeSubject);
        put(NoticeEnum.DIALOG_TYPING, mDialogTypingNoticeSubject);
        put(NoticeEnum.NEW_MESSAGE, mMessageNoticeSubject);
        put(NoticeEnum.ONLINE_USER, mOnlineNoticePublishSubject);
        put(NoticeEnum.READ_MESSAGES, mMessageReadSubject);
    }};

    public ChatCommunicationRepository(ChatServerRepository serverRepository) {
        mServerRepository = serverRepository;
        // The routing subscriptions are made here. Each further call to init adds another set of
        // subscribers, and notices would then be delivered more than once.
        init();
    }

    public void init() {
        // With a subject as the source, subscribeOn only moves the subscribe call to an io thread.
        // Notices are routed on whichever thread the server repository emits them from, which is
        // why the maps below are locked.
        mServerRepository.subscribeEvents()
                .subscribeOn(Schedulers.io())
                .subscribe(notice -> {
                    final NoticeEnum noticeEnum = notice.getNotice();
                    // A type with no entry in the table yields null, and the notice is skipped.
                    final Object publisher = mPublishSubjectMap.get(noticeEnum);
                    if (publisher != null) {
                        // Subjects implement Observer and processors implement Subscriber, so this
                        // branch picks the matching onNext. For example, an AUTH_USER notice
                        // reaches the auth processor through the Subscriber branch. A NEW_MESSAGE
                        // notice reaches the message subject through the Observer branch.
                        if (publisher instanceof Observer<?>) {
                            ((Observer<Object>) publisher).onNext(notice);
                        } else if (publisher instanceof Subscriber<?>) {
                            ((Subscriber<Object>) publisher).onNext(notice);
                        }
                    }
                }, e -> {});

        // Dialog History
        mDialogHistoryNoticeSubject.subscribe(notice -> {
            final Long dialogId = notice.getData().getDialogId();
            final PublishSubject<AbstractNotice<NoticeDialogHistory>> subject;
            synchronized (mDialogsHistory) {
                // Doing create-or-get under the map lock stops this router and getDialogNotice
                // from creating two subjects for one dialog. The subject is fed after the lock is
                // released, so subscriber work does not hold the lock.
                if (!mDialogsHistory.containsKey(dialogId))
                    mDialogsHistory.put(dialogId, PublishSubject.create());
                subject = mDialogsHistory.get(dialogId);
            }
            subject.onNext(notice);
        }, e -> {});
        // Dialog Id
        mDialogIdNoticeSubject.subscribe(notice -> {
            final Boolean support = notice.getData().getSupport();
            final Long orderId = notice.getData().getOrderId();
            // A null support flag counts as false, so only an explicit true goes to the shared
            // support processor. For example, a notice with support=true and order 7 never reaches
            // the order-7 processor.
            boolean isSupport = support != null && support;
            if (isSupport) {
                mDialogIdSupportNoticeSubject.onNext(notice);
            } else {
                final BehaviorProcessor<AbstractNotice<NoticeDialogId>> processor;
                synchronized (mDialogsIds) {
                    // Notices that are not support notices are keyed by order id rather than
                    // dialog id, which matches getDialogIdNotice.
                    if (!mDialogsIds.containsKey(orderId)) {
                        mDialogsIds.put(orderId, BehaviorProcessor.create());
                    }
                    processor = mDialogsIds.get(orderId);
                }
                processor.onNext(notice);
            }
        }, e -> {});
        // Dialog Typing
        mDialogTypingNoticeSubject.subscribe(notice -> {
            final Long dialogId = notice.getData().getDialogId();
            final BehaviorProcessor<AbstractNotice<NoticeDialogTyping>> processor;
            synchronized (mDialogsTyping) {
                if (!mDialogsTyping.containsKey(dialogId))
                    mDialogsTyping.put(dialogId, BehaviorProcessor.create());
                processor = mDialogsTyping.get(dialogId);
            }
            processor.onNext(notice);
        }, e -> {});
        // New message
        mMessageNoticeSubject.subscribe(notice -> {
            final Long dialogId = notice.getData().getDialogId();
            final PublishSubject<AbstractNotice<MessageNotice>> subject;
            synchronized (mNewMessages) {
                if (!mNewMessages.containsKey(dialogId))
                    mNewMessages.put(dialogId, PublishSubject.create());
                subject = mNewMessages.get(dialogId);
            }
            subject.onNext(notice);
        }, e -> {});
        // Message Read
        mMessageReadSubject.subscribe(notice -> {
            final Long dialogId = notice.getData().getDialogId();
            final PublishSubject<AbstractNotice<MessageReadNotice>> subject;
            synchronized (mReadMessages) {
                if (!mReadMessages.containsKey(dialogId))
                    mReadMessages.put(dialogId, PublishSubject.create());
                subject = mReadMessages.get(dialogId);
            }
            subject.onNext(notice);
        }, e -> {});
        // Online
        mOnlineNoticePublishSubject.subscribe(notice -> {
            final boolean isOnline = notice.getData().isOnline();
            // Presence is keyed by user id. The same map serves getOnlineNoticePublishSubject,
            // which takes that id as clientId.
            final Long userId = notice.getData().getUserId();
            final PublishSubject<AbstractNotice<NoticeOnline>> subject;
            synchronized (mOnline) {
                if (!mOnline.containsKey(userId)) {
                    final PublishSubject<AbstractNotice<NoticeOnline>> publisher = PublishSubject.create();
                    mOnline.put(userId, publisher);
                }
                subject = mOnline.get(userId);
            }
            subject.onNext(notice);
        }, e -> {});
    }

    /**
     * Returned directly, so new subscribers receive the most recent auth notice.
     */
    public BehaviorProcessor<AbstractNotice<NoticeAuth>> getAuthNotice() {
        return mAuthNoticePublishSubject;
    }

    /**
     * Returns the presence subject for one user and creates it if needed. Only notices emitted
     * after subscription are delivered, so a subscriber learns nothing until the next presence
     * notice for that user.
     */
    public PublishSubject<AbstractNotice<NoticeOnline>> getOnlineNoticePublishSubject(Long clientId) {
        synchronized (mOnline) {
            if (!mOnline.containsKey(clientId)) {
                final PublishSubject<AbstractNotice<NoticeOnline>> publisher = PublishSubject.create();
                mOnline.put(clientId, publisher);
            }
            return mOnline.get(clientId);
        }
    }

    /**
     * Returns the history subject for a dialog. History notices that arrived before subscription
     * are not replayed.
     */
    public PublishSubject<AbstractNotice<NoticeDialogHistory>> getDialogNotice(Long dialogId) {
        synchronized (mDialogsHistory) {
            if (!mDialogsHistory.containsKey(dialogId))
                mDialogsHistory.put(dialogId, PublishSubject.create());

            return mDialogsHistory.get(dialogId);
        }
    }

    /**
     * Keyed by order id. As a processor it replays the latest dialog-info notice for that order,
     * so a subscriber that arrives after the notice still receives it.
     */
    public BehaviorProcessor<AbstractNotice<NoticeDialogId>> getDialogIdNotice(Long orderId) {
        synchronized (mDialogsIds) {
            if (!mDialogsIds.containsKey(orderId))
                mDialogsIds.put(orderId, BehaviorProcessor.create());

            return mDialogsIds.get(orderId);
        }
    }

    /**
     * Shared by all orders. It receives every dialog-info notice whose support flag is true.
     */
    public BehaviorProcessor<AbstractNotice<NoticeDialogId>> getDialogIdSupportNotice() {
        return mDialogIdSupportNoticeSubject;
    }

    public BehaviorProcessor<AbstractNotice<NoticeDialogTyping>> getDialogTypingNotice(Long dialogId) {
        synchronized (mDialogsTyping) {
            if (!mDialogsTyping.containsKey(dialogId))
                mDialogsTyping.put(dialogId, BehaviorProcessor.create());

            return mDialogsTyping.get(dialogId);
        }
    }

    /**
     * Returns the new-message subject for a dialog. Messages emitted before subscription are not
     * replayed.
     */
    public PublishSubject<AbstractNotice<MessageNotice>> getNewMessageNotice(Long dialogId) {
        synchronized (mNewMessages) {
            if (!mNewMessages.containsKey(dialogId))
                mNewMessages.put(dialogId, PublishSubject.create());

            return mNewMessages.get(dialogId);
        }
    }

    /**
     * Same get-or-create pattern for read notices, keyed by dialog id.
     */
    public PublishSubject<AbstractNotice<MessageReadNotice>> getReadMessageNotice(Long dialogId) {
        synchronized (mReadMessages) {
            if (!mReadMessages.containsKey(dialogId))
                mReadMessages.put(dialogId, PublishSubject.create());

            return mReadMessages.get(dialogId);
        }
    }
}
