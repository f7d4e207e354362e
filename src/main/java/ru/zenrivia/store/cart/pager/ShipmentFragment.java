/*
 * Base class for cart shipment pages that share the host activity's order-creation presenter. It
 * attaches itself as that presenter's view on resume and detaches on stop and again when its view
 * is destroyed. It also gives empty bodies for the remaining view callbacks, so subclasses
 * override only the ones they need.
 */
package ru.zenrivia.store.cart.pager;

import ru.zenrivia.store.api.entities.pojo.address.DeliveryAddress;
import ru.zenrivia.store.api.entities.pojo.cart.CartPaymentMethod;
import ru.zenrivia.store.cart.ShoppingCartActivity;
import ru.zenrivia.store.navigation.BaseStoreFragment;
import ru.zenrivia.store.order.create.OrderCreateMvpView;
import ru.zenrivia.store.order.create.OrderCreatePresenter;

import shop.tornado.base.api.entities.pojo.promotion.Promotion;

public abstract class ShipmentFragment extends BaseStoreFragment implements OrderCreateMvpView {
	/**
	 * The fragment must be attached to a ShoppingCartActivity; if it is detached, getActivity is
	 * null, and if the host is another activity, the cast fails.
	 */
	protected OrderCreatePresenter getOrderCreatePresenter() {
		return ((ShoppingCartActivity) getActivity()).getOrderCreatePresenter();
	}

	@Override
	public void onResume() {
		super.onResume();
		((ShoppingCartActivity) getActivity()).getOrderCreatePresenter().attachView(this);
	}

	@Override
	public void onStop() {
		// Detaching happens both here and in onDestroyView, so the presenter can get detachView
		// twice for one attach.
		super.onStop();
		((ShoppingCartActivity) getActivity()).getOrderCreatePresenter().detachView(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ShoppingCartActivity) getActivity()).getOrderCreatePresenter().detachView(this);
	}

	/**
	 * From here on, each presenter callback does nothing unless a subclass overrides it.
	 */
	@Override
	public void onSuccessDelete() {
	}

	@Override
	public void setShipmentTab(int position) {
	}

	@Override
	public void onChangedDeliveryAddress(DeliveryAddress deliveryAddress) {
	}

	@Override
	public void loadingDeletePromo(boolean active) {
	}

	@Override
	public void onChangeUsedCode(Promotion promotion) {
	}

	@Override
	public void showPromoDialog(boolean add, int shippingType) {
	}

	@Override
	public void updateAutoPayCheckBox(boolean enable, int shippingType) {
	}

	@Override
	public void onPaymentMethodDisabledMessage(CartPaymentMethod paymentMethod) {
	}
}
