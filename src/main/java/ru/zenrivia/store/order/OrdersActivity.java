/*
 * An order history screen driven by OrdersPresenter. The presenter pushes renderer models through
 * onChangeListOrders and unread order ids through onChangeUnreadOrders, and the activity turns
 * those ids into row positions for the order renderer. When the user scrolls near the end,
 * PaginationListener asks the presenter for the next page, gated by its isLoading and isLastPage.
 * Pull-to-refresh calls obtainOrders, and the swipe spinner doubles as the loading indicator.
 */
package ru.zenrivia.store.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.PaginationListener;
import ru.zenrivia.base.ui.PaginationRendererView;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.order.OrderUnreadMessageList;
import ru.zenrivia.store.api.repository.OrderRepository;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.order.details.OrderDetailsActivity;
import ru.zenrivia.store.order.renderer.OrderRendererView;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.utils.CollectionsUtils;

/**
 * The user's order history: a paged list with pull-to-refresh. Orders with unread chat messages
 * get a mark, and a tap opens the order.
 */
public class OrdersActivity extends BaseStoreActivity implements OrdersMvpView {

    @InjectPresenter
    OrdersPresenter mPresenter;

    @BindView(R.id.orders_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.orders_recycler)
    RecyclerView mOrdersRecycler;

    @BindView(R.id.orders_empty)
    TextView mOrdersEmpty;

    private RendererRecyclerAdapter mAdapter;

    private OrderRendererView mOrderRendererView;

    @ProvidePresenter
    OrdersPresenter provideOrdersPresenter() {
        return new OrdersPresenter(getRepositoriesFacade());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OrdersActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.orders_title);
        setupRecycler();
    }

    @Override
    protected int getContentView() {
        return R.layout.orders_history_activity;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        // Setting refreshing here also stops the spinner that a pull started, once the presenter
        // reports that loading is over.
        mRefreshLayout.setRefreshing(active);
    }

    @Override
    public void onChangeListOrders(List<RendererModel> models) {
        // The diff callback lets the adapter update only the rows that changed instead of
        // rebinding the whole list.
        mAdapter.setItems(models, Utils.diffCallback);
        // The empty-state text is visible only while the model list is empty.
        ViewCollections.set(mOrdersEmpty, ViewUtils.VISIBLE, models.isEmpty());
    }

    /**
     * Positions are rebuilt from the ids on every call, so marks follow the rows after a reload.
     */
    @Override
    public void onChangeUnreadOrders(OrderUnreadMessageList orderUnreadMessageList) {
        List<Integer> positions = new ArrayList<>();
        // A null or empty id list leaves positions empty, and that empty list is what goes to
        // setUnread.
        if (!CollectionsUtils.isEmpty(orderUnreadMessageList.getOrderIds())) {
            for (String orderId : orderUnreadMessageList.getOrderIds()) {
                positions.add(mAdapter.getPositionById(orderId));
            }
        }
        mOrderRendererView.setUnread(positions);
        // Unread marks live in the renderer, not in the models, so the adapter cannot detect the
        // change by itself and every row is rebound.
        mAdapter.notifyDataSetChanged();
    }

    private void setupRecycler() {
        mAdapter = new RendererRecyclerAdapter();
        mOrderRendererView = new OrderRendererView(this, R.layout.order_view_holder,
                (order, position) -> OrderDetailsActivity.start(OrdersActivity.this, order.getId()));
        mAdapter.registerRenderer(mOrderRendererView);
        // A second renderer handles rows of PaginationRendererModel.TYPE, so paging rows can share
        // the list with orders.
        mAdapter.registerRenderer(new PaginationRendererView(this, PaginationRendererView.PaginationRendererModel.TYPE));
        mOrdersRecycler.setAdapter(mAdapter);
        ((SimpleItemAnimator) mOrdersRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // The listener gets the page size and the list's layout manager, which must be a
        // LinearLayoutManager for the cast. It checks with the presenter before loading and hands
        // the load itself to loadNextPage.
        mOrdersRecycler.addOnScrollListener(new PaginationListener((LinearLayoutManager) mOrdersRecycler.getLayoutManager(),
                OrderRepository.ORDERS_PER_PAGE) {
            @Override
            protected void loadMoreItems() {
                mPresenter.loadNextPage();
            }

            @Override
            public boolean isLoading() {
                return mPresenter.isLoading();
            }

            @Override
            public boolean isLast() {
                return mPresenter.isLastPage();
            }
        });
        // A pull reloads the orders through the presenter, and the spinner stays on until
        // setLoadingIndicator turns it off.
        mRefreshLayout.setOnRefreshListener(() -> mPresenter.obtainOrders());
    }
}
