/*
 * A city picker for the store. The presenter loads the city list together with the current city
 * and calls onCitiesLoaded, which marks that city in the renderer and fills the adapter. A tap on
 * a row goes through the renderer's listener to mPresenter.saveCity. Once the choice is stored,
 * the presenter calls onSuccessSave, which returns the city to the caller and closes the screen.
 * The progress bar follows the presenter's requests through setLoadingIndicator.
 */
package ru.zenrivia.store.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.enumeration.ChangeLocationType;
import ru.zenrivia.store.location.renderer.ChangeLocationRendererView;
import ru.zenrivia.store.navigation.BaseStoreActivity;

import shop.tornado.base.api.entities.pojo.location.City;

/**
 * Экран выбора города. A tap on a city saves it and closes the screen with RESULT_OK and the city
 * under {@link #EXTRA_CITY}.
 */
public class ChangeLocationActivity extends BaseStoreActivity implements ChangeLocationMvpView {

    /**
     * MainActivity.onActivityResult reads the chosen city under this request code.
     */
    public static final int CHANGE_LOCATION_REQUEST_CODE = 9372;
    /**
     * onSuccessSave writes the chosen City under this key, and callers read it from the result
     * Intent with the same key.
     */
    public static final String EXTRA_CITY = "EXTRA_CITY";

    @BindView(R.id.change_location_cities)
    RecyclerView mCitiesRecycler;
    @BindView(R.id.change_location_progress)
    ProgressBar mProgressBar;

    @InjectPresenter
    ChangeLocationPresenter mPresenter;

    private RendererRecyclerAdapter mAdapter;
    private ChangeLocationRendererView mChangeLocationRendererView;

    /**
     * Moxy calls this when it needs a new presenter, passing in the repositories facade from the
     * base activity.
     */
    @ProvidePresenter
    ChangeLocationPresenter provideChangeLocationPresenter() {
        return new ChangeLocationPresenter(getRepositoriesFacade());
    }

    /**
     * @param type {@link ChangeLocationType}; both types choose and save the city the same way.
     */
    public static void start(Activity activity, @ChangeLocationType int type) {
        Intent intent = new Intent(activity, ChangeLocationActivity.class);
        // Started for a result, so the caller's onActivityResult receives the chosen city with
        // this request code.
        activity.startActivityForResult(intent, CHANGE_LOCATION_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.change_location_choice_city);
        // setupRecycler uses mCitiesRecycler directly, so the views must already be bound when it
        // runs.
        setupRecycler();
    }

    @Override
    protected int getContentView() {
        return R.layout.change_location_activity;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        ViewCollections.set(mProgressBar, ViewUtils.VISIBLE, active);
    }

    @Override
    public void onCitiesLoaded(List<RendererModel> cities, int currentPosition) {
        // The current city is shown in the selected colour.
        mChangeLocationRendererView.setSelectedPosition(currentPosition);
        // The selected position is set before the items, so the rows bound by setItems already see
        // it.
        mAdapter.setItems(cities);
    }

    @Override
    public void onSuccessSave(City city) {
        Intent data = new Intent();
        data.putExtra(EXTRA_CITY, city);
        setResult(RESULT_OK, data);
        finish();
    }

    private void setupRecycler() {
        mAdapter = new RendererRecyclerAdapter();
        // The row position is ignored; only the tapped city goes to the presenter.
        mChangeLocationRendererView = new ChangeLocationRendererView(this, R.layout.change_location_activity_holder,
                (city, position) -> mPresenter.saveCity(city));
        mAdapter.registerRenderer(mChangeLocationRendererView);
        mCitiesRecycler.setAdapter(mAdapter);
    }
}
