/*
 * Renders a car as a row with its mark name, registration number and a colour icon, plus the
 * mDelete button and a label that follows selection. The renderer keeps one selected position, and
 * bindView passes each holder a flag saying whether its row is that position. A selected row gets
 * the chosen frame around the icon and shows the label. Click and long-click listeners are fixed
 * at construction and wired into each holder when it is created. Concrete models subclass the
 * abstract CarRendererModel only to choose a layout, and they share its Car-based id.
 */
package ru.zenrivia.store.profile.car.renderer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ViewCollections;

import ru.zenrivia.base.ui.OnItemLongClickListener;
import ru.zenrivia.base.ui.OnViewsClickListener;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.ui.renderer.RendererViewsHolder;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.car.Car;

public class CarRendererView extends RendererView<CarRendererView.CarRendererModel, CarRendererView.CarViewHolder>{

    /**
     * -1 means no row is selected. The value is only stored, so rows show a change after they are
     * bound again.
     */
    private int mSelectedPosition = -1;

    private final OnViewsClickListener<Car> mOnViewsClickListener;

    private final OnItemLongClickListener<Car> mOnItemLongClickListener;

    public CarRendererView(Context context,
                           int viewType,
                           OnViewsClickListener<Car> onViewsClickListener,
                           OnItemLongClickListener<Car> onItemLongClickListener) {
        super(context, viewType);
        mOnViewsClickListener = onViewsClickListener;
        mOnItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public void bindView(CarRendererModel item, CarViewHolder holder, int position) {
        holder.bindData(item.getCar(), mSelectedPosition == position);
    }

    @Override
    public CarViewHolder createViewHolder(ViewGroup parent) {
        return new CarViewHolder(inflate(parent), mOnViewsClickListener, mOnItemLongClickListener);
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    public class CarViewHolder extends RendererViewsHolder<Car>{

        @BindView(R.id.car_view_mark)
        TextView mMark;

        @BindView(R.id.car_view_reg_number)
        TextView mRegNumber;

        @BindView(R.id.car_view_color)
        RelativeLayout mCarColorRoot;

        @BindView(R.id.car_holder_color)
        ImageView mCarColor;

        @BindView(R.id.car_view_delete)
        ImageButton mDelete;

        @BindView(R.id.car_holder_root)
        ViewGroup mRoot;

        @BindView(R.id.car_view_current_label)
        TextView mCurrentCar;

        private final Drawable mDefaultCarDrawable;

        public CarViewHolder(View itemView, OnViewsClickListener<Car> onViewsClickListener,
                             OnItemLongClickListener<Car> onItemLongClickListener) {
            super(itemView, onViewsClickListener);
            // Captured before any bind so the original icon can be put back after a white car
            // swaps in a different drawable.
            mDefaultCarDrawable = mCarColor.getDrawable();
            // The button and the whole row both report through the base holder's same onItemClick
            // path.
            mDelete.setOnClickListener(this::onItemClick);
            mRoot.setOnClickListener(this::onItemClick);
            mRoot.setOnLongClickListener(v -> {
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the row is
                // detached or being laid out; such long presses are consumed but not forwarded.
                int index = getAdapterPosition();
                if (index > -1){
                    onItemLongClickListener.onItemClick(getData(), index);
                }
                // Returning true consumes the long press, so a normal click does not also fire
                // after it.
                return true;
            });
        }

        public void bindData(Car data, boolean isCheck) {
            super.bindData(data);

            mMark.setText(data.getMarks().getName());
            mRegNumber.setText(data.getRegNumber());

            String color = data.getColor();

            // expand short hex forms so Color.parseColor accepts them
            if (color.equalsIgnoreCase("#fff")){
                // For example, "#FFF" becomes "#FFFfff", which parseColor reads as white. Other
                // three-digit forms such as "#abc" are left as they are and land in the catch
                // branch.
                color = color + "fff";
            } else if (color.equalsIgnoreCase("#000")){
                color = color + "000";
            }

            // Selection drives both the icon frame and the label, which keeps them in step.
            updateRootColor(isCheck);

            ViewCollections.set(mCurrentCar, ViewUtils.VISIBLE, isCheck);
            // If the colour cannot be parsed, the icon falls back to its default look.
            try {
                // A white car gets the dedicated white drawable with no tint. Every other colour
                // restores the captured default drawable and tints it, so a recycled row that last
                // showed white returns to the normal icon.
                if (-1 == Color.parseColor(color)){
                    mCarColor.clearColorFilter();
                    mCarColor.setImageDrawable(ContextCompat.getDrawable(CarRendererView.this.getContext(), R.drawable.vector_car_white));
                } else {
                    mCarColor.setImageDrawable(mDefaultCarDrawable);
                    mCarColor.setColorFilter(Color.parseColor(color));
                }
            } catch (Exception e){
                // Clearing the filter matters for recycled rows, which may still carry the
                // previous car's tint.
                mCarColor.clearColorFilter();
                mCarColor.setImageDrawable(mDefaultCarDrawable);
            }

        }

        /**
         * Uses the same two frame drawables as the selectable colour swatch, so the chosen car is
         * framed like a chosen colour.
         */
        private void updateRootColor(boolean isCheck){
            if (isCheck){
                mCarColorRoot.setBackgroundResource(R.drawable.vector_choice_car_color);
            } else {
                mCarColorRoot.setBackgroundResource(R.drawable.vector_empty_car);
            }
        }

    }

    /**
     * Abstract because it never implements getType; each subclass supplies the layout id that
     * picks the row's layout.
     */
    public static abstract class CarRendererModel implements RendererModel{

        private final Car mCar;

        public CarRendererModel(Car car) {
            mCar = car;
        }

        public Car getCar() {
            return mCar;
        }

        @Override
        public String getId() {
            // The id is the Car's id, so the profile, order and horizontal models built for one
            // car share an id.
            return mCar.getId();
        }

    }

}
