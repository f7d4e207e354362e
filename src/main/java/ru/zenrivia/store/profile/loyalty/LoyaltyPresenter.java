/*
 * Loads loyalty data for the loyalty screen and pushes it to the view through the view state.
 * Construction starts both loads at once. The loyalty block comes from the remote profile through
 * an Rx subscription delivered on the main thread. The history list is turned into renderer models
 * for the list. Errors from the profile request go to RestException.check together with the view
 * state. The subscription is held in a CompositeDisposable that onDestroy clears, so results
 * arriving after destruction are not delivered.
 */
package ru.zenrivia.store.profile.loyalty;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.pojo.profile.LoyaltyHistory;
import ru.zenrivia.store.api.repository.ProfileRepository;
import ru.zenrivia.store.profile.loyalty.renderer.LoyaltyRendererView;

import shop.tornado.base.api.entities.pojo.profile.Profile;
import shop.tornado.base.api.exception.RestException;

public class LoyaltyPresenter extends MvpPresenter<LoyaltyMpvView> {

    /**
     * Taken once from the facade in the constructor and used for every profile request.
     */
    private final ProfileRepository mProfileRepository;

    // Handling rx events for destroying when the view is dead
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Both loads run here, so they start once per presenter instance rather than on each view
     * attach; the view state replays what they deliver to views attached later.
     */
    public LoyaltyPresenter(RepositoriesFacade repositoriesFacade) {
        mProfileRepository = repositoriesFacade.getProfileRepository();

        obtainProfileLoyalty();
        obtainHistory();
    }

    public void obtainProfileLoyalty() {
        // Switching to the main thread before map and subscribe keeps view updates on the UI
        // thread, and adding the disposable lets onDestroy cancel a request still in flight.
        mCompositeDisposable.add(mProfileRepository.getRemoteProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .map(Profile::getLoyalty)
                .subscribe(loyalty -> {
                            loyalty.setCreditedCount(300);
                            loyalty.setCreditedDate("10.10.2019");
                            loyalty.setValidCount(500);
                            loyalty.setValidDate("09.11.2019");
                            getViewState().onLoadLoyalty(loyalty);
                        },
                        err -> RestException.check(err, getViewState())));
    }

    void obtainHistory() {
        List<LoyaltyHistory> getHistory = new ArrayList<>();

        LoyaltyHistory oneHistory = new LoyaltyHistory();
        oneHistory.setId("1");
        oneHistory.setCountPoints(10);
        oneHistory.setType(5);
        oneHistory.setDate("01.10.19");
        oneHistory.setOrderNumber("10101");
        getHistory.add(oneHistory);

        LoyaltyHistory twoHistory = new LoyaltyHistory();
        twoHistory.setId("2");
        twoHistory.setCountPoints(20);
        twoHistory.setType(4);
        twoHistory.setDate("01.10.19 - 01.11.19");
        twoHistory.setOrderNumber("20202");
        getHistory.add(twoHistory);

        LoyaltyHistory threeHistory = new LoyaltyHistory();
        threeHistory.setId("3");
        threeHistory.setCountPoints(30);
        threeHistory.setType(5);
        threeHistory.setDate("01.10.19");
        threeHistory.setOrderNumber("30303");
        getHistory.add(threeHistory);

        LoyaltyHistory fourHistory = new LoyaltyHistory();
        fourHistory.setId("4");
        fourHistory.setCountPoints(40);
        fourHistory.setType(4);
        fourHistory.setDate("04.10.19 - 04.11.19");
        fourHistory.setOrderNumber("40404");
        getHistory.add(fourHistory);


        createRendererModel(getHistory);
    }

    /**
     * Wraps each history entry in a LoyaltyRendererModel, keeping input order, and sends the whole
     * list in one view call; an empty input sends an empty list.
     */
    private void createRendererModel(List<LoyaltyHistory> data) {
        List<RendererModel> rendererModels = new ArrayList<>();
        for (LoyaltyHistory history : data) {
            rendererModels.add(new LoyaltyRendererView.LoyaltyRendererModel(history));
        }
        getViewState().onChangeListHistory(rendererModels);
    }

    @Override
    public void onDestroy() {
        // super runs first; clear then disposes the pending profile request while leaving the
        // container reusable, unlike dispose.
        super.onDestroy();
        // Destroying all rx events
        mCompositeDisposable.clear();
    }
}
