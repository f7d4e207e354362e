/*
 * Renders location rows, each a City name in a TextView, for both the activity and the dialog
 * layouts, and highlights one chosen position. bindView gives the holder the city and whether the
 * row's position equals the stored selection. The holder then picks the text color and sets the
 * name. Clicks on the name go to the OnItemClickListener passed in at construction.
 */
package ru.zenrivia.store.location.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.location.City;

public class ChangeLocationRendererView extends RendererView<ChangeLocationRendererModel, ChangeLocationRendererView.ChangeLocationHolder> {

    private final OnItemClickListener<City> mOnItemClickListener;
    /**
     * -1 matches no adapter position, so no row is highlighted until setSelectedPosition is
     * called.
     */
    private int mSelectedPosition = -1;

    public ChangeLocationRendererView(Context context, int layoutId, OnItemClickListener<City> onItemClickListener) {
        super(context, layoutId);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void bindView(ChangeLocationRendererModel rendererModel, ChangeLocationHolder holder, int position) {
        holder.bindData(rendererModel.getCity(), mSelectedPosition == position);
    }

    @Override
    public ChangeLocationHolder createViewHolder(ViewGroup parent) {
        return new ChangeLocationHolder(inflate(parent), mOnItemClickListener);
    }

    /**
     * Only stores the position; a row shows the new highlight or loses the old one when it is next
     * bound.
     */
    public void setSelectedPosition(int positionSelected) {
        mSelectedPosition = positionSelected;
    }

    static class ChangeLocationHolder extends RendererHolder<City> {
        @BindView(R.id.change_location_city)
        TextView mCity;

        public ChangeLocationHolder(View itemView, OnItemClickListener<City> onItemClickListener) {
            super(itemView, onItemClickListener);
            // mCity is read right after super, so the binding must already have filled it by then.
            mCity.setOnClickListener(v -> onItemClick(v));
        }

        public void bindData(City city, boolean isSelectedCity) {
            super.bindData(city);

            // Selection wins over layout type: for example, a selected dialog row gets the base
            // color rather than white. Unselected rows are white in the dialog and black in the
            // activity, and any other view type keeps its current text color.
            if (isSelectedCity) {
                mCity.setTextColor(ContextCompat.getColor(mCity.getContext(), R.color.color_base_Color));
            }
            else if(getItemViewType() == ChangeLocationDialogRendererModel.TYPE) {
                mCity.setTextColor(ContextCompat.getColor(mCity.getContext(), R.color.white));
            }else if(getItemViewType() == ChangeLocationActivityRendererModel.TYPE) {
                mCity.setTextColor(ContextCompat.getColor(mCity.getContext(), R.color.black));
            }

            mCity.setText(city.getName());
        }
    }
}
