/*
 * Renders time intervals as selectable list rows. The renderer keeps a selected position and a
 * current-day flag, both set from outside through its setters, and passes them to the holder's
 * bindData each time a row is bound. The holder colors the label black when the row is selected
 * and a muted color otherwise. On the current day it also replaces the first row's interval text
 * with a fixed string when that text contains the current hour. The listener given to the
 * constructor is handed to every holder the renderer creates.
 */
package ru.zenrivia.store.cart.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.order.TimeInterval;

public class TimePickerRendererView extends RendererView<TimePickerRendererView.TimePickerRendererModel,
        TimePickerRendererView.TimePickerViewHolder> {


    private final OnItemClickListener<TimeInterval> mOnItemClickListener;
    /**
     * Compared with each row's position in bindView; the setters only store state, so rows already
     * on screen keep their look until they are bound again.
     */
    private int mSelectedPosition;
    private boolean mCurrentDay;


    public TimePickerRendererView(final Context context, final int behavior,
                                  final OnItemClickListener<TimeInterval> listener) {
        super(context, behavior);
        mOnItemClickListener = listener;
    }

    @Override
    public void bindView(final TimePickerRendererModel model, final TimePickerViewHolder holder,
                         final int position) {
        // The selection flag is worked out per row: with mSelectedPosition 2, only the row at
        // position 2 gets isSelected true.
        holder.bindData(model.getIntervalTime(), mSelectedPosition == position, mCurrentDay);
    }

    @Override
    public TimePickerViewHolder createViewHolder(final ViewGroup parent) {
        return new TimePickerViewHolder(inflate(parent), mOnItemClickListener);
    }

    public void setSelectedPosition(final int position) {
        this.mSelectedPosition = position;
    }

    public void setCurrentDay(final boolean currentDay) {
        this.mCurrentDay = currentDay;
    }

    public static class TimePickerRendererModel implements RendererModel {

        public static final int TYPE = R.layout.time_picker_view_holder;

        private final TimeInterval mTime;

        public TimePickerRendererModel(final TimeInterval time) {
            this.mTime = time;
        }

        public TimeInterval getIntervalTime() {
            return mTime;
        }

        @Override
        public String getId() {
            // Every model returns the same empty id, so ids do not tell intervals apart.
            return "";
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public class TimePickerViewHolder extends RendererHolder<TimeInterval> {

        @BindView(R.id.time_picker_root)
        RelativeLayout mRoot;
        @BindView(R.id.time_picker_time)
        TextView mTime;

        public TimePickerViewHolder(final View itemView, final OnItemClickListener<TimeInterval> listener) {
            super(itemView, listener);
        }

        public void bindData(final TimeInterval data, final boolean isSelected, final boolean isCurrentDay) {
            super.bindData(data);
            // The current hour as two digits in 24-hour form, for example "09" at 9:15, which is
            // matched as a substring of the interval text below.
            String currentHour = new SimpleDateFormat("HH", FormatUtils.LOCALE_RU)
                    .format(new Date().getTime());

            if (isSelected) {
                mTime.setTextColor(ContextCompat.getColor(TimePickerRendererView.this.getContext(), R.color.black));
            } else {
                mTime.setTextColor(ContextCompat.getColor(TimePickerRendererView.this.getContext(),
                        R.color.color_assets_10));
            }

            // All three conditions must hold. For example, with current hour "09", the interval
            // text contains "09", the current-day flag is on and the row is at adapter position 0,
            // so the label shows the cart_time_interval string instead of the interval.
            if (data.toString().contains(currentHour) && isCurrentDay && getAdapterPosition() == 0) {
                mTime.setText(R.string.cart_time_interval);
            } else {
                mTime.setText(data.toString());
            }
        }
    }
}
