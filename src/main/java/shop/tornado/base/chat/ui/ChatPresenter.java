/*
 * Drives one chat screen over a socket: it follows the connection state, sends the token once the
 * socket opens, finds the dialog id (by order id or as a support dialog), then requests history
 * page by page and listens for new messages, typing, read receipts and online status. Subscribers
 * run on the Android main thread. Received messages live in a sorted set; together with optimistic
 * models of messages just sent, that set is turned into renderer models and pushed to ChatMvpView
 * on each change. A cached first page from the database is shown before the server answers, and
 * unconfirmed outgoing messages are kept so they can be sent again.
 */
package shop.tornado.base.chat.ui;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import ru.zenrivia.base.ui.PaginationRendererView;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.utils.PhotoUtils;

import shop.tornado.base.api.BaseRestExceptionView;
import shop.tornado.base.api.IRepositoriesFacade;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.utils.CollectionsUtils;
import shop.tornado.base.api.utils.PojoUtils;
import shop.tornado.base.chat.action.auth.ActionAuth;
import shop.tornado.base.chat.action.dialog.ActionDialogHistory;
import shop.tornado.base.chat.action.dialog.ActionDialogTyping;
import shop.tornado.base.chat.action.dialog.ActionGetDialog;
import shop.tornado.base.chat.action.message.ActionMessagePhoto;
import shop.tornado.base.chat.action.message.ActionMessageRead;
import shop.tornado.base.chat.action.message.ActionMessageText;
import shop.tornado.base.chat.action.online.ActionOnline;
import shop.tornado.base.chat.api.database.entities.ChatEntity;
import shop.tornado.base.chat.entities.pojo.UnsendMessage;
import shop.tornado.base.chat.notice.AbstractNotice;
import shop.tornado.base.chat.notice.dialog.NoticeDialogHistory;
import shop.tornado.base.chat.notice.dialog.NoticeDialogId;
import shop.tornado.base.chat.notice.dialog.NoticeDialogUserInfo;
import shop.tornado.base.chat.notice.message.MessageNotice;
import shop.tornado.base.chat.notice.user.UserInfo;
import shop.tornado.base.chat.repository.ChatCommunicationRepository;
import shop.tornado.base.chat.repository.ChatDatabaseRepository;
import shop.tornado.base.chat.repository.ChatFileRepository;
import shop.tornado.base.chat.repository.ChatServerRepository;
import shop.tornado.base.chat.repository.IChatRepositoryFacade;
import shop.tornado.base.chat.ui.renderer.ChatInterlocutorPhotoRendererModel;
import shop.tornado.base.chat.ui.renderer.ChatInterlocutorRendererModel;
import shop.tornado.base.chat.ui.renderer.ChatRendererView;
import shop.tornado.base.chat.ui.renderer.ChatYouPhotoRendererModel;
import shop.tornado.base.chat.ui.renderer.ChatYouRendererModel;

import timber.log.Timber;

public class ChatPresenter extends MvpPresenter<ChatMvpView> {
    /**
     * Page size: a history page shorter than this marks the last page, and the local cache shows
     * at most this many messages.
     */
    public static final Integer MESSAGES_PER_PAGE = 20;

    /**
     * Last state from subscribeState. History requests pass only while it equals 1, so the
     * starting value keeps them blocked until the first open state arrives.
     */
    private Integer mSocketState = 3;

    /**
     * Current history page, counted from 1. obtainHistory resets it to 1, obtainMoreHistory raises
     * it, and each history request carries it.
     */
    private Integer mPage = 1;

    /**
     * Received messages in MessageNotice's natural order. The TreeSet drops a message that
     * compares equal to one already held, and sendReadMessage takes its first element.
     */
    private TreeSet<MessageNotice> mMessages = new TreeSet<>();

    /**
     * Makes sure subscribeDialog attaches its subscriptions only once.
     */
    private boolean mSubscribeDialog;

    private Long mUserId;

    private Long mDialogId;

