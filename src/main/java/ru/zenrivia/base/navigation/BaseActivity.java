/*
 * Activity base that feeds its own lifecycle into an RxLifecycle BehaviorSubject and drives a
 * lazily created MvpDelegate from the same callbacks. The CREATE, START and RESUME events are
 * emitted after the framework call. PAUSE, STOP and DESTROY are emitted before it, so bound
 * streams end before the activity is torn down. The repositories facade is taken from the
 * Application in onCreate, so the Application must implement RepositoryProvider. The class also
 * keeps a loading flag and shows error text as a toast via ToastUtils.
 */
package ru.zenrivia.base.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.arellomobile.mvp.MvpDelegate;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import ru.zenrivia.base.utils.ToastUtils;

import shop.tornado.base.api.IRepositoriesFacade;
import shop.tornado.base.api.RepositoryProvider;
import shop.tornado.base.api.exception.RestException;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity
        implements RepositoryProvider, LifecycleProvider<ActivityEvent>
{

    private final String CLASS_NAME = getClass().getSimpleName();
    private IRepositoriesFacade mRepositoriesFacade;
    /**
     * Индикатор загрузки данных.
     */
    private boolean mIsLoading;
    /**
     * BehaviorSubject replays the latest event to each new subscriber, so a stream bound late
     * still sees the current stage.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    private MvpDelegate<? extends BaseActivity> mMvpDelegate;

    @Override
    public final Observable<ActivityEvent> lifecycle()
    {
        // hide() exposes the events without letting callers cast the result back to a subject and
        // push events themselves.
        return lifecycleSubject.hide();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event)
    {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle()
    {
        // Completes the stream at the event that matches the current stage; for example,
        // subscribing after RESUME ends the stream at PAUSE, and subscribing after START ends it
        // at STOP.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Timber.tag("sys_lifecycle").d("%s.onCreate()", CLASS_NAME);
        // Read before super.onCreate, so fragments restored inside super.onCreate can already
        // reach the facade through this activity. The cast throws ClassCastException if the
        // Application is not a RepositoryProvider.
        mRepositoriesFacade = ((RepositoryProvider) getApplication()).getRepositoriesFacade();
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        // The first call creates the delegate, and this call passes it the saved state so
        // presenters can be restored.
        getMvpDelegate().onCreate(savedInstanceState);
    }


    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Timber.tag("sys_lifecycle").d("%s.onNewIntent()", CLASS_NAME);

    }


    @Override
    protected void onStart()
    {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
        getMvpDelegate().onAttach();
        Timber.tag("sys_lifecycle").d("%s.onStart()", CLASS_NAME);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        getMvpDelegate().onAttach();
        Timber.tag("sys_lifecycle").d("%s.onResume()", CLASS_NAME);
    }

    @Override
    protected void onPause()
    {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        Timber.tag("sys_lifecycle").d("%s.onPause()", CLASS_NAME);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
        // Detached right after state is saved; the next onStart or onResume attaches the view
        // again.
        getMvpDelegate().onDetach();
    }

    @Override
    protected void onStop()
    {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
        getMvpDelegate().onDetach();
        Timber.tag("sys_lifecycle").d("%s.onStop()", CLASS_NAME);
    }

    @Override
    protected void onDestroy()
    {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
        getMvpDelegate().onDestroyView();
        // Presenters are released only when the activity is finishing. Otherwise only the view
        // side is torn down, so a recreated activity can take up the same presenters.
        if (isFinishing())
        {
            getMvpDelegate().onDestroy();
        }
        Timber.tag("sys_lifecycle").d("%s.onDestroy()", CLASS_NAME);
    }


    public void setLoadingIndicator(boolean isLoading)
    {
        // Only stores the flag; nothing here redraws an indicator.
        mIsLoading = isLoading;
    }

    /**
     * @return true, если должен отображаться индикатор загрузки.
     */
    public boolean isLoading()
    {
        return mIsLoading;
    }

    @Override
    public IRepositoriesFacade getRepositoriesFacade()
    {

        return mRepositoriesFacade;
    }

    /**
     * Метод для обработки изменения статуса интернет соединения
     *
     * @param isOnline - true, интернет соединение установлено, false отсутствует
     */
    public void onNetworkStatusChanged(boolean isOnline)
    {
    }


    /**
     * Локальное оповещение пользователя об ошибке
     *
     * @param error - строка с описанием ошибки
     */
    public void showError(String error)
    {
        // Null text is ignored, and no toast is shown.
        if (error != null)
        {
            Log.e("appcall", "error: ", new NullPointerException());


            ToastUtils.show(error);

        }
    }


    /**
     * Локальное оповещение пользователя об ошибке
     *
     * @param error - ошибка запроса
     */
    public void showError(RestException error)
    {
        // Converted to text by RestException.description, then handled like a plain string, null
        // check included.
        showError(RestException.description(error));
    }

    public MvpDelegate getMvpDelegate()
    {
        // Created on first use, by whichever lifecycle callback or subclass call comes first, and
        // reused afterwards.
        if (mMvpDelegate == null)
        {
            mMvpDelegate = new MvpDelegate<>(this);
        }
        return mMvpDelegate;
    }


}
