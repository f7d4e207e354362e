package shop.tornado.base.api.entities.pojo.dateIntarval;

import java.util.Date;
import java.util.List;

import shop.tornado.base.api.entities.pojo.order.TimeInterval;

/**
 * Описание интервала дат
 */
public class DateInterval {
    /**
     * Дата
     */
    private Date mDate;

    /**
     * Список интервалов времени
     */
    private List<TimeInterval> mTimeIntervals;

    /**
     * Конструктор
     *
     * @param date          Дата
     * @param timeIntervals Список интервалов времени
     */
    public DateInterval(Date date, List<TimeInterval> timeIntervals) {
        // The list is stored as passed, not copied. Later changes the caller makes to it show up
        // here.
        mDate = date;
        mTimeIntervals = timeIntervals;
    }

    /**
     * @return Дата
     * @see DateInterval#mDate
     */
    public Date getDate() {
        return mDate;
    }

    /**
     * @return Список интервалов времени
     * @see DateInterval#mTimeIntervals
     */
    public List<TimeInterval> getTimeIntervals() {
        // Returns the stored list itself, so callers share it with this object.
        return mTimeIntervals;
    }
}
