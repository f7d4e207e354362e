/*
 * Lets the user enter a car's registration number, region, model and color, either for a new car
 * or to edit one passed in. start puts the car, or null, into a bundle and opens the screen for a
 * result. onCreate reads the car back into mEditableCar, which decides both the button text and
 * whether save creates or updates. Model and color lists arrive through onChangeListCarModel and
 * onChangeListCarColor, and setCurrentValues preselects an edited car's values in them. Taps
 * record the selection, and save validates all four inputs before calling the presenter;
 * onSuccessCreateCar returns RESULT_OK.
 */
package ru.zenrivia.store.profile.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.KeyboardUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.profile.car.renderer.CarColorRendererView;
import ru.zenrivia.store.profile.car.renderer.CarModelRendererView;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.car.Car;
import shop.tornado.base.api.entities.pojo.car.CarColor;
import shop.tornado.base.api.entities.pojo.car.CarModel;
import shop.tornado.base.api.entities.pojo.car.CarRegion;

public class AddCarActivity extends BaseStoreActivity implements AddCarMvpView {

    /**
     * Key of the car inside the bundle, which itself travels in the intent under BUNDLE.
     */
    public static final String EXTRA_CAR = "EXTRA_CAR";

    public static final String BUNDLE = "EXTRA_CAR_BUNDlE";
    /**
     * Passed to startActivityForResult so the caller can match the result to this screen.
     */
    public static final int REQUEST_CODE = 457;

    @InjectPresenter
    AddCarMvpPresenter mPresenter;

    @BindView(R.id.add_car_mark)
    RecyclerView mCarMark;

    @BindView(R.id.add_car_color)
    RecyclerView mCarColor;

    @BindView(R.id.add_car_reg_number)
    EditText mRegNumber;

    @BindView(R.id.add_car_region)
    EditText mCarRegion;

    @BindView(R.id.add_car_save)
    Button mSave;

    @BindView(R.id.add_car_progress_bar)
    ProgressBar mSaveProgress;

    private RendererRecyclerAdapter mCarMarkAdapter;
    private CarModelRendererView mCarModelRendererView;
    /**
     * Null until the user taps a model or setCurrentValues preselects one; save stops with an
     * error message while it is null.
     */
    private CarModel mSelectedModel;

    private RendererRecyclerAdapter mCarColorAdapter;
    private CarColorRendererView mCarColorRendererView;
    private CarColor mSelectedColor;

    /**
     * Null in create mode; set from the intent in initData.
     */
    private Car mEditableCar;

    /**
     * Called through the generated presenter binder to build mPresenter with the repositories
     * facade.
     */
    @ProvidePresenter
    AddCarMvpPresenter provideAddCarMvpPresenter() {
        return new AddCarMvpPresenter(getRepositoriesFacade());
    }

    /**
     * car may be null to add a new car. The bundle wrapping matters because initData reads the car
     * back from the BUNDLE extra.
     */
    public static void start(Activity activity, Car car) {
        Intent intent = new Intent(activity, AddCarActivity.class);
        Bundle bundle = new Bundle();

        bundle.putParcelable(AddCarActivity.EXTRA_CAR, car);

        intent.putExtra(BUNDLE, bundle);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.screen_title_add_car);

        // initData must run before setupRecyclerView, which reads mEditableCar to switch the save
        // button text to update.
        initData();

        setupViews();

