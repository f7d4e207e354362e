/*
 * Turns a stream of errors into a stream that decides when a Flowable retries.
 */
package shop.tornado.base.api.exception;

import io.reactivex.Flowable;

public interface IRetryPolicyFacade {
    Flowable<?> retryPolicy(Flowable<? extends Throwable> errors);
}
