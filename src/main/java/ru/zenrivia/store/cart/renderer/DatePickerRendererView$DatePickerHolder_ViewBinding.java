/*
 * Connects a DatePickerHolder to its row. The constructor finds the day number, weekday and root
 * views by id in the given root view and assigns them to the holder, and unbind sets those fields
 * back to null.
 */
package ru.zenrivia.store.cart.renderer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class DatePickerRendererView$DatePickerHolder_ViewBinding implements Unbinder {
  private DatePickerRendererView.DatePickerHolder target;

  public DatePickerRendererView$DatePickerHolder_ViewBinding(
      DatePickerRendererView.DatePickerHolder target, View source) {
    this.target = target;

    target.mDay = Utils.findRequiredViewAsType(source, R.id.date_picker_day, "field 'mDay'", TextView.class);
    target.mDAyOfWeek = Utils.findRequiredViewAsType(source, R.id.date_picker_day_of_week, "field 'mDAyOfWeek'", TextView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.date_picker_root, "field 'mRoot'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    DatePickerRendererView.DatePickerHolder target = this.target;
    // Bindings can be cleared only once; calling unbind again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDay = null;
    target.mDAyOfWeek = null;
    target.mRoot = null;
  }
}
