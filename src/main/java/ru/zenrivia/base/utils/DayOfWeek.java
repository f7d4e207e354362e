package ru.zenrivia.base.utils;

/**
 * Short weekday names as the server writes them in timetables ("mon", or a range such as
 * "mon-fri"), indexed like Calendar.DAY_OF_WEEK: 1 is Sunday, index 0 is unused.
 * DateUtils.getShortWeekday matches them ignoring case.
 */
public class DayOfWeek {

    public static final String[] mShortWeekdays = {"", "sun", "mon", "tue", "wed", "thu", "fri", "sat"};
}
