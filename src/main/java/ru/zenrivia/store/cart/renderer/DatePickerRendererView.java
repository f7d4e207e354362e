/*
 * Renders one selectable delivery day from a DateInterval. The view keeps the selected position,
 * and bindView passes the holder whether the row's position matches it. The holder labels the day
 * and enables or disables the row depending on whether the interval has time slots. The model's
 * equality looks only at the calendar day of the date.
 */
package ru.zenrivia.store.cart.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ViewCollections;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import shop.tornado.base.api.utils.CollectionsUtils;

import shop.tornado.base.api.entities.pojo.dateIntarval.DateInterval;

public class DatePickerRendererView extends
		RendererView<DatePickerRendererView.DatePickerModel, DatePickerRendererView.DatePickerHolder>
{
	private final OnItemClickListener<DateInterval> mOnItemClickListener;

	/**
	 * With -1 no row is selected, since no non-negative position equals it.
	 */
	private int mSelectedPosition = -1;

	public DatePickerRendererView(Context context,
								  @LayoutRes int resources,
								  OnItemClickListener<DateInterval> onItemClickListener)
	{
		super(context, resources);
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public void bindView(DatePickerModel model, DatePickerHolder holder, int position)
	{
		holder.bindData(model.getDateInterval(), mSelectedPosition == position);
	}

	@Override
	public DatePickerHolder createViewHolder(ViewGroup parent)
	{
		return new DatePickerHolder(inflate(parent), mOnItemClickListener);
	}


	/**
	 * This only stores the value; rows already shown change their look only when they are rebound.
	 */
	public void setSelectedPosition(final int selectedPosition)
	{
		mSelectedPosition = selectedPosition;
	}

	public class DatePickerHolder extends RendererHolder<DateInterval>
	{
		@BindView(R.id.date_picker_day) TextView mDay;
		@BindView(R.id.date_picker_day_of_week) TextView mDAyOfWeek;
		@BindView(R.id.date_picker_root) ViewGroup mRoot;

		public DatePickerHolder(View itemView,
								OnItemClickListener<DateInterval> onItemClickListener)
		{
			super(itemView, onItemClickListener);
		}

		public void bindData(DateInterval data, boolean isSelected)
		{
			super.bindData(data);

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd", FormatUtils.LOCALE_RU);
			SimpleDateFormat simpleDayOfWeekFormat = new SimpleDateFormat("EE",
																		  FormatUtils.LOCALE_RU);

			// Tomorrow and the day after come from adding one day twice to the current time, so
			// they keep the current time of day, which the comparison below ignores.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.add(Calendar.DATE, 1);
			Date tomorrow = calendar.getTime();
			calendar.add(Calendar.DATE, 1);
			Date afterTomorrow = calendar.getTime();

			// With a null date the day text is left unchanged, so a recycled row keeps its earlier
			// label.
			if (data.getDate() != null)
			{
				// Two dates count as the same day when both the two-digit day of month and the
				// short weekday name, formatted with FormatUtils.LOCALE_RU, match.
				if (simpleDateFormat.format(data.getDate()).equals(simpleDateFormat.format(new Date())) && simpleDayOfWeekFormat
						.format(data.getDate())
						.equals(simpleDayOfWeekFormat.format(new Date())))
				{
					mDay.setText(R.string.cart_shipment_time_today_date);
				} else if (simpleDateFormat.format(data.getDate())
										   .equals(simpleDateFormat.format(tomorrow)) && simpleDayOfWeekFormat
						.format(data.getDate())
						.equals(simpleDayOfWeekFormat.format(tomorrow)))
				{
					mDay.setText(R.string.cart_shipment_time_tomorrow_date);
				} else if (simpleDateFormat.format(data.getDate())
										   .equals(simpleDateFormat.format(afterTomorrow)) && simpleDayOfWeekFormat
						.format(data.getDate())
						.equals(simpleDayOfWeekFormat.format(afterTomorrow)))
				{
					mDay.setText(R.string.cart_shipment_time_after_tomorrow_date);
				} else
				{
					mDay.setText(String.format("%s %s",
											   simpleDateFormat.format(data.getDate()),
											   simpleDayOfWeekFormat.format(data.getDate())));
				}
			}

			// A day counts as available only when its list of time intervals is non-empty;
			// otherwise the root is disabled.
			final boolean isTimeAvailable = !CollectionsUtils
					.wrapListNonNull(data.getTimeIntervals())
					.isEmpty();

			ViewCollections.set(mRoot,
								ViewUtils.ENABLED,
								isTimeAvailable);

			// Selection only changes the text color of available days; an unavailable day always
			// gets white text on the disabled background, whether selected or not.
			if (isTimeAvailable)
			{
				if (isSelected)
				{
					mDay.setTextColor(ContextCompat.getColor(DatePickerRendererView.this.getContext(), R.color.black));
				} else
				{
					mDay.setTextColor(ContextCompat.getColor(DatePickerRendererView.this.getContext(),
															 R.color.color_assets_10));
				}

				// Clearing the background removes the disabled drawable that a recycled row may
				// still hold.
				mRoot.setBackground(null);

			} else
			{
				mDay.setTextColor(ContextCompat.getColor(DatePickerRendererView.this.getContext(), R.color.white));
				mRoot.setBackgroundResource(R.drawable.vector_picker_item_disabled);
			}
		}
	}

	public static class DatePickerModel implements RendererModel
	{
		public static final @LayoutRes int TYPE = R.layout.date_picker_view_holder;
		private final DateInterval mDate;

		public DatePickerModel(DateInterval date)
		{
			mDate = date;
		}

		public DateInterval getDateInterval()
		{
			return mDate;
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			DatePickerModel that = (DatePickerModel) o;

			// Intervals are equal when their dates fall on the same day after
			// DateUtils.getZeroTimeDate, so time slots and time of day are not compared.
			return DateUtils.getZeroTimeDate(that.getDateInterval().getDate())
							.equals(DateUtils.getZeroTimeDate(mDate.getDate()));
		}

		@Override
		public int hashCode()
		{
			int result = 1;
			// This hashes the same zero-time date that equals compares, so equal models share a
			// hash; a null interval or date gives 31 * 1 + 0 = 31.
			result = 31 * result + ((mDate == null || mDate.getDate() == null) ? 0 : DateUtils.getZeroTimeDate(mDate.getDate()).hashCode());
			return result;
		}

		@Override
		public String getId()
		{
			return "";
		}

		@Override
		public int getType()
		{
			return TYPE;
		}
	}
}
