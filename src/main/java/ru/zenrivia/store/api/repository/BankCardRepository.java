/*
 * Wraps the bank-card endpoints of the remote API and keeps a local copy of the user's cards in
 * the profile database. obtainBankCards fetches the remote list and overwrites the local table
 * with it. getAllLocalBankCard, hasLocalBankCard and deleteBankCardById read or edit that copy
 * without touching the network. Every method subscribes on the IO scheduler and reports errors,
 * which still reach the subscriber afterwards.
 */
package ru.zenrivia.store.api.repository;

import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.database.entities.BankCardEntity;
import ru.zenrivia.store.api.entities.request.BankCardRequest;

import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.card.BankCardUrlToAddResponse;
import shop.tornado.base.api.exception.RestException;

import timber.log.Timber;

public class BankCardRepository {
    private static final String TAG = "BankCardRepository";

    private final RetrofitApi mApi;
    /**
     * Source of the profile DAO that stores the cached card rows.
     */
    private final DatabaseRepository mDatabaseRepository;

    public BankCardRepository(RetrofitApi retrofitApi, DatabaseRepository databaseRepository) {
        mApi = retrofitApi;
        mDatabaseRepository = databaseRepository;
    }

    public Single<List<BankCard>> obtainBankCards() {
        // retryWhen sits before map, so a retry repeats only the network call. The cache rewrite
        // below runs once, on the first successful response.
        return mApi.getBankCardRemoteApi().getCards()
                .retryWhen(mApi::retryPolicy)
                .map(bankCards -> {
                    // Clearing before inserting makes the table mirror the server list exactly.
                    // Cards removed remotely disappear locally, and an empty response leaves the
                    // cache empty. If the insert fails after the clear, the table stays empty and
                    // the error reaches the subscriber.
                    mDatabaseRepository.getProfileDao().deleteAllBankCards();
                    List<BankCardEntity> list = new ArrayList<>();
                    for (BankCard bankCard : bankCards) {
                        BankCardEntity bankCardEntity = new BankCardEntity();
                        bankCardEntity.setBankCard(bankCard);
                        // The card's id is kept in its own field of the entity, next to the card
                        // object itself.
                        bankCardEntity.setBankCardId(bankCard.getId());
                        list.add(bankCardEntity);
                    }
                    mDatabaseRepository.getProfileDao().insertBankCards(list);
                    Timber.tag(TAG).d("insert: %s", new Gson().toJson(list));
                    // The network list is emitted as received, not rebuilt from the entities, so
                    // callers see exactly what the server returned.
                    return bankCards;
                })
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.obtainBankCards(%s)", e));
    }

    /**
     * Completes without a value and does not touch the local table. The cache changes only when
     * obtainBankCards runs again or deleteBankCardById is called.
     */
    public Completable createBankCard(BankCardRequest bankCardRequest) {
        return mApi.getBankCardRemoteApi().insertCard(bankCardRequest)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.createBankCard(%s)", e));
    }

    /**
     * Removes the card on the server only. The local row stays until deleteBankCardById or the
     * next obtainBankCards.
     */
    public Completable deleteBankCard(String cardId) {
        return mApi.getBankCardRemoteApi().deleteCard(cardId)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.deleteBankCard(%s)", e));
    }

    public Single<BankCardUrlToAddResponse> getUrlToAddCard() {
        return mApi.getBankCardRemoteApi().getUrlToAddCard()
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.deleteBankCard(%s)", e));
    }

    public Single<List<BankCard>> getAllLocalBankCard() {
        // Unwraps each cached entity to its BankCard, keeping the order the DAO returns. An empty
        // table yields an empty list.
        return mDatabaseRepository.getProfileDao().getAllBankCards().map(bankCardEntities -> {
            List<BankCard> bankCardList = new ArrayList<>();
            for (BankCardEntity bankCardEntity : bankCardEntities) {
                bankCardList.add(bankCardEntity.getBankCard());
            }

            Timber.tag(TAG).d("getAllLocalBankCard::size: %s", bankCardEntities.size());
            Timber.tag(TAG).d("getAllLocalBankCard: %s", new Gson().toJson(bankCardEntities));


            return bankCardList;
        }).subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("BankCardRepository.getAllLocalBankCard(%s)", e));
    }

    public Single<Boolean> hasLocalBankCard() {
        // Emits true when the table holds at least one row. It loads all rows to decide.
        return mDatabaseRepository.getProfileDao().getAllBankCards().map(bankCardEntities -> !bankCardEntities.isEmpty())
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("BankCardRepository.hasLocalBankCard(%s)", e));
    }

    public Single<?> deleteBankCardById(String bankCardId) {
        // Wrapping the id in Single.just and deleting inside map defers the DAO call until
        // subscription, which places it on the IO scheduler. The id is emitted back once the
        // delete returns.
        return Single.just(bankCardId).map(s -> {
            mDatabaseRepository.getProfileDao().deleteBankCardId(bankCardId);
            return s;
        })
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("BankCardRepository.deleteBankCardById(%s)", e));
    }
}
