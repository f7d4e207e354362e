/*
 * Drives the city-choice dialog. On construction it loads the current city, decides whether to
 * show the first-prompt views and ask for a location, and then loads the full city list;
 * separately, it fetches a key-value settings provider. The nearest city is computed only once
 * both the city list and a location are known, and whichever arrives second triggers the search
 * through the mWaitNearest flag. The user can override the pick with setCity, and saveCity writes
 * the chosen city and a user-change flag into preferences. All subscriptions share one
 * CompositeDisposable, which is cleared in onDestroy.
 */
package ru.zenrivia.store.location.dialog;

import android.location.Location;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.utils.MapUtils;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.database.entities.PreferencesEntity;
import ru.zenrivia.store.api.repository.CityRepository;
import ru.zenrivia.store.api.repository.PreferencesRepository;
import ru.zenrivia.store.location.renderer.ChangeLocationDialogRendererModel;

import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.settings.KVSettingsRepository;
import shop.tornado.base.api.settings.KvSettingsProvider;

/**
 * Презентер для отображения диалога с выбором города.
 *
 * @see MvpPresenter
 * @see ChangeLocationDialogView
 * @see PreferencesEntity
 */
public class ChangeLocationDialogPresenter extends MvpPresenter<ChangeLocationDialogView> {
    /**
     * Флаг смены города пользователем.
     */
    private boolean isUser = false;
    /**
     * Последнаяя известная точка.
     */
    private Location mCurrentLocation;
    /**
     * Репозиторий данных по городам.
     */
    private final CityRepository mCityRepository;
    /**
     * Репозиторий данных {@link PreferencesEntity}.
     */
    private final PreferencesRepository mPreferencesRepository;
    /**
     * Провайдер данных {@link KvSettingsProvider} из настроек.
     */
    private KvSettingsProvider mKvSettingsProvider;
    /**
     * Репозиторий данных по настройкам.
     */
    private final KVSettingsRepository mKVSettingsRepository;
    /**
     * Список городов.
     */
    private List<City> mCities;
    /**
     * Флаг ожиданиея ближайшего города.
     */
    private boolean mWaitNearest;
    /**
     * Выбранный город.
     */
    private City mCity;

    /**
     * Токен запросов.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * The city chain and the settings chain start here and run independently, so
     * mKvSettingsProvider may still be null when saveCity runs.
     */
    public ChangeLocationDialogPresenter(RepositoriesFacade repositoriesFacade) {
        mPreferencesRepository = repositoriesFacade.getPreferencesRepository();
        mCityRepository = repositoriesFacade.getCityRepository();
        mKVSettingsRepository = repositoriesFacade.getKVSettingsRepository();

        checkNearestCityEmpty();
        getSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing pending requests here stops their callbacks from reaching the view state after
        // the presenter is destroyed.
        mCompositeDisposable.clear();
    }

    /**
     * Results are observed on the main thread, where mCities is stored, the models are built and
     * any deferred search runs. A failure only reports onCitiesError and leaves mCities unchanged.
     */
    public void obtainCities() {
        mCompositeDisposable.add(mCityRepository.getCities()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cities -> {
                    mCities = cities;

                    makeModels(cities);

                    // If a location arrived before the list, the search was deferred by
                    // findNearestCity and runs now.
                    if (mWaitNearest)
                        findNearestCity();
                }, throwable -> getViewState().onCitiesError()));
    }

    /**
     * Each City becomes one renderer model in list order, so an empty list sends an empty model
     * list to the view.
     */
    private void makeModels(List<City> cities) {
        final List<RendererModel> cityChanges = new ArrayList<>();

        for (City city : cities)
            cityChanges.add(new ChangeLocationDialogRendererModel(city));

        getViewState().onCitiesLoaded(cityChanges);
    }

    /**
     * Поиск наиближайшего города.
     *
     * @param location последняя известная точка.
     */
    public void setCurrentLocation(Location location) {
        mCurrentLocation = location;

        // A null location is stored but starts no search, so a later call with a real point is
        // needed.
        if (location != null)
            findNearestCity();
    }

    /**
     * A linear scan for the smallest MapUtils distance. The strict less-than keeps the first of
     * equally near cities: distances 12.0, 3.5, 3.5 select the second city. With an empty list,
     * city stays null and null is passed to the view.
     */
    private void findNearestCity() {
        if (mCities == null || mCurrentLocation == null) {
            mWaitNearest = true;
            return;
        }

        City city = null;
        // Starting at Double.MAX_VALUE lets the first city with a smaller distance replace the
        // empty starting choice.
        double lastDiff = Double.MAX_VALUE;

        for (City c : mCities) {
            double diffLen = MapUtils.getDistance(c.getLat(), c.getLon(),
                    mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());

            if (diffLen < lastDiff) {
                city = c;
                lastDiff = diffLen;
            }
        }

        // The result overwrites any earlier pick, including one made through setCity.
        mCity = city;
        getViewState().setLoadingIndicator(false);
        getViewState().onNearestCityChange(mCity);
    }

    /**
     * city must not be null because its id is read. A pick counts as a user change if no city
     * was selected yet or the ids differ ignoring case.
     */
    void setCity(City city) {
        isUser = mCity == null || !city.getId().equalsIgnoreCase(mCity.getId());
        this.mCity = city;
    }

    /**
     * Without a chosen city it reports the empty choice and saves nothing. Otherwise the lambda
     * edits the stored preferences entity. The success callback reads mCity when it runs, so it
     * reports whichever city is current at that moment.
     */
    void saveCity() {
        if (mCity == null) {
            getViewState().onCityEmpty();
            return;
        }

        mCompositeDisposable.add(mPreferencesRepository.savePreferences(preferencesEntity -> {
            preferencesEntity.setNearestCity(mCity);
            // isUser stays false unless setCity saw a different city, so saving a search result
            // records it as not chosen by the user.
            preferencesEntity.setIsUserChangeCity(isUser);

            // The settings provider arrives asynchronously; until it does, only the preferences
            // are updated and no city_id entry is written.
            if (mKvSettingsProvider != null)
                mKvSettingsProvider.put("city_id", mCity.getId());

            return preferencesEntity;
        }).observeOn(AndroidSchedulers.mainThread()).
                subscribe(preferencesEntity -> getViewState().onSuccessSave(mCity),
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Проверяет, менял ли пользователь город.
     */
    void checkNearestCityEmpty() {
        mCompositeDisposable.add(mCityRepository.getCurrentCity()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(city -> {
                            Boolean isUser = mPreferencesRepository.getPreferencesEntity().isUserChangeCity();

                            // The first-prompt views and a location request appear only when the
                            // stored flag is not true and the current city id, compared ignoring
                            // case, is not "-1".
                            if ((isUser == null || !isUser) && !city.getId().equalsIgnoreCase("-1")) {
                                getViewState().changeVisibilityViews(true);
                                getViewState().updateLocation();
                            }

                            // The city list is loaded after this check whatever its outcome, but
                            // an error from getCurrentCity skips loading the list.
                            obtainCities();
                        },
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Получаем провайдер настроек.
     */
    private void getSettings() {
        // Subscribed on the io scheduler; an error is ignored and leaves the provider null.
        mCompositeDisposable.add(mKVSettingsRepository.aidSettings()
                .subscribeOn(Schedulers.io())
                .subscribe(kvSettingsOptional ->
                                mKvSettingsProvider = kvSettingsOptional.getData(),
                        throwable -> {
                            //todo make exception handler
                        }));
    }
}
