/*
 * Fills a chat message holder's view fields from the inflated item view and clears them again on
 * unbind. Only the time and author views must exist in every layout. Each other view is looked up
 * optionally and stays null when the layout lacks it, which is why the holder checks those fields
 * before using them.
 */
package shop.tornado.base.chat.ui.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import shop.tornado.base.chat.R;

public class ChatRendererView$ChatViewHolder_ViewBinding implements Unbinder {
  private ChatRendererView.ChatViewHolder target;

  public ChatRendererView$ChatViewHolder_ViewBinding(ChatRendererView.ChatViewHolder target,
      View source) {
    this.target = target;

    target.mAvatar = Utils.findOptionalViewAsType(source, R.id.chat_avatar, "field 'mAvatar'", ImageView.class);
    target.mStatus = Utils.findOptionalViewAsType(source, R.id.chat_status, "field 'mStatus'", ImageView.class);
    target.mMessageMain = Utils.findOptionalViewAsType(source, R.id.chat_message, "field 'mMessageMain'", TextView.class);
    target.mCheckMark = Utils.findOptionalViewAsType(source, R.id.chat_message_read, "field 'mCheckMark'", ImageView.class);
    // This is a required lookup, so Butter Knife throws if a layout has no time view. Every chat
    // layout must therefore include it and the author view.
    target.mTimeMessageMain = Utils.findRequiredViewAsType(source, R.id.chat_message_time, "field 'mTimeMessageMain'", TextView.class);
    target.mMessageAuthor = Utils.findRequiredViewAsType(source, R.id.message_author, "field 'mMessageAuthor'", TextView.class);
    target.mTriangle = Utils.findOptionalViewAsType(source, R.id.triangle_left, "field 'mTriangle'", ImageView.class);
    target.mPhoto = Utils.findOptionalViewAsType(source, R.id.chat_photo, "field 'mPhoto'", ImageView.class);
    target.mPhotoComment = Utils.findOptionalViewAsType(source, R.id.chat_photo_comment, "field 'mPhotoComment'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatRendererView.ChatViewHolder target = this.target;
    // Guards against unbinding twice; the target reference is dropped before its fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mStatus = null;
    target.mMessageMain = null;
    target.mCheckMark = null;
    target.mTimeMessageMain = null;
    target.mMessageAuthor = null;
    target.mTriangle = null;
    target.mPhoto = null;
    target.mPhotoComment = null;
  }
}
