/*
 * Finds the activity's recycler and refresh layout in the given view and assigns them to its
 * fields, on top of the base class's bindings. unbind clears these fields before the base class
 * releases its own.
 */
package ru.zenrivia.store.main.faq;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class FaqActivity_ViewBinding extends BaseStoreActivity_ViewBinding {

    private FaqActivity target;

    public FaqActivity_ViewBinding(FaqActivity targetParam) {
        // Binds against the whole window through its decor view.
        this(targetParam, targetParam.getWindow().getDecorView() );
    }

    public FaqActivity_ViewBinding(FaqActivity targetParam, View view) {
        super(targetParam, view);
        this.target = targetParam;

        // Throws if the view is missing or of another type, so a layout lacking either id fails
        // here rather than later.
        targetParam.mQuestionAnswerRecycler = Utils.findRequiredViewAsType(view, R.id.faq_question_answer, "field 'mQuestionAnswerRecycler'", RecyclerView.class);
        targetParam.mFaqRefresh = Utils.findRequiredViewAsType(view, R.id.faq_refresh, "field 'mFaqRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FaqActivity targetParam = target;
        // A second unbind fails here because target is set to null just below.
        if (targetParam == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        targetParam.mQuestionAnswerRecycler = null;
        targetParam.mFaqRefresh = null;

        super.unbind();
    }
}
