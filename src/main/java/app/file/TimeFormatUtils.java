/*
 * Formats a timestamp relative to now, choosing the form from Calendar fields of now and of the
 * message and printing it with a Joda DateTime. Today gives the time alone, the previous day a
 * fixed prefix plus time, the same week a weekday label plus time, earlier in the same year month
 * and day, and any other year the full date. Calendar.getInstance and new DateTime(long) both use
 * the default time zone.
 */
package app.file;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public abstract class TimeFormatUtils {

    public static String formatRelativeTime(long time) {
        // 0 is taken as no time and yields an empty string.
        if (time == 0L) {
            return "";
        }

        // 秒级时间戳转换为毫秒
        if (time < 100000000000L) {
            time = time * 1000L;
        }

        String result = "";
        DateTime date = new DateTime(time);
        // 获取当天的全部时间
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.DAY_OF_YEAR);
        // 获取消息时间
        Calendar messageCalendar = Calendar.getInstance();
        messageCalendar.setTimeInMillis(time);
        if (calendar.get(Calendar.YEAR) == messageCalendar.get(Calendar.YEAR)) {
            // 当天消息
            if (calendar.get(Calendar.DAY_OF_YEAR) == messageCalendar.get(Calendar.DAY_OF_YEAR)) {
                //当天直接显示时间
                result = formatTime(date);
            }
            // 今天而言向前递增一天
            else if ((messageCalendar.get(Calendar.DAY_OF_YEAR) + 1) ==
                    calendar.get(Calendar.DAY_OF_YEAR)) {
                // The previous day is matched by day of year only inside the same year, so a
                // message from the last day of the previous year falls to the full-date branch.
                result = "\u6628\u5929 " + formatTime(date);
            } else {
                // 判断该日期是否在同一周
                if (calendar.get(Calendar.WEEK_OF_YEAR) == messageCalendar.get(Calendar.WEEK_OF_YEAR)) {
                    switch (date.getDayOfWeek()) {
                        case DateTimeConstants.MONDAY:
                            result = "\u5468\u4e00 " + formatTime(date);
                            break;

                        case DateTimeConstants.TUESDAY:
                            result = "\u5468\u4e8c " + formatTime(date);
                            break;

                        case DateTimeConstants.WEDNESDAY:
                            result = "\u5468\u4e09 " + formatTime(date);
                            break;

                        case DateTimeConstants.THURSDAY:
                            result = "\u5468\u56db " + formatTime(date);
                            break;
                        case DateTimeConstants.FRIDAY:
                            result = "\u5468\u4e94 " + formatTime(date);
                            break;
                        case DateTimeConstants.SATURDAY:
                            result = "\u5468\u516d " + formatTime(date);
                            break;

                        case DateTimeConstants.SUNDAY:
                            result = "\u5468\u65e5 " + formatTime(date);
                            break;

                        default:
                            break;
                    }
                } else {
                    // 该消息为本年份中比较早的一个消息
                    result = date.toString("MM\u6708dd\u65e5 HH:mm");
                }
            }
        } else {
            // 该消息为去年的一条消息
            result = date.toString("yyyy\u5e74MM\u6708dd\u65e5 HH:mm");
        }

        return result;
    }

    private static String formatTime(DateTime date) {
        return date.toString("HH:mm");
    }

}
