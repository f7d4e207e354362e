/*
 * Binds the level row's views into a LevelRendererHolder by resource id, and clears them again on
 * unbind. The constructor fills every holder field from the inflated source view, and unbind nulls
 * the same fields once so the holder drops its view references.
 */
package ru.zenrivia.store.profile.loyalty.levels.renderers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import ru.zenrivia.store.R;

public class LevelsRendererView$LevelRendererHolder_ViewBinding implements Unbinder {
  private LevelsRendererView.LevelRendererHolder target;

  public LevelsRendererView$LevelRendererHolder_ViewBinding(
      LevelsRendererView.LevelRendererHolder target, View source) {
    this.target = target;

    // The required lookups throw if the id is missing from the layout or the view has a different
    // type; the quoted field name is used in that message.
    target.mLevelProgress = Utils.findRequiredViewAsType(source, R.id.level_bonus_progress, "field 'mLevelProgress'", CircularProgressBar.class);
    target.mLevelImage = Utils.findRequiredViewAsType(source, R.id.level_bonus_image, "field 'mLevelImage'", ImageView.class);
    target.mCurrentLevel = Utils.findRequiredViewAsType(source, R.id.level_current, "field 'mCurrentLevel'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.level_description, "field 'mDescription'", TextView.class);
    target.mCallRoot = Utils.findRequiredViewAsType(source, R.id.level_call_root, "field 'mCallRoot'", ViewGroup.class);
    target.mCallImage = Utils.findRequiredViewAsType(source, R.id.level_call_image, "field 'mCallImage'", ImageView.class);
    target.mCallLabel = Utils.findRequiredViewAsType(source, R.id.level_call_label, "field 'mCallLabel'", TextView.class);
    // mClickViews is a one-element list holding the same view as mCallRoot; the holder attaches
    // its click handler through this list.
    target.mClickViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.level_call_root, "field 'mClickViews'"));
  }

  @Override
  public void unbind() {
    LevelsRendererView.LevelRendererHolder target = this.target;
    // A second unbind throws instead of doing nothing; target is cleared right after this check,
    // so the check holds on every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLevelProgress = null;
    target.mLevelImage = null;
    target.mCurrentLevel = null;
    target.mDescription = null;
    target.mCallRoot = null;
    target.mCallImage = null;
    target.mCallLabel = null;
    target.mClickViews = null;
  }
}
