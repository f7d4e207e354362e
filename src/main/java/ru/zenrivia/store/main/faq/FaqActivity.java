/*
 * Shows a list of FAQ entries loaded by the presenter, with search text that narrows the list and
 * pull-to-refresh that reloads it. An optional FAQ id goes from start into the intent extra, and
 * provideFaqPresenter reads it before building the presenter. The presenter pushes each list into
 * onChangeQuestionAnswerList, which refills the adapter and replaces mFaqFilter. Search text then
 * runs that filter, whose results go straight into the same adapter.
 */
package ru.zenrivia.store.main.faq;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.KeyboardUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.main.faq.renderer.FaqRendererView;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.utils.Utils;

public class FaqActivity extends BaseStoreActivity implements FaqMvpView {

    /**
     * Intent extra key for the optional FAQ id; start(Context) stores null under it.
     */
    private static final String EXTRA_FAQ_ID = "EXTRA_FAQ_ID";

    @BindView(R.id.faq_question_answer)
    RecyclerView mQuestionAnswerRecycler;
    @BindView(R.id.faq_refresh)
    SwipeRefreshLayout mFaqRefresh;

    @InjectPresenter
    FaqPresenter mFaqPresenter;

    private RendererRecyclerAdapter mQuestionAnswerAdapter;
    private FaqRendererView mFaqRendererView;

    private String mFaqId;
    /**
     * Null until the first list arrives, and each new list replaces it, so a search always runs
     * over the latest data.
     */
    private FaqFilter mFaqFilter;

    private SearchView.OnQueryTextListener mOnQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submission to the SearchView's default handling, since
            // filtering already happens as the text changes.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // The filter exists only after the first list has been loaded
            if (newText != null && mFaqFilter != null) {
                mFaqFilter.filter(newText);
            }
            return true;
        }
    };

    @ProvidePresenter
    FaqPresenter provideFaqPresenter() {
        // The id has to be read here because the presenter takes it in its constructor and starts
        // loading at once.
        initData();

        return new FaqPresenter(getRepositoriesFacade(), mFaqId);
    }

    @Override
    protected int getContentView() {
        return R.layout.faq_activity;
    }

    public static void start(Context context) {
        // A null id makes the presenter deliver every entry.
        start(context, null);
    }

    public static void start(Context context, String faqId) {
        Intent starter = new Intent(context, FaqActivity.class);
        starter.putExtra(EXTRA_FAQ_ID, faqId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.faq_title);

        // onChangeQuestionAnswerList uses mFaqRendererView and mQuestionAnswerAdapter, which are
        // created here.
        setupRecycler();
        setSearchListener(mOnQueryTextListener);
    }

    @Override
    public void onChangeQuestionAnswerList(List<RendererModel> models) {
        // A one-item list, as when the id passed to start matches exactly one entry, is shown with
        // that item already selected.
        if (models.size() == 1) {
            mFaqRendererView.setSelectedPosition(0);
        }
        mQuestionAnswerAdapter.setItems(models, Utils.diffCallback);
        // The filter keeps this list as its full set, so clearing the search restores exactly the
        // items delivered here.
        mFaqFilter = new FaqFilter(models, mQuestionAnswerAdapter);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        // Keeps the swipe spinner in step with the presenter's loading state, so the spinner
        // started by a pull stops when the request ends.
        mFaqRefresh.setRefreshing(active);
    }

    private void setSearchView(List<RendererModel> models) {
        ArrayAdapter<RendererModel> adapter = new ArrayAdapter<>(this,
                R.layout.simple_dropdown_item_1line, models);
        getTitleSearch().setAdapter(adapter);
        getTitleSearch().setOnItemClickListener((adapterView, view, i, l) -> {
                    RendererModel model = adapter.getItem(i);
                    if (PojoUtils.isNotNull(model)) {

                        if (model instanceof FaqRendererView.FaqRendererModel) {
                            KeyboardUtils.hideKeyboard(this);
                            mFaqRendererView.setSelectedPosition(i);
                        }
                    }
                }
        );
    }

    private void setupRecycler() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this,
                R.drawable.vertical_line_divider);
        itemDecoration.setDrawable(drawable);
        mQuestionAnswerRecycler.addItemDecoration(itemDecoration);

        // Tapping an item stores its position as selected and redraws every row, because the
        // previously selected row must change too.
        mFaqRendererView = new FaqRendererView(this, R.layout.faq_view_holder,
                (faq, position) -> {
                    mFaqRendererView.setSelectedPosition(position);
                    mQuestionAnswerAdapter.notifyDataSetChanged();
                });
        mQuestionAnswerAdapter = new RendererRecyclerAdapter();
        mQuestionAnswerAdapter.registerRenderer(mFaqRendererView);
        mQuestionAnswerRecycler.setAdapter(mQuestionAnswerAdapter);

        // Each pull starts a new request, and the presenter switches the loading indicator on and
        // off around it.
        mFaqRefresh.setOnRefreshListener(() -> mFaqPresenter.obtainQuestionAnswer());
    }

    private void initData() {
        // Null when the activity was started without an id.
        mFaqId = getIntent().getStringExtra(EXTRA_FAQ_ID);
    }
}
