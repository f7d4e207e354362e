package ru.zenrivia.store.location;

import android.util.Pair;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.repository.CityRepository;
import ru.zenrivia.store.api.repository.PreferencesRepository;
import ru.zenrivia.store.location.renderer.ChangeLocationActivityRendererModel;

import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.settings.KVSettingsRepository;
import shop.tornado.base.api.settings.KvSettingsProvider;

/**
 * Презентер экрана выбора города: список городов с отмеченным текущим и сохранение выбранного
 * города так же, как это делает диалог выбора города.
 *
 * @see ru.zenrivia.store.location.dialog.ChangeLocationDialogPresenter
 */
public class ChangeLocationPresenter extends MvpPresenter<ChangeLocationMvpView> {

    private final CityRepository mCityRepository;
    private final PreferencesRepository mPreferencesRepository;
    private final KVSettingsRepository mKVSettingsRepository;
    /**
     * Провайдер настроек. Stays null until aidSettings emits; a city saved before that reaches the
     * preferences only.
     */
    private KvSettingsProvider mKvSettingsProvider;

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public ChangeLocationPresenter(RepositoriesFacade repositoriesFacade) {
        mCityRepository = repositoriesFacade.getCityRepository();
        mPreferencesRepository = repositoriesFacade.getPreferencesRepository();
        mKVSettingsRepository = repositoriesFacade.getKVSettingsRepository();

        getSettings();
        obtainCities();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }

    /**
     * Loads the cities together with the current one, so the list opens with the current city
     * marked.
     */
    void obtainCities() {
        mCompositeDisposable.add(mCityRepository.getCities()
                .zipWith(mCityRepository.getCurrentCity(), Pair::create)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(pair -> makeModels(pair.first, pair.second),
                        throwable -> RestException.check(throwable, getViewState())));
    }

    private void makeModels(List<City> cities, City currentCity) {
        final List<RendererModel> models = new ArrayList<>();
        int currentPosition = -1;

        for (City city : cities) {
            if (city.getId().equalsIgnoreCase(currentCity.getId())) {
                currentPosition = models.size();
            }
            models.add(new ChangeLocationActivityRendererModel(city));
        }

        getViewState().onCitiesLoaded(models, currentPosition);
    }

    /**
     * The city is picked by the user here, so it is stored as the user's choice: the nearest city
     * and the "user changed city" flag in the preferences, and city_id in the settings, which
     * MainMvpPresenter compares with the stored city.
     */
    void saveCity(City city) {
        mCompositeDisposable.add(mPreferencesRepository.savePreferences(preferencesEntity -> {
            preferencesEntity.setNearestCity(city);
            preferencesEntity.setIsUserChangeCity(true);

            if (mKvSettingsProvider != null)
                mKvSettingsProvider.put("city_id", city.getId());

            return preferencesEntity;
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(preferencesEntity -> getViewState().onSuccessSave(city),
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Получаем провайдер настроек.
     */
    private void getSettings() {
        mCompositeDisposable.add(mKVSettingsRepository.aidSettings()
                .subscribeOn(Schedulers.io())
                .subscribe(kvSettingsOptional -> mKvSettingsProvider = kvSettingsOptional.getData(),
                        throwable -> RestException.report("ChangeLocationPresenter.getSettings(%s)", throwable)));
    }
}
