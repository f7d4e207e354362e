/*
 * Supplies the add-car list cell. The renderer inflates the layout and wraps it in a holder that
 * carries the click listener given at construction, and it binds nothing because the cell shows no
 * per-item data. The two model classes differ only in the layout id that getType returns, one for
 * the profile list and one for the horizontal layout.
 */
package ru.zenrivia.store.profile.car.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.car.Car;

public class AddCarRendererView extends RendererView<AddCarRendererView.AddCarRendererModel, AddCarRendererView.AddCarViewHolder>{

    /**
     * Kept from construction and handed to every holder that createViewHolder makes, so clicks on
     * the add cell reach the caller.
     */
    private final OnItemClickListener<Car> mOnItemClickListener;

    public AddCarRendererView(Context context,
                              int viewType,
                              OnItemClickListener<Car> onItemClickListener) {
        super(context, viewType);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public AddCarViewHolder createViewHolder(ViewGroup parent) {
        return new AddCarViewHolder(inflate(parent), mOnItemClickListener);
    }

    @Override
    public void bindView(AddCarRendererModel item, AddCarViewHolder holder, int position) {

    }

    public static class AddCarRendererModel implements RendererModel{

        public static final int TYPE = R.layout.profile_add_car_view_holder;

        /**
         * Every instance returns the same constant id, so add-car models cannot be told apart by
         * id.
         */
        @Override
        public String getId() {
            return "";
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    /**
     * Overrides only the layout id and inherits getId unchanged, so both variants carry the same
     * constant id.
     */
    public static class AddCarHorizontalRendererModel extends AddCarRendererModel{

        public static final int TYPE = R.layout.add_car_horizontal_view_holder;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    /**
     * Adds nothing to RendererHolder and gives the renderer's generic holder type a named class.
     */
    public static class AddCarViewHolder extends RendererHolder<Car>{

        public AddCarViewHolder(View itemView, OnItemClickListener<Car> onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }

}
