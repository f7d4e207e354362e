/*
 * Formats a day-to-intervals timetable as one display line, returning "" when it is null or yields
 * no text.
 */
package ru.zenrivia.base.utils;

import java.util.List;
import java.util.Map;

import shop.tornado.base.api.entities.pojo.order.TimeInterval;
import shop.tornado.base.api.utils.PojoUtils;

public class TimeIntervalUtils {

    public static String createTimeWork(Map<String, List<TimeInterval>> timetable) {
        StringBuilder result = new StringBuilder();
        if (PojoUtils.isNotNull(timetable)) {
            for (Map.Entry<String, List<TimeInterval>> entry : timetable.entrySet()) {
                // Days follow the map's iteration order; every interval adds "from-to, ", so that
                // comma also separates days, and a day with no intervals leaves only its weekday
                // text.
                result.append(DateUtils.getShortWeekday(entry.getKey())).append(" ");

                List<TimeInterval> intervals = entry.getValue();
                if (PojoUtils.isNotNull(intervals)) {
                    for (TimeInterval timeInterval : intervals) {
                        result.append(timeInterval.getFrom()).append("-").append(timeInterval.getTo()).append(", ");
                    }
                }
            }
        }

        String answer = result.toString().trim();

        if (result.length() < 1 || answer.length() < 1) {
            return "";
        }

        // Trimming removed the final space, so one trailing comma is left to cut: "X a-b, "
        // becomes "X a-b".
        return answer.endsWith(",") ? answer.substring(0, answer.length() - 1) : answer;
    }
}