    /**
     * Optimistic models for messages sent from this screen, newest at index 0. makeModels removes
     * each one once a received message carries the same random id.
     */
    private List<RendererModel> mSendMessagesModels = new ArrayList<>();

    private UserInfo mOwnerInfo;

    private boolean mOnline;

    /**
     * Latest typing flag of the other side, starting at false. subscribeTyping turns it into show
     * and delayed hide calls on the view.
     */
    private BehaviorProcessor<Boolean> mTypingBehaviorProcessor = BehaviorProcessor.createDefault(false);

    /**
     * Last typing state sent, and below it the time it was sent in milliseconds; sendTyping uses
     * both to throttle repeats.
     */
    private boolean mIsTyping;

    private long mLastTyping;

    /**
     * History requests pass only while this is true. Setting it does not trigger a request by
     * itself.
     */
    private Boolean mVisibleFragment = false;

    /**
     * True while a history request is out. It blocks new requests and is cleared when a history
     * notice is handled or the socket leaves the open state.
     */
    private Boolean mObtainHistory = false;

    /**
     * Trigger for history requests. A PublishSubject keeps no value, so anything emitted before
     * subscribeDialog has subscribed is lost.
     */
    private PublishSubject<Boolean> mNeedObtainHistoryProcessor = PublishSubject.create();

    /**
     * Replaced on every subscribeTyping call, so only the latest typing pipeline is live.
     */
    private CompositeDisposable mTypingCompositeDisposable = new CompositeDisposable();

    /**
     * Kept so that a later subscribeOnline can remove the previous online subscription.
     */
    private Disposable mOnlineDisposable;

    private final String mToken;

    private final boolean mSupport;

    private final boolean mAdmin;

    private final ChatCommunicationRepository mChatCommunicationRepository;

    private final ChatServerRepository mChatServerRepository;

    private final ChatFileRepository mChatFileRepository;

    private final CompositeDisposable mCompositeDisposable;

    private final CompositeDisposable mTimerCompositeDisposable;

    private final ChatDatabaseRepository mChatDatabaseRepository;

    /**
     * Last page that exists. It is unknown until a page comes back with fewer than
     * MESSAGES_PER_PAGE messages, so it starts at Integer.MAX_VALUE.
     */
    private int mMaxPage = Integer.MAX_VALUE;

    /**
     * Messages sent but not yet confirmed, replayed by sendMessages. The whole list is emptied
     * whenever any new message notice arrives.
     */
    private List<UnsendMessage> mNeedSendMessages = new ArrayList<>();

    /**
     * Keys the database cache and the non-support dialog lookup.
     */
    private Long mOrderId;

    public ChatPresenter(IRepositoriesFacade repositoriesFacade, String token,
                         Long orderId, boolean support, boolean admin) {
        mToken = token;
        mOrderId = orderId;
        mSupport = support;
        mAdmin = admin;
        // The facade must also implement IChatRepositoryFacade, or these casts throw
        // ClassCastException.
        mChatCommunicationRepository = ((IChatRepositoryFacade) repositoriesFacade).getChatCommunicationRepository();
        mChatServerRepository = ((IChatRepositoryFacade) repositoriesFacade).getChatServerRepository();
        mChatFileRepository = ((IChatRepositoryFacade) repositoriesFacade).getChatFileRepository();
        mCompositeDisposable = new CompositeDisposable();
        mTimerCompositeDisposable = new CompositeDisposable();
        mChatDatabaseRepository = ((IChatRepositoryFacade) repositoriesFacade).getChatDatabaseRepository();
        // Runs last because its subscriptions use the repositories and flags assigned above.
        init();
    }

