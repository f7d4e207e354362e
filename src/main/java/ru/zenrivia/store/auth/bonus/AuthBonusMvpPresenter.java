/*
 * Presenter for the bonus screen. Besides its constructor it adds nothing to MvpPresenter. It
 * takes the auth repository from the facade and keeps a CompositeDisposable, neither of which any
 * method here reads.
 */
package ru.zenrivia.store.auth.bonus;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.disposables.CompositeDisposable;

import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.repository.AuthRepository;

public class AuthBonusMvpPresenter extends MvpPresenter<AuthBonusMvpView> {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final AuthRepository mAuthRepository;

    public AuthBonusMvpPresenter(RepositoriesFacade repositoriesFacade) {
        this.mAuthRepository = repositoriesFacade.getAuthRepository();
    }
}
