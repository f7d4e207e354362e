/*
 * Renders delivery addresses as list rows and marks one row as the selected address. bindView
 * passes each model's address to the holder, together with a flag saying whether its position
 * equals mSelected. The holder then fills in the address, an optional comment line and either a
 * coloured or a grey marker icon. Taps on the edit button, the marker or the address text reach
 * the listener given to the constructor. setSelected changes which position is marked, and the
 * change shows only when rows are bound again.
 */
package ru.zenrivia.store.profile.delivery.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ViewCollections;

import ru.zenrivia.base.ui.OnViewsClickListener;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.ui.renderer.RendererViewsHolder;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.address.DeliveryAddress;

public class ProfileDeliveryAddressRendererView extends RendererView<ProfileDeliveryAddressRendererModel, ProfileDeliveryAddressRendererView.ProfileDeliveryAddressHolder> {
    private final OnViewsClickListener<DeliveryAddress> mOnViewsClickListener;
    /**
     * Position of the marked row. It starts at 0, so the first row shows the coloured marker until
     * setSelected is called.
     */
    private int mSelected = 0;
    private Context mContext;

    public ProfileDeliveryAddressRendererView(Context context, int layout, OnViewsClickListener<DeliveryAddress> onViewsClickListener) {
        super(context, layout);
        mOnViewsClickListener = onViewsClickListener;
        mContext = context;
    }

    @Override
    public void bindView(ProfileDeliveryAddressRendererModel model, ProfileDeliveryAddressHolder profileDeliveryAddressHolder, int position) {
        profileDeliveryAddressHolder.bindData(model.getDeliveryAddress(), mSelected == position);
    }

    @Override
    public ProfileDeliveryAddressHolder createViewHolder(ViewGroup parent) {
        return new ProfileDeliveryAddressHolder(inflate(parent), mOnViewsClickListener);
    }

    public class ProfileDeliveryAddressHolder extends RendererViewsHolder<DeliveryAddress> {

        @BindView(R.id.profile_delivery_address_text)
        TextView mAddressText;
        @BindView(R.id.profile_delivery_address_edit)
        ImageButton mAddressEdit;
        @BindView(R.id.profile_delivery_address_current)
        ImageView mAddressCurrent;
        @BindView(R.id.profile_delivery_comment_text)
        TextView mCommentText;

        public ProfileDeliveryAddressHolder(View itemView, OnViewsClickListener<DeliveryAddress> onItemClickListener) {
            super(itemView, onItemClickListener);

            // All three views forward the tapped view to onItemClick, so one listener serves them;
            // the comment text gets no listener.
            mAddressEdit.setOnClickListener(view -> onItemClick(view));
            mAddressCurrent.setOnClickListener(view -> onItemClick(view));
            mAddressText.setOnClickListener(view -> onItemClick(view));
        }

        public void bindData(DeliveryAddress data, boolean isSelect) {
            super.bindData(data);
            // A null comment hides the comment line. Otherwise the block below shows the line only
            // when the text is non-empty, so "" stays hidden.
            ViewCollections.set(mCommentText, ViewUtils.VISIBLE, data.getComment() != null);
            mAddressText.setText(data.getAddress());

            if (data.getComment() != null) {
                ViewCollections.set(mCommentText, ViewUtils.VISIBLE, !data.getComment().isEmpty());
                // The comment is inserted into the delivery_comment string resource rather than
                // shown as raw text.
                mCommentText.setText(mContext.getString(R.string.delivery_comment, data.getComment()));
            }

            // Both branches set a drawable, so a reused row never keeps the marker of the address
            // it showed before.
            if (isSelect) {
                mAddressCurrent.setImageDrawable(ContextCompat.getDrawable(ProfileDeliveryAddressRendererView.this.getContext(), R.drawable.vector_marker));
            } else{
                mAddressCurrent.setImageDrawable(ContextCompat.getDrawable(ProfileDeliveryAddressRendererView.this.getContext(), R.drawable.vector_grey_marker));
            }
        }
    }

    /**
     * Only stores the index; rows already on screen keep their marker until they are bound again.
     */
    public void setSelected(int selected) {
        this.mSelected = selected;
    }
}
