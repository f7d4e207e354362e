/*
 * Finds a CarColorViewHolder's two view fields by id in the inflated item view and stores them,
 * then nulls them again on unbind. A lookup throws if its id is missing or the view has another
 * type. Unbind works once; a second call throws IllegalStateException because target is already
 * null.
 */
package ru.zenrivia.store.profile.car.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class CarColorRendererView$CarColorViewHolder_ViewBinding implements Unbinder {
  private CarColorRendererView.CarColorViewHolder target;

  public CarColorRendererView$CarColorViewHolder_ViewBinding(
      CarColorRendererView.CarColorViewHolder target, View source) {
    this.target = target;

    target.mColor = Utils.findRequiredViewAsType(source, R.id.car_holder_color, "field 'mColor'", ImageView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.car_color_root, "field 'mRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CarColorRendererView.CarColorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColor = null;
    target.mRoot = null;
  }
}
