/*
 * Schedules when the rating prompt is next due and delays the store redirect. The date methods add
 * days to the current time and pass the result in milliseconds to RatingUtils.setNextShow. The
 * redirect waits on a timer held in a CompositeDisposable, which onDestroy clears.
 */
package ru.zenrivia.store.rating;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class RatingDialogPresenter extends MvpPresenter<RatingDialogMvpView> {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    void openGooglePlay() {
        // Single.timer emits 0 after three seconds, which passes the filter, so openGooglePlay
        // reaches the view state on the main thread. Clearing the disposable before that cancels
        // the call.
        mCompositeDisposable.add(Single.timer(3, TimeUnit.SECONDS)
                .filter(value -> value <= 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> getViewState().openGooglePlay()));
    }

    void setNextShow(boolean isPositive) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so day 25 of a 31-day month plus 10 days
        // gives day 4 of the next month.
        calendar.add(Calendar.DATE, isPositive ? 100 : 10);
        RatingUtils.setNextShow(calendar.getTimeInMillis());
    }

    void setLater() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        RatingUtils.setNextShow(calendar.getTimeInMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mCompositeDisposable.clear();
    }
}
