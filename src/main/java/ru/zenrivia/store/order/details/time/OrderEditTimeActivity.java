/*
 * Screen for picking a new date and time slot for an existing order and saving the choice through
 * the presenter. onCreate reads the order from the intent and hands it to the presenter, shows the
 * current month and the pickup store, and builds two horizontal lists, one of dates and one of
 * time slots. The presenter fills the lists through onChangeListWorkDatePicker and
 * onChangeListWorkTimePicker. Picking a date, by tap or from the calendar dialog, reloads the time
 * slots from that date's intervals and records the date. Picking a slot records the time. Done
 * asks the presenter to update the order, and onSuccessUpdateTime then returns RESULT_OK to the
 * caller.
 */
package ru.zenrivia.store.order.details.time;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import ru.zenrivia.base.ui.HorizontalItemDecorator;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.cart.renderer.DatePickerRendererView;
import ru.zenrivia.store.cart.renderer.TimePickerRendererView;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.order.create.OrderCreatePresenter;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.dateIntarval.DateInterval;
import shop.tornado.base.api.entities.pojo.order.Order;

public class OrderEditTimeActivity extends BaseStoreActivity implements OrderEditTimeMvpView {

    /**
     * start always uses this request code, so the calling activity receives the result under it.
     */
    public static final int EDIT_TIME_REQUEST_CODE = 947;

    private static final String ORDER_EXTRA = "ORDER_EXTRA";

    /**
     * initData calls the presenter right after super.onCreate, so the MVP library must have set
     * this field by then.
     */
    @InjectPresenter
    OrderEditTimePresenter mPresenter;

    @BindView(R.id.order_edit_time_pickup_point)
    TextView mOrderEditTimePickupPoint;

    @BindView(R.id.order_edit_time_date)
    TextView mOrderEditTimeDate;

    @BindView(R.id.order_edit_time_month_name)
    TextView mOrderEditTimeMonthName;

    @BindView(R.id.order_edit_time_calendar)
    ImageButton mOrderEditTimeCalendar;

    @BindView(R.id.order_edit_time_picker)
    RecyclerView mDatePickerRecycler;

    @BindView(R.id.order_edit_time_time_picker)
    RecyclerView mTimePickerRecycler;

    /**
     * Set from the intent extra; setupViews reads its shipping store, so the order must carry one.
     */
    private Order mOrder;

    private RendererRecyclerAdapter mDateAdapter;
    private RendererRecyclerAdapter mTimeAdapter;

    private DatePickerRendererView mDatePickerRendererView;
    private TimePickerRendererView mTimePickerRendererView;

    /**
     * Builds the presenter with the repositories that the base activity provides.
     */
    @ProvidePresenter
    OrderEditTimePresenter provideOrderEditTimePresenter() {
        return new OrderEditTimePresenter(getRepositoriesFacade());
    }

    @Override
    protected int getContentView() {
        return R.layout.order_edit_time_activity;
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }

    /**
     * The order travels as a Parcelable extra, and the result comes back to the calling activity
     * under EDIT_TIME_REQUEST_CODE.
     */
    public static void start(Activity activity, Order order) {
        Intent starter = new Intent(activity, OrderEditTimeActivity.class);
        starter.putExtra(ORDER_EXTRA, order);
        activity.startActivityForResult(starter, EDIT_TIME_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.order_edit_time_title);
        // setupViews reads mOrder, so initData must run first. The two list callbacks use the
        // adapters that setupRecyclerViews creates, so those callbacks must not arrive before it
        // runs.
        initData();
        setupViews();
        setupRecyclerViews();
    }

