/*
 * Connects CreateOrderWithAutoPayBottomDialog to its layout. The constructor fills the dialog's
 * two view fields and gives each of the four clickable views a debouncing listener that calls
 * onViewClicked. The click views are kept in fields so that unbind can detach their listeners and
 * clear all references.
 */
package ru.zenrivia.store.cart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class CreateOrderWithAutoPayBottomDialog_ViewBinding implements Unbinder {
  private CreateOrderWithAutoPayBottomDialog target;

  private View dlgCancelView;

  private View dlgCreateView;

  private View autoPayCloseView;

  private View autoPayRootView;

  public CreateOrderWithAutoPayBottomDialog_ViewBinding(CreateOrderWithAutoPayBottomDialog target) {
    // When no source view is given, views are looked up from the dialog's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CreateOrderWithAutoPayBottomDialog_ViewBinding(final CreateOrderWithAutoPayBottomDialog target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the ID is missing or has
    // another type.
    target.mDlgAutoPayCancelDescription = Utils.findRequiredViewAsType(source, R.id.dlg_auto_pay_cancel_description, "field 'mDlgAutoPayCancelDescription'", TextView.class);
    target.mAutoPayCurrentCard = Utils.findRequiredViewAsType(source, R.id.dlg_auto_pay_current_card, "field 'mAutoPayCurrentCard'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dlg_cancel, "method 'onViewClicked'");
    dlgCancelView = view;
    // The debouncing listener suppresses quick repeat clicks, so a double tap on create does not
    // call the callback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dlg_create, "method 'onViewClicked'");
    dlgCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_pay_close, "method 'onViewClicked'");
    autoPayCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_pay_root, "method 'onViewClicked'");
    autoPayRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateOrderWithAutoPayBottomDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDlgAutoPayCancelDescription = null;
    target.mAutoPayCurrentCard = null;

    // Removing the listeners drops their references to the dialog, so views that outlive it do not
    // keep it alive.
    dlgCancelView.setOnClickListener(null);
    dlgCancelView = null;
    dlgCreateView.setOnClickListener(null);
    dlgCreateView = null;
    autoPayCloseView.setOnClickListener(null);
    autoPayCloseView = null;
    autoPayRootView.setOnClickListener(null);
    autoPayRootView = null;
  }
}
