/*
 * Adds the screen's two success callbacks to the base view contract.
 */
package ru.zenrivia.store.auth.password;

import ru.zenrivia.base.ui.BaseView;

public interface AuthPasswordMvpView extends BaseView {
    void onAuthSuccess();
    void onEnterBySmsSuccess();
}
