/*
 * Relays push messages and the push token from the code that sets them to the code that
 * subscribes.
 */
package shop.tornado.base.api.repository;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

import shop.tornado.base.api.entities.notification.PushModel;

public class PushRepository {

    /**
     * Pushes are not replayed: a subscriber only sees messages sent after it subscribes.
     */
    private final PublishProcessor<PushModel> mPushProcessor = PublishProcessor.create();
    /**
     * The token is replayed, so a late subscriber still gets the last value set.
     */
    private final BehaviorProcessor<String> mPushTokenProcessor = BehaviorProcessor.create();

    public void sendPush(PushModel localPush) {
        mPushProcessor.onNext(localPush);
    }

    public Flowable<PushModel> push() {
        return mPushProcessor.onBackpressureLatest();
    }

    public void setPushToken(String pushToken) {
        mPushTokenProcessor.onNext(pushToken);
    }

    public Flowable<String> pushToken() {
        return mPushTokenProcessor.onBackpressureLatest();
    }
}
