/*
 * Renders chat messages as list rows. Each model wraps a MessageNotice and reports a layout
 * resource as its type; the renderer inflates that layout into a ChatViewHolder and binds the
 * message into it. Binding fills the author, time, read mark, text and photo using two
 * renderer-wide flags: the admin flag fixed at construction, and the online flag that setOnline
 * can change. Photos come either from a server FileInfo through loadPhoto, with tap-to-retry on
 * failure, or from a local path when the message has no FileInfo.
 */
package shop.tornado.base.chat.ui.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ViewCollections;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.PhotoUtils;
import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.base.utils.ViewUtils;

import shop.tornado.base.api.utils.PojoUtils;
import shop.tornado.base.chat.R;
import shop.tornado.base.chat.entities.pojo.FileInfo;
import shop.tornado.base.chat.entities.pojo.FileMetaModel;
import shop.tornado.base.chat.notice.message.MessageNotice;

public class ChatRendererView extends RendererView<ChatRendererView.ChatRendererModel, ChatRendererView.ChatViewHolder> {

    /**
     * Read on each bindView call, so a change made through setOnline only affects rows bound
     * afterwards.
     */
    private boolean mIsOnline;

    /**
     * Fixed for the renderer's lifetime. In bindData it controls author, avatar and status
     * visibility and the interlocutor margins.
     */
    private final boolean mIsAdmin;
    private final OnItemClickListener<MessageNotice> mOnItemClickListener;

    public ChatRendererView(Context context,
                            @LayoutRes int viewType,
                            OnItemClickListener<MessageNotice> onItemClickListener,
                            boolean isAdmin) {
        super(context, viewType);
        mOnItemClickListener = onItemClickListener;
        mIsAdmin = isAdmin;
    }

    @Override
    public void bindView(ChatRendererModel rendererModel, ChatViewHolder rendererHolder, int position) {
        rendererHolder.bindData(rendererModel.getMessageNotice(), mIsOnline);
    }

    @Override
    public ChatViewHolder createViewHolder(ViewGroup parent) {
        return new ChatViewHolder(inflate(parent), mOnItemClickListener);
    }

    public void setOnline(boolean isOnline) {
        mIsOnline = isOnline;
    }