    /**
     * Wires the connection flow: socket state leads to authentication, the auth notice sets the
     * registered state, and being registered leads to a history or dialog request. The dialog id
     * is then taken from a support notice or from the order's dialog-id notice.
     */
    private void init() {
        mCompositeDisposable.add(mChatServerRepository.subscribeState().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread())
                .subscribe(state -> {
                    mSocketState = state;
                    // 1 means the socket is open
                    if (state == 1) {
                        getViewState().onConnected();
                        // Authentication is sent on every change to the open state, so a reconnect
                        // authenticates again.
                        mChatServerRepository.send(new ActionAuth(mToken));
                    } else {
                        // A request in flight is lost with the connection, so the flag is cleared
                        // to let the next trigger through.
                        mObtainHistory = false;
                        getViewState().onConnecting();
                    }
                }, t -> {
                }));
        mCompositeDisposable.add(mChatCommunicationRepository.getAuthNotice().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authNotice -> {
                    // makeModels and the new-message handler compare sender ids against this to
                    // tell the user's own messages from others'.
                    mUserId = authNotice.getData().getUserId();
                    mChatServerRepository.setRegisteredState(true);
                }, t -> {
                }));
        mCompositeDisposable.add(mChatServerRepository.subscribeRegistered().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(registered -> {
                    getViewState().onRegistered();
                    // Once registered, a known dialog only needs history. Otherwise the dialog is
                    // requested, as a support dialog or by order id, and its id comes back through
                    // the notices subscribed below.
                    if (registered) {
                        if (mDialogId != null) {
                            obtainHistory();
                        } else {
                            if (mOrderId != null) {
                                if (mSupport) {
                                    mChatServerRepository.send(new ActionGetDialog(true));
                                } else {
                                    mChatServerRepository.send(new ActionGetDialog(mOrderId));
                                }
                            }
                        }
                    }
                }));
        if (mSupport) {
            mCompositeDisposable.add(mChatCommunicationRepository.getDialogIdSupportNotice()
                    .onBackpressureLatest()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(dialogIdSupportNotice -> {
                setDialogId(dialogIdSupportNotice.getData().getDialogId());
            }));
        } else {
            // If a dialog id for this order is already held it is used at once; otherwise the
            // presenter waits for it to arrive.
            AbstractNotice<NoticeDialogId> value = mChatCommunicationRepository.getDialogIdNotice(mOrderId)
                    .getValue();
            if (value != null) {
                setDialogId(value.getData().getDialogId());
            } else {
                mCompositeDisposable.add(mChatCommunicationRepository.getDialogIdNotice(mOrderId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(dialogIdNotice -> {
                            setDialogId(dialogIdNotice.getData().getDialogId());
                        }));
            }
        }
    }

    /**
     * Subscribing comes before obtainHistory because the trigger subject does not replay. If
     * subscribeDialog had not yet subscribed, the request emitted by obtainHistory would be lost.
     */
    private void setDialogId(Long dialogId) {
        this.mDialogId = dialogId;
        subscribeDialog();
        obtainHistory();
    }

    /**
     * Shows the cached history for the order while the server request is out. If the cache holds
     * more messages than memory does, mMessages is replaced by those with the highest message ids,
     * at most MESSAGES_PER_PAGE of them. Example: with 35 cached and none in memory, the list is
     * sorted by id in descending order and the first 20 are kept.
     */
    private void obtainLocalHistory() {
        mCompositeDisposable.add(Single.just(mOrderId)
                .flatMap(mChatDatabaseRepository::getChatEntity)
                .filter(PojoUtils::isNotNull)
                .filter(chatEntity -> PojoUtils.isNotNull(chatEntity.getDialogHistory()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatEntity -> {
                    List<MessageNotice> messages = chatEntity.getDialogHistory().getMessages();
                    if (messages != null && !messages.isEmpty()) {
                        if (messages.size() > mMessages.size()) {
                            mMessages.clear();
                            Collections.sort(messages, (first, second) ->
                                    second.getMessageId().compareTo(first.getMessageId()));
                            if (messages.size() >= MESSAGES_PER_PAGE) {
                                mMessages.addAll(messages.subList(0, MESSAGES_PER_PAGE));
                            } else {
                                mMessages.addAll(messages);
                            }
                        }
                        // The view is refreshed from mMessages even when the cache was not larger,
                        // as long as the cache held any messages.
                        makeModelsLocal();
                    }
                    Timber.tag("sys_chat").d("chatEntity local: %s", chatEntity);
                }));
    }

    /**
     * Starts again from page 1: the cache is shown first, then a server request is triggered.
     * subscribeDialog lets that request through only while the socket is open, the dialog id is
     * known, the screen is visible and no other request is out.
     */
    public void obtainHistory() {
        mPage = 1;
        obtainLocalHistory();
        mNeedObtainHistoryProcessor.onNext(true);
    }

    /**
     * Asks for the next page. At the last known page the view is told there is no more, and while
     * a request is out nothing happens. Example: mPage 3 with mMaxPage 3 calls isLastPage; mPage 2
     * with nothing in flight moves to page 3 and triggers a request.
     */
    public void obtainMoreHistory() {
        if (mPage >= mMaxPage) {
            getViewState().isLastPage();
        } else if (!mObtainHistory) {
            mPage++;
            mNeedObtainHistoryProcessor.onNext(true);
            getViewState().isLoadPagination(true);
        }
    }

    public void subscribeDialog() {
        if (!mSubscribeDialog && mDialogId != null) {
            mSubscribeDialog = true;
            // The filters read fields on the thread that emits, and only triggers that meet every
            // condition reach the subscriber.
            mCompositeDisposable.add(mNeedObtainHistoryProcessor
                    .filter(newHistory -> mSocketState == 1)
                    .filter(newHistory -> mDialogId != null).filter(newHistory -> newHistory && mVisibleFragment && !mObtainHistory)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(obtain -> {
                        // Setting the flag first blocks further triggers until the history notice
                        // arrives. The false emitted next is dropped by this chain's own filter.
                        if (obtain && !mObtainHistory) {
                            mObtainHistory = true;
                            mNeedObtainHistoryProcessor.onNext(false);
                            mChatServerRepository.send(new ActionDialogHistory(mDialogId, mPage));
                            // Only the first page shows the full loading state; later pages rely
                            // on the pagination loader set by obtainMoreHistory.
                            if (mPage == 1) {
                                getViewState().onLoadingHistory(true);
                            }
                        }
                    }));
            mCompositeDisposable.add(mChatCommunicationRepository.getDialogNotice(mDialogId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(historyNotice -> {
                        NoticeDialogHistory dialogHistory = historyNotice.getData();
                        mOwnerInfo = dialogHistory.getUserInfo();
                        // Page 1 replaces everything held. A later page is merged only if it is
                        // the page asked for last, so a late answer for an older page is ignored
                        // (mPage 3 and a notice for page 2 adds nothing).
                        if (historyNotice.getPage() == 1) {
                            mMessages.clear();
                            mMessages.addAll(dialogHistory.getMessages());
                            // Online status is followed only for admins, and only once page 1 has
                            // supplied the owner info.
                            if (mAdmin) {
                                subscribeOnline();
                            }
                        } else if (mPage.equals(historyNotice.getPage())) {
                            mMessages.addAll(dialogHistory.getMessages());
                        }
                        // A page shorter than MESSAGES_PER_PAGE marks the current page as last.
                        // Example: page 3 with 7 messages sets mMaxPage to 3, which removes the
                        // pagination row and makes obtainMoreHistory report the last page.
                        if (dialogHistory.getMessages().size() < MESSAGES_PER_PAGE) {
                            mMaxPage = mPage;
                        }
                        getViewState().isLoadPagination(false);
                        sendReadMessage();
                        makeModels();
                        // Only page 1 is cached; this is what obtainLocalHistory reads back.
                        if (historyNotice.getPage() == 1) {
                            mChatDatabaseRepository.insert(mOrderId, historyNotice.getData());
                        }
                        getViewState().onLoadingHistory(false);
                        // Cleared last, so the next trigger can pass only after this page has been
                        // fully handled.
                        mObtainHistory = false;
                    }));
            // On the io thread, each new message is appended to the cached history with blocking
            // database calls before the main-thread handler runs. A cache without a history or a
            // message list is left unchanged.
            mCompositeDisposable.add(mChatCommunicationRepository.getNewMessageNotice(mDialogId)
                    .map(messageNotice -> {
                        ChatEntity chatEntity = mChatDatabaseRepository.getChatEntityBlocking(mOrderId);
                        if (chatEntity.getDialogHistory() != null) {
                            List<MessageNotice> messageNotices = chatEntity.getDialogHistory().getMessages();
                            if (messageNotices != null) {
                                messageNotices.add(messageNotice.getData());
                                mChatDatabaseRepository.insertBlocking(chatEntity);
                            }
                        }
                        return messageNotice;
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(messageNotice -> {
                        mMessages.add(messageNotice.getData());
                        // Any new message empties the resend queue, not only the entry it matches.
                        mNeedSendMessages.clear();
                        makeModels();
                        // Relies on mUserId having been set by the auth notice. Only messages from
                        // someone else hide the typing indicator and trigger a read receipt.
                        if (!mUserId.equals(messageNotice.getData().getSenderId())) {
                            getViewState().hideInterlocutorType();
                            sendReadMessage();
                        }
                    }));
            mCompositeDisposable.add(mChatCommunicationRepository.getDialogTypingNotice(mDialogId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(dialogTypingNotice -> {
                        // The typing pipeline is rebuilt with this sender's details before the new
                        // flag is pushed, so the view gets the current client flag and user info.
                        subscribeTyping(dialogTypingNotice.getData().isClient(), dialogTypingNotice.getData().getUserInfo());
                        mTypingBehaviorProcessor.onNext(dialogTypingNotice.getData().isTyping());
                    }));
            mCompositeDisposable.add(mChatCommunicationRepository.getReadMessageNotice(mDialogId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(readNotice -> {
                        List<Long> reads = readNotice.getData().getReads();
                        if (PojoUtils.isNotNull(reads) && PojoUtils.isNotNull(mMessages)) {
                            // Each read id is matched against every held message, and the view is
                            // rebuilt once afterwards.
                            for (Long read : reads) {
                                for (MessageNotice messageNotice : mMessages) {
                                    if (read.equals(messageNotice.getMessageId())) {
                                        messageNotice.setRead(true);
                                    }
                                }
                            }
                            makeModels();
                        }
                    }, t -> {
                    }));
        }
    }

    /**
     * Each true value shows the indicator and schedules its own hide 3 seconds later. A false
     * value hides it at once through the filter's side call and goes no further. The previous
     * pipeline is disposed first, so only one sender's details are in use.
     */
    public void subscribeTyping(boolean isClient, NoticeDialogUserInfo userInfo) {
        mTypingCompositeDisposable.clear();
        mTypingCompositeDisposable = new CompositeDisposable();
        mTypingCompositeDisposable.add(mTypingBehaviorProcessor.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .filter(typing -> {
                    getViewState().onInterlocutorType(typing, isClient, userInfo);
                    return typing;
                })
                .delay(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> getViewState().onInterlocutorType(false, isClient, userInfo), e -> {
                }));
    }

    /**
     * Sends a read receipt that names the first message in mMessages' order as the last one read.
     * With no messages nothing is sent.
     */
    void sendReadMessage() {
        if (!mMessages.isEmpty()) {
            MessageNotice lastMessage = mMessages.first();
            ActionMessageRead actionMessageRead = new ActionMessageRead();
            actionMessageRead.setDialogId(mDialogId);
            actionMessageRead.setLastMessageId(lastMessage.getMessageId());
            mChatServerRepository.send(actionMessageRead);
        }
    }

    public void sendMessage(String message) {
        ActionMessageText actionText = new ActionMessageText();
        actionText.setDialogId(mDialogId);
        actionText.setText(message);
        // The random id links the optimistic model to the message the server sends back, so
        // makeModels can remove the model when that message arrives.
        UUID randomId = UUID.randomUUID();
        actionText.setRandomId(randomId);
        // Queued before sending, so sendMessages can replay it until a new message notice empties
        // the queue.
        mNeedSendMessages.add(UnsendMessage.createText(actionText));
        mSendMessagesModels.add(0, new ChatYouRendererModel(MessageNotice.create(mDialogId, message, randomId.toString(), mUserId, mAdmin)));
        makeModels();
        mChatServerRepository.send(actionText);
        mTimerCompositeDisposable.clear();
    }

    void sendTyping(boolean isTyping) {
        // A change of state is sent at once, and an unchanged state is repeated at most every 2000
        // ms. Example: true sent at 0 ms, true again at 1500 ms is not sent, true at 2100 ms is
        // sent.
        if (mIsTyping != isTyping || mLastTyping <= System.currentTimeMillis() - 2_000) {
            mIsTyping = isTyping;
            ActionDialogTyping actionDialogTyping = new ActionDialogTyping();
            actionDialogTyping.setDialogId(mDialogId);
            actionDialogTyping.setTyping(isTyping);
            mChatServerRepository.send(actionDialogTyping);
            mLastTyping = System.currentTimeMillis();
        } else {
            mIsTyping = isTyping;
        }
    }

    public void uploadPhoto(File photo, File filesDir, String comment) {
        UUID randomId = UUID.randomUUID();
        // Compressed here only for the local preview; sendPhotoMessage compresses the original
        // again for upload.
        File file = PhotoUtils.compressPhotoFile(photo, filesDir);
        // A photo that can't be compressed can't be shown or sent: sendPhotoMessage skips it too.
        if (file == null) return;
        PhotoUtils.rotate(photo, file);
        mSendMessagesModels.add(0, new ChatYouPhotoRendererModel(MessageNotice.create(mDialogId, comment, randomId.toString(), mUserId, mAdmin, file)));
        makeModels();
        // The queue keeps the original file and directory, so a resend compresses and uploads
        // again.
        mNeedSendMessages.add(UnsendMessage.createPhoto(photo, filesDir, comment, randomId));
        sendPhotoMessage(photo, filesDir, comment, randomId);
    }

    /**
     * Uploads the photo as a multipart form field named File with type image/jpeg. It then sends
     * the socket message with the uploaded id and the same random id as the preview. An upload
     * error is passed to RestException.check together with the view.
     */
    private void sendPhotoMessage(File photo, File filesDir, String comment, UUID randomId) {
        File file = PhotoUtils.compressPhotoFile(photo, filesDir);
        if (file != null) {
            PhotoUtils.rotate(photo, file);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
            MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("File", file.getName(), requestFile);
            mCompositeDisposable.add(mChatFileRepository.uploadPhoto(multipartBody).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(uploadedFile -> {
                        final ActionMessagePhoto actionMessagePhoto = new ActionMessagePhoto();
                        actionMessagePhoto.setText(comment);
                        actionMessagePhoto.setPhotoId(uploadedFile.getId());
                        actionMessagePhoto.setDialogId(mDialogId);
                        actionMessagePhoto.setRandomId(randomId);
                        mChatServerRepository.send(actionMessagePhoto);
                    }, throwable -> RestException.check(throwable, getViewState())));
        }
    }

    void setUserVisible(boolean visibleToUser) {
        mVisibleFragment = visibleToUser;
    }

    /**
     * Builds the full list the view shows. Pending models whose random id matches a received
     * message (compared ignoring case) are removed first. The remaining pending models come first,
     * then every received message in set order, and, while more pages may exist, a pagination row.
     */
    private void makeModels() {
        List<RendererModel> models = new ArrayList<>();
        for (MessageNotice messageNotice : mMessages) {
            for (Iterator<RendererModel> iterator = mSendMessagesModels.iterator(); iterator.hasNext(); ) {
                RendererModel model = iterator.next();
                if (model instanceof ChatRendererView.ChatRendererModel && ((ChatRendererView.ChatRendererModel) model)
                        .getMessageNotice().getRandomId().equalsIgnoreCase(messageNotice.getRandomId())) {
                    iterator.remove();
                }
            }
        }
        models.addAll(mSendMessagesModels);
        for (MessageNotice messageNotice : mMessages) {
            // Ownership is worked out once from the sender id and stored on the message.
            if (messageNotice.isMy() == null) {
                messageNotice.setMy(messageNotice.getSenderId().equals(mUserId));
            }
            // When this presenter is for an admin, messages marked as admin are drawn as the
            // user's own.
            if (messageNotice.isMy() || mAdmin && messageNotice.isAdmin()) {
                if (messageNotice.getType().equalsIgnoreCase("photo")) {
                    models.add(new ChatYouPhotoRendererModel(messageNotice));
                } else {
                    models.add(new ChatYouRendererModel(messageNotice));
                }
            } else {
                if (messageNotice.getType().equalsIgnoreCase("photo")) {
                    models.add(new ChatInterlocutorPhotoRendererModel(messageNotice));
                } else {
                    models.add(new ChatInterlocutorRendererModel(messageNotice));
                }
            }
        }
        if (mPage < mMaxPage) {
            models.add(new PaginationRendererView.PaginationRendererModel());
        }
        // The second argument tells the view whether the list is still at the first page.
        getViewState().onMessagesChanged(models, mPage == 1);
    }

    /**
     * Same mapping as makeModels, applied to the cached history, without pending models or the
     * pagination row.
     */
    private void makeModelsLocal() {
        List<RendererModel> models = new ArrayList<>();
        for (MessageNotice messageNotice : mMessages) {
            if (messageNotice.isMy() == null) {
                messageNotice.setMy(messageNotice.getSenderId().equals(mUserId));
            }
            if (messageNotice.isMy() || mAdmin && messageNotice.isAdmin()) {
                if (messageNotice.getType().equalsIgnoreCase("photo")) {
                    models.add(new ChatYouPhotoRendererModel(messageNotice));
                } else {
                    models.add(new ChatYouRendererModel(messageNotice));
                }
            } else {
                if (messageNotice.getType().equalsIgnoreCase("photo")) {
                    models.add(new ChatInterlocutorPhotoRendererModel(messageNotice));
                } else {
                    models.add(new ChatInterlocutorRendererModel(messageNotice));
                }
            }
        }
        getViewState().onMessagesChanged(models, mPage == 1);
    }

    /**
     * Needs the dialog owner's user id from the history notice. The previous online subscription
     * is removed, which also disposes it, before subscribing again and asking the server for the
     * owner's current status.
     */
    private void subscribeOnline() {
        if (mOwnerInfo != null && mOwnerInfo.getUserId() != null) {
            if (mOnlineDisposable != null) {
                mCompositeDisposable.remove(mOnlineDisposable);
            }
            mOnlineDisposable = mChatCommunicationRepository.getOnlineNoticePublishSubject(mOwnerInfo.getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onlineNotice -> {
                        mOnline = onlineNotice.getData().isOnline();
                        getViewState().onStatusChange(mOnline);
                    }, t -> {
                    });
            mCompositeDisposable.add(mOnlineDisposable);
            mChatServerRepository.send(new ActionOnline(mOwnerInfo.getUserId()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the subscriptions but leaves the composites usable.
        mCompositeDisposable.clear();
        mTimerCompositeDisposable.clear();
        mTypingCompositeDisposable.clear();
    }

    /**
     * Replays every queued message: text actions are sent again as they are, and photos are
     * compressed and uploaded again. The queue is not emptied here.
     */
    public void sendMessages() {
        if (!CollectionsUtils.isEmpty(mNeedSendMessages)) {
            for (UnsendMessage unsendMessage : mNeedSendMessages) {
                if ("photo".equalsIgnoreCase(unsendMessage.getType())) {
                    sendPhotoMessage(unsendMessage.getPhoto(), unsendMessage.getFileDir(), unsendMessage.getComment(),
                            unsendMessage.getRandomId());
                } else {
                    mChatServerRepository.send(unsendMessage.getTextMessage());
                }
            }
        }
    }

    /**
     * Only replaces the stored id. Later database calls and dialog requests read it, but a
     * dialog-id subscription already set up in init keeps the id it was built with.
     */
    public void setOrderId(Long orderId) {
        this.mOrderId = orderId;
    }
}