        setupRecyclerView();
    }

    @Override
    public void onChangeListCarModel(List<RendererModel> models) {
        // Replaces the adapter items and uses Utils.diffCallback to work out what changed.
        mCarMarkAdapter.setItems(models, Utils.diffCallback);
    }

    @Override
    public void onChangeListCarColor(List<RendererModel> models) {
        mCarColorAdapter.setItems(models, Utils.diffCallback);
    }

    @Override
    public void onSuccessCreateCar() {
        // The result is set before finish so the caller started through start receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }

    @OnEditorAction(R.id.add_car_region)
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Only the Done action is consumed, after hiding the keyboard; returning false for any
        // other action leaves it to the default handling.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyboard(this);
            return true;
        }

        return false;
    }

    @OnClick(R.id.add_car_save)
    public void onClickAddCar() {

        // Checks run in field order and stop at the first missing value, so the user sees one
        // message at a time; PojoUtils.isNull decides what counts as missing, for the texts and
        // for the selections alike.
        if(PojoUtils.isNull(mRegNumber.getText().toString())) {
            showError(getString(R.string.add_car_input_reg_number));
            return;
        }

        if(PojoUtils.isNull(mCarRegion.getText().toString())) {
            showError(getString(R.string.add_car_input_region));
            return;
        }

        if(PojoUtils.isNull(mSelectedModel)) {
            showError(getString(R.string.add_car_input_model));
            return;
        }

        if(PojoUtils.isNull(mSelectedColor)) {
            showError(getString(R.string.add_car_input_color));
            return;
        }

        // mEditableCar picks create or update, and the update call also receives the car being
        // edited.
        if(PojoUtils.isNull(mEditableCar)) {
            mPresenter.createCar(
                    mRegNumber.getText().toString(),
                    mCarRegion.getText().toString(),
                    mSelectedModel,
                    mSelectedColor
            );
        } else {
            mPresenter.updateCar(
                    mEditableCar,
                    mRegNumber.getText().toString(),
                    mCarRegion.getText().toString(),
                    mSelectedModel,
                    mSelectedColor
            );
        }

    }

    @Override
    public void onBackPressed() {
        // Reports a cancel to the caller and closes without calling super.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        // Swaps the save button and the progress bar: the button gets !active and the bar gets
        // active.
        ViewCollections.set(mSave, ViewUtils.VISIBLE, !active);
        ViewCollections.set(mSaveProgress, ViewUtils.VISIBLE, active);
    }

    @Override
    public void setCurrentValues() {
        // Does nothing in create mode.
        if(mEditableCar != null) {
            mRegNumber.setText(mEditableCar.getRegNumber());

            CarRegion carRegion = mEditableCar.getCarRegion();
            // Expects the edited car to carry a region; a null from getCarRegion would throw here.
            mCarRegion.setText(carRegion.getRegionCode());

            CarModelRendererView.CarModelRendererModel carModelRendererModel =
                    new CarModelRendererView.CarModelRendererModel(mEditableCar.getMarks());
            // Finds the car's model in the list by wrapping its marks in a renderer model and
            // asking the adapter for a matching item, so the model list must already be loaded
            // when this runs.
            int selectedPosition = mCarMarkAdapter.getPosition(carModelRendererModel);
            mCarModelRendererView.setSelectedPosition(selectedPosition);
            mCarMarkAdapter.notifyDataSetChanged();
            // The selection is taken from the adapter item, not from the car, so a later save
            // sends the list's CarModel instance.
            mSelectedModel = ((CarModelRendererView.CarModelRendererModel) mCarMarkAdapter.getItem(selectedPosition)).getCarModel();

            // A CarColor holding only the car's color value is wrapped the same way to find the
            // matching color item.
            CarColor carColor = new CarColor();
            carColor.setColor(mEditableCar.getColor());
            CarColorRendererView.CarColorRendererModel carColorRendererModel =
                    new CarColorRendererView.CarColorRendererModel(carColor);
            int selectedColorPosition = mCarColorAdapter.getPosition(carColorRendererModel);
            mCarColorRendererView.setSelectedPosition(selectedColorPosition);
            mCarColorAdapter.notifyDataSetChanged();
            mSelectedColor = ((CarColorRendererView.CarColorRendererModel) mCarColorAdapter.getItem(selectedColorPosition)).getCarColor();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.add_car_activity;
    }

    private void initData() {
        // Expects the BUNDLE extra that start adds; a null car inside it means create mode.
        mEditableCar = getIntent().getBundleExtra(BUNDLE).getParcelable(EXTRA_CAR);
    }

    private void setupRecyclerView() {
        mCarMarkAdapter = new RendererRecyclerAdapter();
        mCarModelRendererView = new CarModelRendererView(this, R.layout.car_mark_view_holder);
        // A tap marks the item and redraws the whole list so the previous mark clears, then
        // remembers the tapped model for save.
        mCarModelRendererView.setOnItemClickListener((model, position) -> {
            mCarModelRendererView.setSelectedPosition(position);
            mCarMarkAdapter.notifyDataSetChanged();
            mSelectedModel = model;
        });
        mCarMarkAdapter.registerRenderer(mCarModelRendererView);
        mCarMark.setAdapter(mCarMarkAdapter);

        if(mEditableCar != null) {
            mSave.setText(R.string.update_car);
        }

        mCarColorAdapter = new RendererRecyclerAdapter();
        mCarColorRendererView = new CarColorRendererView(this, R.layout.car_color_view_holder);
        // Same selection handling as the model list, for colors.
        mCarColorRendererView.setOnItemClickListener((model, position) -> {
            mCarColorRendererView.setSelectedPosition(position);
            mCarColorAdapter.notifyDataSetChanged();
            mSelectedColor = model;
        });
        mCarColorAdapter.registerRenderer(mCarColorRendererView);
        mCarColor.setAdapter(mCarColorAdapter);
    }

    private void setupViews() {
        // In the input-mask syntax, [A] takes a letter and [0] a digit, so the field accepts one
        // letter, three digits and two letters.
        final MaskedTextChangedListener listener = new MaskedTextChangedListener("[A][000][A][A]", mRegNumber);
        mRegNumber.addTextChangedListener(listener);
        mRegNumber.setHint(listener.placeholder().toUpperCase());
        // AllCaps upper-cases typed letters, matching the upper-cased placeholder hint.
        mRegNumber.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
    }
}
