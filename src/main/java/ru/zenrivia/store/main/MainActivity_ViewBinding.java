/*
 * Finds the main list and the swipe-refresh container and stores them in MainActivity's fields
 * after the parent binding has done its own lookups. unbind clears them, then calls the parent's
 * unbind.
 */
package ru.zenrivia.store.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import ru.zenrivia.store.navigation.BottomNavigationActivity_ViewBinding;
import ru.zenrivia.store.R;

/**
 * Binds the main screen's list and its pull-to-refresh container on top of the tab bar and
 * toolbar bindings.
 */
public class MainActivity_ViewBinding extends BottomNavigationActivity_ViewBinding {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, naming the field in
    // the message.
    target.mLayers = Utils.findRequiredViewAsType(source, R.id.main_activity_root, "field 'mLayers'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.main_activity_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayers = null;
    target.mRefresh = null;

    super.unbind();
  }
}
