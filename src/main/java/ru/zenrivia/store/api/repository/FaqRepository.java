/*
 * Fetches the list of question-and-answer entries from the FAQ endpoint. It retries by the shared
 * policy, subscribes on the IO scheduler and reports any failure before it reaches the subscriber.
 */
package ru.zenrivia.store.api.repository;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.entities.pojo.faq.Faq;

import shop.tornado.base.api.exception.RestException;

public class FaqRepository {
    private final RetrofitApi mApi;

    public FaqRepository(RetrofitApi retrofitApi) {
        mApi = retrofitApi;
    }

    public Single<List<Faq>> getQuestionAnswer() {
        return mApi.getFaqRemoteApi().getQuestionAnswer()
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("FaqRepository.getQuestionAnswer(%s)", e));
    }
}
