/*
 * Connects a ProfileDeliveryAddressHolder to its row views. The constructor finds the edit button,
 * marker image, address text and comment text under the row root and stores them in the holder's
 * fields; unbind sets those fields back to null.
 */
package ru.zenrivia.store.profile.delivery.renderer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class ProfileDeliveryAddressRendererView$ProfileDeliveryAddressHolder_ViewBinding implements Unbinder {
  private ProfileDeliveryAddressRendererView.ProfileDeliveryAddressHolder target;

  public ProfileDeliveryAddressRendererView$ProfileDeliveryAddressHolder_ViewBinding(ProfileDeliveryAddressRendererView.ProfileDeliveryAddressHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view has a
    // different type. The holder's constructor depends on these fields already being set.
    target.mAddressEdit = Utils.findRequiredViewAsType(source, R.id.profile_delivery_address_edit, "field 'mAddressEdit'", ImageButton.class);
    target.mAddressCurrent = Utils.findRequiredViewAsType(source, R.id.profile_delivery_address_current, "field 'mAddressCurrent'", ImageView.class);
    target.mAddressText = Utils.findRequiredViewAsType(source, R.id.profile_delivery_address_text, "field 'mAddressText'", TextView.class);
    target.mCommentText = Utils.findRequiredViewAsType(source, R.id.profile_delivery_comment_text, "field 'mCommentText'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileDeliveryAddressRendererView.ProfileDeliveryAddressHolder target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is dropped before the fields are nulled, so any later unbind call hits
    // the check above.
    this.target = null;

    target.mAddressEdit = null;
    target.mAddressCurrent = null;
    target.mAddressText = null;
    target.mCommentText = null;
  }
}
