/*
 * Shows the signed-in user's delivery addresses in a list and lets the user choose the default
 * one, edit an address or add a new one. The presenter fetches the addresses after authentication
 * succeeds and again when DeliveryActivity returns RESULT_OK. It pushes the list back through
 * onChangeListDeliveryAddresses. A row tap on the edit control opens DeliveryActivity, and a tap
 * anywhere else in the row marks that row selected and asks the presenter to save it as the
 * default.
 */
package ru.zenrivia.store.profile.delivery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.R;
import ru.zenrivia.store.address.delivery.DeliveryActivity;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.profile.delivery.renderer.ProfileDeliveryAddressRendererView;
import ru.zenrivia.store.utils.Utils;

/**
 * The list is only loaded after authentication, so an unauthenticated user sees an empty list
 * until onAuthenticationSuccess runs.
 */
public class ProfileDeliveryAddressActivity extends BaseStoreActivity implements ProfileDeliveryAddressMvpView {

    @InjectPresenter
    ProfileDeliveryAddressPresenter mPresenter;

    @BindView(R.id.profile_delivery_addresses)
    RecyclerView mDeliveryAddressesRecycler;

    private RendererRecyclerAdapter mDeliveryAdapter;

    private ProfileDeliveryAddressRendererView mAddressRendererView;

    @ProvidePresenter
    ProfileDeliveryAddressPresenter provideProfileDeliveryAddressPresenter() {
        // Called by the generated presenter binder instead of a no-argument constructor, because
        // the presenter needs the repositories facade.
        return new ProfileDeliveryAddressPresenter(getRepositoriesFacade());
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ProfileDeliveryAddressActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shipping_address);
        // Requires the view fields to be bound already, since setupRecycler sets the adapter on
        // mDeliveryAddressesRecycler.
        setupRecycler();
    }

    @Override
    public void onChangeListDeliveryAddresses(List<RendererModel> addresses, int defaultAddress) {
        // The renderer's selection is set before the items are handed to the adapter so that rows
        // rebound by the diff already show the new default; a position of -1 comes through when no
        // address is the default.
        mAddressRendererView.setSelected(defaultAddress);
        mDeliveryAdapter.setItems(addresses, Utils.diffCallback);
    }

    @Override
    public void onAuthenticationSuccess() {
        super.onAuthenticationSuccess();
        // Each successful authentication triggers a fresh fetch.
        mPresenter.obtainDeliveryAddresses();
    }

    @OnClick(R.id.profile_delivery_address_add)
    public void onViewClicked(View view) {
        // 23 is the request code used when opening the delivery address screen
        DeliveryActivity.start(this, null, DeliveryActivity.DELIVERY_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed edits leave the list as it is; any other request code that ends with
        // RESULT_OK also triggers a reload.
        if (resultCode != RESULT_OK) return;
        mPresenter.obtainDeliveryAddresses();
    }

    private void setupRecycler() {
        mDeliveryAdapter = new RendererRecyclerAdapter();
        // A single click callback serves every row, and the clicked child view decides the action.
        mAddressRendererView = new ProfileDeliveryAddressRendererView(
                this,
                R.layout.profile_delivery_addresses_view_holder,
                (clickedView, deliveryAddress, position) -> {
                    if (clickedView.getId() == R.id.profile_delivery_address_edit) {
                        DeliveryActivity.start(this, deliveryAddress, DeliveryActivity.DELIVERY_ACTIVITY_REQUEST_CODE);
                    } else {
                        mAddressRendererView.setSelected(position);
                        mPresenter.updateDefaultDeliveryAddress(deliveryAddress);
                        mDeliveryAdapter.notifyDataSetChanged();
                    }
                });
        mDeliveryAdapter.registerRenderer(mAddressRendererView);
        mDeliveryAddressesRecycler.setAdapter(mDeliveryAdapter);
    }

    @Override
    protected int getContentView() {
        return R.layout.profile_delivery_addresses;
    }

    @Override
    protected Integer getMenuId() {
        // Null means this screen shows no options menu.
        return null;
    }
}
