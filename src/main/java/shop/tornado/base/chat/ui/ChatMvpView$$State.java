/*
 * Records each ChatMvpView call as a command, so that a view attaching later can be brought to the
 * same state, and forwards the call to each view attached now. Each public method builds a command
 * holding its arguments and passes it to mViewCommands.beforeApply, where the command's strategy
 * decides whether it joins, replaces or skips the queue. The method then calls the same method on
 * each attached view and finally calls afterApply. When a view attaches, the queued commands are
 * replayed in queue order through each command's apply. The strategy and tag passed to each
 * command's constructor mirror the @StateStrategyType annotations on ChatMvpView.
 */
package shop.tornado.base.chat.ui;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.chat.notice.dialog.NoticeDialogUserInfo;

public class ChatMvpView$$State extends MvpViewState<ChatMvpView> implements ChatMvpView {

    /**
     * beforeApply runs before the empty-views check, so the command enters the queue even when no
     * view is attached. Every method in this class follows the same order of steps.
     */
    @Override
    public void onConnected() {
        OnConnectedCommand onConnectedCommand = new OnConnectedCommand();
        mViewCommands.beforeApply(onConnectedCommand);

        // With no view attached, this return skips both the forwarding loop and afterApply. A
        // one-execution command then stays queued until the next view attaches. A skip-strategy
        // command was never queued, so that call is lost.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatMvpView mChatView : mViews) {
            mChatView.onConnected();
        }

