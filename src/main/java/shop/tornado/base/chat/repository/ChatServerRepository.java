/*
 * Owns the chat socket connection and turns its callbacks into reactive streams. The listener
 * parses each incoming message with Gson into the notice type registered for its name, then emits
 * it on the events subject. The open, connecting, closed and failure callbacks push state codes
 * into a processor. A second processor tracks whether the session is registered. That flag is
 * cleared by stop, and by any state other than open that is seen through subscribeState.
 */
package shop.tornado.base.chat.repository;

import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.subjects.PublishSubject;

import java.lang.reflect.Type;

import shop.tornado.base.chat.action.ActionBase;
import shop.tornado.base.chat.notice.AbstractNotice;
import shop.tornado.base.chat.notice.NoticeEnum;
import shop.tornado.base.chat.socket.SocketClient;
import shop.tornado.base.chat.socket.SocketListener;
import shop.tornado.base.chat.socket.SocketUtils;

public class ChatServerRepository {
    private final SocketClient mSocketClient;
    // connection states: 1 open, 2 connecting, 3 closed, 4 failure
    private PublishSubject<AbstractNotice> mEventsPublishSubject = PublishSubject.create();
    /**
     * Starts at 3 (closed), which new subscribers receive before any connection attempt.
     */
    private BehaviorProcessor<Integer> mConnectionStateBehaviorProcessor = BehaviorProcessor.createDefault(3);
    private BehaviorProcessor<Boolean> mRegisteredBehaviorProcessor = BehaviorProcessor.createDefault(false);
    private final Gson mGson;

    private final SocketListener mSocketListener = new SocketListener() {
        @Override
        public void onMessage(String notice, String text) {
            final NoticeEnum ne = NoticeEnum.get(notice);

            // A message whose name has no registered type is dropped without parsing.
            Type type = SocketUtils.getNoticeTypes().get(ne);
            if (type != null) {
                mEventsPublishSubject.onNext((AbstractNotice) mGson.fromJson(text, type));
            }
        }

        @Override
        public void onOpen() {
            mConnectionStateBehaviorProcessor.onNext(1);
        }

        @Override
        public void onClosed() {
            mConnectionStateBehaviorProcessor.onNext(3);
        }

        @Override
        public void onFailure() {
            mConnectionStateBehaviorProcessor.onNext(4);
        }

        @Override
        public void onConnecting() {
            mConnectionStateBehaviorProcessor.onNext(2);
        }
    };

    public ChatServerRepository(String socketUrl, Gson gson) {
        mSocketClient = new SocketClient(socketUrl, gson, mSocketListener);
        mGson = gson;
    }

    public void start() {
        mSocketClient.connect();
    }

    public void stop() {
        mSocketClient.close();
        // The socket is closed first, then the registered flag is cleared, so subscribers to
        // subscribeRegistered see false after a stop.
        setRegisteredState(false);
    }

    public void reconnect() {
        mSocketClient.reconnect();
    }

    public boolean send(ActionBase actionBase) {
        return mSocketClient.send(actionBase);
    }

    public PublishSubject<AbstractNotice> subscribeEvents() {
        return mEventsPublishSubject;
    }

    public Flowable<Integer> subscribeState() {
        // The reset runs inside map, so it happens only while something subscribes to this stream,
        // and once per subscriber. Only the newest state reaches a slow subscriber. For example, a
        // failure code of 4 emits 4 and sets the registered flag to false.
        return mConnectionStateBehaviorProcessor.onBackpressureLatest()
                .map(integer -> {
                    if (integer.intValue() != 1) {
                        setRegisteredState(false);
                    }
                    return integer;
                });
    }

    public Flowable<Boolean> subscribeRegistered() {
        return mRegisteredBehaviorProcessor.onBackpressureLatest();
    }

    public boolean getRegisteredState() {
        // The processor was created with a default of false, so this returns false until a
        // registration is set.
        return mRegisteredBehaviorProcessor.getValue();
    }

    public void setRegisteredState(boolean isRegistered) {
        mRegisteredBehaviorProcessor.onNext(isRegistered);
    }
}
