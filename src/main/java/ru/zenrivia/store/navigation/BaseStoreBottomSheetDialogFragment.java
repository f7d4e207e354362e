/*
 * Bottom sheet dialog base that holds a GLOBAL authentication presenter. Each time the fragment
 * resumes, it asks that presenter to report whether a user is logged in.
 */
package ru.zenrivia.store.navigation;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import ru.zenrivia.base.navigation.BaseBottomSheetDialogFragment;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.auth.AuthMvpView;
import ru.zenrivia.store.auth.AuthPresenter;

public abstract class BaseStoreBottomSheetDialogFragment extends BaseBottomSheetDialogFragment implements AuthMvpView {

    @InjectPresenter(type = PresenterType.GLOBAL)
    public AuthPresenter mAuthPresenter;

    @ProvidePresenter(type = PresenterType.GLOBAL)
    public AuthPresenter provideAuthPresenter() {
        // The presenter is built from this fragment's narrowed facade, so the facade has to be
        // available when the library first asks for the presenter.
        return new AuthPresenter(getRepositoriesFacade());
    }

    @Override
    public RepositoriesFacade getRepositoriesFacade() {
        return (RepositoriesFacade) super.getRepositoriesFacade();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAuthPresenter has to be assigned by this point, because the call is not guarded against
        // null.
        mAuthPresenter.sendUserLogged();
    }

    @Override
    public void setLoadingIndicator(final boolean active) {

    }

    @Override
    protected abstract int getFragmentLayout();
}
