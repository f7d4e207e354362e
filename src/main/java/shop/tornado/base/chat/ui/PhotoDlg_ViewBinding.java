/*
 * Looks up the photo dialog's root layout and zoomable photo view in the given source view and
 * stores them in the dialog's fields. Unbind clears those fields again.
 */
package shop.tornado.base.chat.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

import shop.tornado.base.chat.R;

public class PhotoDlg_ViewBinding implements Unbinder {
  private PhotoDlg target;

  public PhotoDlg_ViewBinding(PhotoDlg target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredViewAsType(source, R.id.photo_root, "field 'mRoot'", RelativeLayout.class);
    target.mPhotoIV = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhotoIV'", PhotoView.class);
  }

  @Override
  public void unbind() {
    PhotoDlg target = this.target;
    // A second unbind call fails here rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mPhotoIV = null;
  }
}
