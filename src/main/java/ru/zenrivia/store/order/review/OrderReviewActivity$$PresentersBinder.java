/*
 * Tells the Moxy presenter binder how to fill OrderReviewActivity.mPresenter. It lists one field
 * binding, which creates the presenter through the activity's provideOrderReviewPresenter and
 * assigns the result back to the field by casting.
 */
package ru.zenrivia.store.order.review;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ParameterCanBeLocal")
public class OrderReviewActivity$$PresentersBinder extends PresenterBinder<OrderReviewActivity> {

    /**
     * Returns list of bindings for PresenterBinder: one "PresenterField" per each @InjectPresenter field.
     */
    @Override
    public List<PresenterField<OrderReviewActivity>> getPresenterFields() {
        List<PresenterField<OrderReviewActivity>> res =
                new ArrayList<PresenterField<OrderReviewActivity>>();
        res.add(new mPresenterBinder());
        return res;
    }

    /**
     * Binder for field ru.zenrivia.store.order.review.OrderReviewPresenter OrderReviewActivity.mPresenter
     */
    public class mPresenterBinder extends PresenterField<OrderReviewActivity> {
        public mPresenterBinder() {
            // Registers the field by name with LOCAL presenter type, no explicit tag, and
            // OrderReviewPresenter as the class to bind.
            super(
                    "mPresenter",
                    PresenterType.LOCAL,
                    null,
                    OrderReviewPresenter.class);
        }

        @Override
        public void bind(OrderReviewActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter below returns only an OrderReviewPresenter.
            target.mPresenter = (ru.zenrivia.store.order.review.OrderReviewPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(OrderReviewActivity delegated) {
            // The presenter is built by the activity, which reads the order id from its own
            // intent.
            return delegated.provideOrderReviewPresenter();
        }
    }

}
