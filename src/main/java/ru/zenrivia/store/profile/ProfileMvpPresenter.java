package ru.zenrivia.store.profile;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.pojo.order.OrderUnreadMessageList;
import ru.zenrivia.store.api.entities.pojo.profile.ProfileLevel;
import ru.zenrivia.store.api.entities.request.SettingsRequest;
import ru.zenrivia.store.api.repository.ActiveOrderLocalRepository;
import ru.zenrivia.store.api.repository.BankCardRepository;
import ru.zenrivia.store.api.repository.ChatRepository;
import ru.zenrivia.store.api.repository.CityRepository;
import ru.zenrivia.store.api.repository.OrderRepository;
import ru.zenrivia.store.api.repository.PreferencesRepository;
import ru.zenrivia.store.api.repository.ProfileRepository;
import ru.zenrivia.store.order.renderer.OrderRendererView;
import ru.zenrivia.store.profile.car.renderer.AddCarRendererView;
import ru.zenrivia.store.profile.car.renderer.CarProfileRendererModel;
import ru.zenrivia.store.profile.card.renderer.AddBankCardRenderView;
import ru.zenrivia.store.profile.card.renderer.BankCardProfileRendererModel;
import ru.zenrivia.store.profile.loyalty.levels.renderers.LevelsRendererView;
import ru.zenrivia.store.rating.RatingUtils;

import shop.tornado.base.api.entities.pojo.car.Car;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.entities.pojo.profile.Profile;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.utils.CollectionsUtils;

/**
 * Loads what the profile tab shows: the profile with its loyalty level, active orders, bank cards,
 * cars, the current city and the orders with unread chat messages. Where a local copy exists it is
 * shown first and the server copy replaces it when it arrives.
 */
@InjectViewState
public class ProfileMvpPresenter extends MvpPresenter<ProfileMvpView> {

    /**
     * Status type of a completed order. Completed orders count as purchases for the rating check.
     */
    private static final String STATUS_COMPLETED = "C";

    private final ProfileRepository mProfileRepository;
    private final BankCardRepository mBankCardRepository;
    private final OrderRepository mOrderRepository;
    private final ActiveOrderLocalRepository mActiveOrderLocalRepository;
    private final ChatRepository mChatRepository;
    private final CityRepository mCityRepository;
    private final PreferencesRepository mPreferencesRepository;

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * The last unread list received. It is sent again after every new order list, because the view
     * turns the ids into adapter positions.
     */
    private OrderUnreadMessageList mUnreadOrders;

    public ProfileMvpPresenter(RepositoriesFacade facade) {
        mProfileRepository = facade.getProfileRepository();
        mBankCardRepository = facade.getBankCardRepository();
        mOrderRepository = facade.getOrderRepository();
        mActiveOrderLocalRepository = facade.getActiveOrderLocalRepository();
        mChatRepository = facade.getChatRepository();
        mCityRepository = facade.getCityRepository();
        mPreferencesRepository = facade.getPreferencesRepository();
    }

    /**
     * Pull-to-refresh: only the profile and its levels are reloaded.
     */
    public void obtainProfile() {
        obtainProfile(false);
    }

    /**
     * Shows the cached profile first, if there is one, and always refreshes it from the server.
     * With withCardsAndCars the bank cards and cars are reloaded as well.
     */
    public void obtainProfile(boolean withCardsAndCars) {
        mCompositeDisposable.add(mProfileRepository.hasLocalProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hasLocalProfile -> {
                    if (hasLocalProfile) {
                        obtainLocalProfile();
                    } else {
                        obtainRemoteProfile();
                    }
                }, error -> RestException.check(error, getViewState())));

