/*
 * Loads the FAQ list from the repository, optionally narrows it to one FAQ id, wraps each entry in
 * a FaqRendererModel and sends the list to the view state. Loading starts in the constructor and
 * again on each obtainQuestionAnswer call. Every subscription goes into mCompositeDisposable,
 * which onDestroy clears.
 */
package ru.zenrivia.store.main.faq;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.pojo.faq.Faq;
import ru.zenrivia.store.api.repository.FaqRepository;
import ru.zenrivia.store.main.faq.renderer.FaqRendererView;

import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.utils.PojoUtils;

public class FaqPresenter extends MvpPresenter<FaqMvpView> {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private final FaqRepository mFaqRepository;

    private String mFaqId;

    public FaqPresenter(RepositoriesFacade repositoriesFacade, String faqId) {

        mFaqRepository = repositoriesFacade.getFaqRepository();
        mFaqId = faqId;

        // Loading begins as soon as the presenter exists, and view state commands issued before
        // the activity attaches are replayed to it.
        obtainQuestionAnswer();
    }

    void obtainQuestionAnswer() {

        // The map runs before observeOn, so only delivery is moved to the main thread.
        // doOnSubscribe switches the indicator on, and doFinally switches it off after success,
        // error or disposal. Errors go to RestException.check together with the view state.
        Disposable disposable = mFaqRepository.getQuestionAnswer()
                .map(data -> {
                            // Without an id the list passes through unchanged.
                            if (PojoUtils.isNull(mFaqId)) {
                                return data;
                            }

                            List<Faq> allData = new ArrayList<>();
                            List<Faq> searchData = new ArrayList<>();
                            for (Faq faq : data) {
                                allData.add(faq);
                                // Ids are compared ignoring case. With ids "1", "2", "3" and
                                // mFaqId "2" the result is just entry 2. With mFaqId "9" nothing
                                // matches and all three are returned.
                                if (faq.getId().equalsIgnoreCase(mFaqId)) {
                                    searchData.add(faq);
                                }
                            }

                            return searchData.isEmpty() ? allData : searchData;
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscribe -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(this::createRendererModel,
                        t -> RestException.check(t, getViewState())
                );

        mCompositeDisposable.add(disposable);
    }

    private void createRendererModel(List<Faq> data) {
        List<RendererModel> rendererModelList = new ArrayList<>();
        for (Faq faq : data) {
            rendererModelList.add(new FaqRendererView.FaqRendererModel(faq));
        }
        getViewState().onChangeQuestionAnswerList(rendererModelList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes pending requests so no results reach the view state after the presenter is
        // destroyed.
        mCompositeDisposable.clear();
    }
}
