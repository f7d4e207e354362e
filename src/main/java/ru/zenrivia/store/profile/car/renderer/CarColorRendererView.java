/*
 * Renders a selectable colour swatch for each CarColor in a list. The renderer keeps the selected
 * position, which is set from outside, and bindView turns it into a per-row flag; the holder uses
 * that flag to pick a frame background and then tints the swatch with the parsed colour. Set the
 * click listener before holders are created, because createViewHolder passes its current value
 * into each new holder. A model's identity is its colour string.
 */
package ru.zenrivia.store.profile.car.renderer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.car.CarColor;

public class CarColorRendererView extends RendererView<CarColorRendererView.CarColorRendererModel, CarColorRendererView.CarColorViewHolder>{

    private OnItemClickListener<CarColor> mOnItemClickListener;

    /**
     * -1 means no selection, since list positions start at 0. setSelectedPosition only stores the
     * value, so rows show a change only after they are bound again.
     */
    private int mSelectedPosition = -1;

    public CarColorRendererView(Context context, int viewType) {
        super(context, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener<CarColor> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void bindView(CarColorRendererModel item, CarColorViewHolder holder, int position) {
        holder.bindData(item.getCarColor(), mSelectedPosition == position);
    }

    public void setSelectedPosition(int selectedPosition){
        mSelectedPosition = selectedPosition;
    }

    @Override
    public CarColorViewHolder createViewHolder(ViewGroup parent) {
        return new CarColorViewHolder(inflate(parent), mOnItemClickListener);
    }

    public class CarColorViewHolder extends RendererHolder<CarColor>{

        @BindView(R.id.car_holder_color)
        ImageView mColor;

        @BindView(R.id.car_color_root)
        RelativeLayout mRoot;

        public CarColorViewHolder(View itemView, OnItemClickListener<CarColor> onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        public void bindData(CarColor data, boolean isSelected) {
            super.bindData(data);

            // A string that Color.parseColor cannot read, such as a three-digit "#fff", makes it
            // throw IllegalArgumentException out of bindData.
            int color = Color.parseColor(data.getColor());
            // -1 is Color.WHITE
            if (isSelected){
                mRoot.setBackgroundResource(R.drawable.vector_choice_car_color);
            } else if (-1 == color){
                mRoot.setBackgroundResource(R.drawable.vector_car_white);
            } else {
                mRoot.setBackgroundResource(R.drawable.vector_empty_car);
            }

            // The tint is applied after every branch, so the swatch shows its own colour whichever
            // frame it gets.
            mColor.setColorFilter(color);
        }

    }

    public static class CarColorRendererModel implements RendererModel{

        public static final int TYPE = R.layout.car_color_view_holder;

        private final CarColor mCarColor;

        public CarColorRendererModel(CarColor carColor) {
            mCarColor = carColor;
        }

        public CarColor getCarColor() {
            return mCarColor;
        }

        @Override
        public String getId() {
            // The colour string is also the id, so two entries with the same string share an id.
            return mCarColor.getColor();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if ((obj == null) || (getClass() != obj.getClass())) {
                return false;
            }
            CarColorRendererModel model = ((CarColorRendererModel) obj);
            // Two models are equal when their colour strings match exactly, case-sensitive,
            // whatever other CarColor fields hold.
            return model.getCarColor().getColor().equals(mCarColor.getColor());
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result
                    + ( (mCarColor == null) ? 0 : mCarColor.hashCode() );
            return result;
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

}