        // afterApply lets the strategy adjust the queue after the views have received the call.
        // Under AddToEndSingleStrategy it leaves the queue as beforeApply set it.
        mViewCommands.afterApply(onConnectedCommand);
    }

    @Override
    public void onConnecting() {
        OnConnectingCommand onConnectingCommand = new OnConnectingCommand();
        mViewCommands.beforeApply(onConnectingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatMvpView mChatView : mViews) {
            mChatView.onConnecting();
        }

        mViewCommands.afterApply(onConnectingCommand);
    }

    @Override
    public void onRegistered() {
        OnRegisteredCommand onRegisteredCommand = new OnRegisteredCommand();
        mViewCommands.beforeApply(onRegisteredCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatMvpView mChatView : mViews) {
            mChatView.onRegistered();
        }

        mViewCommands.afterApply(onRegisteredCommand);
    }

    /**
     * Each call replaces the earlier OnMessagesChangedCommand in the queue. For example, after one
     * call with firstPage true and a second call with firstPage false, an attaching view is
     * replayed only the second call's list and flag.
     */
    @Override
    public void onMessagesChanged(List<RendererModel> models, boolean firstPage) {
        OnMessagesChangedCommand onMessagesChangedCommand = new OnMessagesChangedCommand(models, firstPage);
        mViewCommands.beforeApply(onMessagesChangedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatMvpView mChatView : mViews) {
            mChatView.onMessagesChanged(models, firstPage);
        }

        mViewCommands.afterApply(onMessagesChangedCommand);
    }

    /**
     * The typing indicator is one-execution. When views are attached, the call is forwarded and
     * afterApply then removes the command. Only when no view is attached does it wait in the
     * queue, to be delivered once on the next attach.
     */
    @Override
    public void onInterlocutorType(boolean typing, boolean client, NoticeDialogUserInfo userInfo) {
        OnInterlocutorTypeCommand onInterlocutorTypeCommand = new OnInterlocutorTypeCommand(typing, client, userInfo);
        mViewCommands.beforeApply(onInterlocutorTypeCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatMvpView mChatView : mViews) {
            mChatView.onInterlocutorType(typing, client, userInfo);
        }

        mViewCommands.afterApply(onInterlocutorTypeCommand);
    }

    /**
     * The show and hide commands are separate classes, so neither replaces the other. If both are
     * queued while no view is attached, both replay in call order, and the view ends in the state
     * of the later call.
     */
    @Override
    public void hideInterlocutorType() {
        HideInterlocutorTypeCommand hideInterlocutorTypeCommand = new HideInterlocutorTypeCommand();
        mViewCommands.beforeApply(hideInterlocutorTypeCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatMvpView mChatView : mViews) {
            mChatView.hideInterlocutorType();
        }

        mViewCommands.afterApply(hideInterlocutorTypeCommand);
    }

    /**
     * OnStatusChangeCommand and OnNetworkChangeCommand are separate queue entries, even though
     * both carry an online flag. A call to one never replaces a queued call to the other.
     */
    @Override
    public void onStatusChange(boolean online) {
        OnStatusChangeCommand onStatusChangeCommand = new OnStatusChangeCommand(online);
        mViewCommands.beforeApply(onStatusChangeCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatMvpView mChatView : mViews) {
            mChatView.onStatusChange(online);
        }

        mViewCommands.afterApply(onStatusChangeCommand);
    }

    @Override
    public void onLoadingHistory(boolean isLoading) {
        OnLoadingHistoryCommand onLoadingHistoryCommand = new OnLoadingHistoryCommand(isLoading);
        mViewCommands.beforeApply(onLoadingHistoryCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatMvpView mChatView : mViews) {
            mChatView.onLoadingHistory(isLoading);
        }

        mViewCommands.afterApply(onLoadingHistoryCommand);
    }

    @Override
    public void onDownloadPhoto() {
        OnDownloadPhotoCommand onDownloadPhotoCommand = new OnDownloadPhotoCommand();
        mViewCommands.beforeApply(onDownloadPhotoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatMvpView mChatView : mViews) {
            mChatView.onDownloadPhoto();
        }

        mViewCommands.afterApply(onDownloadPhotoCommand);
    }

    /**
     * The command takes no argument, so after one call it stays queued and is replayed to every
     * attaching view. Only a later isLastPage call replaces its queue entry.
     */
    @Override
    public void isLastPage() {
        IsLastPageCommand isLastPageCommand = new IsLastPageCommand();
        mViewCommands.beforeApply(isLastPageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatMvpView mChatView : mViews) {
            mChatView.isLastPage();
        }

        mViewCommands.afterApply(isLastPageCommand);
    }

    /**
     * Only the latest load flag is kept for replay. For example, a call with true followed by a
     * call with false leaves only the false command in the queue.
     */
    @Override
    public void isLoadPagination(boolean load) {
        IsLoadPaginationCommand isLoadPaginationCommand = new IsLoadPaginationCommand(load);
        mViewCommands.beforeApply(isLoadPaginationCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatMvpView mChatView : mViews) {
            mChatView.isLoadPagination(load);
        }

        mViewCommands.afterApply(isLoadPaginationCommand);
    }

    @Override
    public void onNetworkChange(boolean online) {
        OnNetworkChangeCommand onNetworkChangeCommand = new OnNetworkChangeCommand(online);
        mViewCommands.beforeApply(onNetworkChangeCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatMvpView mChatView : mViews) {
            mChatView.onNetworkChange(online);
        }

        mViewCommands.afterApply(onNetworkChangeCommand);
    }

    /**
     * Under SkipStrategy the error reaches only the views attached at call time. It is never
     * queued, so a view that attaches afterwards does not see it.
     */
    @Override
    public void showError(RestException restException) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(restException);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatMvpView mChatView : mViews) {
            mChatView.showError(restException);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    /**
     * Each command class stores its call's arguments in final fields and repeats the call on the
     * given view in apply. The constructor's tag and strategy decide how the command is queued.
     */
    public class OnConnectedCommand extends ViewCommand<ChatMvpView> {

        OnConnectedCommand() {
            // Replaces any earlier queued onConnected and is added at the end of the queue.
            // Pending messages, status and pagination commands are kept for an attaching view.
            super("server-state", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChatMvpView mvpView) {
            mvpView.onConnected();
        }
    }

    public class OnConnectingCommand extends ViewCommand<ChatMvpView> {

        OnConnectingCommand() {
            // Shares the "server-state" tag with OnConnectedCommand. Whichever of the two ran last
            // is replayed last.
            super("server-state", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChatMvpView mvpView) {
            mvpView.onConnecting();
        }
    }

    public class OnRegisteredCommand extends ViewCommand<ChatMvpView> {

        OnRegisteredCommand() {
            super("onRegistered", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChatMvpView mvpView) {
            mvpView.onRegistered();
        }
    }

    public class OnMessagesChangedCommand extends ViewCommand<ChatMvpView> {
        /**
         * The list is stored as passed, not copied, so apply hands the view the same list object
         * the caller supplied, including any later changes made to it.
         */
        public final List<RendererModel> models;
        public final boolean firstPage;

        OnMessagesChangedCommand(List<RendererModel> _models, boolean _firstPage) {
            super("onMessagesChanged", AddToEndSingleStrategy.class);
            this.models = _models;
            this.firstPage = _firstPage;
        }

        @Override
        public void apply(ChatMvpView mvpView) {
            mvpView.onMessagesChanged(models, firstPage);
        }
    }

    public class OnInterlocutorTypeCommand extends ViewCommand<ChatMvpView> {
        public final boolean typing;
        public final boolean client;
        public final NoticeDialogUserInfo userInfo;

        OnInterlocutorTypeCommand(boolean _typing, boolean _client, NoticeDialogUserInfo _userInfo) {
            // OneExecutionStateStrategy appends the command in beforeApply and removes it in
            // afterApply. The command therefore stays queued only while no view has received it.
            super("onInterlocutorType", OneExecutionStateStrategy.class);
            this.typing = _typing;
            this.client = _client;
            this.userInfo = _userInfo;
        }

        @Override
        public void apply(ChatMvpView mvpView) {
            mvpView.onInterlocutorType(typing, client, userInfo);
        }
    }

    public class HideInterlocutorTypeCommand extends ViewCommand<ChatMvpView> {

        HideInterlocutorTypeCommand() {
            // Uses its own tag and class, so a queued hide does not cancel a queued show.
            super("hideInterlocutorType", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChatMvpView mvpView) {
            mvpView.hideInterlocutorType();
        }
    }

    public class OnStatusChangeCommand extends ViewCommand<ChatMvpView> {
        public final boolean online;

        OnStatusChangeCommand(boolean _online) {
            // AddToEndSingleStrategy removes the earlier queued command of the same class and
            // appends this one, so the queue holds at most one status command.
            super("onStatusChange", AddToEndSingleStrategy.class);
            this.online = _online;
        }

        @Override
        public void apply(ChatMvpView mvpView) {
            mvpView.onStatusChange(online);
        }
    }

    public class OnLoadingHistoryCommand extends ViewCommand<ChatMvpView> {
        public final boolean isLoading;

        OnLoadingHistoryCommand(boolean _isLoading) {
            super("onLoadingHistory", AddToEndSingleStrategy.class);
            this.isLoading = _isLoading;
        }

        @Override
        public void apply(ChatMvpView mvpView) {
            mvpView.onLoadingHistory(isLoading);
        }
    }

    public class OnDownloadPhotoCommand extends ViewCommand<ChatMvpView> {

        OnDownloadPhotoCommand() {
            // Carries no state, so replaying it repeats the same call on each attaching view for
            // as long as it stays queued.
            super("onDownloadPhoto", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChatMvpView mvpView) {
            mvpView.onDownloadPhoto();
        }
    }

    public class IsLastPageCommand extends ViewCommand<ChatMvpView> {

        IsLastPageCommand() {
            super("isLastPage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChatMvpView mvpView) {
            mvpView.isLastPage();
        }
    }

    public class IsLoadPaginationCommand extends ViewCommand<ChatMvpView> {
        public final boolean load;

        IsLoadPaginationCommand(boolean _load) {
            super("isLoadPagination", AddToEndSingleStrategy.class);
            this.load = _load;
        }

        @Override
        public void apply(ChatMvpView mvpView) {
            mvpView.isLoadPagination(load);
        }
    }

    public class OnNetworkChangeCommand extends ViewCommand<ChatMvpView> {
        public final boolean online;

        OnNetworkChangeCommand(boolean _online) {
            // Same replace-and-append handling as the status command, but as a separate class with
            // its own single queue entry.
            super("onNetworkChange", AddToEndSingleStrategy.class);
            this.online = _online;
        }

        @Override
        public void apply(ChatMvpView mvpView) {
            mvpView.onNetworkChange(online);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ChatMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException _restException) {
            // SkipStrategy leaves the queue untouched in both beforeApply and afterApply, so this
            // command is never stored.
            super("showError", SkipStrategy.class);
            this.restException = _restException;
        }

        @Override
        public void apply(ChatMvpView mvpView) {
            mvpView.showError(restException);
        }
    }
}