        if (withCardsAndCars) {
            obtainBankCards();
            obtainCars();
        }
    }

    private void obtainLocalProfile() {
        mCompositeDisposable.add(mProfileRepository.getLocalProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    getViewState().onLoadProfileSuccess(profile);
                    obtainLevels(profile, false);
                }, error -> {
                    RestException.check(error, getViewState());
                    obtainRemoteProfile();
                }));
    }

    /**
     * Loads the profile from the server; the repository caches it. The levels are then fetched
     * from the server too, so the cached levels are refreshed along with the profile.
     */
    public void obtainRemoteProfile() {
        mCompositeDisposable.add(mProfileRepository.getRemoteProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(profile -> {
                    getViewState().onLoadProfileSuccess(profile);
                    obtainLevels(profile, true);
                }, error -> RestException.check(error, getViewState())));
    }

    /**
     * The local profile is paired with the cached levels and the remote one with the server's. An
     * empty cache gives an empty list, which the view ignores.
     */
    private void obtainLevels(Profile profile, boolean remote) {
        mCompositeDisposable.add((remote ? mProfileRepository.getRemoteProfileLevels()
                : mProfileRepository.getLocalProfileLevels())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(levels -> {
                    makeLevelModels(levels, profile);
                    if (!remote) {
                        obtainRemoteProfile();
                    }
                }, error -> {
                    RestException.check(error, getViewState());
                    if (!remote) {
                        obtainRemoteProfile();
                    }
                }));
    }

    /**
     * The position is that of the level flagged current, or 0 when none is.
     */
    private void makeLevelModels(List<ProfileLevel> levels, Profile profile) {
        List<RendererModel> models = new ArrayList<>();
        int current = 0;
        for (int position = 0; position < levels.size(); position++) {
            if (levels.get(position).isCurrent()) {
                current = position;
            }
            models.add(new LevelsRendererView.LevelRendererModel(levels.get(position)));
        }
        double rating = profile.getRating() == null ? 0d : profile.getRating();
        getViewState().onChangeListLevels(models, rating, current);
    }

    /**
     * Shows the cached active orders, then asks the server for the active orders, which replace
     * the cache.
     */
    public void obtainLocalActiveOrders() {
        mCompositeDisposable.add(mActiveOrderLocalRepository.getAll()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orders -> {
                    makeOrderModels(orders);
                    obtainRemoteActiveOrders();
                }, error -> RestException.check(error, getViewState())));
    }

    private void obtainRemoteActiveOrders() {
        mCompositeDisposable.add(mOrderRepository.obtainActiveOrders(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::makeOrderModels,
                        error -> RestException.check(error, getViewState())));
    }

    private void makeOrderModels(List<Order> orders) {
        List<RendererModel> models = new ArrayList<>();
        for (Order order : CollectionsUtils.wrapListNonNull(orders)) {
            models.add(new OrderRendererView.ActiveOrderRendererModel(order));
        }
        getViewState().onChangedListOrders(models);
        if (mUnreadOrders != null) {
            getViewState().onChangeUnreadOrders(mUnreadOrders);
        }
    }

    public void obtainUnreadOrders() {
        mCompositeDisposable.add(mChatRepository.getUnreadOrders()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unreadOrders -> {
                    mUnreadOrders = unreadOrders;
                    getViewState().onChangeUnreadOrders(unreadOrders);
                }, error -> RestException.check(error, getViewState())));
    }

    /**
     * CityRepository reads the preferences already loaded, so the first stored preferences are
     * awaited before it is asked.
     */
    public void getCurrentCity() {
        mCompositeDisposable.add(mPreferencesRepository.preferences()
                .firstOrError()
                .flatMap(preferences -> mCityRepository.getCurrentCity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(city -> getViewState().onChangeCurrentCity(city),
                        error -> RestException.check(error, getViewState())));
    }

    /**
     * Counts the completed orders and takes the total of the newest one (the largest numeric id).
     * RatingUtils sets its show flag from them; the screen shows the dialog through
     * RatingUtils.show. Errors are ignored, the check simply runs again next time.
     */
    public void checkNeedShowRating() {
        mCompositeDisposable.add(mOrderRepository.obtainOrdersInStatus(STATUS_COMPLETED)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orders -> {
                    if (CollectionsUtils.isEmpty(orders)) {
                        return;
                    }
                    Order lastOrder = orders.get(0);
                    for (Order order : orders) {
                        if (Long.parseLong(order.getId()) > Long.parseLong(lastOrder.getId())) {
                            lastOrder = order;
                        }
                    }
                    RatingUtils.checkNeedShow(orders.size(), lastOrder.getTotal());
                }, error -> {
                }));
    }

    /**
     * Waits for the stored preferences and closes the screen when they hold no auth token.
     */
    public void checkAuthToken() {
        mCompositeDisposable.add(mPreferencesRepository.authToken()
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authToken -> {
                    if (authToken.getAuthToken() == null) {
                        getViewState().finish();
                    }
                }, error -> RestException.check(error, getViewState())));
    }

    /**
     * With cached cars the cached list is shown at once and a server refresh follows it, so the
     * server's list is the one that stays.
     */
    public void obtainCars() {
        mCompositeDisposable.add(mProfileRepository.hasLocalCars()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(hasLocalCars -> {
                    if (hasLocalCars) {
                        return mProfileRepository.getAllCars().doAfterSuccess(cars -> obtainRemoteCars());
                    }
                    return mProfileRepository.obtainCars();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::makeCarModels,
                        error -> RestException.check(error, getViewState())));
    }

    private void obtainRemoteCars() {
        mCompositeDisposable.add(mProfileRepository.obtainCars()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::makeCarModels,
                        error -> RestException.check(error, getViewState())));
    }

    /**
     * The add-car tile always comes last, so the default position refers to a car. -1 means no car
     * is the default.
     */
    private void makeCarModels(List<Car> cars) {
        List<RendererModel> models = new ArrayList<>();
        int defaultPosition = -1;
        for (int position = 0; position < cars.size(); position++) {
            if (defaultPosition == -1 && cars.get(position).isDefault()) {
                defaultPosition = position;
            }
            models.add(new CarProfileRendererModel(cars.get(position)));
        }
        models.add(new AddCarRendererView.AddCarRendererModel());
        getViewState().onChangeListCars(models, defaultPosition);
    }

    /**
     * Same cache-then-server order as obtainCars.
     */
    public void obtainBankCards() {
        mCompositeDisposable.add(mBankCardRepository.hasLocalBankCard()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(hasLocal -> {
                    if (hasLocal) {
                        return mBankCardRepository.getAllLocalBankCard().doAfterSuccess(cards -> obtainRemoteBankCards());
                    }
                    return mBankCardRepository.obtainBankCards();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::makeBankCardModels,
                        error -> RestException.check(error, getViewState())));
    }

    private void obtainRemoteBankCards() {
        mCompositeDisposable.add(mBankCardRepository.obtainBankCards()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::makeBankCardModels,
                        error -> RestException.check(error, getViewState())));
    }

    /**
     * The add-card tile always comes last. -1 means no card is the default.
     */
    private void makeBankCardModels(List<BankCard> cards) {
        List<RendererModel> models = new ArrayList<>();
        int defaultPosition = -1;
        for (int position = 0; position < cards.size(); position++) {
            if (defaultPosition == -1 && cards.get(position).isDefault()) {
                defaultPosition = position;
            }
            models.add(new BankCardProfileRendererModel(cards.get(position)));
        }
        models.add(new AddBankCardRenderView.AddBankCardRendererModel());
        getViewState().onChangeListBankCards(models, defaultPosition);
    }

    /**
     * The view has already moved the highlight. The list is reloaded either way: after success it
     * brings the new default flags, after a failure it restores the old selection.
     */
    public void updateDefaultCard(BankCard card) {
        SettingsRequest request = new SettingsRequest();
        request.setDefaultCardId(card.getId());

        mCompositeDisposable.add(mProfileRepository.updateSettings(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::obtainRemoteBankCards, error -> {
                    RestException.check(error, getViewState());
                    obtainBankCards();
                }));
    }

    /**
     * Same as updateDefaultCard for cars. The reload also refreshes each car's own default flag,
     * which the view checks before calling this.
     */
    public void updateDefaultCar(Car car) {
        SettingsRequest request = new SettingsRequest();
        request.setDefaultCarId(car.getId());

        mCompositeDisposable.add(mProfileRepository.updateSettings(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::obtainRemoteCars, error -> {
                    RestException.check(error, getViewState());
                    obtainCars();
                }));
    }

    /**
     * Deletes the card on the server, then from the local cache, and reloads the list.
     */
    public void deleteCard(String cardId) {
        mCompositeDisposable.add(mBankCardRepository.deleteBankCard(cardId)
                .andThen(mBankCardRepository.deleteBankCardById(cardId))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(id -> obtainBankCards(),
                        error -> RestException.check(error, getViewState())));
    }

    /**
     * Deletes the car on the server, then from the local cache, and reloads the list.
     */
    public void deleteCar(Car car) {
        mCompositeDisposable.add(mProfileRepository.deleteCar(car.getId())
                .andThen(mProfileRepository.deleteCarById(car.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(id -> obtainCars(),
                        error -> RestException.check(error, getViewState())));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }
}
