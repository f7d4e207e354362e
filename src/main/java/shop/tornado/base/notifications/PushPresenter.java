/*
 * Presenter that subscribes to the push repository's stream as soon as it is built and forwards
 * every distinct model to its views; the subscription lives until onDestroy disposes it.
 */
package shop.tornado.base.notifications;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import shop.tornado.base.api.IRepositoriesFacade;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.repository.PushRepository;

public class PushPresenter extends MvpPresenter<PushMvpView> {

  private final CompositeDisposable mCompositeDisposable;

  private final PushRepository mPushRepository;

  public PushPresenter(IRepositoriesFacade repositoryTornado) {
    this.mCompositeDisposable = new CompositeDisposable();
    this.mPushRepository = repositoryTornado.getPushRepository();

    subscribe();
  }

  private void subscribe() {
    // Work runs on the io scheduler and results arrive on the main thread; consecutive equal
    // models are dropped, and errors go to RestException.check with the view state.
    mCompositeDisposable.add(mPushRepository.push()
                                            .distinctUntilChanged()
                                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(model -> PushPresenter.this.getViewState().onPush(model), throwable -> {
                                              RestException.check(throwable, PushPresenter.this.getViewState());
                                            }));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disposing stops the stream so no later push reaches the view state.
    mCompositeDisposable.dispose();
  }
}
