/*
 * Bonus-screen view contract, adding nothing to the methods inherited from BaseView.
 */
package ru.zenrivia.store.auth.bonus;

import ru.zenrivia.base.ui.BaseView;

public interface AuthBonusMvpView extends BaseView {
}
