/*
 * Loads the reference data for entering a car and sends create, update and delete requests for it.
 * The constructor starts three loads from the config repository: car models and colours are turned
 * into renderer models for the view, and regions are stored for later lookup. Create and update
 * build a CarRequest from the user's choices and send it through the profile repository, with the
 * loading indicator shown around the request and success reported by onSuccessCreateCar. Every
 * subscription goes into one CompositeDisposable that onDestroy disposes. The overloads that take
 * a region code only work after the region list has arrived.
 */
package ru.zenrivia.store.profile.car;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.request.CarRequest;
import ru.zenrivia.store.api.repository.ConfigRepository;
import ru.zenrivia.store.api.repository.ProfileRepository;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.profile.car.renderer.CarColorRendererView;
import ru.zenrivia.store.profile.car.renderer.CarModelRendererView;

import shop.tornado.base.api.entities.pojo.car.Car;
import shop.tornado.base.api.entities.pojo.car.CarColor;
import shop.tornado.base.api.entities.pojo.car.CarModel;
import shop.tornado.base.api.entities.pojo.car.CarRegion;
import shop.tornado.base.api.exception.CodeException;
import shop.tornado.base.api.exception.RestException;

@InjectViewState
public class AddCarMvpPresenter extends MvpPresenter<AddCarMvpView> {

    private final ProfileRepository mProfileRepository;
    private final ConfigRepository mConfigRepository;

    /**
     * Holds every request subscription so onDestroy can cancel them together. Once it is disposed,
     * anything added later is disposed at once.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Region list from the last successful getCarRegions result. It is null until that request
     * succeeds and is read only by findCarRegion.
     */
    private List<CarRegion> mCarRegions;

    /**
     * All three loads start at once and run independently, so the view may receive the models, the
     * colours and the region signal in any order.
     */
    public AddCarMvpPresenter(final RepositoriesFacade repositoriesFacade) {
        mProfileRepository = repositoriesFacade.getProfileRepository();
        mConfigRepository = repositoriesFacade.getConfigRepository();
        obtainCarModel();
        obtainCarColors();
        obtainCarRegions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the pending requests, so no result or error handler reaches the view
        // state after the presenter is destroyed.
        mCompositeDisposable.dispose();
    }

