/*
 * Loads the pickup calendar for an order's store, turns it into date and time picker lists for the
 * view, and sends the chosen date and time back to the server. setOrder starts the flow: the
 * calendar arrives on the main thread as a map from date strings to time intervals, and each date
 * is parsed. The first date that has any interval is preselected, and its intervals fill the time
 * picker. mOrder, mDate and mTime hold the current selection, and setDate and setTime replace the
 * last two before updateOrderTime builds the request. All subscriptions share one
 * CompositeDisposable that is released in onDestroy.
 */
package ru.zenrivia.store.order.details.time;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.request.OrderChangePickupRequest;
import ru.zenrivia.store.api.repository.OrderRepository;
import ru.zenrivia.store.api.repository.WorkCalendarRepository;
import ru.zenrivia.store.cart.renderer.DatePickerRendererView;
import ru.zenrivia.store.cart.renderer.TimePickerRendererView;

import shop.tornado.base.api.entities.pojo.dateIntarval.DateInterval;
import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.entities.pojo.order.TimeInterval;
import shop.tornado.base.api.exception.RestException;

public class OrderEditTimePresenter extends MvpPresenter<OrderEditTimeMvpView> {

    /**
     * Holds both the calendar and the update subscriptions so onDestroy can cancel them together.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final WorkCalendarRepository mWorkCalendarRepository;
    private final OrderRepository mOrderRepository;

    /**
     * Selection state read by updateOrderTime; all three must be non-null before that method is
     * called.
     */
    private Order mOrder;
    private DateInterval mDate;
    private TimeInterval mTime;

    public OrderEditTimePresenter(RepositoriesFacade repositoriesFacade) {
        mWorkCalendarRepository = repositoriesFacade.getWorkCalendarRepository();
        mOrderRepository = repositoriesFacade.getOrderRepository();
    }

    public void setTime(TimeInterval time) {
        mTime = time;
    }

    public void setDate(DateInterval date) {
        mDate = date;
    }

    public void setOrder(Order order) {
        mOrder = order;
        // A null shipping or store on the order throws NullPointerException here, before any
        // request is made.
        obtainWorkTime("pickup", order.getShipping().getStore().getId());
    }

    public void obtainWorkTime(final String typeCalendar, final String storeId) {
        // Results are delivered on the Android main thread because the callbacks touch the view
        // state. Any error, including one thrown while building the pickers, goes to
        // RestException.check together with the view state.
        mCompositeDisposable.add(mWorkCalendarRepository.getPickupWorkCalendar("pickup", storeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringListMap -> createDatePickerData(stringListMap, typeCalendar)
                        , e -> RestException.check(e, getViewState())));
    }

    private void createDatePickerData(final Map<String, List<TimeInterval>> stringListMap, final String typeCalendar) throws ParseException {
        // Dates follow the map's key iteration order, so the order of the picker depends on the
        // map the repository returns.
        final List<String> keyList = new ArrayList<>(stringListMap.keySet());
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", FormatUtils.LOCALE_RU);
        final List<DateInterval> dateIntervals = new ArrayList<>();
        for (String date : keyList) {
            // Each key must be in yyyy-MM-dd form. A key that fails to parse throws ParseException
            // out of the subscriber, which RxJava routes to the error handler, and no picker lists
            // are sent.
            Date dateC = dateFormat.parse(date);
            DateInterval dateInterval = new DateInterval(dateC, stringListMap.get(date));
            dateIntervals.add(dateInterval);
        }

        createDataPickerRendererModel(dateIntervals, typeCalendar);
    }

    private void createDataPickerRendererModel(final List<DateInterval> data, final String typeCalendar) {
        final List<RendererModel> rendererModels = new ArrayList<>();
        for (DateInterval dateInterval : data) {
            rendererModels.add(new DatePickerRendererView.DatePickerModel(dateInterval));
        }

        // The value -1 marks that no date has a bookable interval.
        int defaultPosition = -1;

        for (int i = 0; i < data.size(); i++) {
            // The default is the first date with a non-empty interval list. For intervals [empty,
            // two entries, one entry], the default is index 1.
            if (data.get(i).getTimeIntervals() != null && !data.get(i).getTimeIntervals().isEmpty()) {
                defaultPosition = i;
                break;
            }
        }

        getViewState().onChangeListWorkDatePicker(rendererModels, defaultPosition);
        // With no bookable date, the time picker is cleared, and mDate and mTime keep their
        // previous values, which may still be null.
        if (defaultPosition == -1) {
            createTimeWorkPickerRendererModel(new ArrayList<>());
        } else {
            createTimeWorkPickerRendererModel(data.get(defaultPosition).getTimeIntervals());
            setDate(data.get(defaultPosition));
            // The first interval of the default date becomes the selected time; the non-empty
            // check above guarantees that get(0) exists.
            setTime(data.get(defaultPosition).getTimeIntervals().get(0));
        }
    }

    /**
     * Public so the time picker can be refilled for any interval list; a null list produces an
     * empty picker.
     */
    public void createTimeWorkPickerRendererModel(List<TimeInterval> data) {
        getViewState().onChangeListWorkTimePicker(createTimeIntervalRendererModel(data));
    }

    private List<RendererModel> createTimeIntervalRendererModel(List<TimeInterval> data) {
        List<RendererModel> models = new ArrayList<>();

        if (data != null) {
            for (TimeInterval timeInterval : data) {
                models.add(new TimePickerRendererView.TimePickerRendererModel(timeInterval));
            }
        }
        return models;
    }

    public void updateOrderTime() {
        final OrderChangePickupRequest changePickupRequest = new OrderChangePickupRequest();
        // Only the start of the selected interval is sent as the time, and the date is formatted
        // through DateUtils.getStringFromServer.
        changePickupRequest.setDate(DateUtils.getStringFromServer(mDate.getDate()));
        changePickupRequest.setTime(mTime.getFrom());
        // On completion the view receives onSuccessUpdateTime. On failure, RestException.check
        // receives the error and the view state.
        mCompositeDisposable.add(mOrderRepository.updateOrderPickupAddress(mOrder.getId(), changePickupRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> getViewState().onSuccessUpdateTime()
                        , e -> RestException.check(e, getViewState())));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels any pending calendar or update request, so its callbacks no longer
        // reach the view state.
        mCompositeDisposable.dispose();
    }
}
