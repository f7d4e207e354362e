/*
 * Runs the logic behind the bank card screen: fetching the add-card URL, listing, adding and
 * deleting cards, and choosing the default card. Each operation subscribes to a repository stream,
 * moves the result to the main thread and reports it through getViewState, so calls reach the
 * activity only through BankCardMvpView$$State. Errors are handed to RestException.check together
 * with the view state. All subscriptions live in one CompositeDisposable, which is cleared in
 * onDestroy.
 */
package ru.zenrivia.store.profile.card;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.request.BankCardRequest;
import ru.zenrivia.store.api.entities.request.SettingsRequest;
import ru.zenrivia.store.api.repository.BankCardRepository;
import ru.zenrivia.store.api.repository.ProfileRepository;
import ru.zenrivia.store.profile.card.renderer.BankCardHorizontalRendererModel;

import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.exception.RestException;

public class BankCardMvpPresenter extends MvpPresenter<BankCardMvpView> {

    private final ProfileRepository mProfileRepository;
    private final BankCardRepository mBankCardRepository;

    /**
     * Collects every running request so onDestroy can cancel them together.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public BankCardMvpPresenter(RepositoriesFacade facade) {
        mProfileRepository = facade.getProfileRepository();
        mBankCardRepository = facade.getBankCardRepository();

        // The URL request starts as soon as the presenter is built, possibly before a view is
        // attached; the view state holds the result until a view takes it.
        obtainUrlToAddCard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the pending requests so no callback reaches the view state after
        // destruction, and leaves the container usable.
        mCompositeDisposable.clear();
    }

    private void obtainUrlToAddCard() {
        mCompositeDisposable.add(
                mBankCardRepository.getUrlToAddCard()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> getViewState().onSuccessUrlToAddCard(response.getUrl()),
                                error -> RestException.check(error, getViewState())
                        )
        );
    }

    void obtainBankCards() {
        mCompositeDisposable.add(
                mBankCardRepository.obtainBankCards()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                cards -> {
                                    // With exactly one card and none marked as default, that card
                                    // is made the default on the server. For [A], the view first
                                    // gets position -1; once the update succeeds,
                                    // onSuccessUpdateDefault makes the activity call
                                    // obtainBankCards again.
                                    if (getDefaultCard(cards) == -1 && cards.size() == 1) {
                                        updateDefaultCard(cards.get(0));
                                    }

                                    makeBankCardModels(cards);
                                },
                                error -> RestException.check(error, getViewState())
                        )
        );
    }

    private void makeBankCardModels(List<BankCard> cards) {
        List<RendererModel> dataSet = new ArrayList<>();
        for (BankCard card : cards) {
            dataSet.add(new BankCardHorizontalRendererModel(card));
        }

        // Each card becomes one renderer model in the same order, so the default index fits both
        // lists.
        getViewState().onChangeListBankCards(dataSet, getDefaultCard(cards));
    }

    /**
     * Returns the index of the first card flagged as default, or -1 for an empty list or when no
     * card is flagged.
     */
    private int getDefaultCard(List<BankCard> cards) {

        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).isDefault()) {
                return i;
            }
        }

        return -1;
    }

    void addBankCard(String number, int month, String year, String owner, String cvv) {
        BankCardRequest request = new BankCardRequest();
        // Spaces are removed, so "1234 5678" is sent as "12345678".
        request.setNumber(number.replaceAll(" ", ""));

        StringBuilder builder = new StringBuilder();
        // Months below 10 get a leading zero: 3 becomes "03" and 12 stays "12". The result is then
        // joined to the year string as "03/" followed by the year.
        if (month < 10) {
            builder.append("0");
        }
        builder.append(month);

        request.setValidDate(String.format(FormatUtils.LOCALE_RU, "%s/%s", builder.toString(), year));
        request.setOwner(owner);
        request.setCvc(cvv);

        mCompositeDisposable.add(
                mBankCardRepository.createBankCard(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                        .doFinally(() -> getViewState().setLoadingIndicator(false))
                        .subscribe(() -> getViewState().onSuccessAddCard(),
                                error -> RestException.check(error, getViewState())
                        )
        );
    }

    void deleteCard(String cardId) {
        mCompositeDisposable.add(
                mBankCardRepository.deleteBankCard(cardId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                () -> getViewState().onSuccessDeleteCard(),
                                error -> RestException.check(error, getViewState())
                        )
        );
    }

    void updateDefaultCard(BankCard card) {
        SettingsRequest request = new SettingsRequest();
        // Only the card id is sent; the local default flag changes only after the server confirms.
        request.setDefaultCardId(card.getId());

        mCompositeDisposable.add(
                mProfileRepository.updateSettings(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                () -> {
                                    // Only this card object is flagged; the other cards keep their
                                    // old flags until the view reloads the list.
                                    card.setDefault(true);
                                    getViewState().onSuccessUpdateDefault();
                                },
                                error -> RestException.check(error, getViewState())
                        )
        );
    }

}