    @Override
    public void onChangeListWorkDatePicker(List<RendererModel> models, int defaulPosition) {
        // Replaces the dates through the shared diff callback and then marks the presenter's
        // default position as selected. The selection lives in the renderer, not in the items, so
        // the full notify is needed to redraw the highlight.
        mDateAdapter.setItems(models, Utils.diffCallback);
        mDatePickerRendererView.setSelectedPosition(defaulPosition);
        mDateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChangeListWorkTimePicker(List<RendererModel> models) {
        mTimeAdapter.setItems(models, Utils.diffCallback);
    }

    @Override
    public void onSuccessUpdateTime() {
        // The caller learns of success only through RESULT_OK; no data intent is attached.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.order_edit_time_calendar, R.id.order_edit_time_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_edit_time_done:
                mPresenter.updateOrderTime();
                break;
            case R.id.order_edit_time_calendar:
                // One Calendar serves three purposes: it starts as now, for the dialog's initial
                // date and minimum; it moves forward for the maximum; and the listener later
                // overwrites it with the chosen day.
                final Calendar c = Calendar.getInstance();

                final DatePickerDialog.OnDateSetListener dateSetListener = (picker, year, monthOfYear, dayOfMonth) -> {
                    c.set(Calendar.YEAR, year);
                    c.set(Calendar.MONTH, monthOfYear);
                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // The time of day is zeroed so that the lookup model is midnight of the chosen
                    // day. A date the adapter can't find gives -1, and the pick is then ignored
                    // without any message.
                    c.set(Calendar.MILLISECOND, 0);
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    final DateInterval dateInterval = new DateInterval(c.getTime(), null);
                    DatePickerRendererView.DatePickerModel datePickerModel = new DatePickerRendererView.DatePickerModel(dateInterval);
                    int position = mDateAdapter.getPosition(datePickerModel);
                    if (position > -1 &&
                            mDateAdapter.getItem(position) instanceof DatePickerRendererView.DatePickerModel) {
                        // A listed date that has no time intervals means the shop is closed that
                        // day. The user sees an error, and the current selection stays as it was.
                        if (((DatePickerRendererView.DatePickerModel) mDateAdapter.getItem(position)).getDateInterval().getTimeIntervals() == null) {
                            showError(getString(R.string.cart_not_work_shop));
                        } else {
                            // The listed model's interval is used because the freshly built one
                            // exists only for the lookup and holds no time intervals.
                            DateInterval listedInterval = ((DatePickerRendererView.DatePickerModel) mDateAdapter.getItem(position)).getDateInterval();
                            mDatePickerRendererView.setSelectedPosition(position);
                            mDateAdapter.notifyDataSetChanged();
                            // These are the same steps as tapping the date row, except that the
                            // list doesn't scroll to the chosen date.
                            mPresenter.createTimeWorkPickerRendererModel(listedInterval.getTimeIntervals());
                            mPresenter.setDate(listedInterval);
                        }
                    }
                };
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        this,
                        dateSetListener,
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                // The minimum is the current moment, so today can still be picked and earlier days
                // cannot.
                datePickerDialog.getDatePicker().setMinDate(c.getTime().getTime());

                /* ограничение выбора календаря две недели */
                c.add(Calendar.DATE, OrderCreatePresenter.TWO_WEEK_DAYS);

                // c is now TWO_WEEK_DAYS days ahead. The listener reuses it without harm because
                // it sets every date and time field before reading it.
                datePickerDialog.getDatePicker().setMaxDate(c.getTime().getTime());
                datePickerDialog.show();

                break;
        }
    }

    private void initData() {
        // This needs the extra that start sets, because setupViews dereferences mOrder.
        mOrder = getIntent().getParcelableExtra(ORDER_EXTRA);
        mPresenter.setOrder(mOrder);
    }

    private void setupViews() {
        Calendar calendar = Calendar.getInstance();
        // The pattern "LLLL" gives the stand-alone full month name in the Russian locale. It
        // always shows the current month, not the selected date's month.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("LLLL", FormatUtils.LOCALE_RU);
        mOrderEditTimeMonthName.setText(simpleDateFormat.format(calendar.getTime()));

        ShipmentAddress address = mOrder.getShipping().getStore();
        // Shows the store name and its address on two lines.
        mOrderEditTimePickupPoint.setText(String.format("%s\n%s", address.getName(), address.getAddress()));
    }

    private void setupRecyclerViews() {
        // устанавливаем адаптер для пикера дат
        mDateAdapter = new RendererRecyclerAdapter();

        // The click lambda reads mDatePickerRendererView and mDateAdapter from the activity
        // fields, and both are assigned before any click can arrive.
        mDatePickerRendererView = new DatePickerRendererView(this, R.layout.date_picker_view_holder,
                (dateInterval, position) -> {
                    // The renderer holds the selected position, so the whole adapter is notified
                    // to redraw both the old and the new highlight.
                    mDatePickerRendererView.setSelectedPosition(position);
                    mDateAdapter.notifyDataSetChanged();
                    // загружаем временные интервалы выбранной даты
                    mPresenter.createTimeWorkPickerRendererModel(dateInterval.getTimeIntervals());
                    mPresenter.setDate(dateInterval);

                    LinearLayoutManager layoutManager = (LinearLayoutManager) mDatePickerRecycler.getLayoutManager();
                    // Scrolls the chosen date to the list's start edge. The cast requires a
                    // LinearLayoutManager to be attached to the recycler already, since this code
                    // never sets one.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                });

        mDateAdapter.registerRenderer(mDatePickerRendererView);

        mDatePickerRecycler.setAdapter(mDateAdapter);
        // Change animations are turned off so the full notify on each selection doesn't cross-fade
        // every cell.
        mDatePickerRecycler.addItemDecoration(new HorizontalItemDecorator(this));
        ((SimpleItemAnimator) mDatePickerRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        // устанавливаем адаптер для пикера времени
        mTimeAdapter = new RendererRecyclerAdapter();

        mTimePickerRendererView = new TimePickerRendererView(this, R.layout.time_picker_view_holder,
                (timeInterval, position) -> {
                    // Highlight, notify and scroll work the same way as in the date list; the
                    // chosen slot is passed to the presenter.
                    mTimePickerRendererView.setSelectedPosition(position);
                    mTimeAdapter.notifyDataSetChanged();
                    mPresenter.setTime(timeInterval);

                    LinearLayoutManager layoutManager = (LinearLayoutManager) mTimePickerRecycler.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(position, 0);
                });

        mTimeAdapter.registerRenderer(mTimePickerRendererView);

        mTimePickerRecycler.setAdapter(mTimeAdapter);
        mTimePickerRecycler.addItemDecoration(new HorizontalItemDecorator(this));
        ((SimpleItemAnimator) mTimePickerRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
    }

}
