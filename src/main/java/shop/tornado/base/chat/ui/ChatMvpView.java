/*
 * Declares the chat screen's view callbacks. Through @StateStrategyType it also sets how each call
 * is kept for replay to views that attach later: most methods keep only their latest call, while
 * the typing indicator calls are delivered once.
 */
package shop.tornado.base.chat.ui;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.BaseRestExceptionView;
import shop.tornado.base.chat.notice.dialog.NoticeDialogUserInfo;

/**
 * Every method below declares its own strategy, so changing this interface-level default alone
 * changes none of them.
 */
@StateStrategyType(value = AddToEndSingleStrategy.class)
public interface ChatMvpView extends BaseRestExceptionView {
    /**
     * Each connection callback replaces its own earlier call at the end of the queue. Messages,
     * status and pagination commands stay queued for an attaching view.
     */
    @StateStrategyType(value = AddToEndSingleStrategy.class, tag = "server-state")
    void onConnecting();

    @StateStrategyType(value = AddToEndSingleStrategy.class, tag = "server-state")
    void onConnected();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void onRegistered();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void onMessagesChanged(List<RendererModel> models, boolean firstPage);

    /**
     * One-execution: once delivered to a view, these calls are dropped, and a view attaching later
     * does not replay them.
     */
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void onInterlocutorType(boolean typing, boolean client, NoticeDialogUserInfo userInfo);

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void hideInterlocutorType();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void onStatusChange(boolean online);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void onLoadingHistory(boolean isLoading);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void onDownloadPhoto();

    /**
     * With no arguments and AddToEndSingleStrategy, a single call stays queued and replays on each
     * attach.
     */
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void isLastPage();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void isLoadPagination(boolean load);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void onNetworkChange(boolean online);
}
