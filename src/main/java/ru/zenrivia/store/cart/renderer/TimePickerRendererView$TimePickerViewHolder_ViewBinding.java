/*
 * Wires a time-picker row holder to its views: the constructor finds the required root layout and
 * time label in the given view and stores them on the holder, and unbind clears them so the holder
 * no longer keeps those views.
 */
package ru.zenrivia.store.cart.renderer;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class TimePickerRendererView$TimePickerViewHolder_ViewBinding implements Unbinder {
  private TimePickerRendererView.TimePickerViewHolder target;

  public TimePickerRendererView$TimePickerViewHolder_ViewBinding(
      TimePickerRendererView.TimePickerViewHolder target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredViewAsType(source, R.id.time_picker_root, "field 'mRoot'", RelativeLayout.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time_picker_time, "field 'mTime'", TextView.class);
  }

  @Override
  public void unbind() {
    TimePickerRendererView.TimePickerViewHolder target = this.target;
    // A second unbind call fails here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mTime = null;
  }
}
