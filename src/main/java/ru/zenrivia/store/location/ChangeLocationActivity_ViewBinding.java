/*
 * Looks up the city list and the progress bar of ChangeLocationActivity in its layout and stores
 * them in the activity's fields. unbind clears them once, then hands over to the base binding.
 */
package ru.zenrivia.store.location;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class ChangeLocationActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private ChangeLocationActivity target;

  @UiThread
  public ChangeLocationActivity_ViewBinding(ChangeLocationActivity target) {
    // The decor view serves as the root, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeLocationActivity_ViewBinding(ChangeLocationActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mCitiesRecycler = Utils.findRequiredViewAsType(source, R.id.change_location_cities, "field 'mCitiesRecycler'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.change_location_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChangeLocationActivity target = this.target;
    // target is cleared first so that a second unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCitiesRecycler = null;
    target.mProgressBar = null;

    super.unbind();
  }
}
