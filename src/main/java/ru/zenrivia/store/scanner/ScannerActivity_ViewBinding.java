/*
 * Binds ScannerActivity's views. The constructor first lets the superclass bind its own views,
 * then looks up each id in the source tree and assigns the view to the matching activity field.
 * findRequiredViewAsType fails when an id is missing or a view has the wrong type, so the layout
 * must hold all six views. unbind nulls those fields and then calls the superclass unbind.
 */
package ru.zenrivia.store.scanner;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class ScannerActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private ScannerActivity target;

  @UiThread
  public ScannerActivity_ViewBinding(ScannerActivity target) {
    // Binding against the decor view searches the activity's whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScannerActivity_ViewBinding(ScannerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_scan_text_view, "field 'mTitleTextView'", TextView.class);
    target.mScannerSoundToggle = Utils.findRequiredViewAsType(source, R.id.scanner_sound_toggle, "field 'mScannerSoundToggle'", ImageView.class);
    target.mToolbarScan = Utils.findRequiredViewAsType(source, R.id.toolbar_scan, "field 'mToolbarScan'", Toolbar.class);
    target.mScannerCartLayout = Utils.findRequiredViewAsType(source, R.id.scanner_cart, "field 'mScannerCartLayout'", FrameLayout.class);
    target.mScannerLayout = Utils.findRequiredViewAsType(source, R.id.scanner_fragment, "field 'mScannerLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ScannerActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitleTextView = null;
    target.mScannerSoundToggle = null;
    target.mToolbarScan = null;
    target.mScannerCartLayout = null;
    target.mScannerLayout = null;

    // The superclass bindings are released only after this class's fields are cleared.
    super.unbind();
  }
}
