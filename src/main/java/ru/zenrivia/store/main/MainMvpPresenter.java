/*
 * Loads the main screen and settles which city the user is in. Each attach fetches key-value
 * settings; getCurrentCity then compares the stored current city with the settings' city_id and
 * either shows it, switches to it through setNearestCity, or asks the view for the change-location
 * dialog. obtainData loads the layers once settings arrive, or again when a city is set. A
 * location from the view triggers a nearest-city check after a move of more than 200 meters.
 * Update checks depend on a stored cancel date. All subscriptions share one CompositeDisposable,
 * which is cleared on destroy.
 */
package ru.zenrivia.store.main;

import android.location.Location;
import android.util.Pair;

import com.arellomobile.mvp.MvpPresenter;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.MapUtils;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.enumeration.LayoutType;
import ru.zenrivia.store.api.entities.pojo.main.MainItem;
import ru.zenrivia.store.api.repository.CityRepository;
import ru.zenrivia.store.api.repository.MainScreenRepository;
import ru.zenrivia.store.api.repository.PreferencesRepository;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.main.renderer.RendererModelDataFabric;
import ru.zenrivia.store.main.stories.StoriesUtils;
import ru.zenrivia.store.utils.EspressoTestingIdlingResource;

import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.settings.KVSettingsRepository;
import shop.tornado.base.api.settings.KvSettingsProvider;

public class MainMvpPresenter extends MvpPresenter<MainMvpView> {

  private final MainScreenRepository mRepository;

  private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

  /**
   * Stays null until getSettings succeeds; getCurrentCity does nothing while it is null.
   */
  private KvSettingsProvider mAidSettingsProvider;

  /**
   * The last location received; it is the reference for the 200 m test and for findNearestCity.
   */
  private Location mCurrentLocation;

  private final CityRepository mCityRepository;

  private final PreferencesRepository mPreferencesRepository;

  private final KVSettingsRepository mKVSettingsRepository;

  /**
   * Set true on the first successful load and never reset here, so the view stops asking for
   * reloads on resume.
   */
  private boolean mIsLoaded;

  MainMvpPresenter(RepositoriesFacade facade) {
    this.mRepository = facade.getMainScreenRepository();
    this.mCityRepository = facade.getCityRepository();
    this.mPreferencesRepository = facade.getPreferencesRepository();
    this.mKVSettingsRepository = facade.getKVSettingsRepository();
  }

  @Override
  public void attachView(MainMvpView view) {
    super.attachView(view);
    // Every attach refetches the settings, and their success path resolves the city and loads data
    // if nothing has been loaded yet.
    getSettings();
  }

  boolean isLoaded() {
    return mIsLoaded;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mCompositeDisposable.clear();
  }

  /**
   * The first location always runs the city check, because there is no previous point. Later ones
   * run it only after a move of more than 200 m. mCurrentLocation is replaced even when the check
   * is skipped, so three moves of 150 m each never trigger it.
   */
  void checkLocationEquals(Location location) {
    if (location == null) return;

    float[] distance = null;

    if (mCurrentLocation != null) {
      distance = new float[1];
      Location.distanceBetween(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(),
          location.getLatitude(), location.getLongitude(),
          distance);
    }
    this.mCurrentLocation = location;

    // Skip the city check when the location moved by no more than 200 meters
    if (distance != null && distance[0] <= 200) return;

    // Pairs the city list with the current city and maps the pair to whether the current city is
    // the nearest one, comparing ids without regard to case; a missing city on either side counts
    // as not nearest.
    this.mCompositeDisposable.add(this.mCityRepository.getCities()
        .observeOn(AndroidSchedulers.mainThread())
        .zipWith(this.mCityRepository.getCurrentCity(), Pair::create)
        .map(pair -> {
          List<City> data = pair.first;
          City currentCity = pair.second;

          City nearestCity = findNearestCity(data);

          return currentCity != null && nearestCity != null
              && currentCity.getId().equalsIgnoreCase(nearestCity.getId());
        })
        .subscribe(isNearest -> {
          Boolean isUserChange = this.mPreferencesRepository.getPreferencesEntity().isUserChangeCity();
          // When the user is in the nearest city, the manual-choice flag is cleared; otherwise the
          // dialog opens unless the user has already picked a city manually.
          if (isNearest) {
            updateIsUserNearestCity(false);
          } else if (isUserChange == null || !isUserChange) {
            getViewState().showChangeLocationDialog();
          }
        }, e -> RestException.check(e, getViewState())));
  }

  /**
   * Fallback when getCurrentCity fails. A current city with id "-1" and no recorded manual choice
   * opens the dialog; anything else asks the view for a fresh location.
   */
  void checkNearestCityEmpty() {
    this.mCompositeDisposable.add(this.mCityRepository.getCurrentCity()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(city -> {
          Boolean isUserChange = this.mPreferencesRepository.getPreferencesEntity().isUserChangeCity();
          if (isUserChange == null && city.getId().equalsIgnoreCase("-1")) {
            getViewState().showChangeLocationDialog();
          } else {
            getViewState().updateCurrentLocation();
          }
        }, e -> RestException.check(e, getViewState())));
  }

  /**
   * Linear scan that needs mCurrentLocation to be set; the strict comparison keeps the earlier
   * city on a tie, and an empty list returns null.
   */
  private City findNearestCity(List<City> data) {
    City nearestCity = null;
    double nearestDistance = Double.MAX_VALUE;

    for (City city : data) {
      double distance = MapUtils.getDistance(city.getLat(), city.getLon(),
          mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());

      if (distance < nearestDistance) {
        nearestDistance = distance;
        nearestCity = city;
      }
    }

    return nearestCity;
  }

