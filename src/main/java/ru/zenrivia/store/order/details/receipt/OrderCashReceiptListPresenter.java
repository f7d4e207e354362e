/*
 * Turns the receipts passed to the screen into one renderer model per receipt, in list order. It
 * pushes those models to the view state once, from the constructor. It has no other input or
 * refresh path, so the list is fixed for the presenter's lifetime.
 */
package ru.zenrivia.store.order.details.receipt;

import com.arellomobile.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.order.details.renderer.OrderCashReceiptRendererView;

import shop.tornado.base.api.entities.pojo.order.Receipt;

public class OrderCashReceiptListPresenter extends MvpPresenter<OrderCashReceiptListMvpView> {

    /**
     * A null list would throw inside makeModels. An empty list yields an empty model list, and
     * that is still sent to the view.
     */
    public OrderCashReceiptListPresenter(ArrayList<Receipt> receipts) {
        makeModels(receipts);
    }

    private void makeModels(List<Receipt> receipts) {
        List<RendererModel> models = new ArrayList<>();
        for (Receipt receipt : receipts) {
            models.add(new OrderCashReceiptRendererView.OrderCashReceiptRendererModel(receipt));
        }
        // Runs before any view attaches, so the models are stored in the view state and replayed
        // when the activity attaches.
        getViewState().onReceiptsChanged(models);
    }
}
