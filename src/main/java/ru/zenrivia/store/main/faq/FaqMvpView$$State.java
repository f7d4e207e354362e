/*
 * Stands between the presenter and the attached views. Each FaqMvpView call is wrapped as a
 * command, recorded in mViewCommands by its strategy, then passed to every attached view. With no
 * view attached only the recording happens, so an activity that attaches later gets the commands
 * that were kept. onChangeQuestionAnswerList and setLoadingIndicator keep their latest command.
 * showError keeps none, so an error raised while no view is attached is never shown.
 */
package ru.zenrivia.store.main.faq;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Iterator;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.exception.RestException;

public class FaqMvpView$$State extends MvpViewState<FaqMvpView> implements FaqMvpView {

    @Override
    public void onChangeQuestionAnswerList(List<RendererModel> models) {
        FaqMvpView$$State.OnChangeQuestionAnswerListCommand onChangeQuestionAnswerListCommand = new FaqMvpView$$State.OnChangeQuestionAnswerListCommand(models);
        // The command is queued even when no view is attached, and this queue is what a view
        // receives when it attaches.
        this.mViewCommands.beforeApply(onChangeQuestionAnswerListCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                FaqMvpView view = (FaqMvpView) iterator.next();
                view.onChangeQuestionAnswerList(models);
            }

            this.mViewCommands.afterApply(onChangeQuestionAnswerListCommand);
        }
    }

    public class OnChangeQuestionAnswerListCommand extends ViewCommand<FaqMvpView> {
        /**
         * Held so the same list can be replayed to a view that attaches later.
         */
        public final List<RendererModel> models;

        OnChangeQuestionAnswerListCommand(List<RendererModel> models) {
            // AddToEndSingleStrategy drops any earlier command of this kind and adds this one to
            // the end, so only the latest list is replayed.
            super("onChangeQuestionAnswerList", AddToEndSingleStrategy.class);
            this.models = models;
        }

        @Override
        public void apply(FaqMvpView mvpView) {
            mvpView.onChangeQuestionAnswerList(this.models);
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        FaqMvpView$$State.SetLoadingIndicatorCommand setLoadingIndicatorCommand = new FaqMvpView$$State.SetLoadingIndicatorCommand(active);
        this.mViewCommands.beforeApply(setLoadingIndicatorCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                FaqMvpView view = (FaqMvpView) iterator.next();
                view.setLoadingIndicator(active);
            }

            this.mViewCommands.afterApply(setLoadingIndicatorCommand);
        }
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<FaqMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            // Only the last indicator state is kept, so a view that attaches after loading has
            // ended sees it off.
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(FaqMvpView mvpView) {
            mvpView.setLoadingIndicator(this.active);
        }
    }

    /**
     * showError and setLoadingIndicator come from BaseView, as FaqMvpView itself declares only the
     * list method.
     */
    @Override
    public void showError(RestException restException) {
        FaqMvpView$$State.ShowErrorCommand showErrorCommand = new FaqMvpView$$State.ShowErrorCommand(restException);
        this.mViewCommands.beforeApply(showErrorCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                FaqMvpView view = (FaqMvpView) iterator.next();
                view.showError(restException);
            }

            this.mViewCommands.afterApply(showErrorCommand);
        }
    }

    public class ShowErrorCommand extends ViewCommand<FaqMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            // SkipStrategy keeps nothing in the queue, so the error reaches only the views
            // attached at that moment.
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(FaqMvpView mvpView) {
            mvpView.showError(this.restException);
        }
    }
}