  void updateIsUserNearestCity(boolean isChange) {
    // Subscribes without handlers; the flag is saved in the background.
    mCompositeDisposable.add(mPreferencesRepository.savePreferences(preferencesEntity -> {
      preferencesEntity.setIsUserChangeCity(isChange);
      return preferencesEntity;
    }).subscribe());
  }

  void obtainData() {
    // The increment is matched by the decrement in the view's onChangeList on success.
    EspressoTestingIdlingResource.increment();
    this.mCompositeDisposable.add(this.mRepository.getLayers()
        .map(mainItems -> CollectionsUtils.filter(mainItems,
            mainItem -> LayoutType.SUPPORTS.contains(mainItem.getType())))
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
        .doFinally(() -> getViewState().setLoadingIndicator(false))
        .subscribe(data -> {
          // The flag is set before models are built, so a later resume does not reload even if
          // rendering fails.
          mIsLoaded = true;

          createRendererModel(data);
          cacheStories(data);
        }, e -> RestException.check(e, getViewState())));
  }

  private void createRendererModel(List<MainItem> data) {
    List<RendererModel> models = new ArrayList<>();
    for (MainItem item : data) {
      // One renderer model per layer, kept in server order.
      models.add(new MainRendererView.MainRendererModel(item));
    }

    getViewState().onChangeList(models);
  }

  private void cacheStories(List<MainItem> data) {
    // A string test on the literal "stories", so an item matches when its type is "stories" or any
    // substring of it.
    List<MainItem> storiesList = CollectionsUtils.filter(data, mainItem -> "stories".contains(mainItem.getType()));

    for (MainItem item : storiesList) {
      Gson gson = new Gson();
      // Each stories layer's raw JSON is serialized again and parsed into stories for the cache.
      String json = gson.toJson(item.getItemJson());
      StoriesUtils.cacheMainStories(RendererModelDataFabric.createStories(json));
    }
  }

  void setCancelTime() {
    mCompositeDisposable.add(mPreferencesRepository.savePreferences(preferencesEntity -> {
      // The stored date is what checkUpdateTime compares against.
      preferencesEntity.setTimeCancelUpdate(DateUtils.getCurrentDate());
      return preferencesEntity;
    }).subscribe());
  }

  void checkUpdateTime() {
    String date = mPreferencesRepository.getPreferencesEntity() == null ? null :
        mPreferencesRepository.getPreferencesEntity().getTimeCancelUpdate();
    // With no stored cancel date the update check runs at once; otherwise it runs only when
    // dateDifferenceMoreDay returns true, and a date that fails to parse skips it.
    if (PojoUtils.isNull(date))
      getViewState().checkUpdateAvailable();
    else
      try {
        if (DateUtils.dateDifferenceMoreDay(date))
          getViewState().checkUpdateAvailable();
      } catch (ParseException e) {
        e.printStackTrace();
      }
  }

  void getSettings() {
    // The settings load on the io scheduler. On success the provider is stored, the city is
    // resolved, and data is loaded if not loaded yet. Errors are swallowed, so neither of these
    // steps runs.
    this.mCompositeDisposable.add(this.mKVSettingsRepository.aidSettings()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(data -> {
          mAidSettingsProvider = data.getData();

          getCurrentCity();

          if (!isLoaded())
            obtainData();
        }, e -> {
          // Settings loading errors are ignored
        }));
  }

  void getCurrentCity() {
    this.mCompositeDisposable.add(this.mCityRepository.getCurrentCity()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(currentCity -> {
          // Settings are needed for the comparison below; without them the result is dropped.
          if (mAidSettingsProvider == null) return;
          String cityFromSettings = mAidSettingsProvider.getString("city_id");
          boolean isSame = currentCity.getId().equalsIgnoreCase(cityFromSettings);
          Boolean isUserChange = this.mPreferencesRepository.getPreferencesEntity().isUserChangeCity();

          // An undefined current city either opens the dialog, when settings hold no city_id, or
          // switches to the city_id from settings.
          if (currentCity.isUndefined()) {
            if (cityFromSettings == null)
              getViewState().showChangeLocationDialog();
            else
              setNearestCity(cityFromSettings);
          } else {
            // For a defined city a manual choice first asks for a fresh location. Then a missing
            // city_id in settings is filled with the current id, a different one triggers
            // setNearestCity, and a match is shown in the toolbar; for example, current "12" with
            // settings "7" switches to city 7.
            if (isUserChange != null && isUserChange)
              getViewState().updateCurrentLocation();

            if (cityFromSettings == null) {
              mAidSettingsProvider.put("city_id", currentCity.getId());
            } else if (!isSame) {
              setNearestCity(cityFromSettings);
            } else
              getViewState().setToolbarCity(currentCity);
          }
        }, e -> checkNearestCityEmpty()));
  }

  void setNearestCity(String cityId) {
    // Looks up cityId case-insensitively in the city list and saves the match as the nearest city
    // with the manual-choice flag set. With no match the saved nearest city is left as it was, and
    // the dialog opens only if that is still null. Otherwise the toolbar is updated and the layers
    // are reloaded even if already loaded.
    this.mCompositeDisposable.add(this.mCityRepository.getCities()
        .flatMap(data -> this.mPreferencesRepository.savePreferences(preferencesEntity -> {
          for (City city : data) {
            if (cityId.equalsIgnoreCase(city.getId())) {
              preferencesEntity.setNearestCity(city);
              preferencesEntity.setIsUserChangeCity(true);
            }
          }

          return preferencesEntity;
        }))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(preferencesEntity -> {
          if (preferencesEntity.getNearestCity() == null)
            getViewState().showChangeLocationDialog();
          else {
            City city = preferencesEntity.getNearestCity();
            getViewState().setToolbarCity(city);
            obtainData();
          }
        }, e -> RestException.check(e, getViewState())));
  }
}
