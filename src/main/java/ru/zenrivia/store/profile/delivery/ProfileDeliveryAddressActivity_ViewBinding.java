/*
 * Binds the activity's views: it looks up the address list and the add button in the given root
 * view and routes add-button clicks to onViewClicked. unbind clears those references and the
 * listener, and it may run only once per binding.
 */
package ru.zenrivia.store.profile.delivery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class ProfileDeliveryAddressActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private ProfileDeliveryAddressActivity target;

  private View viewAddressAdd;

  public ProfileDeliveryAddressActivity_ViewBinding(ProfileDeliveryAddressActivity target) {
    // Uses the window's decor view as the root so that every view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileDeliveryAddressActivity_ViewBinding(final ProfileDeliveryAddressActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the layout lacks this id
    // or the view is not a RecyclerView.
    target.mDeliveryAddressesRecycler = Utils.findRequiredViewAsType(source, R.id.profile_delivery_addresses, "field 'mDeliveryAddressesRecycler'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.profile_delivery_address_add, "method 'onViewClicked'");
    viewAddressAdd = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so one burst of
    // taps does not open DeliveryActivity several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileDeliveryAddressActivity target = this.target;
    // A second unbind on the same binding throws, because target was already nulled by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeliveryAddressesRecycler = null;

    // The listener is detached so the view no longer holds the anonymous listener, which captures
    // the activity.
    viewAddressAdd.setOnClickListener(null);
    viewAddressAdd = null;

    super.unbind();
  }
}
