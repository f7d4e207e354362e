/*
 * Renders a selectable logo tile for each CarModel. The selected position lives in the renderer,
 * and bindView turns it into a per-row flag. The holder swaps the tile background on that flag and
 * loads the logo from its URL with Picasso. A listener set through setOnItemClickListener reaches
 * only holders created after the call. A model's identity is the CarModel id.
 */
package ru.zenrivia.store.profile.car.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.car.CarModel;

public class CarModelRendererView extends RendererView<CarModelRendererView.CarModelRendererModel, CarModelRendererView.CarModelViewHolder>{

    private OnItemClickListener<CarModel> mOnItemClickListener;

    /**
     * -1 marks no selection. setSelectedPosition only stores it, so the caller must rebind rows
     * for a change to show.
     */
    private int mSelectedPosition = -1;

    public CarModelRendererView(Context context, int viewType) {
        super(context, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener<CarModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void bindView(CarModelRendererModel item, CarModelViewHolder holder, int position) {
        holder.bindData(item.getCarModel(), mSelectedPosition == position);
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    @Override
    public CarModelViewHolder createViewHolder(ViewGroup parent) {
        return new CarModelViewHolder(inflate(parent), mOnItemClickListener);
    }

    public class CarModelViewHolder extends RendererHolder<CarModel>{

        @BindView(R.id.car_mark_logo)
        ImageView mLogo;

        @BindView(R.id.root)
        RelativeLayout mRoot;

        public CarModelViewHolder(View itemView, OnItemClickListener<CarModel> onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        public void bindData(CarModel data, boolean isSelected) {
            super.bindData(data);

            // Only the background depends on selection; the logo is loaded the same way either
            // way.
            if (isSelected){
                mRoot.setBackgroundResource(R.drawable.vector_selected_mark_car);
            } else {
                mRoot.setBackgroundResource(R.drawable.vector_car_mark);
            }
            // Picasso loads off the main thread and cancels an earlier request aimed at the same
            // ImageView, so a recycled row does not keep a stale logo.
            Picasso.get().load(data.getLogoUrl()).into(mLogo);
        }

    }

    public static class CarModelRendererModel implements RendererModel{

        public static final int TYPE = R.layout.car_mark_view_holder;

        private final CarModel mCarModel;

        public CarModelRendererModel(CarModel carModel) {
            mCarModel = carModel;
        }

        public CarModel getCarModel() {
            return mCarModel;
        }

        @Override
        public String getId() {
            // The id comes from the CarModel, the same value that equals compares.
            return mCarModel.getId();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if ((obj == null) || (getClass() != obj.getClass())) {
                return false;
            }
            CarModelRendererModel mark = ((CarModelRendererModel) obj);
            // Models are equal when their ids match, using case-sensitive String.equals, whatever
            // other fields differ.
            return mark.getCarModel().getId().equals(mCarModel.getId());
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result
                    + ( (mCarModel == null) ? 0 : mCarModel.hashCode() );
            return result;
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

}
