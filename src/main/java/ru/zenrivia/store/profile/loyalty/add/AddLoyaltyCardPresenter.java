/*
 * Loads loyalty data and lets the user add a card, turning the result into one row model per card
 * plus the balance for the view. obtainInfo runs once from the constructor. If a local profile
 * exists, it shows the cached loyalty data and also starts a remote fetch, and the
 * mRemoteInfoShown flag decides which result wins. addCard sends the new number and then
 * re-fetches loyalty info, with a loading indicator around both steps. All subscriptions share one
 * CompositeDisposable, which onDestroy clears.
 */
package ru.zenrivia.store.profile.loyalty.add;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.request.LoyaltyAddCardRequest;
import ru.zenrivia.store.api.repository.LoyaltyRepository;
import ru.zenrivia.store.api.repository.ProfileRepository;
import ru.zenrivia.store.profile.loyalty.add.renderer.AddedLoyaltyCardRendererView;

import shop.tornado.base.api.entities.pojo.profile.Loyalty;
import shop.tornado.base.api.entities.pojo.profile.LoyaltyCard;
import shop.tornado.base.api.entities.pojo.profile.Profile;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.utils.CollectionsUtils;

@InjectViewState
public class AddLoyaltyCardPresenter extends MvpPresenter<AddLoyaltyCardMvpView> {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Set to true once remote loyalty data has been rendered, so a slower local result cannot
     * overwrite it; both subscribers that touch it run on the main thread.
     */
    private boolean mRemoteInfoShown;

    private final ProfileRepository mProfileRepository;
    private final LoyaltyRepository mLoyaltyRepository;

    public AddLoyaltyCardPresenter(RepositoriesFacade repositoriesFacade) {
        mProfileRepository = repositoriesFacade.getProfileRepository();
        mLoyaltyRepository = repositoriesFacade.getLoyaltyRepository();
        // Loading starts as soon as the presenter is built, so the data request does not wait for
        // a view to attach.
        obtainInfo();
    }

    public void obtainInfo() {
        // Reset before each load; otherwise a remote result from an earlier call would suppress
        // the local data from this call.
        mRemoteInfoShown = false;
        mCompositeDisposable.add(
                mProfileRepository.hasLocalProfile()
                        .flatMap(hasProfile -> {
                            if (hasProfile) {
                                // Starts the remote request in parallel with the local read below.
                                // If the remote result arrives first, it sets the flag and the
                                // local emission is dropped. If the local one arrives first, it
                                // shows, and the remote one replaces it later.
                                obtainRemoteInfo();
                                return mProfileRepository.getLocalProfile()
                                        .map(Profile::getLoyalty);
                            } else {
                                // With no local profile, the remote data is the only source, and
                                // the flag stays false, so the subscriber below always renders it.
                                return mLoyaltyRepository.getLoyaltyInfo();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(loyalty -> {
                                    if (!mRemoteInfoShown) {
                                        makeModels(loyalty);
                                    }
                                },
                                throwable -> RestException.check(throwable, getViewState()))
        );
    }

    private void obtainRemoteInfo() {
        mCompositeDisposable.add(
                mLoyaltyRepository.getLoyaltyInfo()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(loyalty -> {
                                    mRemoteInfoShown = true;
                                    makeModels(loyalty);
                                },
                                throwable -> RestException.check(throwable, getViewState())
                        )
        );
    }

    private void makeModels(Loyalty loyalty) {
        List<RendererModel> models = new ArrayList<>();

        // Builds one row model per card, in list order. The balance is still sent when there are
        // no cards, so the view can show a zero-card state with its balance.
        for (LoyaltyCard loyaltyCard : CollectionsUtils.wrapListNonNull(loyalty.getCards())) {
            models.add(new AddedLoyaltyCardRendererView.AddedLoyaltyCardRendererModel(loyaltyCard));
        }

        getViewState().onChangeLoyaltyCards(models, loyalty.getBalance());
    }

    /**
     * Chains the add request and a fresh loyalty fetch. doOnSubscribe shows the spinner and
     * doFinally hides it on success, error or disposal. Either failure goes to RestException.check
     * with the view state, and the list is not rebuilt.
     */
    public void addCard(String number) {
        mCompositeDisposable.add(
                mLoyaltyRepository.addCard(LoyaltyAddCardRequest.create(number))
                        .andThen(mLoyaltyRepository.getLoyaltyInfo())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(ignored -> getViewState().setLoadingIndicator(true))
                        .doFinally(() -> getViewState().setLoadingIndicator(false))
                        .subscribe(this::makeModels,
                                throwable -> RestException.check(throwable, getViewState())
                        )
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every pending request so that no callback pushes commands to the view state
        // after the presenter is gone; clear, unlike dispose, leaves the container usable.
        mCompositeDisposable.clear();
    }

}