    public void obtainCarModel() {
        // observeOn moves the result and error handlers to the Android main thread, where the view
        // state is updated. Failures go to RestException.check along with the view state.
        mCompositeDisposable.add(mConfigRepository.getCarModels()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::makeCarModelModels
                        , e -> RestException.check(e, getViewState())));
    }

    /**
     * Wraps each CarModel in a CarModelRendererModel and keeps the list order. An empty result
     * still reaches the view, as an empty list.
     */
    private void makeCarModelModels(final List<CarModel> models) {
        final List<RendererModel> rendererModels = new ArrayList<>();
        for (final CarModel model : models) {
            rendererModels.add(new CarModelRendererView.CarModelRendererModel(model));
        }
        getViewState().onChangeListCarModel(rendererModels);
    }

    void obtainCarColors() {
        mCompositeDisposable.add(mConfigRepository.getCarColors()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::makeCarColorModel
                        , e -> RestException.check(e, getViewState())));
    }

    private void makeCarColorModel(final List<CarColor> colorModels) {
        final List<RendererModel> rendererModels = new ArrayList<>();
        for (final CarColor model : colorModels) {
            rendererModels.add(new CarColorRendererView.CarColorRendererModel(model));
        }
        getViewState().onChangeListCarColor(rendererModels);
    }

    void obtainCarRegions() {
        mCompositeDisposable.add(mConfigRepository.getCarRegions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(carRegions -> {
                            mCarRegions = carRegions;
                            getViewState().setCurrentValues();
                        }
                        , e -> RestException.check(e, getViewState())));
    }

    /**
     * Builds the request from choices that are already resolved: the region and model give their
     * ids and the colour gives its color value. All four objects must be non-null, because their
     * getters are called directly.
     */
    void createCar(String number, CarRegion carRegion, CarModel carModel, CarColor carColor) {
        final CarRequest request = new CarRequest();
        request.setNumber(number);
        request.setRegionId(carRegion.getId());
        request.setModelId(carModel.getId());
        request.setColor(carColor.getColor());
        mCompositeDisposable.add(mProfileRepository.createCar(request)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(()->getViewState().setLoadingIndicator(false))
                .subscribe(() -> getViewState().onSuccessCreateCar()
                        , e -> RestException.check(e, getViewState())));
    }

    /**
     * Variant that takes a typed region code. The code is resolved against mCarRegions first; if
     * nothing matches, the view gets an UNCORRECT_REGION_CODE error, no request is sent and the
     * loading indicator never shows.
     */
    void createCar(String number, String carRegion, CarModel carModel, CarColor carColor) {
        final CarRequest request = new CarRequest();
        request.setNumber(number);
        final CarRegion region = findCarRegion(carRegion);
        if(PojoUtils.isNull(region)) {
            getViewState().showError(new RestException(CodeException.UNCORRECT_REGION_CODE));
            return;
        } else {
            request.setRegionId(region.getId());
        }
        request.setModelId(carModel.getId());
        request.setColor(carColor.getColor());
        mCompositeDisposable.add(mProfileRepository.createCar(request)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(()->getViewState().setLoadingIndicator(false))
                .subscribe(() -> getViewState().onSuccessCreateCar()
                        , e -> RestException.check(e, getViewState())));
    }

    /**
     * Linear search that returns the first region whose code matches the input, ignoring case; for
     * example, input "ab" matches code "AB". It returns null when nothing matches, and it relies
     * on the region load having filled mCarRegions.
     */
    private CarRegion findCarRegion(final String region) {
        for (final CarRegion carRegion : mCarRegions) {
            if (carRegion.getRegionCode().equalsIgnoreCase(region)) {
                return carRegion;
            }
        }
        return null;
    }

    /**
     * Sends a delete for the car's id. A successful completion makes no view call, only failures
     * reach the view, and the loading indicator is not used.
     */
    void deleteCar(Car car) {
        mCompositeDisposable.add(mProfileRepository.deleteCar(car.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                        }
                        , e -> RestException.check(e, getViewState())));
    }

    /**
     * Builds the request the same way as createCar but sends it as an update for the existing
     * car's id. Success is also reported through onSuccessCreateCar.
     */
    void updateCar(Car car, String number, CarRegion carRegion, CarModel carModel, CarColor carColor) {
        final CarRequest request = new CarRequest();
        request.setNumber(number);
        request.setRegionId(carRegion.getId());
        request.setModelId(carModel.getId());
        request.setColor(carColor.getColor());
        mCompositeDisposable.add(mProfileRepository.updateCar(car.getId(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(()->getViewState().setLoadingIndicator(false))
                .subscribe(() -> getViewState().onSuccessCreateCar()
                        , e -> RestException.check(e, getViewState())));
    }

    /**
     * Region-code variant of updateCar, with the same lookup and the same early error return as
     * the matching createCar overload.
     */
    void updateCar(Car car, String number, String carRegion, CarModel carModel, CarColor carColor) {
        final CarRequest request = new CarRequest();
        request.setNumber(number);
        final CarRegion region = findCarRegion(carRegion);
        if(PojoUtils.isNull(region)) {
            getViewState().showError(new RestException(CodeException.UNCORRECT_REGION_CODE));
            return;
        } else {
            request.setRegionId(region.getId());
        }
        request.setModelId(carModel.getId());
        request.setColor(carColor.getColor());
        mCompositeDisposable.add(mProfileRepository.updateCar(car.getId(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(()->getViewState().setLoadingIndicator(false))
                .subscribe(() -> getViewState().onSuccessCreateCar()
                        , e -> RestException.check(e, getViewState())));
    }

}
