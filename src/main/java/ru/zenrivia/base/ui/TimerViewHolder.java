package ru.zenrivia.base.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ViewCollections;

import ru.zenrivia.base.R;
import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.ViewUtils;

/**
 * Countdown shown digit by digit (hh:mm:ss) in a container that holds one TextView per digit. The
 * hours part is hidden once fewer than 60 minutes remain.
 */
public class TimerViewHolder {

    private final ViewGroup mViewGroup;
    private final View mHours;
    private final TextView mHourFirst;
    private final TextView mHourSecond;
    private final TextView mMinuteFirst;
    private final TextView mMinuteSecond;
    private final TextView mSecondFirst;
    private final TextView mSecondSecond;

    public TimerViewHolder(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
        mHours = viewGroup.findViewById(R.id.timer_hours);
        mHourFirst = viewGroup.findViewById(R.id.timer_hour_first);
        mHourSecond = viewGroup.findViewById(R.id.timer_hour_second);
        mMinuteFirst = viewGroup.findViewById(R.id.timer_minute_first);
        mMinuteSecond = viewGroup.findViewById(R.id.timer_minute_second);
        mSecondFirst = viewGroup.findViewById(R.id.timer_second_first);
        mSecondSecond = viewGroup.findViewById(R.id.timer_second_second);
    }

    public ViewGroup getViewGroup() {
        return mViewGroup;
    }

    /**
     * @param seconds time left; hours above 99 show as 99.
     */
    public void setTime(long seconds) {
        String[] hours = DateUtils.convertUnixSecondsToHour(seconds);
        String[] minutes = DateUtils.convertUnixSecondsToMinute(seconds);
        String[] secs = DateUtils.convertUnixSecondsToSs(seconds);

        ViewCollections.set(mHours, ViewUtils.VISIBLE, !DateUtils.isHoursEnd(hours));
        mHourFirst.setText(hours[0]);
        mHourSecond.setText(hours[1]);
        mMinuteFirst.setText(minutes[0]);
        mMinuteSecond.setText(minutes[1]);
        mSecondFirst.setText(secs[0]);
        mSecondSecond.setText(secs[1]);
    }
}
