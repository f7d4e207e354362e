/*
 * Binds the banner image view of a banner list holder to its layout view and clears it again on
 * unbind; the binding keeps the holder as its target until unbind runs.
 */
package ru.zenrivia.store.catalog.renderer;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class BannerRendererView$BannerRendererHolder_ViewBinding implements Unbinder {
  private BannerRendererView.BannerRendererHolder target;

  @UiThread
  public BannerRendererView$BannerRendererHolder_ViewBinding(BannerRendererView.BannerRendererHolder target,
      View source) {
    this.target = target;

    // Lookup fails right away with an exception if the holder's layout has no
    // category_banner_image view or that view is not an ImageView.
    target.mBannerImageView = Utils.findRequiredViewAsType(source, R.id.category_banner_image, "field 'mBannerImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerRendererView.BannerRendererHolder target = this.target;
    // A second unbind call finds the target already null and throws, so each binding can be
    // cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerImageView = null;
  }
}
