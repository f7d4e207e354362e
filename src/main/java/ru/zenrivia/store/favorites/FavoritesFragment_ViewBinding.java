/*
 * Connects FavoritesFragment's annotated view fields to the views in its inflated layout. The
 * constructor looks up each id in the source view and stores the typed result in the fragment.
 * unbind reverses this by clearing the fields, and a given binding can be unbound only once.
 */
package ru.zenrivia.store.favorites;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class FavoritesFragment_ViewBinding implements Unbinder {
  private FavoritesFragment target;

  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mFavoritesTemplateLabel = Utils.findRequiredViewAsType(source, R.id.favorites_template_label, "field 'mFavoritesTemplateLabel'", TextView.class);
    target.mFavoritesProductsRecycler = Utils.findRequiredViewAsType(source, R.id.favorites_products, "field 'mFavoritesProductsRecycler'", RecyclerView.class);
    target.mFavoritesTemplateRecycler = Utils.findRequiredViewAsType(source, R.id.favorites_template, "field 'mFavoritesTemplateRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.favorites_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mFavoritesTemplateEmptyContainer = Utils.findRequiredViewAsType(source, R.id.favorites_template_empty_container, "field 'mFavoritesTemplateEmptyContainer'", LinearLayout.class);
    target.mFavoritesProductsEmptyContainer = Utils.findRequiredViewAsType(source, R.id.favorites_products_empty_container, "field 'mFavoritesProductsEmptyContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FavoritesFragment target = this.target;
    // A second unbind finds target already null and fails with an exception instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any later use of a view field in the fragment sees null until a new
    // binding is made.
    target.mFavoritesTemplateLabel = null;
    target.mFavoritesProductsRecycler = null;
    target.mFavoritesTemplateRecycler = null;
    target.mRefreshLayout = null;
    target.mFavoritesTemplateEmptyContainer = null;
    target.mFavoritesProductsEmptyContainer = null;
  }
}
