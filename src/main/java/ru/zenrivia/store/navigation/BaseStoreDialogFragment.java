/*
 * Dialog fragment base for the store that narrows the repositories facade from its parent to the
 * store's RepositoriesFacade type.
 */
package ru.zenrivia.store.navigation;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

import ru.zenrivia.base.navigation.BaseDialogFragment;
import ru.zenrivia.store.api.RepositoriesFacade;

import shop.tornado.base.api.RepositoryProvider;

public abstract class BaseStoreDialogFragment extends BaseDialogFragment implements RepositoryProvider, LifecycleProvider<FragmentEvent> {

    @Override
    public RepositoriesFacade getRepositoriesFacade() {
        // Throws ClassCastException if the parent holds a facade of some other type.
        return (RepositoriesFacade) super.getRepositoriesFacade();
    }
}
