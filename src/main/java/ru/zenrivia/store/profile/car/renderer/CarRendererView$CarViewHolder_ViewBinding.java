/*
 * Finds the seven views a CarViewHolder needs by id in the inflated row and stores them in its
 * fields, then nulls them all on unbind. Each lookup throws if its id is missing or the view has a
 * different type, and the message names the field. The binding can be cleared once; a second
 * unbind throws IllegalStateException.
 */
package ru.zenrivia.store.profile.car.renderer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class CarRendererView$CarViewHolder_ViewBinding implements Unbinder {
  private CarRendererView.CarViewHolder target;

  public CarRendererView$CarViewHolder_ViewBinding(CarRendererView.CarViewHolder target,
      View source) {
    this.target = target;

    target.mMark = Utils.findRequiredViewAsType(source, R.id.car_view_mark, "field 'mMark'", TextView.class);
    target.mRegNumber = Utils.findRequiredViewAsType(source, R.id.car_view_reg_number, "field 'mRegNumber'", TextView.class);
    target.mCarColorRoot = Utils.findRequiredViewAsType(source, R.id.car_view_color, "field 'mCarColorRoot'", RelativeLayout.class);
    // car_holder_color is the same id that the colour swatch layout uses for its ImageView.
    target.mCarColor = Utils.findRequiredViewAsType(source, R.id.car_holder_color, "field 'mCarColor'", ImageView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.car_view_delete, "field 'mDelete'", ImageButton.class);
    // The root is typed only as ViewGroup, so any container layout can serve as car_holder_root.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.car_holder_root, "field 'mRoot'", ViewGroup.class);
    target.mCurrentCar = Utils.findRequiredViewAsType(source, R.id.car_view_current_label, "field 'mCurrentCar'", TextView.class);
  }

  @Override
  public void unbind() {
    CarRendererView.CarViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMark = null;
    target.mRegNumber = null;
    target.mCarColorRoot = null;
    target.mCarColor = null;
    target.mDelete = null;
    target.mRoot = null;
    target.mCurrentCar = null;
  }
}
