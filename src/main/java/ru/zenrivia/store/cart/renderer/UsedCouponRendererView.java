/*
 * Lists used coupon promotions as rows showing their coupon codes. Each model wraps one Promotion,
 * takes its id from that promotion and reports the used_coupon_holder layout as its type. bindView
 * hands the model's promotion to the holder, which writes the coupon code into its label. The
 * click listener passed to the constructor is given to each holder the renderer creates.
 */
package ru.zenrivia.store.cart.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.promotion.Promotion;

public class UsedCouponRendererView extends RendererView<UsedCouponRendererView.UsedCouponRendererModel,
        UsedCouponRendererView.UsedCouponRendererHolder> {

    private final OnItemClickListener<Promotion> mClickListener;

    public UsedCouponRendererView(final Context context, final int behavior,
                                  final OnItemClickListener<Promotion> clickListener) {
        super(context, behavior);
        mClickListener = clickListener;
    }

    @Override
    public void bindView(final UsedCouponRendererModel model, final UsedCouponRendererHolder holder,
                         final int position) {
        holder.bindData(model.getPromotion());
    }

    @Override
    public UsedCouponRendererHolder createViewHolder(final ViewGroup parent) {
        return new UsedCouponRendererHolder(inflate(parent), mClickListener);
    }

    public static class UsedCouponRendererModel implements RendererModel {

        /**
         * The layout resource id is reused as the row type that getType reports.
         */
        public static final int TYPE = R.layout.used_coupon_holder;

        private final Promotion mPromotion;

        public UsedCouponRendererModel(final Promotion promotion) {
            mPromotion = promotion;
        }

        public Promotion getPromotion() {
            return mPromotion;
        }

        @Override
        public String getId() {
            // The id is read straight from the wrapped promotion, so the model needs a non-null
            // promotion.
            return mPromotion.getId();
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public class UsedCouponRendererHolder extends RendererHolder<Promotion> {

        @BindView(R.id.used_coupon)
        TextView mDescription;

        public UsedCouponRendererHolder(final View itemView,
                                        final OnItemClickListener<Promotion> listener) {
            super(itemView, listener);
        }

        @Override
        public void bindData(final Promotion data) {
            super.bindData(data);

            // The label shows the promotion's coupon code.
            mDescription.setText(data.getCouponCode());
        }
    }
}
