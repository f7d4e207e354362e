/*
 * Finds the count text, price text and gift button of one gift certificate row by id and stores
 * them in the holder's fields. unbind nulls those fields and throws if it is called a second time.
 */
package ru.zenrivia.store.product.renderer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class GiftCertificateRendererView$GiftCertificateHolder_ViewBinding implements Unbinder {
  private GiftCertificateRendererView.GiftCertificateHolder target;

  @UiThread
  public GiftCertificateRendererView$GiftCertificateHolder_ViewBinding(
      GiftCertificateRendererView.GiftCertificateHolder target, View source) {
    this.target = target;

    target.mGiftCount = Utils.findRequiredViewAsType(source, R.id.gift_count, "field 'mGiftCount'", TextView.class);
    target.mGiftPrice = Utils.findRequiredViewAsType(source, R.id.gift_price, "field 'mGiftPrice'", TextView.class);
    target.mGiftButton = Utils.findRequiredViewAsType(source, R.id.gift_button, "field 'mGiftButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftCertificateRendererView.GiftCertificateHolder target = this.target;
    // A null target means unbind already ran, so the second call throws instead of silently
    // nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGiftCount = null;
    target.mGiftPrice = null;
    target.mGiftButton = null;
  }
}