    /**
     * Loads a server photo into photoView with Picasso. The size comes from the file metadata
     * through PhotoUtils.calcImageSizeByRatio, which returns it under the map keys "width" and
     * "height"; without metadata the photo is a 175dp square.
     */
    private void loadPhoto(FileInfo fileInfo, ImageView photoView) {
        FileMetaModel meta = fileInfo.getFileMetaModel();
        int w = PixelUtils.getPixelsFromDp(getContext(), 175), h = PixelUtils.getPixelsFromDp(getContext(), 175);
        if (meta != null) {
            String width = meta.getWidth(), height = meta.getHeight();
            HashMap<String, Integer> map = PhotoUtils.calcImageSizeByRatio(getContext(), width, height);
            w = map.get("width");
            h = map.get("height");
        }
        Picasso.get()
                .load(fileInfo.getUrl())
                .placeholder(R.color.color_gray)
                .resize(w, h)
                .into(photoView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The retry listener made the view clickable, and removing the listener
                        // does not undo that, so setClickable(false) is needed as well.
                        photoView.setOnClickListener(null);
                        photoView.setClickable(false);
                    }

                    // Each failure installs a tap listener that reruns the whole load. A later
                    // success removes that listener again.
                    @Override
                    public void onError(Exception e) {
                        // let the user retry the download by tapping the image
                        photoView.setOnClickListener(view -> ChatRendererView.this.loadPhoto(fileInfo, photoView));
                    }
                });
    }

    /**
     * Base of the chat list models: it holds the wrapped message and derives the row id from it.
     * The constructor is package-private, so concrete models must live in this package.
     */
    public static abstract class ChatRendererModel implements RendererModel{

        private final MessageNotice mMessageNotice;

        ChatRendererModel(MessageNotice messageNotice) {
            mMessageNotice = messageNotice;
        }

        public MessageNotice getMessageNotice() {
            return mMessageNotice;
        }

        @Override
        public String getId() {
            return String.valueOf(mMessageNotice.getMessageId());
        }
    }

    public class ChatViewHolder extends RendererHolder<MessageNotice> {

        @Nullable
        @BindView(R.id.chat_avatar)
        ImageView mAvatar;

        @Nullable
        @BindView(R.id.chat_status)
        ImageView mStatus;

        @Nullable
        @BindView(R.id.chat_message)
        TextView mMessageMain;

        @Nullable
        @BindView(R.id.chat_message_read)
        ImageView mCheckMark;

        @BindView(R.id.chat_message_time)
        TextView mTimeMessageMain;

        @BindView(R.id.message_author)
        TextView mMessageAuthor;

        @Nullable
        @BindView(R.id.triangle_left)
        ImageView mTriangle;

        @Nullable
        @BindView(R.id.chat_photo)
        ImageView mPhoto;

        @Nullable
        @BindView(R.id.chat_photo_comment)
        TextView mPhotoComment;

        public ChatViewHolder(View itemView, OnItemClickListener<MessageNotice> onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        /**
         * When the message has an id, this sets the author label, the time and the read mark;
         * without an id, only the check mark changes, to a clock. Text, visibility, avatar and
         * photo are handled for every message.
         */
        public void bindData(MessageNotice messageNotice, boolean isOnline) {
            super.bindData(messageNotice);
            if (messageNotice.getMessageId() != null) {
                String firstName;
                if (PojoUtils.isNotNull(messageNotice.getSenderInfo().getFirstName())) {
                    firstName = messageNotice.getSenderInfo().getFirstName();
                } else {
                    firstName = "";
                }
                // Admin prefix: the sender's admin subtype if present, otherwise the generic admin
                // string, followed by ": ".
                String subtypeAdmin = String.format("%s: "
                        , PojoUtils.isNotNull(messageNotice.getSenderInfo().getSubtypeAdmin()) ? messageNotice.getSenderInfo().getSubtypeAdmin() : getContext().getString(R.string.chat_admin));
                // Client prefix: the generic client string, with ": " appended only when
                // PojoUtils.isNotNull accepts firstName.
                String user = String.format(!PojoUtils.isNotNull(firstName) ? "%s" : "%s: "
                        , getContext().getString(R.string.chat_client));
                // Example: an admin message with subtype S and first name F reads "S: F". A client
                // message with first name F reads the client string, then ": ", then F.
                String author = String.format("%s%s"
                        , !messageNotice.isAdmin() ? user : subtypeAdmin
                        , firstName);
                mMessageAuthor.setText(author);

                long messageTime = messageNotice.getTime();
                mTimeMessageMain.setText(DateUtils.formatHoursAndMinutes(getContext(), messageTime));

                if (mCheckMark != null) {
                    if (!messageNotice.isRead()) {
                        mCheckMark.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vector_checkmark_two_gray));
                    } else {
                        mCheckMark.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vector_checkmark_two_green));
                    }
                }
            } else if (mCheckMark != null) {
                mCheckMark.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vector_clock));
            }

            if (mMessageMain != null)
                mMessageMain.setText(messageNotice.getText());
            // An admin sees the author label on every message; anyone else sees it only on
            // messages that are not their own.
            ViewCollections.set(mMessageAuthor, ViewUtils.VISIBLE, mIsAdmin || !messageNotice.isMy());
            // The status icon shows only when the renderer is both online and in admin mode.
            if (mStatus != null)
                ViewCollections.set(mStatus, ViewUtils.VISIBLE, isOnline && mIsAdmin);

            // For a non-admin, interlocutor text rows get extra room: the message bubble's left
            // margin becomes 18dp and the triangle's right margin -18dp.
            if (getType() == ChatInterlocutorRendererModel.TYPE) {
                if (!mIsAdmin) {
                    RelativeLayout.LayoutParams layoutParamsMessage = (RelativeLayout.LayoutParams) mMessageMain.getLayoutParams();
                    layoutParamsMessage.leftMargin = PixelUtils.getPixelsFromDp(getContext(),
                            18);
                    mMessageMain.setLayoutParams(layoutParamsMessage);
                    if (mTriangle != null) {
                        RelativeLayout.LayoutParams layoutParamsTriangle = (RelativeLayout.LayoutParams) mTriangle.getLayoutParams();
                        layoutParamsTriangle.rightMargin = PixelUtils.getPixelsFromDp(getContext(),
                                -18);
                        mTriangle.setLayoutParams(layoutParamsTriangle);
                    }
                }

            }

            if (mAvatar != null)
                ViewCollections.set(mAvatar, ViewUtils.VISIBLE, mIsAdmin);

            if (mPhoto != null) {
                // Holders are reused, so a retry listener left by an earlier failed loadPhoto is
                // removed before this message's photo is handled.
                mPhoto.setOnClickListener(null);
                mPhoto.setClickable(false);
                FileInfo fileInfo = messageNotice.getFileInfo();
                if (PojoUtils.isNotNull(fileInfo)) {

                    loadPhoto(fileInfo, mPhoto);

                } else {
                    // Local photo: the bitmap is decoded only to read its dimensions.
                    // calcImageSizeByRatio turns those into the display size, and the view is
                    // resized to match before loading.
                    Bitmap bitmap = PhotoUtils.getBitmap(messageNotice.getLocalPhoto());
                    int width = bitmap.getWidth(), height = bitmap.getHeight();
                    HashMap<String, Integer> map = PhotoUtils.calcImageSizeByRatio(getContext(),
                            String.valueOf(width), String.valueOf(height));
                    final int w = map.get("width"), h = map.get("height");
                    ViewGroup.LayoutParams layoutParams = mPhoto.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = h;
                    mPhoto.setLayoutParams(layoutParams);
                    // Posted to the view's message queue, so the load runs after this bind returns
                    // rather than during it.
                    mPhoto.post(() ->
                            Picasso.get()
                                    .load(messageNotice.getLocalPhoto())
                                    .placeholder(R.color.color_gray)
                                    .resize(w, h)
                                    .into(mPhoto));
                }
            }


            if (mPhotoComment != null)
                mPhotoComment.setText(messageNotice.getText());
        }
    }
}
