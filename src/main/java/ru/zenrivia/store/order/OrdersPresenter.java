package ru.zenrivia.store.order;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.zenrivia.base.ui.PaginationRendererView;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.pojo.order.OrderList;
import ru.zenrivia.store.api.entities.pojo.order.OrderUnreadMessageList;
import ru.zenrivia.store.api.repository.ChatRepository;
import ru.zenrivia.store.api.repository.OrderRepository;
import ru.zenrivia.store.order.renderer.OrderRendererView;

import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.utils.CollectionsUtils;

/**
 * Loads the user's order history page by page, ORDERS_PER_PAGE orders a page, and the ids of the
 * orders with unread chat messages.
 */
@InjectViewState
public class OrdersPresenter extends MvpPresenter<OrdersMvpView> {

    private final OrderRepository mOrderRepository;
    private final ChatRepository mChatRepository;

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Orders of every page loaded so far, keyed by id in the order they arrived, so an order that
     * moves to the next page while paging is not listed twice.
     */
    private final Map<String, Order> mOrders = new LinkedHashMap<>();

    private int mPage = 0;
    private int mMaxPage = 1;
    private boolean mIsLoading;

    /**
     * Sent again after every new list, because the view turns the ids into adapter positions.
     */
    private OrderUnreadMessageList mUnreadOrders;

    public OrdersPresenter(RepositoriesFacade repositoriesFacade) {
        mOrderRepository = repositoriesFacade.getOrderRepository();
        mChatRepository = repositoriesFacade.getChatRepository();

        obtainOrders();
    }

    /**
     * Reloads from the first page and replaces the list. Pull-to-refresh calls it as well.
     */
    void obtainOrders() {
        mCompositeDisposable.add(mOrderRepository.obtainOrders(String.valueOf(OrderRepository.ORDERS_PER_PAGE), "1")
                .map(this::calculateMaxPage)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    mIsLoading = true;
                    getViewState().setLoadingIndicator(true);
                })
                .doFinally(() -> {
                    mIsLoading = false;
                    getViewState().setLoadingIndicator(false);
                })
                .subscribe(orders -> {
                    mOrders.clear();
                    mPage = 1;
                    addOrders(orders);
                }, error -> RestException.check(error, getViewState())));
        obtainUnreadOrders();
    }

    /**
     * Asks for the page after the last one loaded. Nothing is sent while a page is loading or once
     * the last page is in.
     */
    void loadNextPage() {
        if (mIsLoading || isLastPage()) {
            return;
        }
        mIsLoading = true;
        mCompositeDisposable.add(mOrderRepository.obtainOrders(String.valueOf(OrderRepository.ORDERS_PER_PAGE), String.valueOf(mPage + 1))
                .map(this::calculateMaxPage)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mIsLoading = false)
                .subscribe(orders -> {
                    mPage++;
                    addOrders(orders);
                }, error -> RestException.check(error, getViewState())));
    }

    boolean isLoading() {
        return mIsLoading;
    }

    boolean isLastPage() {
        return mPage >= mMaxPage;
    }

    /**
     * The page count comes from params.total_items: 25 orders at 10 a page give 3 pages, and no
     * orders (or no params) still count as 1 page.
     */
    private List<Order> calculateMaxPage(OrderList orderList) {
        int totalItems = orderList.getParams() == null ? 0 : orderList.getParams().getTotalItems();
        mMaxPage = Math.max(1, (int) Math.ceil((double) totalItems / OrderRepository.ORDERS_PER_PAGE));
        return CollectionsUtils.wrapListNonNull(orderList.getOrders());
    }

    private void addOrders(List<Order> orders) {
        for (Order order : orders) {
            mOrders.put(order.getId(), order);
        }
        makeModels();
    }

    private void makeModels() {
        List<RendererModel> models = new ArrayList<>();
        for (Order order : mOrders.values()) {
            models.add(new OrderRendererView.OrderRendererModel(order));
        }
        // The loading row stays at the end while more pages remain.
        if (!isLastPage()) {
            models.add(new PaginationRendererView.PaginationRendererModel());
        }
        getViewState().onChangeListOrders(models);
        if (mUnreadOrders != null) {
            getViewState().onChangeUnreadOrders(mUnreadOrders);
        }
    }

    private void obtainUnreadOrders() {
        mCompositeDisposable.add(mChatRepository.getUnreadOrders()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unreadOrders -> {
                    mUnreadOrders = unreadOrders;
                    getViewState().onChangeUnreadOrders(unreadOrders);
                }, error -> RestException.check(error, getViewState())));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }
}
