/*
 * Connects AddCarActivity's view fields and handlers to the inflated layout, and undoes the links
 * on unbind. The constructor looks up each required view and stores it in the activity's fields.
 * It wires the region field's editor action to onEditorAction and the save button's click to
 * onClickAddCar. Those two views are kept so unbind can detach their listeners.
 */
package ru.zenrivia.store.profile.car;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class AddCarActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private AddCarActivity target;

  private View mRegionView;

  private View mSaveView;

  public AddCarActivity_ViewBinding(AddCarActivity target) {
    // With no root given, the lookup searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddCarActivity_ViewBinding(final AddCarActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mCarMark = Utils.findRequiredViewAsType(source, R.id.add_car_mark, "field 'mCarMark'", RecyclerView.class);
    target.mCarColor = Utils.findRequiredViewAsType(source, R.id.add_car_color, "field 'mCarColor'", RecyclerView.class);
    target.mRegNumber = Utils.findRequiredViewAsType(source, R.id.add_car_reg_number, "field 'mRegNumber'", EditText.class);
    View view;
    // The description names both the field and the handler, so a missing view is reported with
    // both in the error.
    view = Utils.findRequiredView(source, R.id.add_car_region, "field 'mCarRegion' and method 'onEditorAction'");
    target.mCarRegion = Utils.castView(view, R.id.add_car_region, "field 'mCarRegion'", EditText.class);
    mRegionView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_car_save, "field 'mSave' and method 'onClickAddCar'");
    target.mSave = Utils.castView(view, R.id.add_car_save, "field 'mSave'", Button.class);
    mSaveView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one onClickAddCar call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddCar();
      }
    });
    target.mSaveProgress = Utils.findRequiredViewAsType(source, R.id.add_car_progress_bar, "field 'mSaveProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AddCarActivity target = this.target;
    // A second unbind fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarMark = null;
    target.mCarColor = null;
    target.mRegNumber = null;
    target.mCarRegion = null;
    target.mSave = null;
    target.mSaveProgress = null;

    ((TextView) mRegionView).setOnEditorActionListener(null);
    mRegionView = null;
    // The listeners capture target, so removing them stops the views from keeping the activity
    // reachable.
    mSaveView.setOnClickListener(null);
    mSaveView = null;

    // The base binding unbinds its own fields last.
    super.unbind();
  }
}
