/*
 * Static calendar helpers that clone the input Calendar and shift or truncate the copy, so the
 * caller's calendar never changes. The private constructor on an abstract class leaves the
 * companion as the only way in.
 */
package beltenix.omnicomm.system.time

import java.util.Calendar

abstract class CalendarExtensions private constructor() {

    companion object {

        fun getDayBegin(calendar: Calendar): Calendar {
            val result = calendar.clone() as Calendar
            result.set(Calendar.HOUR_OF_DAY, 0)
            result.set(Calendar.MINUTE, 0)
            result.set(Calendar.SECOND, 0)
            result.set(Calendar.MILLISECOND, 0)
            return result
        }

        /**
         * The result is 23:59:00.000, so seconds within the final minute of the day fall after it.
         */
        fun getDayEnd(calendar: Calendar): Calendar {
            val result = calendar.clone() as Calendar
            result.set(Calendar.HOUR_OF_DAY, 23)
            result.set(Calendar.MINUTE, 59)
            result.set(Calendar.SECOND, 0)
            result.set(Calendar.MILLISECOND, 0)
            return result
        }

        /**
         * Builds on getHourEnd and steps back one hour, e.g. 14:37:42 gives 13:37:00, paired with
         * an end of 14:37:00.
         */
        fun getHourStart(calendar: Calendar): Calendar {
            val result = CalendarExtensions.getHourEnd(calendar)
            result.add(Calendar.HOUR_OF_DAY, -1)
            return result
        }

        /**
         * Only seconds and milliseconds are cleared, so the result is the input truncated to its
         * minute, not the top of an hour.
         */
        fun getHourEnd(calendar: Calendar): Calendar {
            val calendarNew = calendar.clone() as Calendar
            calendarNew.set(Calendar.SECOND, 0)
            calendarNew.set(Calendar.MILLISECOND, 0)
            return calendarNew
        }

        fun getYesterday(calendar: Calendar): Calendar {
            val result = calendar.clone() as Calendar
            result.add(Calendar.DATE, -1)
            return result
        }

        /**
         * Going back six days, then taking that day's begin and today's end, spans seven calendar
         * days including today.
         */
        fun getPastWeek(calendar: Calendar): Calendar {
            val result = calendar.clone() as Calendar
            result.add(Calendar.DATE, -6)
            return result
        }

        /**
         * Calendar.add clamps the day, so the 31st of a month moves to the last day of a shorter
         * previous month.
         */
        fun getPastMonth(calendar: Calendar): Calendar {
            val result = calendar.clone() as Calendar
            result.add(Calendar.MONTH, -1)
            return result
        }


        /**
         * Multiplies seconds by 1000 for milliseconds; the calendar uses the default time zone and
         * locale.
         */
        fun getCalendarFromSeconds(seconds: Long): Calendar {
            val cal = Calendar.getInstance()
            cal.timeInMillis = seconds * 1000
            return cal
        }

    }
}
