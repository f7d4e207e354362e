/*
 * Remote access to discussions and reviews: reading the discussion for an object identified by
 * type and id, and creating, updating or deleting a review. All four calls use the retry policy,
 * subscribe on the IO scheduler and report errors before passing them on.
 */
package ru.zenrivia.store.api.repository;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.entities.request.ReviewRequest;

import shop.tornado.base.api.entities.pojo.review.Discussion;
import shop.tornado.base.api.exception.RestException;

public class DiscussionRepository {
    private final RetrofitApi mApi;

    public DiscussionRepository(RetrofitApi retrofitApi) {
        mApi = retrofitApi;
    }

    /**
     * objectType and objectId are forwarded unchanged; the pair, not the id alone, selects the
     * discussion.
     */
    public Single<Discussion> getDiscussions(String objectType, String objectId) {
        return mApi.getDiscussionRemoteApi().getDiscussion(objectType, objectId)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("DiscussionRepository.getDiscussions(%s)", e));
    }

    public Completable createReview(ReviewRequest reviewRequest) {
        return mApi.getDiscussionRemoteApi().createReview(reviewRequest)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("DiscussionRepository.createReview(%s)", e));
    }

    /**
     * Update and delete address the review by discussionId, while creation carries everything in
     * the request. None of the three returns the resulting review, so callers reload with
     * getDiscussions.
     */
    public Completable updateReview(String discussionId, ReviewRequest reviewRequest) {
        return mApi.getDiscussionRemoteApi().updateReview(discussionId, reviewRequest)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("DiscussionRepository.updateReview(%s)", e));
    }

    public Completable deleteReview(String discussionId) {
        return mApi.getDiscussionRemoteApi().deleteReview(discussionId)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("DiscussionRepository.deleteReview(%s)", e));
    }

}
