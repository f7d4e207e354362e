/*
 * Finds a CarModelViewHolder's logo image and root layout by id in the inflated item view and
 * stores them, then nulls them again on unbind. A lookup throws if its id is missing or the view
 * has another type. Unbind works once; a second call throws IllegalStateException because target
 * is already null.
 */
package ru.zenrivia.store.profile.car.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class CarModelRendererView$CarModelViewHolder_ViewBinding implements Unbinder {
  private CarModelRendererView.CarModelViewHolder target;

  public CarModelRendererView$CarModelViewHolder_ViewBinding(
      CarModelRendererView.CarModelViewHolder target, View source) {
    this.target = target;

    target.mLogo = Utils.findRequiredViewAsType(source, R.id.car_mark_logo, "field 'mLogo'", ImageView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CarModelRendererView.CarModelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
    target.mRoot = null;
  }
}
