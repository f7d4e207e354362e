package ru.zenrivia.base.navigation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.arellomobile.mvp.MvpDelegate;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import ru.zenrivia.base.utils.ToastUtils;

import shop.tornado.base.api.IRepositoriesFacade;
import shop.tornado.base.api.RepositoryProvider;
import shop.tornado.base.api.exception.RestException;

import timber.log.Timber;

/**
 * Dialog counterpart of BaseFragment: publishes fragment lifecycle events for RxLifecycle, drives
 * the MvpDelegate through the same callbacks, inflates getFragmentLayout() as the dialog's content
 * and binds its views. isFullscreen() stretches the dialog window over the whole screen.
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment
        implements RepositoryProvider, LifecycleProvider<FragmentEvent>
{

    private final String CLASS_NAME = getClass().getSimpleName();
    private IRepositoriesFacade mRepositoriesFacade;
    /**
     * A BehaviorSubject replays the latest event, so a late subscriber still sees the current
     * state and bindToLifecycle() picks the matching end event.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    private MvpDelegate<? extends BaseDialogFragment> mMvpDelegate;
    private Unbinder mUnbinder;
    /**
     * Set by onSaveInstanceState() and cleared by onStart()/onResume(). A fragment destroyed while
     * it is set is being recreated, so its presenters are kept.
     */
    private boolean mIsStateSaved;

    /**
     * @return id of the layout inflated in onCreateView.
     */
    protected abstract int getFragmentLayout();

    /**
     * @return true to show the dialog over the whole screen, false to keep the size its theme
     * gives it.
     */
    protected boolean isFullscreen()
    {
        return false;
    }

    /**
     * Shows the dialog in the activity's fragment manager under the given tag.
     */
    public void show(AppCompatActivity activity, String tag)
    {
        show(activity.getSupportFragmentManager(), tag);
    }

    @Override
    public final Observable<FragmentEvent> lifecycle()
    {
        return lifecycleSubject.hide();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event)
    {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle()
    {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Read here, so the presenters created in onCreate() already get the facade. The
        // application must implement RepositoryProvider or this cast throws.
        mRepositoriesFacade = ((RepositoryProvider) requireActivity().getApplication()).getRepositoriesFacade();
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Timber.tag("sys_lifecycle").d("%s.onCreate()", CLASS_NAME);
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(getFragmentLayout(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The window exists once super.onStart() has shown the dialog.
        if (isFullscreen() && getDialog() != null && getDialog().getWindow() != null)
        {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lifecycleSubject.onNext(FragmentEvent.START);
        mIsStateSaved = false;
        // onAttach() runs in both onStart() and onResume().
        getMvpDelegate().onAttach();
        Timber.tag("sys_lifecycle").d("%s.onStart()", CLASS_NAME);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        mIsStateSaved = false;
        getMvpDelegate().onAttach();
        Timber.tag("sys_lifecycle").d("%s.onResume()", CLASS_NAME);
    }

    @Override
    public void onPause()
    {
        // PAUSE, STOP, DESTROY_VIEW and DESTROY are emitted before the super call, so bound
        // streams end before the framework tears the dialog down.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
        Timber.tag("sys_lifecycle").d("%s.onPause()", CLASS_NAME);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mIsStateSaved = true;
        getMvpDelegate().onSaveInstanceState(outState);
        // Detaching right after saving state keeps the view from being updated once its state is
        // stored.
        getMvpDelegate().onDetach();
    }

    @Override
    public void onStop()
    {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
        getMvpDelegate().onDetach();
        Timber.tag("sys_lifecycle").d("%s.onStop()", CLASS_NAME);
    }

    @Override
    public void onDestroyView()
    {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
        getMvpDelegate().onDetach();
        getMvpDelegate().onDestroyView();
        // The bound fields are null from here on.
        if (mUnbinder != null)
        {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy()
    {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
        // Presenters are destroyed only when the fragment goes away for good: its activity is
        // finishing, or it or one of its parents is being removed without a saved state.
        if (getActivity() != null && getActivity().isFinishing())
        {
            getMvpDelegate().onDestroy();
        }
        else if (mIsStateSaved)
        {
            mIsStateSaved = false;
        }
        else if (isRemoving() || isAnyParentRemoving())
        {
            getMvpDelegate().onDestroy();
        }
        Timber.tag("sys_lifecycle").d("%s.onDestroy()", CLASS_NAME);
    }

    @Override
    public void onDetach()
    {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    private boolean isAnyParentRemoving()
    {
        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment())
        {
            if (parent.isRemoving())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public IRepositoriesFacade getRepositoriesFacade()
    {
        return mRepositoriesFacade;
    }

    /**
     * Локальное оповещение пользователя об ошибке
     *
     * @param error - строка с описанием ошибки
     */
    public void showError(String error)
    {
        // A null message shows nothing.
        if (error != null)
        {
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
        showError(RestException.description(error));
    }

    public MvpDelegate getMvpDelegate()
    {
        // Created on first use, normally the first call from onCreate().
        if (mMvpDelegate == null)
        {
            mMvpDelegate = new MvpDelegate<>(this);
        }
        return mMvpDelegate;
    }
}
