/*
 * Binds the edit-time screen's views and click handlers on top of the base activity binding. The
 * constructor looks up six view fields by id. It also attaches a debouncing click listener to the
 * calendar button and to the Done button, and both listeners call onViewClicked, which tells them
 * apart by view id. unbind clears the fields, removes both listeners and then lets the base
 * binding release its own part.
 */
package ru.zenrivia.store.order.details.time;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class OrderEditTimeActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private OrderEditTimeActivity target;

  private View orderEditTimeCalendarView;

  private View orderEditTimeDoneView;

  @UiThread
  public OrderEditTimeActivity_ViewBinding(OrderEditTimeActivity target) {
    // With no source given, the window's decor view is the root, so ids are searched across the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderEditTimeActivity_ViewBinding(final OrderEditTimeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mOrderEditTimePickupPoint = Utils.findRequiredViewAsType(source, R.id.order_edit_time_pickup_point, "field 'mOrderEditTimePickupPoint'", TextView.class);
    target.mOrderEditTimeDate = Utils.findRequiredViewAsType(source, R.id.order_edit_time_date, "field 'mOrderEditTimeDate'", TextView.class);
    target.mOrderEditTimeMonthName = Utils.findRequiredViewAsType(source, R.id.order_edit_time_month_name, "field 'mOrderEditTimeMonthName'", TextView.class);
    // The view is looked up untyped first, so the same view can be cast into the field and also
    // given a listener.
    view = Utils.findRequiredView(source, R.id.order_edit_time_calendar, "field 'mOrderEditTimeCalendar' and method 'onViewClicked'");
    target.mOrderEditTimeCalendar = Utils.castView(view, R.id.order_edit_time_calendar, "field 'mOrderEditTimeCalendar'", ImageButton.class);
    // The view is kept so that unbind can remove its listener even after the target's field has
    // been cleared.
    orderEditTimeCalendarView = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself on the main thread,
    // so a quick double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDatePickerRecycler = Utils.findRequiredViewAsType(source, R.id.order_edit_time_picker, "field 'mDatePickerRecycler'", RecyclerView.class);
    target.mTimePickerRecycler = Utils.findRequiredViewAsType(source, R.id.order_edit_time_time_picker, "field 'mTimePickerRecycler'", RecyclerView.class);
    // Done has only a click handler and no field, so only its view is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.order_edit_time_done, "method 'onViewClicked'");
    orderEditTimeDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderEditTimeActivity target = this.target;
    // A second unbind throws, because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderEditTimePickupPoint = null;
    target.mOrderEditTimeDate = null;
    target.mOrderEditTimeMonthName = null;
    target.mOrderEditTimeCalendar = null;
    target.mDatePickerRecycler = null;
    target.mTimePickerRecycler = null;

    orderEditTimeCalendarView.setOnClickListener(null);
    orderEditTimeCalendarView = null;
    orderEditTimeDoneView.setOnClickListener(null);
    orderEditTimeDoneView = null;

    // The base binding is released last, after this class has cleared its own references and
    // listeners.
    super.unbind();
  }
}
