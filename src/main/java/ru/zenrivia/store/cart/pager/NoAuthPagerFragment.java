/*
 * The screen lists the cart's total cost lines in a RecyclerView and has a button that opens phone
 * sign-in. It inherits ShipmentFragment's callbacks, but the ones for addresses, date and time
 * pickers, bank cards and order creation are empty, so only onChangeCartTotal changes the screen.
 * setupViews, called from onViewCreated, creates the adapter that onChangeCartTotal fills, so cart
 * totals must arrive after the view has been created.
 */
package ru.zenrivia.store.cart.pager;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.LinkedList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.cart.ShoppingCart;
import ru.zenrivia.store.auth.phone.AuthPhoneActivity;
import ru.zenrivia.store.cart.renderer.CostFieldRendererView;
import ru.zenrivia.store.cart.renderer.DatePickerRendererView;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.total.CostField;

public class NoAuthPagerFragment extends ShipmentFragment {
  /**
   * Shows one row per cost field of the cart total and is filled only by onChangeCartTotal.
   */
  @BindView(R.id.cart_no_auth_purchase) RecyclerView mShoppingCartPurchase;

  /**
   * Stays null until onViewCreated runs setupViews.
   */
  private RendererRecyclerAdapter mShoppingCartPurchaseAdapter;

  @Override
  protected int getFragmentLayout() {
    return R.layout.shopping_cart_no_auth_fragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViews();
  }

  @SuppressWarnings("unused")
  @OnClick(R.id.cart_no_auth) public void onViewClicked() {
    // The sign-in button starts the phone authorisation screen with this fragment's context.
    AuthPhoneActivity.start(getContext(), null);
  }

  /**
   * This callback and every other empty override down to onOrderCreated do nothing here, so
   * shipment data sent to this page is dropped.
   */
  @Override
  public void onChangedShipmentAddress(ShipmentAddress shipmentAddress) {

  }

  @Override
  public void onChangeListDeliveryAddresses(List<RendererModel> items, int positionDefault) {

  }

  @Override
  public void onChangeListDeliveryTimePicker(List<RendererModel> items) {

  }

  @Override
  public void onChangeListWorkDatePicker(List<DatePickerRendererView.DatePickerModel> items, int positionDefault) {

  }

  @Override
  public void onChangeListWorkTimePicker(List<RendererModel> items) {

  }

  @Override
  public void onChangeListDeliveryDatePicker(List<DatePickerRendererView.DatePickerModel> items, int positionDefault) {

  }

  @Override
  public void onChangeListBankCards(List<RendererModel> items, int positionDefault) {

  }

  @Override
  public void onOrderCreated(String orderNumber, boolean isCardOnline, BankCard bankCard) {

  }

  @Override
  public void onChangeCartTotal(ShoppingCart shoppingCartWithData) {
    // A null cart leaves the rows already shown unchanged.
    if (shoppingCartWithData != null) {
      List<RendererModel> items = new LinkedList<>();
      // Builds one row model per CostField, in the cart's order, so a cart with three total lines
      // gives three rows.
      for (CostField field : shoppingCartWithData.getTotalInfos()) {
        items.add(new CostFieldRendererView.CostFieldRendererModel(field));
      }
      // Replaces the whole list and passes Utils.diffCallback to the adapter along with it.
      mShoppingCartPurchaseAdapter.setItems(items, Utils.diffCallback);
    }
  }

  private void setupViews() {
    mShoppingCartPurchaseAdapter = new RendererRecyclerAdapter();
    mShoppingCartPurchaseAdapter.registerRenderer(
        new CostFieldRendererView(requireContext(), R.layout.cost_field_view_holder, (model, view) -> {
          // A tapped cost row opens the FAQ for that field's question id as a string, so an id of
          // 15 is passed as "15". Rows without an id do nothing.
          Integer faqQuestionId = model.getCostField().getFaqQuestionId();
          if (faqQuestionId != null) {
            FaqActivity.start(requireContext(), faqQuestionId.toString());
          }
        }));
    mShoppingCartPurchase.setAdapter(mShoppingCartPurchaseAdapter);
  }
}
