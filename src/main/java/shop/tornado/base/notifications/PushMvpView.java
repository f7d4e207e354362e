/*
 * Moxy view that receives push models; onPush is not kept for replay, so only attached views see
 * each push.
 */
package shop.tornado.base.notifications;

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.zenrivia.base.ui.BaseView;

import shop.tornado.base.api.entities.notification.PushModel;

public interface PushMvpView extends BaseView {

  @StateStrategyType(SkipStrategy.class)
  void onPush(PushModel pushModel);
}
