/*
 * Holds the latest online flag and streams it to subscribers.
 */
package shop.tornado.base.api.repository;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

public class NetworkChangeRepository {

    /**
     * The BehaviorProcessor replays the last flag to each new subscriber, and onBackpressureLatest
     * keeps only the newest flag for slow consumers.
     */
    private final BehaviorProcessor<Boolean> mNetworkOnline = BehaviorProcessor.create();

    public Flowable<Boolean> online() {
        return mNetworkOnline.onBackpressureLatest();
    }

    /**
     * Emits each true that is set, including repeats while already online.
     */
    public Flowable<Boolean> onlineTrue() {
        return mNetworkOnline.onBackpressureLatest().filter(x -> x);
    }

    public void setOnline(boolean online) {
        mNetworkOnline.onNext(online);
    }

}
