/*
 * Loads the loyalty balance, from the saved profile and from the server, and requests loyalty
 * tokens for this device, passing the results to the view state. obtainInfo runs on first attach
 * and may start two loads at once; mRemoteInfoShown decides which result is kept. getToken settles
 * the balance before asking for a token, so the token reaches the view with the matching balance.
 * Every subscription goes into one CompositeDisposable that is cleared in onDestroy.
 */
package ru.zenrivia.store.loyalty;

import android.content.Context;
import android.provider.Settings;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.math.BigDecimal;

import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.request.LoyaltyTokenRequest;
import ru.zenrivia.store.api.repository.LoyaltyRepository;
import ru.zenrivia.store.api.repository.ProfileRepository;
import ru.zenrivia.store.utils.LoyaltySystemUtils;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.profile.Loyalty;
import shop.tornado.base.api.entities.pojo.profile.Profile;
import shop.tornado.base.api.exception.RestException;

/**
 * Loyalty Main Presenter
 */

public class LoyaltyMainPresenter extends MvpPresenter<LoyaltyMvpView> {

    /**
     * Sent as the token count in every request built by getLoyaltyTokenRequest.
     */
    private static final int COUNT_TOKENS = 10;

    private final LoyaltyRepository mLoyaltyRepository;
    private final ProfileRepository mProfileRepository;

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Set only by the remote callback and reset at the start of each obtainInfo.
     */
    private boolean mRemoteInfoShown;

    /**
     * Last non-null balance received; null until one arrives, and the value getToken sends along
     * with the token.
     */
    private BigDecimal mBalance;

    public LoyaltyMainPresenter(RepositoriesFacade repositoriesFacade) {
        mLoyaltyRepository = repositoriesFacade.getLoyaltyRepository();
        mProfileRepository = repositoriesFacade.getProfileRepository();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Only the first attach loads; the view state replays the last balance to views that
        // attach later.
        obtainInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }

    /**
     * Requests tokens for this device; the result is not used on success, and errors go to
     * RestException.check.
     */
    public void updateTokens(Context context) {
        LoyaltyTokenRequest tokenRequest = getLoyaltyTokenRequest(context);
        mCompositeDisposable.add(mLoyaltyRepository.getTokens(tokenRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {

                }, throwable -> {
                    RestException.check(throwable, getViewState());
                }));
    }

    public void obtainInfo() {
        // With a saved profile, the cached loyalty is shown and a remote fetch also starts. The
        // cached result is dropped once the server's has been shown.
        mRemoteInfoShown = false;
        mCompositeDisposable.add(mProfileRepository.hasLocalProfile().flatMap(hasLocalProfile -> {
            if(hasLocalProfile){
                // The remote fetch starts before the local read is returned, so both run at once.
                // For example, if the local profile emits first, its balance is shown and then
                // replaced by the server's; if the server answers first, the local result is
                // skipped.
                obtainRemoteInfo();
                return mProfileRepository.getLocalProfile().map(Profile::getLoyalty);
            }else{
                // Without a saved profile only the server is asked, and its result passes the flag
                // check because the flag is still false.
                return mLoyaltyRepository.getLoyaltyInfo();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(loyalty -> {
                    if (!mRemoteInfoShown) {
                        onChangeLoyaltyBalance(loyalty);
                    }
                }, throwable -> {
                    RestException.check(throwable, getViewState());
                }));
    }

    private void obtainRemoteInfo() {
        // Errors from this fetch are ignored, so whatever the local profile produced stays on
        // screen.
        mCompositeDisposable.add(mLoyaltyRepository.getLoyaltyInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribe(loyalty -> {
                    mRemoteInfoShown = true;
                    onChangeLoyaltyBalance(loyalty);
                }, throwable -> {

                }));
    }

    /**
     * Stores and checks a non-null balance; a null loyalty hides loyalty through
     * showLoyalty(false) but leaves mBalance unchanged. In both cases the view receives mBalance,
     * which is still null if no balance has arrived yet.
     */
    private void onChangeLoyaltyBalance(Loyalty loyalty) {
        if (loyalty != null) {
            mBalance = loyalty.getBalance();

            LoyaltySystemUtils.checkLoyaltyBalance(mBalance);
        } else {
            LoyaltySystemUtils.showLoyalty(false);
        }

        getViewState().onChangeLoyaltyBalance(mBalance);
    }

    private LoyaltyTokenRequest getLoyaltyTokenRequest(Context context) {
        // Identifies the device by its ANDROID_ID secure setting and its name.
        return LoyaltyTokenRequest.create(
                Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID),
                Utils.getDeviceName(), COUNT_TOKENS);
    }

    /**
     * Unlike obtainInfo, this reads only the local profile when one exists and starts no separate
     * server fetch.
     */
    public void getToken(Context context) {
        LoyaltyTokenRequest tokenRequest = getLoyaltyTokenRequest(context);
        mCompositeDisposable.add(mProfileRepository.hasLocalProfile().flatMap(hasLocalProfile -> {
            if(hasLocalProfile){
                return mProfileRepository.getLocalProfile().map(Profile::getLoyalty);
            }else{
                return mLoyaltyRepository.getLoyaltyInfo();
            }
        }).flatMap(loyalty -> {
            // Runs before the token request, so mBalance is already set when the success callback
            // sends it with the token; a failure at either step goes to RestException.check.
            onChangeLoyaltyBalance(loyalty);
            return mLoyaltyRepository.getToken(tokenRequest);
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> {
                    getViewState().onTokenChange(token, mBalance);
                }, throwable -> {
                    RestException.check(throwable, getViewState());
                }));
    }
}
