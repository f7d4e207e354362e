package ru.zenrivia.store.auth.passwordChange;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.zenrivia.base.ui.BaseView;

/**
 * Интерфейс для смены пароля
 *
 */
public interface PasswordChangeMvpView extends BaseView {
  /**
   * Обновление данных профиля успешно
   */
  @StateStrategyType(AddToEndStrategy.class)
  void onUpdateSuccess();
}
