/*
 * Connects ChatFragment to its inflated layout. The constructor finds each required view by id,
 * casts it to the field's type and stores it in the fragment. It also attaches a text watcher to
 * the message field and debounced click listeners to the send, camera, gallery and remove-image
 * buttons, each forwarding to the matching fragment method. Views that carry listeners are kept
 * here too, so unbind can detach them. unbind clears the fragment's view fields and every
 * listener, and a second call throws.
 */
package shop.tornado.base.chat.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import shop.tornado.base.chat.R;

@SuppressWarnings("ALL")
public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which marks the bindings as cleared.
   */
  private ChatFragment target;

  /**
   * These view references are held only so unbind can remove the watcher and listeners from the
   * same views.
   */
  private View viewMessageMain;

  private TextWatcher viewMessageMainTextWatcher;

  private View viewMessageSend;

  private View viewMessageCam;

  private View viewMessageGallery;

  private View viewImageRemove;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // another type.
    view = Utils.findRequiredView(source, R.id.chat_swipe, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = Utils.castView(view, R.id.chat_swipe, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_is_empty_container, "field 'mChatIsEmptyContainer'");
    target.mChatIsEmptyContainer = Utils.castView(view, R.id.chat_is_empty_container, "field 'mChatIsEmptyContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_message_main, "field 'mMessageMain' and method 'onTextChanged'");
    target.mMessageMain = Utils.castView(view, R.id.chat_message_main, "field 'mMessageMain'", EditText.class);
    viewMessageMain = view;
    // Only onTextChanged forwards, passing the fragment the text and the three counts unchanged.
    viewMessageMainTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewMessageMainTextWatcher);
    target.mInterlocutorType = Utils.findRequiredViewAsType(source, R.id.chat_interlocutor_type, "field 'mInterlocutorType'", TextView.class);
    target.mChatRecycler = Utils.findRequiredViewAsType(source, R.id.chat_recycler, "field 'mChatRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.chat_message_send, "field 'mSendButton' and method 'sendMessage'");
    target.mSendButton = Utils.castView(view, R.id.chat_message_send, "field 'mSendButton'", ImageButton.class);
    viewMessageSend = view;
    // The debouncing listener ignores clicks that follow too closely on a previous one, so a quick
    // double tap reaches sendMessage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_message_cam, "field 'mMessageCamButton' and method 'openCamera'");
    target.mMessageCamButton = Utils.castView(view, R.id.chat_message_cam, "field 'mMessageCamButton'", ImageButton.class);
    viewMessageCam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_message_gallery, "field 'mMessageClipButton' and method 'openGallery'");
    target.mMessageClipButton = Utils.castView(view, R.id.chat_message_gallery, "field 'mMessageClipButton'", ImageButton.class);
    viewMessageGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGallery();
      }
    });
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.chat_image, "field 'mPhoto'", ImageView.class);
    target.mPhotoContainer = Utils.findRequiredViewAsType(source, R.id.chat_image_container, "field 'mPhotoContainer'", RelativeLayout.class);
    target.mMessageContainer = Utils.findRequiredViewAsType(source, R.id.chat_message_container, "field 'mMessageContainer'", ViewGroup.class);
    target.mDoneMessage = Utils.findRequiredViewAsType(source, R.id.chat_done_message, "field 'mDoneMessage'", TextView.class);
    // The remove button has no field in the fragment; only its click listener is bound, and the
    // view is kept here so unbind can clear it.
    view = Utils.findRequiredView(source, R.id.chat_image_remove, "method 'removeImage'");
    viewImageRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // Makes a second unbind fail instead of acting on nulled references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields is why the fragment's own null checks are needed, as in
    // updateStatusDone and the posted scroll.
    target.mSwipeRefreshLayout = null;
    target.mChatIsEmptyContainer = null;
    target.mMessageMain = null;
    target.mInterlocutorType = null;
    target.mChatRecycler = null;
    target.mSendButton = null;
    target.mMessageCamButton = null;
    target.mMessageClipButton = null;
    target.mPhoto = null;
    target.mPhotoContainer = null;
    target.mMessageContainer = null;
    target.mDoneMessage = null;

    ((TextView) viewMessageMain).removeTextChangedListener(viewMessageMainTextWatcher);
    viewMessageMainTextWatcher = null;
    viewMessageMain = null;
    viewMessageSend.setOnClickListener(null);
    viewMessageSend = null;
    viewMessageCam.setOnClickListener(null);
    viewMessageCam = null;
    viewMessageGallery.setOnClickListener(null);
    viewMessageGallery = null;
    viewImageRemove.setOnClickListener(null);
    viewImageRemove = null;
  }
}
